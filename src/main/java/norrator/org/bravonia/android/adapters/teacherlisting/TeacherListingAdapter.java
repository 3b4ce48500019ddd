/*
 * Shows teachers as rows with a photo, a name, a comma-joined subject line, a rating and four
 * action buttons. Row taps and each button tap go to a Callback with the row position.
 * onViewHolderCreated inflates the row into a BaseViewHolder, whose views are bound when it is
 * constructed. onViewHolderBound reads the entry at the position, builds the subject text and
 * attaches five listeners. getListItemCount and getEmptyString give the list size and the empty
 * text from the constructor, and every holder uses the adapter's Glide manager and Context.
 */
package norrator.org.bravonia.android.adapters.teacherlisting;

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
import norrator.org.bravonia.android.api.response.teacherlisting.TeacherListingResponse;

public class TeacherListingAdapter extends CheckEmptyAdapter<TeacherListingAdapter.BaseViewHolder> {

    /**
     * The field holds the caller's list as passed, so later binds and counts read its current
     * contents.
     */
    private List<TeacherListingResponse.DataBean.SubjectTeacherBean> list;
    private RequestManager glide;
    private Context context;
    /**
     * Each click handler reads this field when it runs, so it may be set or replaced after
     * binding; while it is null, every tap does nothing.
     */
    Callback callback;
    private String emptyString;

    public TeacherListingAdapter(List<TeacherListingResponse.DataBean.SubjectTeacherBean> list, RequestManager glide
    ,Context context,String emptyString) {
        this.list = list;
        this.glide = glide;
        this.context = context;
        this.emptyString = emptyString;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public TeacherListingAdapter.BaseViewHolder onViewHolderCreated(ViewGroup parent, final int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.teacher_listing_item_view, parent, false);
        return new TeacherListingAdapter.BaseViewHolder(view);
    }

    @Override
    public void onViewHolderBound(TeacherListingAdapter.BaseViewHolder holder, final int finalPosition) {
        TeacherListingResponse.DataBean.SubjectTeacherBean bean = list.get(finalPosition);

        holder.setImage(bean.getProfilePhoto());
        holder.setName(bean.getName());

        // Subject names are joined with ", " and no trailing separator: Maths, Physics and Art
        // give "Maths, Physics, Art". A null or empty list leaves an empty string, which makes
        // setSubjects clear the text.
        List<TeacherListingResponse.DataBean.SubjectTeacherBean.SubjectsBean> subjects = bean.getSubjects();
        String subjectString = "";
        if (subjects != null){
            for (int i = 0; i < subjects.size(); i++){
                String subject = subjects.get(i).getName();
                subjectString += subject;
                // The check against the last index keeps a separator off the final name, so a list
                // with one subject gets no separator at all.
                if (i != subjects.size() - 1){
                    subjectString += ", ";
                }
            }
        }
        holder.setSubjects(subjectString);
        holder.setRating(bean.getRating());

        // All five listeners are replaced on each bind and capture this bind's position, so a
        // reused row reports the entry it currently shows.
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
                // Diary button taps go to onDairyClick, the interface's name for that action.
                if (callback != null)
                    callback.onDairyClick(finalPosition);
            }
        });
        holder.setOnTextChatClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null)
                    callback.onTextChatClick(finalPosition);
            }
        });
    }

    @Override
    public int getListItemCount() {
        return list.size();
    }

    /**
     * The class is inner rather than static so that setImage and setSubjects can reach the
     * adapter's glide and context.
     */
    public class BaseViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.ivProfile)
        ImageView ivProfilePic;

        @BindView(R.id.tvName)
        TextView tvName;

        @BindView(R.id.tvSubjects)
        TextView tvSubjects;

        @BindView(R.id.rb)
        RatingBar ratingBar;

        @BindView(R.id.btnConnect)
        AppCompatButton btnConnect;

        @BindView(R.id.btnProfile)
        AppCompatButton btnProfile;

        @BindView(R.id.btnDiary)
        AppCompatButton btnDiary;

        @BindView(R.id.btnTextChat)
        AppCompatButton btnTextChat;

        public BaseViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }

        /**
         * Glide puts the default teacher drawable in the ImageView until the bitmap from photoUrl
         * is ready.
         */
        void setImage(String photoUrl) {
            glide.load(photoUrl)
                    .asBitmap()
                    .placeholder(R.drawable.default_teacher).into(ivProfilePic);
        }
        void setName(String name) {
            tvName.setText(name);
        }
        void setSubjects(String subject) {
            if (subject != null && !subject.equals("")) {
                // The joined subjects go into the teaches_you_string template, and indexOf finds
                // their first occurrence. Only that range is colored colorPrimary: "Maths, Art"
                // starting at index 12 colors 12 to 22.
                String string = context.getString(R.string.teaches_you_string, subject);
                SpannableString spannableString = new SpannableString(string);
                int startIndex = string.indexOf(subject);
                spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.colorPrimary)),
                        startIndex, startIndex + subject.length(), 0);
                tvSubjects.setText(spannableString);
            } else
                tvSubjects.setText("");
        }
        void setOnClickListener(View.OnClickListener listener) {
            itemView.setOnClickListener(listener);
        }
        void setOnViewProfileClickListener(View.OnClickListener listener) {
            btnProfile.setOnClickListener(listener);
        }
        void setOnConnectClickListener(View.OnClickListener listener) {
            btnConnect.setOnClickListener(listener);
        }
        void setOnDiaryClickListener(View.OnClickListener listener) {
            btnDiary.setOnClickListener(listener);
        }
        void setOnTextChatClickListener(View.OnClickListener listener) {
            btnTextChat.setOnClickListener(listener);
        }
        void setRating(float rating) {
            ratingBar.setRating(rating);
        }

    }

    /**
     * Each method receives the adapter position captured when the row was bound.
     */
    public interface Callback {

        void onItemClick(int position);
        void onConnectClick(int position);
        void onViewProfileClick(int position);
        void onDairyClick(int position);
        void onTextChatClick(int position);
    }

    @Override
    public String getEmptyString() {
        return emptyString;
    }
}
