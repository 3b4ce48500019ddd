/*
 * Shows teacher entries as rows with a photo, a first name, a highlighted subject line and a
 * rating, and passes row taps to a Callback by position. onViewHolderCreated inflates a row and
 * binds its views into a BaseViewHolder. onViewHolderBound reads the entry at that position and
 * fills the holder. getListItemCount and getEmptyString report the list size and the empty text
 * given to the constructor.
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

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.RequestManager;

import java.util.List;

import org.bravonia.norrator.android.R;

import norrator.org.bravonia.android.adapters.base.CheckEmptyAdapter;
import norrator.org.bravonia.android.api.response.trainee.TeacherListingNewResponse;

public class StudentTeacherListingAdapter extends CheckEmptyAdapter<StudentTeacherListingAdapter.BaseViewHolder> {

    /**
     * The field holds the caller's list as passed, so later binds and counts read whatever that
     * list then contains.
     */
    private List<TeacherListingNewResponse.DataBean> list;
    private RequestManager glide;
    private Context context;
    /**
     * This is read when a row is clicked rather than when it is bound, so a callback set after
     * binding still receives taps; while it is null, taps do nothing.
     */
    Callback callback;
    private String emptyString;

    public StudentTeacherListingAdapter(List<TeacherListingNewResponse.DataBean> list, RequestManager glide
            , Context context, String emptyString) {
        this.list = list;
        this.glide = glide;
        this.context = context;
        this.emptyString = emptyString;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public StudentTeacherListingAdapter.BaseViewHolder onViewHolderCreated(ViewGroup parent, final int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.teacher_listing_selection_item_view, parent, false);
        return new StudentTeacherListingAdapter.BaseViewHolder(view);
    }

    @Override
    public void onViewHolderBound(StudentTeacherListingAdapter.BaseViewHolder holder, final int finalPosition) {


        TeacherListingNewResponse.DataBean data = list.get(finalPosition);

        // When the entry has no program, resource is null and the photo and name setters are
        // skipped.
        final TeacherListingNewResponse.DataBean.ProgramBean.TeacherBean.UserBean resource =
                data.getProgram() == null ? null : data.getProgram().getTeacher().getUser();

        if (resource != null) {
            holder.setImage(resource.getPhoto());
            holder.setName(resource.getFname(), resource.getLname());
        }

        final TeacherListingNewResponse.DataBean.ProgramBean program = data.getProgram();

        if (program != null) {
            holder.setSubjects(program.getName());
            holder.setRating(program.getProgram_rating());
        }

        // A new listener is attached on every bind and captures this bind's position, so a reused
        // row reports the entry it now shows.
        holder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null)
                    callback.onItemClick(finalPosition);
            }
        });
    }

    @Override
    public int getListItemCount() {
        return list.size();
    }

    /**
     * The class is inner rather than static so that its setters can reach the adapter's glide and
     * context.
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

        public BaseViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Glide shows the default teacher drawable in the ImageView until the bitmap from photoUrl
         * is ready.
         */
        void setImage(String photoUrl) {
            glide.load(photoUrl)
                    .asBitmap()
                    .placeholder(R.drawable.default_teacher).into(ivProfilePic);
        }

        void setName(String fname, String lname) {
            tvName.setText(fname);
        }

        void setSubjects(String subject) {
            if (subject != null && !subject.equals("")) {
                // The subject is formatted into the teaches_you_string template, and indexOf finds
                // its first occurrence. Only that range gets the colorPrimary color: if "Maths"
                // starts at index 10, the span runs from 10 to 15. A null or empty subject clears
                // the text instead.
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

        void setRating(float rating) {
            ratingBar.setRating(rating);
        }

    }

    public interface Callback {

        void onItemClick(int position);

    }

    @Override
    public String getEmptyString() {
        return emptyString;
    }
}
