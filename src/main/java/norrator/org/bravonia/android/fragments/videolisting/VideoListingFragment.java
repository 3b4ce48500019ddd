/*
 * Shows a teacher's uploaded videos as a list that pages, filters and searches. The scroll
 * listener and onResume drive loadVideos(), which advances page and passes control to setFilter().
 * setFilter() builds the query map from the current status and subject, sends the request and
 * rewrites the bold title. The response callback sets totalPages, then appends or replaces the
 * rows in list, which the adapter renders directly, and it steps page back on error. Results from
 * the filter screen reset paging to page 1, while the search callbacks filter a copy of list kept
 * in baseList and restore it on close.
 */
package norrator.org.bravonia.android.fragments.videolisting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.bravonia.norrator.android.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import norrator.org.bravonia.android.Constants;
import norrator.org.bravonia.android.activities.chapterviewing.FilterActivity;
import norrator.org.bravonia.android.activities.chapterviewing.SessionViewingActivity;
import norrator.org.bravonia.android.adapters.base.CheckEmptyAdapter;
import norrator.org.bravonia.android.adapters.videolisting.VideoListingPaginationAdapter;
import norrator.org.bravonia.android.api.BaseApi;
import norrator.org.bravonia.android.api.apiinterfaces.TeacherApiInterface;
import norrator.org.bravonia.android.api.apiinterfaces.UserApiInterface;
import norrator.org.bravonia.android.api.response.ErrorResponse;
import norrator.org.bravonia.android.api.response.chapterlisting.ListUploadedContentResponse;
import norrator.org.bravonia.android.callbacks.SearchCallback;
import norrator.org.bravonia.android.dialogs.CustomDialogFragment;
import norrator.org.bravonia.android.utils.PaginationScrollCallback;
import norrator.org.bravonia.android.utils.Utils;

public class VideoListingFragment extends Fragment implements SearchCallback {

    private static final String TAG = "VideoListingFragment";
    /**
     * Request code that ties the filter screen's result back to onActivityResult; results with any
     * other code fall through to the superclass.
     */
    private static final int REQUEST_APPLY_FILTER = 1000;
    Context mContext;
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
    FragmentManager fm;
    CustomDialogFragment dFragment;
    private UserApiInterface userApi;
    private VideoListingPaginationAdapter adapter;
    /**
     * Backing list shared with the adapter: every change here is followed by notifyDataSetChanged.
     * Paging appends to it and search replaces its contents.
     */
    private List<ListUploadedContentResponse.DataBean.ContentsBean> list = new ArrayList<>();
    /**
     * Copy of list taken when a search starts; search results are filtered from it, and it is
     * copied back on close.
     */
    private List<ListUploadedContentResponse.DataBean.ContentsBean> baseList = new ArrayList<>();

    private String sessionType = "";
    private String selectedSubject = "";
    /**
     * Set once the filter result has already fetched page 1, so the onResume that follows skips
     * its own reload once.
     */
    private boolean isFilterApplied;
    /**
     * True from the moment a request is sent until either callback runs; scroll-triggered loads
     * are dropped while it is set, so only one page request is in flight.
     */
    private boolean isLoading = false;
    /**
     * Last page requested; 0 means nothing has been requested yet, so the next loadVideos() asks
     * for page 1.
     */
    private int page = 0;
    /**
     * Computed from the last successful response; it stays 0 until then, which is why page 1 is
     * always allowed.
     */
    private double totalPages = 0;
    private TeacherApiInterface teacherApi;
    private int subjectId;
    /**
     * -1 until the filter screen returns a grade; it is passed back to that screen so it can show
     * the current choice.
     */
    private int gradeId = -1;
    private Unbinder bind;
    private boolean isPending;

    public void setPending(boolean pending) {
        isPending = pending;
    }

    /**
     * Sets the pending flag, which is forwarded to the filter screen and, when true, keeps
     * onActivityResult from changing the status filter.
     */
    public static VideoListingFragment getInstance(boolean isPending) {
        VideoListingFragment fragment = new VideoListingFragment();
        fragment.setPending(isPending);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video_listing, container, false);
        bind = ButterKnife.bind(this, view);
        mContext = getContext();

        userApi = BaseApi.getClient(getActivity()).create(UserApiInterface.class);
        teacherApi = BaseApi.getClient(getActivity()).create(TeacherApiInterface.class);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(),
                LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);

        // The adapter holds this same list instance, so later clear and addAll calls on list
        // change what it shows without a new adapter.
        adapter = new VideoListingPaginationAdapter(Glide.with(mContext), getActivity(),
                list,getString(R.string.video_not_available));
        // Tapping a row opens the session viewer for that content id, flagged as a teacher view.
        adapter.setCallback(new VideoListingPaginationAdapter.Callback() {
            @Override
            public void onClick(ListUploadedContentResponse.DataBean.ContentsBean bean) {
                Intent intent = new Intent(getActivity(),SessionViewingActivity.class);
                intent.putExtra(Constants.contentId,bean.getId());
                intent.putExtra(Constants.isTeacher,1);
                startActivity(intent);
            }
        });
        adapter.setIcon(CheckEmptyAdapter.EMPTY_TEACHER_CONTENT);
        recyclerView.setAdapter(adapter);

        // Reaching the end of the list requests the next page through loadMoreItems, which ignores
        // the event while a request is running.
        recyclerView.addOnScrollListener(new PaginationScrollCallback(linearLayoutManager) {
            @Override
            public void loadItems() {
                loadMoreItems();
            }
        });

        // Sends the current filter state so the filter screen opens with it; the chosen values
        // come back in onActivityResult.
        ibFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), FilterActivity.class);
                intent.putExtra(Constants.isPending,isPending);
                intent.putExtra(Constants.subjectId, subjectId);
                intent.putExtra(Constants.selectedSubject,selectedSubject);
                intent.putExtra(Constants.sessionType, sessionType);
                intent.putExtra(Constants.id, gradeId);
                startActivityForResult(intent, REQUEST_APPLY_FILTER);

            }
        });

        return view;
    }

    private void loadMoreItems() {
        if (!isLoading) {
            loadVideos();
        }
    }

    /**
     * Advances page and fetches it if it exists. Example: with totalPages 3, the calls that reach
     * page 2 and page 3 fetch, and the next call makes page 4 and sends nothing.
     */
    private void loadVideos() {

        page = page + 1;
        if (page == 1 || page <= totalPages) {
            setFilter(sessionType,selectedSubject);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A filter result takes priority even while loading: its page 1 request was already sent
        // from onActivityResult, so only the flag is cleared. Otherwise paging restarts from page
        // 1 on every resume.
        if (!isLoading || isFilterApplied) {

            if (isFilterApplied) {
                isFilterApplied = false;

            } else {
                page = 0;
                loadVideos();
            }
        }
    }

    /**
     * Builds the request from the status and subject, sends it, then sets the title; the title is
     * updated right away and does not wait for the response.
     */
    private void setFilter(String filter,String selectedSubject) {
        String type = filter.toLowerCase();
        HashMap<String, String> map = new HashMap<>();
        if (!filter.isEmpty()) {
            // The status sent is the lowercased label, except "Under review", which is sent as
            // "pending". For example "Approved" becomes "approved", and an empty filter sends no
            // status at all.
            map.put("status", filter.equals("Under review")?"pending":type);
        }

        map.put("page", String.valueOf(page));

        // The subject is matched by subjectId; the subject name only decides whether the parameter
        // is sent.
        if (!selectedSubject.isEmpty())
            map.put("subject_id", String.valueOf(subjectId));

        loadVideos(map);

        // Title shows the localized status, or the raw filter when it is not a known one
        switch (filter) {
            case "All":
                type = getString(R.string.all);
                break;
            case "Under review":
                type = getString(R.string.under_review);
                break;
            case "Approved":
                type = getString(R.string.approved);
                break;
            case "Rejected":
                type = getString(R.string.rejected);
                break;
            default:
                type = filter;
                break;
        }

        // An empty status or subject is shown with the "all" wording, so the title never has blank
        // slots.
        if (type.isEmpty()){
            type = getString(R.string.all);
        }

        if (selectedSubject.isEmpty()){
            selectedSubject = getString(R.string.all_subjects);
        }


        String title = getResources().getString(R.string.video_listing_title_string, type,selectedSubject);
        // Each bold span covers the first place its value occurs in the formatted title; both
        // values are inserted by the format string, so each is present in it.
        int indexMatchStatus = title.indexOf(type);
        int indexMatchSubject = title.indexOf(selectedSubject);

        SpannableString ss = new SpannableString(title);
        ss.setSpan(new StyleSpan(Typeface.BOLD), indexMatchStatus, indexMatchStatus + type.length()
                , 0);
        ss.setSpan(new StyleSpan(Typeface.BOLD), indexMatchSubject, indexMatchSubject + selectedSubject.length(),
                0);
        tvTitle.setText(ss);

    }

    /**
     * Sends one page request behind a progress dialog; both callbacks clear isLoading and dismiss
     * the dialog before touching the list.
     */
    private void loadVideos(HashMap<String, String> map) {
        isLoading = true;
        fm = getActivity().getSupportFragmentManager();
        dFragment = Utils.getCustomProgressDialog(getString(R.string.fetching_data),
                false);
        dFragment.show(fm, "TAG");

        teacherApi.getUploadedContent(map)
                .enqueue(new Callback<ListUploadedContentResponse>() {
                    @Override
                    public void onResponse(Call<ListUploadedContentResponse> call,
                                           Response<ListUploadedContentResponse> response) {
                        isLoading = false;
                        dFragment.dismiss();
                        if (response.isSuccessful()) {
                            ListUploadedContentResponse body = response.body();
                            List<ListUploadedContentResponse.DataBean.ContentsBean> list1
                                    = body.getData().getContents();
                            ListUploadedContentResponse.DataBean.PaginateBean paginate =
                                    body.getData().getPaginate();
                            int dataPerPage = paginate.getData_per_page();
                            int totalRows = paginate.getTotal_rows();

                            // Example: 45 rows at 20 per page gives ceil(2.25) = 3 pages, so once
                            // page 3 arrives the adapter's loading state is stopped.
                            totalPages = Math.ceil((double) totalRows / (double) dataPerPage);

                            if (page >= totalPages) {
                                adapter.stopLoading();
                            }

                            // Page 1 replaces the list, as after a filter change or a resume;
                            // later pages append to it.
                            if (page == 1) {
                                list.clear();
                            }

                            if (list1 != null) {
                                list.addAll(list1);
                            }
                            adapter.notifyDataSetChanged();
                            adapter.setIcon(CheckEmptyAdapter.EMPTY_TEACHER_CONTENT);
                        } else {
                            // On an error reply the first page is shown empty, loading stops, and
                            // page is decremented so the next scroll asks for the same page again.
                            if (page == 1) {
                                list.clear();
                                adapter.notifyDataSetChanged();
                                adapter.setIcon(CheckEmptyAdapter.EMPTY_TEACHER_CONTENT);
                            }
                            adapter.stopLoading();
                            page--;
                            try {
                                ErrorResponse errorResponse = new Gson()
                                        .fromJson(response.errorBody().string(), ErrorResponse.class);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }


                        }
                    }

                    @Override
                    public void onFailure(Call<ListUploadedContentResponse> call, Throwable t) {
                        isLoading = false;
                        dFragment.dismiss();
                        // stopLoading runs only when nothing had been loaded. A failed first page
                        // empties the list, so the empty-state icon shows.
                        if (list.size() == 0) {
                            adapter.stopLoading();
                        }
                        if (page == 1) {
                            list.clear();
                        }
                        adapter.notifyDataSetChanged();
                        adapter.setIcon(CheckEmptyAdapter.EMPTY_TEACHER_CONTENT);
                        // Stepped back so the failed page is requested again on the next load.
                        page--;
                        t.printStackTrace();
                    }
                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the view fields filled by the binding; they are null from here until the next
        // onCreateView.
        bind.unbind();
    }

    private void showProgresss(boolean flag) {
        progressBar.setVisibility(flag ?View.VISIBLE:View.GONE);
        mainHolder.setVisibility(flag?View.GONE:View.VISIBLE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // If the filter screen was cancelled, the current filter stays as it is.
        if (requestCode == REQUEST_APPLY_FILTER && resultCode == Activity.RESULT_OK) {
            // A filter result stores the new grade and subject, then loads page 1 directly;
            // isFilterApplied stops the following onResume from loading again.
            Bundle extras = data.getExtras();
            gradeId = extras.getInt(Constants.id);
            subjectId = extras.getInt(Constants.subjectId);
            selectedSubject = extras.getString(Constants.selectedSubject);

            if (!isPending) {
                // In pending mode the status is left as it is; otherwise a missing extra falls
                // back to "all".
                sessionType = extras.getString(Constants.sessionType, "all");
            }

            isFilterApplied = true;
            // page is set to 1 here rather than incremented, because setFilter is called directly
            // instead of through loadVideos().
            page = 1;
            setFilter(sessionType,selectedSubject);
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onStartSearch() {

          // The search methods read only baseList, so whatever list holds at this moment is what
          // gets searched and later restored.
          baseList.clear();
          baseList.addAll(list);

    }

    @Override
    public void onQueryTextChange(String newText) {

        // Keeps rows whose chapter, subject or section contains the text, ignoring case; for
        // example "alg" matches the subject "Algebra", and an empty query keeps every row.
        list.clear();

        for(ListUploadedContentResponse.DataBean.ContentsBean bean:baseList){

            String chapterName = bean.getChapter().toLowerCase();
            String subjectName = bean.getSubject().toLowerCase();
            String sectionName = bean.getSection().toLowerCase();

            if (chapterName.contains(newText.toLowerCase())
                    || subjectName.contains(newText.toLowerCase())
                    || sectionName.contains(newText.toLowerCase())
            ){
                list.add(bean);
            }

        }
        adapter.notifyDataSetChanged();
        adapter.setIcon(CheckEmptyAdapter.EMPTY_TEACHER_CONTENT);

    }

    @Override
    public void onQueryTextSubmit(String query) {

        // Applies the same matching as onQueryTextChange to the submitted query.
        list.clear();

        for(ListUploadedContentResponse.DataBean.ContentsBean bean:baseList){

            String chapterName = bean.getChapter().toLowerCase();
            String subjectName = bean.getSubject().toLowerCase();
            String sectionName = bean.getSection().toLowerCase();

            if (chapterName.contains(query.toLowerCase())
                    || subjectName.contains(query.toLowerCase())
                    || sectionName.contains(query.toLowerCase())
            ){
                list.add(bean);
            }

        }

        adapter.notifyDataSetChanged();
        adapter.setIcon(CheckEmptyAdapter.EMPTY_TEACHER_CONTENT);

    }

    @Override
    public void onClose() {
        // Restores the copy taken in onStartSearch, removing the search filter.
        list.clear();
        list.addAll(baseList);
        adapter.notifyDataSetChanged();
    }
}
