/*
 * Shows a trainer's programs as a paged vertical list. Above it are a welcome banner, a greeting
 * with the logged-in user's first name and today's date. TeacherApiInterface.getMyPrograms is
 * called one page at a time: onResume starts over at page 1, and the scroll listener requests
 * later pages through fetchPrograms. page, totalPages, list and isLoading are shared by these
 * paths and the Retrofit callbacks, with isLoading allowing one request at a time. Each returned
 * page is appended unfiltered, and a failed request clears the list, shows a toast and finishes
 * the host activity.
 */
package norrator.org.bravonia.android.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.bravonia.norrator.android.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import norrator.org.bravonia.android.activities.trainer.CategoryListingActivity;
import norrator.org.bravonia.android.activities.trainer.UploadSessionActivity;
import norrator.org.bravonia.android.adapters.base.CheckEmptyAdapter;
import norrator.org.bravonia.android.adapters.trainer.TrainerProgramAdapter;
import norrator.org.bravonia.android.api.BaseApi;
import norrator.org.bravonia.android.api.apiinterfaces.TeacherApiInterface;
import norrator.org.bravonia.android.api.response.ErrorResponse;
import norrator.org.bravonia.android.api.response.trainer.TrainerMyProgramResponse;
import norrator.org.bravonia.android.beans.User;
import norrator.org.bravonia.android.dialogs.CustomDialogFragment;
import norrator.org.bravonia.android.utils.PaginationScrollCallback;
import norrator.org.bravonia.android.utils.Utils;

public class TrainerDashBoardFragment extends Fragment {
    /**
     * Host activity, cast in onAttach, which runs before onCreateView. It provides strings,
     * resources and the fragment manager for the progress dialog, and it is finished on any load
     * error.
     */
    private FragmentActivity mContext;
    private RecyclerView recyclerView;
    private FloatingActionButton fabAdd;
    private FloatingActionMenu fabMenu;

    private TextView tvBatch;
    private TextView welcomeMsg;
    private TextView date;

    private AppCompatButton btnAdd;
    private ImageButton ibEdit;

    private TeacherApiInterface mTeacherApiInterface;
    private TrainerProgramAdapter mTrainerProgramListAdapter;
    /**
     * Last page number requested. 0 means none yet, and fetchPrograms increments it before each
     * request.
     */
    private int page = 0;
    /**
     * Total pages from the last successful response, ceil(totalRows / dataPerPage). While it is 0,
     * only page 1 can be requested.
     */
    private double totalPages = 0;
    /**
     * The adapter holds this same list, so changes here appear after notifyDataSetChanged.
     */
    private List<TrainerMyProgramResponse.DataBean.ProgramsBean> list = new ArrayList<>();
    private CustomDialogFragment dFragment;
    /**
     * Set at the start of getPrograms and cleared in every callback path. The scroll listener,
     * fetchPrograms and onResume check it, so page is not changed while a request is out.
     */
    private boolean isLoading = false;
    private TextView teacherName;
    /**
     * Starts empty, so when no logged-in user is found the greeting is formatted with an empty
     * name, not with the unspecified text.
     */
    private String strTeacherName = "";
    private User user;

    public TrainerDashBoardFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_trainer_dashboard, container, false);

        teacherName = view.findViewById(R.id.teacher_name);
        date = view.findViewById(R.id.date);
        welcomeMsg = view.findViewById(R.id.welcome_msg);
        btnAdd = view.findViewById(R.id.btnAdd);
        recyclerView = view.findViewById(R.id.recyclerView);
        fabAdd = view.findViewById(R.id.fabAdd);
        fabMenu = view.findViewById(R.id.fab_menu);

        mTeacherApiInterface = BaseApi.getClient(mContext).create(TeacherApiInterface.class);

        String aasBravonia = mContext.getString(R.string.aas_bravonia);
        String string = mContext.getString(R.string.welcome_to_aas_bravonia_anytime_school, aasBravonia);
        SpannableString ss = new SpannableString(string);
        StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
        // Both spans start at the first occurrence of the brand text in the formatted string, so
        // the welcome format must contain it.
        ss.setSpan(boldSpan, string.indexOf(aasBravonia), string.indexOf(aasBravonia) + aasBravonia.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        RelativeSizeSpan biggerFontSpan = new RelativeSizeSpan(1.5f);
        ss.setSpan(biggerFontSpan, string.indexOf(aasBravonia), string.indexOf(aasBravonia) + aasBravonia.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        welcomeMsg.setText(ss);

        // If the first lookup returns null, User.getLoggedInUserInstance is tried once more before
        // the name is left empty.
        user = User.getLoggedInUserInstance(mContext);
        if (user != null)
            strTeacherName = user.getFirstName();
        else {
            user = User.getLoggedInUserInstance(mContext);
            if (user != null) {
                strTeacherName = user.getFirstName();
            }
        }
        Resources resources = mContext.getResources();
        String unspecified = resources.getString(R.string.unspecified);
        // Only a user whose first name is null gets the unspecified text. Otherwise the name, or
        // the empty default, is passed to the welcome_to format.
        if (strTeacherName == null) {
            strTeacherName = resources.getString(R.string.welcome_to, unspecified);
        } else {
            strTeacherName = resources.getString(R.string.welcome_to, strTeacherName);
        }
        teacherName.setText(strTeacherName);

        Calendar calendar = Calendar.getInstance();
        // The date uses a two-digit day, a three-letter month abbreviation and a four-digit year.
        // Locale.US keeps the month in English whatever the device language is.
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy", Locale.US);
        String todaysDate = sdf.format(calendar.getTime());
        date.setText(todaysDate);

        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = CategoryListingActivity.getStartIntent(mContext,true);
                startActivity(intent);
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        // Later pages load as the list scrolls, but loadItems is ignored while a request is
        // running.
        recyclerView.addOnScrollListener(new PaginationScrollCallback(layoutManager) {
            @Override
            public void loadItems() {
                if (!isLoading) {
                    fetchPrograms();
                }
            }
        });
        // The adapter is only attached to the RecyclerView once page 1 comes back successfully.
        mTrainerProgramListAdapter = new TrainerProgramAdapter(mContext, list);
        mTrainerProgramListAdapter.setEmptyIcon(CheckEmptyAdapter.EMPTY_TEACHER_CONTENT);
        mTrainerProgramListAdapter.setMessage(getString(R.string.no_program_added));
        mTrainerProgramListAdapter.setCallback(new TrainerProgramAdapter.Callback() {
            @Override
            public void onItemClick(TrainerMyProgramResponse.DataBean.ProgramsBean programsBean) {
                // Opens the session upload screen for the tapped program, passing its program,
                // chapter and subject ids.
                Intent intent = UploadSessionActivity.getStartIntent(mContext, programsBean.getId(), programsBean.getChapter_id(), programsBean.getSubject_id(), false);
                startActivity(intent);
            }
        });

        // The icon animation is turned off so the icon can be set by hand: close while open, menu
        // while closed.
        fabMenu.setOnMenuButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!fabMenu.isOpened()) {
                    fabMenu.setIconAnimated(false);
                    fabMenu.open(true);
                    fabMenu.getMenuIconView().setImageResource(R.drawable.ic_close);
                } else {
                    fabMenu.setIconAnimated(false);
                    fabMenu.close(true);
                    fabMenu.getMenuIconView().setImageResource(R.drawable.ic_menu);
                }
            }
        });
        // Closes the menu and restores its icon before opening the category listing, so the menu
        // is closed on return.
        fabAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fabMenu.setIconAnimated(false);
                fabMenu.close(true);
                fabMenu.getMenuIconView().setImageResource(R.drawable.ic_menu);

                Intent intent = CategoryListingActivity.getStartIntent(mContext,true);
                startActivity(intent);
            }
        });
        return view;
    }

    /**
     * Increments page and requests it only when it is page 1 or no greater than totalPages.
     * Example: 12 rows at 5 per page give 3 pages, so a fourth call moves page to 4 and sends
     * nothing. No request follows until onResume resets page.
     */
    private void fetchPrograms() {
        if(!isLoading) {
            this.page += 1;
            if (this.page == 1 || this.page <= totalPages) {
                getPrograms();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A resume reloads from page 1 unless a request is still out. In that case the current
        // page and list are kept.
        if (!isLoading) {
            this.page = 0;
            this.fetchPrograms();
        }
    }

    /**
     * Shows the progress dialog, then enqueues the current page with paging switched on. Retrofit
     * on Android delivers the callback on the main thread, so views and the list can be updated
     * there.
     */
    private void getPrograms() {
        isLoading = true;
        FragmentManager fm = mContext.getSupportFragmentManager();
        dFragment = Utils.getCustomProgressDialog(mContext.getString(R.string.getting_your_programs), false);
        dFragment.show(fm, dFragment.getTag());
        HashMap<String, String> params;
        params = new HashMap<>();
        params.put("page", String.valueOf(page));
        params.put("isPaginate", String.valueOf(true));

        Call<TrainerMyProgramResponse> myProgramsCall = mTeacherApiInterface.getMyPrograms(params);
        myProgramsCall.enqueue(new Callback<TrainerMyProgramResponse>() {
            @Override
            public void onResponse(Call<TrainerMyProgramResponse> call, Response<TrainerMyProgramResponse> response) {
                if (response.isSuccessful()) {
                    TrainerMyProgramResponse.DataBean data = response.body().getData();
                    List<TrainerMyProgramResponse.DataBean.ProgramsBean> my_programs = data.getPrograms();
                    TrainerMyProgramResponse.DataBean.PaginateDataBean paginate_data = data.getPaginate_data();
                    int dataPerPage = paginate_data.getDataPerPage();
                    int totalRows = paginate_data.getTotalRows();
                    // Example: totalRows 12 and dataPerPage 5 give ceil(2.4) = 3 pages.
                    totalPages = Math.ceil((double) totalRows / dataPerPage);
                    // A fresh page 1 replaces the list rather than appending, so reloading on
                    // resume does not duplicate entries. It also attaches the adapter.
                    if (page == 1) {
                        list.clear();
                        recyclerView.setAdapter(mTrainerProgramListAdapter);
                    }
                    if (my_programs == null || my_programs.size() == 0) {
                    } else {
                        // Unlike the trainee list, every returned program is appended without
                        // filtering, so each full page adds dataPerPage entries.
                        list.addAll(my_programs);
                        mTrainerProgramListAdapter.notifyDataSetChanged();
                    }
                    // The dialog is dismissed and isLoading cleared even for an empty page, so
                    // scrolling is not blocked.
                    dFragment.dismiss();
                    isLoading = false;
                } else {
                    // On an HTTP error, the list is cleared and page is put back to its value
                    // before this request. The error body's message is then shown and the host
                    // activity finishes.
                    list.clear();
                    page--;
                    dFragment.dismiss();
                    mTrainerProgramListAdapter.notifyDataSetChanged();
                    isLoading = false;
                    try {
                        String string = response.errorBody().string();
                        ErrorResponse errorResponse = new Gson().fromJson(string, ErrorResponse.class);
                        Toast.makeText(mContext,
                                errorResponse.getMessage(), Toast.LENGTH_SHORT).show();
                        mContext.finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(mContext, R.string.some_error_occurred, Toast.LENGTH_SHORT).show();
                        mContext.finish();
                    }
                }
            }

            @Override
            public void onFailure(Call<TrainerMyProgramResponse> call, Throwable t) {
                dFragment.dismiss();
                list.clear();
                page--;
                mTrainerProgramListAdapter.notifyDataSetChanged();
                t.printStackTrace();
                Toast.makeText(mContext, R.string.some_error_occurred, Toast.LENGTH_SHORT).show();
                isLoading = false;
                mContext.finish();
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that is not a FragmentActivity makes this cast throw ClassCastException.
        mContext = (FragmentActivity) context;
    }
}
