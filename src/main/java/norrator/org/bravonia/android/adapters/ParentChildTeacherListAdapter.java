/*
 * Shows a RecyclerView list of teachers. Each row has a photo loaded through Glide, the teacher's
 * name, a comma-joined subject line with the subjects coloured, a star rating, and four action
 * buttons. Binding pulls one entry from the caller's list and attaches five click listeners. Each
 * listener reports only the bound position to an optional callback, which is read at click time.
 * The CheckEmptyAdapter base drives row creation, binding and counting, and receives the
 * empty-state text given to the constructor.
 */
package norrator.org.bravonia.android.adapters;

import android.content.Context;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.RequestManager;

import java.util.List;

import org.bravonia.norrator.android.R;

import norrator.org.bravonia.android.adapters.base.CheckEmptyAdapter;
import norrator.org.bravonia.android.api.response.teacherlisting.ParentChildTeacherListResponse;

public class ParentChildTeacherListAdapter extends CheckEmptyAdapter<ParentChildTeacherListAdapter.BaseViewHolder> {

    /**
     * Held by reference. The caller must notify the adapter after changing the list.
     */
    private List<ParentChildTeacherListResponse.DataBean.SubjectTeacherBean> list;
    /**
     * The Glide request manager used to load each row's profile photo.
     */
    private RequestManager glide;
    private Context context;
    /**
     * Returned unchanged to the base class as the empty-list text.
     */
    private String emptyString;

    public ParentChildTeacherListAdapter(List<ParentChildTeacherListResponse.DataBean.SubjectTeacherBean> list, RequestManager glide, Context context, String emptyString) {
        this.list = list;
        this.glide = glide;
        this.context = context;
        this.emptyString = emptyString;
    }

    /**
     * Optional and package-visible. Every listener checks it for null at click time.
     */
    Callback callback;

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Callbacks receive only the position. The receiver must look up the entry in its own copy of
     * the list.
     */
    public interface Callback {
        void onViewProfileClick(int position);

        void onConnectClick(int position);

        void onDairyClick(int position);

        void onItemClick(int position);

        void onTextChat(int position);
    }


    @Override
    public BaseViewHolder onViewHolderCreated(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false, because RecyclerView attaches the row itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.teacher_listing_item_view, parent, false);
        return new BaseViewHolder(v);
    }

    @Override
    public void onViewHolderBound(BaseViewHolder holder, final int finalPosition) {
        final ParentChildTeacherListResponse.DataBean.SubjectTeacherBean subjectTeacherBean = list.get(finalPosition);
        holder.setImage(subjectTeacherBean.getProfilePhoto());
        holder.setName(subjectTeacherBean.getName());
        List<ParentChildTeacherListResponse.DataBean.SubjectTeacherBean.SubjectsBean> subjectsList = subjectTeacherBean.getSubjects();
        // Subject names are joined with ", " and no trailing separator. Names Math and Physics
        // give "Math, Physics". A null list gives "", which setSubjects shows as empty text.
        String subjectsString = "";
        if (subjectsList != null) {
            for (int a = 0; a < subjectsList.size(); a++) {
                subjectsString += subjectsList.get(a).getName();
                if (a != (subjectsList.size() - 1)) {
                    subjectsString += ", ";
                }
            }
        }
        holder.setSubjects(subjectsString);
        holder.setRating(subjectTeacherBean.getRating());
        // Every listener captures the position at bind time, so a row that moves without a rebind
        // reports its old position.
        holder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null)
                    callback.onItemClick(finalPosition);
            }
        });
        holder.setOnConnectClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null)
                    callback.onConnectClick(finalPosition);
            }
        });

        holder.setOnViewProfileClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null)
                    callback.onViewProfileClick(finalPosition);
            }
        });
        holder.setOnDiaryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null)
                    callback.onDairyClick(finalPosition);
            }
        });

        holder.setOnTextChatListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null)
                    callback.onTextChat(finalPosition);
            }
        });

    }

    @Override
    public int getListItemCount() {
        return list.size();
    }

    @Override
    public String getEmptyString() {
        // The text the base class can use when the list is empty.
        return emptyString;
    }

    public class BaseViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ivProfile)
        ImageView ivProfilePic;
        @BindView(R.id.tvName)
        TextView tvName;
        @BindView(R.id.tvSubjects)
        TextView tvSubjects;
        @BindView(R.id.rb)
        RatingBar ratingBar;
        @BindView(R.id.btnProfile)
        AppCompatButton btnProfile;
        @BindView(R.id.btnConnect)
        AppCompatButton btnConnect;
        @BindView(R.id.btnDiary)
        AppCompatButton btnDiary;
        @BindView(R.id.btnTextChat)
        AppCompatButton btnTextChat;

        public BaseViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        void setImage(String url) {
            // The image is loaded as a bitmap. The default teacher drawable is shown as the
            // placeholder while it loads.
            glide.load(url).asBitmap().placeholder(R.drawable.default_teacher).into(ivProfilePic);
        }

        void setName(String name) {
            tvName.setText(name);
        }

        void setSubjects(String subjects) {
            // Null or empty subjects clear the text instead of showing the template with nothing
            // inserted.
            if (subjects == null || subjects.equals("")) {
                tvSubjects.setText("");
            } else {
                String text = context.getString(R.string.teaches_you_string, subjects);
                SpannableString ss = new SpannableString(text);
                // The coloured span starts at the first place the subject text appears in the
                // formatted string and covers exactly its length.
                int start = text.indexOf(subjects);
                // A flag of 0 applies the span with no special flags to the subject range only,
                // leaving the template text in its normal colour.
                ss.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, pub.devrel.easypermissions.R.color.colorPrimary)), start, start + subjects.length(), 0);
                tvSubjects.setText(ss);  // Text colour


            }
        }

        void setOnViewProfileClickListener(View.OnClickListener onClickListener) {
            btnProfile.setOnClickListener(onClickListener);
        }

        void setOnConnectClickListener(View.OnClickListener onClickListener) {
            btnConnect.setOnClickListener(onClickListener);
        }

        void setOnDiaryClickListener(View.OnClickListener onClickListener) {
            btnDiary.setOnClickListener(onClickListener);
        }

        void setOnClickListener(View.OnClickListener onClickListener) {
            itemView.setOnClickListener(onClickListener);
        }

        void setOnTextChatListener(View.OnClickListener onClickListener) {
            btnTextChat.setOnClickListener(onClickListener);
        }

        void setRating(float rating) {
            // The rating value is passed straight through. How values outside the bar's range look
            // is left to RatingBar.
            ratingBar.setRating(rating);
        }
    }
}
