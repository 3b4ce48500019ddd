/*
 * Drives a six-slot one-time-code entry view. Entered digits are kept in a list where -1 marks a
 * cleared slot. A cursor index from 0 to 6 marks the slot being edited; 6 means past the last
 * slot. addDigit and removeDigit change the list and the cursor, then redraw. When the cursor
 * reaches 6 with no cleared slot, the digits are joined into an int and passed to an optional
 * callback. Tapping a slot moves the cursor there. verify and getOTPCode read the same list.
 */
package norrator.org.bravonia.android.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import org.bravonia.norrator.android.R;

public class OTPCodeAdapter extends BaseAdapter {

    private static final String TAG = "OTPCodeAdapter";
    /**
     * Index of the active slot. It can equal 6, one past the last slot, once all six have been
     * stepped through.
     */
    private int cursorPosition;
    /**
     * May be shorter than six. Positions beyond its end are drawn as empty slots.
     */
    private ArrayList<Integer> digitSequence;
    private Context context;

    private Callback callback;

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public interface Callback {
        void onDigitsFilled(int code);
    }

    public OTPCodeAdapter(Context context) {
        this.context = context;
        cursorPosition = 0;
        digitSequence = new ArrayList<>();
    }

    /**
     * Replaces the list by reference without moving the cursor. The new list's length decides
     * which later writes overwrite a slot and which append.
     */
    public void setDigitSequence(ArrayList<Integer> digitSequence ) {
        this.digitSequence=digitSequence;
        notifyDataSetChanged();
    }

    public void addDigit(int digit) {
        int unDoneDigit = -1;
        // When the cursor lies past the list's end, the gap is filled with cleared slots so the
        // digit lands at the cursor slot.
        if (digitSequence.size() > cursorPosition) {
            // If the cursor slot already exists, it is overwritten. With the list [4] and the
            // cursor at 3, the else branch pads to [4,-1,-1], appends the digit, and moves the
            // cursor to 4.
            digitSequence.set(cursorPosition, digit);
        } else if (digitSequence.size() < 6) {
            while (cursorPosition < 6 && digitSequence.size() < cursorPosition)
                digitSequence.add(unDoneDigit);
            digitSequence.add(digit);
        }
        // With the cursor already at 6 and six entries present, neither branch stores the digit,
        // but the completeness check below still runs and can fire the callback again.
        if (cursorPosition < 6) cursorPosition++;
        notifyDataSetChanged();
        if (cursorPosition == 6) {
            int code = 0;
            boolean flag = true;
            for (int a : digitSequence) {
                if (a == unDoneDigit) {
                    flag = false;
                    break;
                } else {
                    // Builds the number left to right. Digits 1,2,3,4,5,6 give 123456, while
                    // 0,1,2,3,4,5 give 12345 because the leading zero is lost.
                    code *= 10;
                    code += a;
                }
            }
            if (callback != null && flag)
                callback.onDigitsFilled(code);
        }
    }

    public void removeDigit() {
        try {
            int unDoneDigit = -1;
            // If the cursor slot holds a digit, that digit is cleared and the cursor stays. If the
            // slot is already cleared, the slot before it is cleared and the cursor steps back.
            if (digitSequence.size() > cursorPosition) {
                if (digitSequence.get(cursorPosition) != unDoneDigit) {
                    digitSequence.set(cursorPosition, unDoneDigit);
                } else if (cursorPosition > 0 && digitSequence.size() != 0) {
                    digitSequence.set(cursorPosition - 1, unDoneDigit);
                    cursorPosition--;
                }
            } else if (cursorPosition > 0 && digitSequence.size() != 0) {
                if (cursorPosition - 1 < digitSequence.size())
                    digitSequence.set(cursorPosition - 1, unDoneDigit);
                cursorPosition--;
            }
            notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getCount() {
        return 6;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.otp_code_row_item, parent, false);
        BaseViewHolder codeViewHolder;
        // Slots past the list's end default to -1 and are drawn empty.
        int displayInt = -1;
        if (position < digitSequence.size()) {
            displayInt = digitSequence.get(position);
        }
        // The active slot gets the highlighted underline, and all other slots get the plain one.
        if (position == cursorPosition) {
            codeViewHolder = new ActiveViewHolder(view);
        } else {
            codeViewHolder = new NonActiveViewHolder(view);
        }
        if (displayInt != -1)
            codeViewHolder.setCode(displayInt);
        else
            codeViewHolder.clearDigit();
        codeViewHolder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Moves the editing cursor to the tapped slot, so the next addDigit overwrites or
                // fills that slot.
                cursorPosition = position;
                notifyDataSetChanged();
            }
        });
        return view;
    }

    public class BaseViewHolder {

        View itemView;
        private final TextView tvCode;
        private final View cursorUnderline;

        public BaseViewHolder(View v) {
            this.itemView = v;
            tvCode = (TextView) v.findViewById(R.id.tvCode);
            cursorUnderline = v.findViewById(R.id.cursor_underline);
        }


        void setCode(int code) {
            tvCode.setText(String.valueOf(code));
        }

        void clearDigit() {
            tvCode.setText("");
        }


        void setActive(boolean flag) {
            // The active slot's underline is white, and the other slots use a fixed colour.
            this.cursorUnderline.setBackgroundColor(flag ? Color.WHITE : Color.parseColor("#9a9a9a"));
        }


        void setOnClickListener(View.OnClickListener onClickListener) {
            if (onClickListener != null) {
                itemView.setOnClickListener(onClickListener);
            }
        }

    }

    public class NonActiveViewHolder extends BaseViewHolder {

        public NonActiveViewHolder(View itemView) {
            super(itemView);
            setActive(false);
        }

    }

    public class ActiveViewHolder extends BaseViewHolder {

        public ActiveViewHolder(View itemView) {
            super(itemView);
            setActive(true);
        }
    }

    public boolean verify() {
        // Returns true only when at least six entries exist and none of them is the cleared
        // marker.
        if (digitSequence.size() < 6)
            return false;
        for (int a = 0; a < digitSequence.size(); a++) {
            if (digitSequence.get(a) == -1)
                return false;
        }
        return true;
    }

    public int getOTPCode() {
        int otp = 0;
        int unDoneDigit = -1;
        for (int a : digitSequence) {
            // Cleared slots are skipped rather than rejected, so [1,-1,3] yields 13. Call verify
            // first when all six digits are required.
            if (a != unDoneDigit) {
                otp *= 10;
                otp += a;
            }
        }
        return otp;
    }
}
