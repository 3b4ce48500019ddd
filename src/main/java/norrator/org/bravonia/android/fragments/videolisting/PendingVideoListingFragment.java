/*
 * Lists pending teacher video sections page by page, with a filter screen and a text search over
 * the loaded rows. setFilter builds the title and the request parameters from the current page,
 * status and subject, and loadVideos fetches them. Page 1 replaces the list and later pages append
 * to it; scrolling to the end calls loadMoreItems for the next page. onResume reloads from page 1
 * unless onActivityResult has just applied a filter. Search works on a snapshot: onStartSearch
 * copies list into baseList, the query methods rebuild list from it, and onClose restores it.
 */
package norrator.org.bravonia.android.fragments.videolisting;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.bravonia.norrator.android.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import norrator.org.bravonia.android.Constants;
import norrator.org.bravonia.android.activities.chapterupload.ChapterUploadActivity;
import norrator.org.bravonia.android.activities.chapterviewing.FilterActivity;
import norrator.org.bravonia.android.adapters.base.CheckEmptyAdapter;
import norrator.org.bravonia.android.adapters.videolisting.PendingVideoPaginationAdapter;
import norrator.org.bravonia.android.api.BaseApi;
import norrator.org.bravonia.android.api.apiinterfaces.TeacherApiInterface;
import norrator.org.bravonia.android.api.apiinterfaces.UserApiInterface;
import norrator.org.bravonia.android.api.response.ErrorResponse;
import norrator.org.bravonia.android.api.response.PendingVideoResponseBody;
import norrator.org.bravonia.android.callbacks.SearchCallback;
import norrator.org.bravonia.android.dialogs.CustomDialogFragment;
import norrator.org.bravonia.android.utils.PaginationScrollCallback;
import norrator.org.bravonia.android.utils.Utils;

public class PendingVideoListingFragment extends Fragment implements SearchCallback {

    private static final String TAG = "PendingVideoListingFrag";
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.ibFilter)
    ImageButton ibFilter;
    @BindView(R.id.mainHolder)
    View mainHolder;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    LayoutAnimationController controller;
    /**
     * Request code that onActivityResult matches to recognise the result coming back from
     * FilterActivity.
     */
    private static final int REQUEST_APPLY_FILTER = 1000;

    private Unbinder bind;
    private UserApiInterface userApi;
    private TeacherApiInterface teacherApi;
    private PendingVideoPaginationAdapter adapter;
    CustomDialogFragment dFragment;
    FragmentManager fm;

    /**
     * Set while a page request is in flight. The scroll listener and loadMoreItems check it, and
     * onResponse or onFailure clear it.
     */
    private boolean isLoading = false;
    /**
     * Holds the page number most recently requested; loadMoreItems increments it before asking
     * for the next one. Page 1 replaces the list, and any higher page appends to it.
     */
    private int page = 1;
    /**
     * Never reassigned in this class. It is sent to FilterActivity, and it makes onActivityResult
     * use the pending string as sessionType.
     */
    private boolean isPending = true;
    /**
     * Stays empty until a filter result arrives. An empty status or subject gives the default
     * title, and an empty status sends no status parameter.
     */
    private String sessionType = "";
    private String selectedSubject = "";
    /**
     * Backing list handed to the adapter. It is changed in place and then notified, never
     * replaced, so the adapter keeps seeing the same instance.
     */
    private List<PendingVideoResponseBody.DataBean.SectionBean> list = new ArrayList<>();
    /**
     * Snapshot taken by onStartSearch. Search results are filtered from it, and onClose copies it
     * back into list.
     */
    private List<PendingVideoResponseBody.DataBean.SectionBean> baseList = new ArrayList<>();
    /**
     * Page count from the last successful response, starting at 0. loadMoreItems only requests
     * pages up to this number.
     */
    private double totalPages = 0;
    /**
     * Set in onActivityResult, which runs before onResume on return from FilterActivity, so that
     * onResume skips its reload once and clears the flag.
     */
    private boolean isFilterApplied;
    private int subjectId;
    /**
     * Holds -1 until a filter result supplies a grade; it is sent to FilterActivity under
     * Constants.id.
     */
    private int gradeId = -1;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video_listing, container, false);

        bind = ButterKnife.bind(this, view);

        // Both interfaces come from the same client; only teacherApi is used for requests in this
        // class.
        userApi = BaseApi.getClient(getActivity()).create(UserApiInterface.class);
        teacherApi = BaseApi.getClient(getActivity()).create(TeacherApiInterface.class);

        ibFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "onClick: filter clicked from pending videos fragment");
                Intent intent = new Intent(getActivity(), FilterActivity.class);
                // Passes the current filter to FilterActivity so it can show it; the chosen values
                // come back through onActivityResult.
                intent.putExtra(Constants.isPending, isPending);
                intent.putExtra(Constants.subjectId, subjectId);
                intent.putExtra(Constants.id, gradeId);
                intent.putExtra(Constants.selectedSubject, selectedSubject);
                intent.putExtra(Constants.sessionType, sessionType);
                startActivityForResult(intent, REQUEST_APPLY_FILTER);
            }
        });

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(mLayoutManager);

        adapter = new PendingVideoPaginationAdapter(getActivity(), list, getString(R.string.video_not_available));

        adapter.setCallback(new PendingVideoPaginationAdapter.Callback() {
            @Override
            public void onItemClick(PendingVideoResponseBody.DataBean.SectionBean sectionBean) {

                // Uses the tapped row's own ids and names. These locals shadow the fragment's
                // subjectId and gradeId fields, so the list filter is left unchanged.
                int chapterId = sectionBean.getChapter().getId();
                String chapterName = sectionBean.getChapter().getName();
                int subjectId = sectionBean.getSubject().getId();
                String subjectName = sectionBean.getSubject().getName();
                int sectionId = sectionBean.getId();
                String sectionName = sectionBean.getName();
                int gradeId = sectionBean.getGrade().getId();
                String gradeName = sectionBean.getGrade().getName();
                String description = sectionBean.getDescription();


                Intent intent = new Intent(getActivity(), ChapterUploadActivity.class);
                intent.putExtra(Constants.chapterId, chapterId);
                intent.putExtra(Constants.subjectId, subjectId);
                intent.putExtra(Constants.sectionId, sectionId);
                intent.putExtra(Constants.gradeId, gradeId);

                intent.putExtra(Constants.chapterName, chapterName);
                intent.putExtra(Constants.subjectName, subjectName);
                intent.putExtra(Constants.sectionName, sectionName);
                intent.putExtra(Constants.gradeName, gradeName);
                intent.putExtra(Constants.chapterDescription, description);

                startActivity(intent);
            }
        });


        // Each item fades in over 500 ms while sliding down from one item height above over 100
        // ms. Each following item starts after a delay of half the animation's duration.
        AnimationSet set = new AnimationSet(true);

        Animation animation = new AlphaAnimation(0.0f, 1.0f);
        animation.setDuration(500);
        set.addAnimation(animation);

        animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        animation.setDuration(100);
        set.addAnimation(animation);

        controller = new LayoutAnimationController(set, 0.5f);
        recyclerView.setLayoutAnimation(controller);

        recyclerView.addOnScrollListener(new PaginationScrollCallback(mLayoutManager) {
            @Override
            public void loadItems() {
                // Skipped while a request is running, so a fast scroll does not advance page more
                // than once per load.
                if (!isLoading)
                    loadMoreItems();

            }
        });

        recyclerView.setAdapter(adapter);

        // Starts the first load on page 1, with no status or subject filter.
        setFilter(sessionType, selectedSubject);
        return view;
    }

    /**
     * Advances page, then sends a request only if it is page 1 with no load running, or if it is
     * within totalPages. For example, with totalPages at 3 a call at page 3 moves page to 4 and
     * sends nothing. onResume sets page to 0 first so that this call lands on page 1. If the
     * onCreateView request is still running then, totalPages is still 0 and nothing more is sent.
     */
    private void loadMoreItems() {
        page += 1;

        if (!isLoading && page == 1) {
            setFilter(sessionType, selectedSubject);
        } else if (page <= totalPages) {
            setFilter(sessionType, selectedSubject);

        }
    }

// Hides the progress bar and toggles the adapter's loading state

    private void showProgresss(boolean show) {


        // The show argument only chooses between the adapter's startLoading and stopLoading. The
        // null check covers calls made after unbind has cleared progressBar.
        if (null != progressBar) {
            progressBar.setVisibility(View.GONE);
        }

        if (null != adapter) {
            if (show) {
                adapter.startLoading();
            } else {
                adapter.stopLoading();
            }
        }
    }


    /**
     * Marks a load as running, shows a blocking progress dialog and enqueues the pending-videos
     * call; both callbacks clear isLoading and dismiss the dialog. The callbacks read the page
     * field when the response arrives, not when the request was sent.
     */
    void loadVideos(HashMap<String, String> hashMap) {

        isLoading = true;
        fm = getActivity().getSupportFragmentManager();
        dFragment = Utils.getCustomProgressDialog(getString(R.string.fetching_data), false);

        dFragment.show(fm, "TAG");

        teacherApi.getPendingVideos(hashMap).enqueue(new Callback<PendingVideoResponseBody>() {
            @Override
            public void onResponse(Call<PendingVideoResponseBody> call, Response<PendingVideoResponseBody> response) {

                isLoading = false;
                dFragment.dismiss();

                if (response.isSuccessful()) {

                    PendingVideoResponseBody responseBody = response.body();

                    PendingVideoResponseBody.DataBean.PaginateBean paginateBean = responseBody.getData().getPaginate();
                    int data_per_page = paginateBean.getData_per_page();
                    int total_rows = paginateBean.getTotal_rows();

                    // Example: 45 rows at 20 per page gives ceil(2.25), which is 3 pages. The
                    // double cast stops the division from truncating to 2.
                    totalPages = Math.ceil(total_rows / (double) data_per_page);
                    // On or past the last page the adapter's loading footer is stopped, because
                    // loadMoreItems will ask for no further page.
                    if (page >= totalPages)
                        showProgresss(false);
                    Log.d(TAG, "onResponse: total pages:" + totalPages);

                    List<PendingVideoResponseBody.DataBean.SectionBean> section = responseBody.getData().getSection();

                    // Page 1 replaces the rows, as after a new filter; any later page appends to
                    // them.
                    if (page == 1) {
                        list.clear();
                        Log.d(TAG, "onResponse: >>>>>>>>>>>>>>>>clearing list");
                    } else {
                        Log.d(TAG, "onResponse: >>>>>>>>>>>>>>>>page no." + page);
                    }


                    list.addAll(section);
                    adapter.notifyDataSetChanged();

                    // Selects the icon the adapter shows when the list ends up empty.
                    adapter.setIcon(CheckEmptyAdapter.EMPTY_TEACHER_CONTENT);


                } else {

                    // A failed page 1 empties the list so rows from an earlier filter are not left
                    // on screen. A failed later page keeps the rows already loaded.
                    if (page == 1) {
                        list.clear();
                    }
                    adapter.notifyDataSetChanged();
                    adapter.setIcon(CheckEmptyAdapter.EMPTY_TEACHER_CONTENT);

                    Gson gson = new Gson();
                    ErrorResponse error;
                    try {
                        // Parses the error body into ErrorResponse; the result is not used
                        // afterwards, and parse errors are only printed.
                        error = gson.fromJson(response.errorBody().string(), ErrorResponse.class);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<PendingVideoResponseBody> call, Throwable t) {
                // onFailure covers network and conversion errors. Unlike the unsuccessful-response
                // branch, it also stops the adapter's loading state.
                isLoading = false;
                showProgresss(false);

                dFragment.dismiss();
                if (page == 1) {
                    list.clear();
                }
                adapter.notifyDataSetChanged();
                adapter.setIcon(CheckEmptyAdapter.EMPTY_TEACHER_CONTENT);
                t.printStackTrace();
            }
        });
    }

    @Override
    public void onDestroy() {
        // The bindings are released in onDestroy, after which the bound view fields are null.
        bind.unbind();
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_APPLY_FILTER) {
            if (resultCode == Activity.RESULT_OK) {
                Bundle bundle = data.getExtras();

                // Reads the grade, the subject id and the subject name from the result extras of
                // FilterActivity.
                gradeId = bundle.getInt(Constants.id);
                subjectId = bundle.getInt(Constants.subjectId);
                selectedSubject = bundle.getString(Constants.selectedSubject);

                // While isPending is true the status is the pending string resource. Only a
                // non-pending list takes the session type from the result, and "all" is used when
                // the result has none.
                sessionType = getString(R.string.pending_string);

                if (!isPending) {
                    sessionType = bundle.getString(Constants.sessionType, "all");
                }

                // Restarts at page 1 so that the filtered results replace the current rows.
                page = 1;
                isFilterApplied = true;
                setFilter(sessionType, selectedSubject);

            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // After a normal resume, loadMoreItems is asked for page 1 with the current filter. Just
        // after a filter result, the load already started in onActivityResult is left to run, and
        // the flag is reset.
        if (isFilterApplied == false) {
            page = 0;
            loadMoreItems();
        } else {
            isFilterApplied = false;
        }
    }

    /**
     * Sets the title and requests the current page; callers set page before calling it.
     */
    private void setFilter(String status, String subject) {

        Log.d(TAG, "setFilter: status:" + status + ", subject:" + subject);

        if (status.isEmpty() || subject.isEmpty()) {
            tvTitle.setText(getString(R.string.all_pending_sessions));
        } else {

            // Formats the title with the status and the subject, then bolds each one at its first
            // occurrence in the resulting text.
            String title = getResources().getString(R.string.video_listing_title_string, status, subject);
            int indexStatus = title.indexOf(status);
            int indexSubject = title.indexOf(subject);

            SpannableString ss = new SpannableString(title);
            ss.setSpan(new StyleSpan(Typeface.BOLD), indexStatus, indexStatus + status.length(), 0);
            ss.setSpan(new StyleSpan(Typeface.BOLD), indexSubject, indexSubject + subject.length(), 0);

            tvTitle.setText(ss);

        }


        String lowerStatus = status.toLowerCase();

        HashMap<String, String> hashMap = new HashMap<>();
        // The label "Under review" is sent as "pending", and any other status is sent in lower
        // case, e.g. "Approved" as "approved".
        if (!status.isEmpty())
            hashMap.put("status", status.equals("Under review") ? "pending" : lowerStatus);

        hashMap.put("page", String.valueOf(page));

        // The subject name only decides whether a subject is sent; the value sent is subjectId
        // from the filter result.
        if (!subject.isEmpty())
            hashMap.put("subject_id", String.valueOf(subjectId));

        loadVideos(hashMap);
    }

    @Override
    public void onStartSearch() {
        // Must run before the query methods, because they rebuild list only from this snapshot.
        baseList.clear();
        baseList.addAll(list);

    }

    @Override
    public void onQueryTextChange(String newText) {
        list.clear();
        for (PendingVideoResponseBody.DataBean.SectionBean sectionBean : baseList) {
            String chapterName = sectionBean.getChapter().getName().toLowerCase();
            String subjectName = sectionBean.getSubject().getName().toLowerCase();
            String sessionName = sectionBean.getName().toLowerCase();

            Log.d(TAG, "onQueryTextChange: sesion name:" + sessionName);

            // Case-insensitive substring match on the chapter, subject or section name, so "alg"
            // matches a chapter named "Algebra". An empty query matches every row.
            if (chapterName.contains(newText.toLowerCase()) || subjectName.contains(newText.toLowerCase()) ||
                    sessionName.contains(newText.toLowerCase())) {
                list.add(sectionBean);
            }

        }

        adapter.notifyDataSetChanged();
        adapter.setIcon(CheckEmptyAdapter.EMPTY_TEACHER_CONTENT);

    }

    @Override
    public void onQueryTextSubmit(String newText) {


        // Applies the same matching as onQueryTextChange when the query is submitted.
        list.clear();
        for (PendingVideoResponseBody.DataBean.SectionBean sectionBean : baseList) {
            String chapterName = sectionBean.getChapter().getName().toLowerCase();
            String subjectName = sectionBean.getSubject().getName().toLowerCase();
            String sessionName = sectionBean.getName().toLowerCase();

            if (chapterName.contains(newText.toLowerCase()) || subjectName.contains(newText.toLowerCase()) ||
                    sessionName.contains(newText.toLowerCase())) {
                list.add(sectionBean);
            }

        }

        adapter.notifyDataSetChanged();
        adapter.setIcon(CheckEmptyAdapter.EMPTY_TEACHER_CONTENT);
    }

    @Override
    public void onClose() {
        // Restores the rows captured by onStartSearch and discards the filtered view.
        list.clear();
        list.addAll(baseList);
        adapter.notifyDataSetChanged();
        adapter.setIcon(CheckEmptyAdapter.EMPTY_TEACHER_CONTENT);
    }
}
