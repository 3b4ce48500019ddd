/*
 * Lists programs on offer, one row per entry in the list given to the constructor, each showing
 * name, rating, description, and the teacher's photo and full name. onViewHolderCreated inflates
 * the row and the ViewHolder binds its widgets by id. onViewHolderBound reads the program at that
 * position and its teacher's user and fills the row through the holder's setters. A tap on the row
 * hands that program to the Callback from setCallback, when set.
 */
package norrator.org.bravonia.android.adapters.trainee;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.pkmmte.view.CircularImageView;

import java.util.ArrayList;

import org.bravonia.norrator.android.R;

import norrator.org.bravonia.android.adapters.base.CheckEmptyAdapter;
import norrator.org.bravonia.android.api.response.trainee.TraineeProgramSelectionResponse;
import norrator.org.bravonia.android.utils.Utils;

public class TraineeProgramSelectionAdapter extends CheckEmptyAdapter<TraineeProgramSelectionAdapter.ViewHolder> {

    private Context mContext;
    /**
     * The caller's list is kept as given; its size is the item count and positions index straight
     * into it.
     */
    private ArrayList<TraineeProgramSelectionResponse.DataBean.ProgramsBean> mProgramBeans;
    private Callback mCallback;


    public void setCallback(Callback mCallback) {
        this.mCallback = mCallback;
    }


    public TraineeProgramSelectionAdapter(Context context, ArrayList<TraineeProgramSelectionResponse.DataBean.ProgramsBean> programsBeans) {
        this.mContext = context;
        this.mProgramBeans = programsBeans;
    }

    @Override
    public String getEmptyString() {
        return null;
    }

    @Override
    public void onViewHolderBound(ViewHolder viewHolder, int position) {

        final TraineeProgramSelectionResponse.DataBean.ProgramsBean programsBean = mProgramBeans.get(position);

        String description = programsBean.getDescription();

        // Each program must have a teacher with a non-null user, because name and photo are read
        // from it with no null checks.
        final TraineeProgramSelectionResponse.DataBean.ProgramsBean.TeacherBean teacher = programsBean.getTeacher();
        String lName = teacher.getUser().getLname();
        String fName = teacher.getUser().getFname();
        String photo = teacher.getUser().getPhoto();

        String name = programsBean.getName();
        float rating = programsBean.getProgram_rating();


        // The rating is rounded here and then rounded again inside setRating through the same
        // string round trip.
        viewHolder.setRating(Float.parseFloat(Utils.getRoundedOffFloat(rating)));
        viewHolder.setName(name);
        viewHolder.setProfilePicture(photo);
        // First and last name are joined with one space, so first name A and last name B show as A
        // B, and the taught_by string formats the result.
        viewHolder.setTeachBy(fName + " " + lName);
        viewHolder.setDescription(description);
        // A fresh listener per bind keeps a reused holder from reporting the program it showed
        // before.
        viewHolder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mCallback != null) {
                    mCallback.onItemClick(programsBean);
                }
            }
        });
    }

    @Override
    public int getListItemCount() {
        // Row count follows the list size exactly; no header or footer rows are added here.
        return mProgramBeans.size();
    }

    @Override
    public TraineeProgramSelectionAdapter.ViewHolder onViewHolderCreated(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(
                R.layout.item_trainee_program, viewGroup, false);
        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.rb)
        RatingBar rb;

        @BindView(R.id.tvProgram)
        TextView tvProgram;

        @BindView(R.id.tvTeachBy)
        TextView tvTeachBy;

        @BindView(R.id.ivProfile)
        CircularImageView ivProfile;

        @BindView(R.id.itemView)
        RelativeLayout item;

        @BindView(R.id.tvDescription)
        TextView tvDescription;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }


        void setProfilePicture(String imageUrl) {
            // The default_teacher drawable shows while the photo loads and stays if the load
            // fails.
            Glide.with(mContext).load(imageUrl).placeholder(R.drawable.default_teacher)
                    .error(R.drawable.default_teacher).into(ivProfile);
        }

        void setRating(float rating) {
            // The rating is passed through Utils.getRoundedOffFloat and Float.parseFloat before
            // reaching the bar, which throws NumberFormatException if the returned text is not a
            // number.
            rating = Float.parseFloat(Utils.getRoundedOffFloat(rating));
            rb.setRating(rating);
        }

        void setName(String name) {
            tvProgram.setText(name);
        }


        void setTeachBy(String teacBy) {
            // taught_by takes the joined name as its only format argument and reads the adapter's
            // mContext.
            tvTeachBy.setText(mContext.getString(R.string.taught_by, teacBy));
        }

        void setOnClickListener(View.OnClickListener listener) {
            item.setOnClickListener(listener);
        }

        void setDescription(String description) {
            tvDescription.setText(description);
        }
    }

    public interface Callback {
        void onItemClick(TraineeProgramSelectionResponse.DataBean.ProgramsBean program);
    }
}
