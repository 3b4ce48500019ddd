/*
 * Shows a list of teachers, each row with a photo, name, highlighted subject list, rating and four
 * buttons, and sends every tap back as a position through Callback. It plugs into
 * CheckEmptyAdapter by overriding its creation, binding and count hooks, and it returns
 * emptyString through getEmptyString. onViewHolderBound joins the teacher's subject names into one
 * string, then hands each value and a click listener to BaseViewHolder setters. Images load
 * through the RequestManager passed in.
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
import norrator.org.bravonia.android.api.response.InstituteTeacherListResponse;

public class InstituteTeacherListingAdapter extends
        CheckEmptyAdapter<InstituteTeacherListingAdapter.BaseViewHolder> {

    /**
     * Returned unchanged by getEmptyString.
     */
    private String emptyString;
    /**
     * Package-private and may stay null. Every listener checks it at tap time, so setCallback
     * works before or after rows are bound.
     */
    Callback callback;
    private List<InstituteTeacherListResponse.DataBean.SubjectTeacherBean> list;
    private RequestManager glide;
    private Context context;

    public InstituteTeacherListingAdapter(List<InstituteTeacherListResponse.DataBean.SubjectTeacherBean> list,
                                          RequestManager glide, Context context, String emptyString) {
        this.list = list;
        this.glide = glide;
        this.context = context;
        this.emptyString = emptyString;
    }

    public void setCallback(InstituteTeacherListingAdapter.Callback callback) {
        this.callback = callback;
    }

    @Override
    public BaseViewHolder onViewHolderCreated(ViewGroup parent, int viewType) {
        return new BaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.institute_teacher_listing_item_view, parent, false));
    }

    @Override
    public void onViewHolderBound(BaseViewHolder holder, final int position) {
        InstituteTeacherListResponse.DataBean.SubjectTeacherBean bean = list.get(position);
        holder.setImage(bean.getProfilePhoto());
        holder.setName(bean.getName());


        List<InstituteTeacherListResponse.DataBean.SubjectTeacherBean.SubjectsBean> subjects = bean.getSubjects();
        // Builds "Math, Physics" from subjects named Math and Physics: the separator follows each
        // name except the last. A null subject list leaves the string empty, so the subjects text
        // is cleared.
        String s = "";
        if (subjects != null) {
            for (int i = 0; i < subjects.size(); i++) {
                s += subjects.get(i).getName();
                if (i != subjects.size() - 1) {
                    s += ", ";
                }
            }
        }
        holder.setSubjects(s);

        holder.setRating(bean.getRating());
        // Each listener captures the bind-time position. A tap on the whole row maps to
        // onItemClick, and each button maps to its own callback method.
        holder.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (callback != null) {
                            callback.onItemClick(position);
                        }
                    }
                }
        );
        holder.setOnConnectClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (callback != null) {
                            callback.onConnectClick(position);
                        }
                    }
                }
        );
        holder.setOnViewProfileClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (callback != null) {
                            callback.onViewProfileClick(position);
                        }
                    }
                }
        );
        holder.setOnDiaryClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (callback != null) {
                            callback.onDairyClick(position);
                        }
                    }
                }
        );
        holder.setOnTextChatClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (callback != null) {
                            callback.onTextChatClick(position);
                        }
                    }
                }
        );
    }

    @Override
    public int getListItemCount() {
        return list.size();
    }

    @Override
    public String getEmptyString() {
        return emptyString;
    }

    public interface Callback {
        void onItemClick(int position);

        void onViewProfileClick(int position);

        void onConnectClick(int position);

        void onDairyClick(int position);

        void onTextChatClick(int position);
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
            ButterKnife.bind(this, itemView);
        }


        /**
         * Decodes the photo as a bitmap and shows default_teacher until it has loaded.
         */
        void setImage(String url) {
            glide.load(url)
                    .asBitmap()
                    .placeholder(R.drawable.default_teacher)
                    .into(ivProfilePic);
        }

        void setName(String name) {
            tvName.setText(name);
        }


        void setSubjects(String s) {
            // A null or empty subjects string clears the text rather than showing the template
            // with nothing filled in.
            if (s != null && !s.equals("")) {
                String subjectStr = context.getString(R.string.teaches_you_string, s);
                SpannableString ss = new SpannableString(subjectStr);
                // indexOf finds the first match of s in the formatted text. If the template's own
                // words contain the subject string earlier, that earlier part is colored instead.
                // The span covers s.length() characters from that index.
                int index = subjectStr.indexOf(s);
                ss.setSpan(new ForegroundColorSpan(ContextCompat
                                .getColor(context, pub.devrel.easypermissions.R.color.colorPrimary)),
                        index, index + s.length(), 0);
                tvSubjects.setText(ss);
            } else {
                tvSubjects.setText("");
            }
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

        /**
         * Passes the float on unchanged; how a fractional value is drawn depends on the rating
         * bar's own step settings.
         */
        void setRating(float rating) {
            ratingBar.setRating(rating);
        }
    }
}
