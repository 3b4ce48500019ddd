/*
 * Shows a trainee's programs as a paged vertical list under a welcome banner that sets the brand
 * text in bold, larger type. Pages come from StudentApiInterface.getMyPrograms one at a time:
 * onResume resets page to 0 and loads page 1, and the scroll listener asks for later pages through
 * fetchPrograms. The fields page, totalPages, list and isLoading are shared by those paths and the
 * Retrofit callbacks, and isLoading keeps at most one request in flight. A failed request empties
 * the list, shows a toast and finishes the host activity.
 */
package norrator.org.bravonia.android.fragments;

import android.content.Context;
import android.content.Intent;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bravonia.norrator.android.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import norrator.org.bravonia.android.activities.trainee.TraineeProgramSelectionDetailsActivity;
import norrator.org.bravonia.android.activities.trainer.CategoryListingActivity;
import norrator.org.bravonia.android.adapters.base.CheckEmptyAdapter;
import norrator.org.bravonia.android.adapters.trainee.TraineeProgramAdapter;
import norrator.org.bravonia.android.api.BaseApi;
import norrator.org.bravonia.android.api.apiinterfaces.StudentApiInterface;
import norrator.org.bravonia.android.api.response.ErrorResponse;
import norrator.org.bravonia.android.api.response.trainee.TraineeMyProgramResponse;
import norrator.org.bravonia.android.dialogs.CustomDialogFragment;
import norrator.org.bravonia.android.utils.PaginationScrollCallback;
import norrator.org.bravonia.android.utils.Utils;

public class TraineeDashBoardFragment extends Fragment {
    /**
     * Host activity, set in onAttach, which the framework calls before onCreateView. It supplies
     * strings and the fragment manager for the progress dialog, and it is finished on any load
     * error.
     */
    private FragmentActivity mContext;
    private RecyclerView recyclerView;
    private FloatingActionButton fabAdd;
    private FloatingActionMenu fabMenu;


    private TextView tvWelcomeText;
    private TextView tvBatch;
    private AppCompatButton btnAdd;
    private ImageButton ibEdit;

    private StudentApiInterface mStudentApiInterface;
    private TraineeProgramAdapter mTraineeProgramAdapter;
    /**
     * Last page number requested. 0 means nothing has been requested yet, and fetchPrograms
     * increments it before each request.
     */
    private int page = 0;
    /**
     * Page count from the last successful response, ceil(totalRows / dataPerPage). It is 0 until
     * then, so only page 1 can be requested at first.
     */
    private double totalPages = 0;
    /**
     * The adapter is given this same list, so additions and clears here appear once
     * notifyDataSetChanged is called.
     */
    private List<TraineeMyProgramResponse.DataBean.MyProgramsBean> list = new ArrayList<>();
    private CustomDialogFragment dFragment;
    /**
     * True from the start of getPrograms until its callback ends. The scroll listener,
     * fetchPrograms and onResume all check it, so requests do not overlap and page is not moved
     * mid-request.
     */
    private boolean isLoading = false;

    public TraineeDashBoardFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_trainee_dashboard, container, false);


        tvWelcomeText = view.findViewById(R.id.tvWelcomeText);
        btnAdd = view.findViewById(R.id.btnAdd);
        recyclerView = view.findViewById(R.id.recyclerView);
        fabAdd = view.findViewById(R.id.fabAdd);
        fabMenu = view.findViewById(R.id.fab_menu);

        mStudentApiInterface = BaseApi.getClient(mContext).create(StudentApiInterface.class);

        String aasBravonia = mContext.getString(R.string.aas_bravonia);
        String string = mContext.getString(R.string.welcome_to_aas_bravonia_anytime_school, aasBravonia);
        SpannableString ss = new SpannableString(string);
        StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
        // The span range is the first occurrence of the brand text inside the formatted welcome
        // string, so the format must contain that text. Both spans cover the same range.
        ss.setSpan(boldSpan, string.indexOf(aasBravonia), string.indexOf(aasBravonia) + aasBravonia.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        RelativeSizeSpan biggerFontSpan = new RelativeSizeSpan(1.5f);
        ss.setSpan(biggerFontSpan, string.indexOf(aasBravonia), string.indexOf(aasBravonia) + aasBravonia.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        tvWelcomeText.setText(ss);

        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = CategoryListingActivity.getStartIntent(mContext, false);
                startActivity(intent);
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        // Later pages are requested as the list scrolls, and loadItems does nothing while a
        // request is running.
        recyclerView.addOnScrollListener(new PaginationScrollCallback(layoutManager) {
            @Override
            public void loadItems() {
                if (!isLoading) {
                    fetchPrograms();
                }
            }
        });
        // The adapter is created here but is only attached to the RecyclerView when page 1 returns
        // successfully.
        mTraineeProgramAdapter = new TraineeProgramAdapter(mContext, list);
        mTraineeProgramAdapter.setEmptyIcon(CheckEmptyAdapter.EMPTY_TEACHER_CONTENT);
        mTraineeProgramAdapter.setMessage(getString(R.string.no_program_added));
        mTraineeProgramAdapter.setCallback(new TraineeProgramAdapter.Callback() {
            @Override
            public void onItemClick(TraineeMyProgramResponse.DataBean.MyProgramsBean programsBean) {
                // Opens the details screen for the program id of the tapped entry.
                Intent intent = TraineeProgramSelectionDetailsActivity.getStartIntent(mContext, programsBean.getProgram().getId());
                startActivity(intent);
            }
        });

        // Icon animation is switched off and the icon is swapped by hand: a close icon while the
        // menu is open, a menu icon while it is closed.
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
        // Closes the menu and resets its icon before opening the category listing, so the menu is
        // closed when the user comes back.
        fabAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fabMenu.setIconAnimated(false);
                fabMenu.close(true);
                fabMenu.getMenuIconView().setImageResource(R.drawable.ic_menu);

                Intent intent = CategoryListingActivity.getStartIntent(mContext, false);
                startActivity(intent);
            }
        });
        return view;
    }

    /**
     * Advances page and requests it only if it is page 1 or within totalPages. Example: 25 rows at
     * 10 per page give totalPages 3, so page 4 is not requested, yet page stays 4. No further
     * request goes out until onResume resets it.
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
        // Each resume reloads from page 1. If a request is still running, page and list are left
        // as they are.
        if(!isLoading) {
            this.page = 0;
            this.fetchPrograms();
        }
    }

    /**
     * Shows the progress dialog and enqueues the request for the current page with paging turned
     * on. Retrofit on Android runs the callback on the main thread, so the callback can touch
     * views and the list directly.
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

        Call<TraineeMyProgramResponse> myProgramsCall = mStudentApiInterface.getMyPrograms(params);
        myProgramsCall.enqueue(new Callback<TraineeMyProgramResponse>() {
            @Override
            public void onResponse(Call<TraineeMyProgramResponse> call, Response<TraineeMyProgramResponse> response) {
                if (response.isSuccessful()) {
                    TraineeMyProgramResponse.DataBean data = response.body().getData();
                    List<TraineeMyProgramResponse.DataBean.MyProgramsBean> my_programs = data.getMy_programs();
                    TraineeMyProgramResponse.DataBean.PaginateDataBean paginate_data = data.getPaginate_data();
                    int dataPerPage = paginate_data.getDataPerPage();
                    int totalRows = paginate_data.getTotalRows();
                    // Recomputed on every successful page. Example: totalRows 25 and dataPerPage
                    // 10 give ceil(2.5) = 3.
                    totalPages = Math.ceil((double) totalRows / dataPerPage);
                    // Page 1 replaces the list, so a resume does not append duplicates. It also
                    // attaches the adapter, which stays attached for later pages.
                    if (page == 1) {
                        list.clear();
                        recyclerView.setAdapter(mTraineeProgramAdapter);
                    }
                    if (my_programs == null || my_programs.size() == 0) {
                    } else {
                        // Only programs that were ordered or are free are shown
                        for(TraineeMyProgramResponse.DataBean.MyProgramsBean myProgramsBean : my_programs){
                            // Because of this filter, a page can add fewer entries than
                            // dataPerPage, or none at all. The page count still follows the
                            // server's totalRows.
                            List<TraineeMyProgramResponse.DataBean.MyProgramsBean.OrdersBean> bean = myProgramsBean.getOrders();
                            if(bean!=null && !(bean.isEmpty())) {
                                list.add(myProgramsBean);
                            } else if(myProgramsBean.getProgram().getPrice() == 0) {
                                list.add(myProgramsBean);
                            }
                        }
                        mTraineeProgramAdapter.notifyDataSetChanged();
                    }
                    // The dialog is dismissed and isLoading cleared whether or not the page had
                    // entries, so scrolling can request the next page.
                    dFragment.dismiss();
                    isLoading = false;
                } else {
                    // On an HTTP error, the list is emptied and page goes back to its value before
                    // this request. Then the message from the error body is shown and the host
                    // activity finishes.
                    list.clear();
                    page--;
                    dFragment.dismiss();
                    mTraineeProgramAdapter.notifyDataSetChanged();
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
            public void onFailure(Call<TraineeMyProgramResponse> call, Throwable t) {
                dFragment.dismiss();
                list.clear();
                page--;
                mTraineeProgramAdapter.notifyDataSetChanged();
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
        // The cast throws ClassCastException if the host is not a FragmentActivity.
        mContext = (FragmentActivity) context;
    }
}
