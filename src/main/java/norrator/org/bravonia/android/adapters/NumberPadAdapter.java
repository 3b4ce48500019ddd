/*
 * Builds a twelve-cell number pad for an AdapterView. Positions 0 to 8 show digits 1 to 9,
 * position 9 is a blank cell that cannot be clicked, position 10 shows 0, and position 11 is
 * backspace. Each cell is a fresh inflation wrapped in a holder that shows either the digit text
 * or the backspace icon. A click is forwarded to an optional callback as a digit or a backspace
 * event. The callback is read at click time, so it may be set after the views exist.
 */
package norrator.org.bravonia.android.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import org.bravonia.norrator.android.R;

public class NumberPadAdapter extends BaseAdapter {

    public interface Callback {
        void onDigitPressed(int digit);

        void onBackspacePressed();
    }

    private Context context;
    private Callback callback;

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public NumberPadAdapter(Context context) {
        this.context = context;
    }

    /**
     * Fixed at twelve cells. The position cases in getView depend on this count.
     */
    @Override
    public int getCount() {
        return 12;
    }

    @Override
    public Object getItem(int position) {
        // There is no data object behind a cell. Each cell's meaning comes only from its position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored and a new cell is inflated on every call, so no state carries
        // over from a reused view.
        View view = LayoutInflater.from(context).inflate(R.layout.number_pad_cell_item, parent, false);
        switch (position) {
            case 9: {
                // The number text is shown but never set, and the cell gets no listener, so it
                // stays empty and does nothing when tapped.
                new NumberViewHolder(view).setInactive();
                break;
            }
            case 10: {
                NumberViewHolder numberViewHolder = new NumberViewHolder(view);
                numberViewHolder.setNumber(0);
                numberViewHolder.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (callback != null) callback.onDigitPressed(0);
                    }
                });
                break;
            }
            case 11: {
                BackSpaceViewHolder backSpaceViewHolder = new BackSpaceViewHolder(view);
                backSpaceViewHolder.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (callback != null) callback.onBackspacePressed();
                    }
                });
                break;
            }
            default: {
                // Positions 0 to 8 map to digits one higher. Position 0 gives 1 and position 8
                // gives 9.
                final int digit = position + 1;
                NumberViewHolder viewHolder = new NumberViewHolder(view);
                viewHolder.setNumber(digit);
                viewHolder.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (callback != null) callback.onDigitPressed(digit);
                    }
                });
            }
        }
        return view;
    }

    public class BaseViewHolder {

        /**
         * Shared by both holder kinds. Each layout has both the number text and the backspace
         * icon, and the subclasses choose which one is visible.
         */
        protected View itemView;
        private final View ivBackSpace;
        private final TextView tvNumber;

        public BaseViewHolder(View view) {
            this.itemView = view;
            ivBackSpace = view.findViewById(R.id.iv_backspace);
            tvNumber = (TextView) view.findViewById(R.id.tvNumber);
        }

        void setInactive() {
            // Only turns off clickability. No listener is attached to this cell anyway.
            itemView.setClickable(false);
        }

        void hideBackSpace(boolean flag) {
            ivBackSpace.setVisibility(flag ? View.GONE : View.VISIBLE);
        }

        void hideTvNumber(boolean flag) {
            tvNumber.setVisibility(flag ? View.GONE : View.VISIBLE);
        }

        void setTvNumber(String text) {
            tvNumber.setText(text);
        }

        void setOnClickListener(View.OnClickListener onClickListener) {
            // A null listener is ignored, so this method cannot remove a listener that was already
            // set.
            if (onClickListener != null) itemView.setOnClickListener(onClickListener);
        }
    }

    public class NumberViewHolder extends BaseViewHolder {

        public NumberViewHolder(View itemView) {
            super(itemView);
            hideBackSpace(true);
            hideTvNumber(false);
        }

        void setNumber(int number) {
            setTvNumber(String.valueOf(number));
        }
    }

    public class BackSpaceViewHolder extends BaseViewHolder {

        public BackSpaceViewHolder(View itemView) {
            super(itemView);
            hideBackSpace(false);
            hideTvNumber(true);
        }
    }

}
