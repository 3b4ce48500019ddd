/*
 * Shows the whole syllabus schedule as a searchable list. The list is fetched once from the
 * schedule API, can be filtered by chapter name, section name or either, and shows the matched
 * text in red. onCreate installs an empty adapter and starts the request, and the response
 * rebuilds the list over the returned periods. The search box and the radio group write the
 * activity fields searchQuery and filterBy, then call the adapter's query. query filters the full
 * list and swaps in a fresh adapter, which reads the same two fields again when it highlights each
 * row. A row opens the session player when it has content, or a subscription dialog when its
 * period is marked as not open to the user.
 */
package norrator.org.bravonia.android.activities.syllabus;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Bundle;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import org.bravonia.norrator.android.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import norrator.org.bravonia.android.Constants;
import norrator.org.bravonia.android.activities.base.BaseActivity;
import norrator.org.bravonia.android.activities.chapterviewing.SessionViewingActivity;
import norrator.org.bravonia.android.activities.fees.FeesActivity;
import norrator.org.bravonia.android.activities.institute.InstituteFeesActivity;
import norrator.org.bravonia.android.adapters.base.SearchAdapter;
import norrator.org.bravonia.android.api.BaseApi;
import norrator.org.bravonia.android.api.apiinterfaces.ScheduleApiInterface;
import norrator.org.bravonia.android.api.response.SyllabusResponse;
import norrator.org.bravonia.android.dialogs.CustomDialogFragment;
import norrator.org.bravonia.android.dialogs.PaymentAlertDialog;
import norrator.org.bravonia.android.dialogs.StudentAlertDialog;
import norrator.org.bravonia.android.utils.SearchUtils;
import norrator.org.bravonia.android.utils.SharedPreferencesHelper;
import norrator.org.bravonia.android.utils.Utils;

/**
 * Hosts the search list. Its fields searchQuery and filterBy are the state shared by the menu
 * search view, the radio group and the inner adapter, so changing either and then calling query is
 * what refreshes the list.
 */
public class SearchSyllabusWithHighlightActivity extends BaseActivity {
    private static final String TAG = "SearchSyllabusWithHighlightActivity";
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerview;
    @BindView(R.id.rbGroup)
    RadioGroup mRbGroup;
    @BindView(R.id.tvBatch)
    TextView tvBatchTitle;
    /**
     * Retrofit service built in onCreate and used only by getSyllabus.
     */
    private ScheduleApiInterface mScheduleApiInterface;
    private String selectedType;
    /**
     * Progress dialog shown while the request runs and dismissed in both callbacks.
     */
    private CustomDialogFragment dFragment;
    /**
     * Current adapter. It is replaced on each response and on every query call, so code must go
     * through this field rather than keep its own reference.
     */
    private StudentSearchSyllabusListAdapter listingAdapter;
    /**
     * Filter mode, compared case-insensitively in query and onViewHolderBound; any value other
     * than "both", "chapter" or "section" makes query produce an empty list because no branch adds
     * anything.
     */
    private String filterBy = "both"; //both, chapter, section
    /**
     * Full list returned by the server; the response replaces the object rather than filling the
     * one created here.
     */
    private ArrayList<SyllabusResponse.DataBean.PeriodsBean> periodList = new ArrayList<>();
    /**
     * Current search text, starting empty; an empty query matches every name because contains("")
     * is true.
     */
    private String searchQuery = "";

    /**
     * getSyllabus is called before the adapter is created below. That order works because the
     * Retrofit callback is delivered later on the main thread, after onCreate returns, so the
     * response finds listingAdapter set and replaces it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_syllabus);
        ButterKnife.bind(this);
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
        }

        mScheduleApiInterface =
                BaseApi.getClient(this).create(ScheduleApiInterface.class);
        selectedType = getString(R.string.none);

        // The RecyclerView's own size does not depend on its contents, so item changes need not
        // trigger a relayout of the view itself.
        mRecyclerview.setHasFixedSize(true);
        mRecyclerview.setLayoutManager(new LinearLayoutManager(this));

        getSyllabus();


        // Each radio button sets the mode and refilters with the current search text.
        // listingAdapter is already assigned below by the time the user can tap.
        mRbGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // checkedId is the RadioButton selected
                if (checkedId == R.id.rbBoth) {
                    filterBy = "both";
                    listingAdapter.query(filterBy);
                } else if (checkedId == R.id.rbChapter) {
                    filterBy = "chapter";
                    listingAdapter.query(filterBy);
                } else if (checkedId == R.id.rbSection) {
                    filterBy = "section";
                    listingAdapter.query(filterBy);
                }

            }
        });
        // The same empty list is passed as both the shown and the base list, so until the response
        // arrives every query yields nothing.
        listingAdapter = new StudentSearchSyllabusListAdapter(periodList, periodList, this, getString(R.string.search_syllabus));
        listingAdapter.setMessage(getString(R.string.search_syllabus));
        mRecyclerview.setAdapter(listingAdapter);

    }

    /**
     * Shows a progress dialog, then fetches the schedule asynchronously. A successful response
     * with data rebuilds the list. An unsuccessful HTTP status or a network failure shows a
     * generic error toast and closes the activity, so the screen is not left open after an error.
     */
    private void getSyllabus() {
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        dFragment = Utils.getCustomProgressDialog(getString(R.string.fetching_syllabus), false);
        dFragment.show(supportFragmentManager, "TAG");
        mScheduleApiInterface.getWholeStudentSchedule().enqueue(new Callback<SyllabusResponse>() {
            @Override
            public void onResponse(Call<SyllabusResponse> call, Response<SyllabusResponse> response) {
                // Dismissing first in each branch removes the dialog whatever the outcome.
                dFragment.dismiss();
                if (response.isSuccessful()) {
                    SyllabusResponse syllabusresponse = response.body();
                    SyllabusResponse.DataBean scheduleAndAllAssignmentResponse = syllabusresponse.getData();
                    if (scheduleAndAllAssignmentResponse != null) {
                        // A fresh list is made here, so the adapter built in onCreate still holds
                        // the old empty list; that is why a new adapter is built over this one and
                        // set on the RecyclerView.
                        periodList = new ArrayList<>();
                        periodList.addAll(scheduleAndAllAssignmentResponse.getPeriods());
                        // The new list is both the shown and the base list, so later queries
                        // filter from the full result. The current searchQuery and filterBy are
                        // not applied here, so text typed before the response arrives only takes
                        // effect on the next query call.
                        listingAdapter = new StudentSearchSyllabusListAdapter(periodList, periodList, SearchSyllabusWithHighlightActivity.this, getString(R.string.search_syllabus));
                        mRecyclerview.setAdapter(listingAdapter);
                    }
                } else {
                    // Reached for any non-2xx status; the activity closes rather than showing an
                    // empty list.
                    Toast.makeText(SearchSyllabusWithHighlightActivity.this, getString(R.string.some_error_occurred), Toast.LENGTH_SHORT).show();
                    finish();
                }
            }

            @Override
            public void onFailure(Call<SyllabusResponse> call, Throwable t) {
                dFragment.dismiss();
                t.printStackTrace();
                Toast.makeText(SearchSyllabusWithHighlightActivity.this, getString(R.string.some_error_occurred), Toast.LENGTH_SHORT).show();
                finish();
            }
        });
    }

    /**
     * Expands the search action at once and focuses it so the user can type without tapping the
     * icon. Every keystroke refilters through onQueryTextChange. Returning false from the
     * listeners leaves SearchView's own default handling in place.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu, menu);

        MenuItem searchMenuItem = menu.findItem(R.id.action_search);
        final SearchView searchView = SearchUtils.setUpSearchView(this, searchMenuItem, getString(R.string.search_syllabus));
        searchMenuItem.expandActionView();
        searchView.requestFocus();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // The field must be set before the call, because query ignores its argument and
                // reads searchQuery directly.
                searchQuery = query;
                listingAdapter.query(filterBy);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                searchQuery = newText;
                listingAdapter.query(filterBy);
                return false;
            }
        });
        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                // Clearing the text before refiltering brings back the full list, minus periods
                // that the current mode skips.
                searchQuery = "";
                listingAdapter.query(filterBy);
                return false;
            }
        });
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * The toolbar up arrow behaves like the back button; super is still called afterwards.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Adapter over two lists: periods is what is shown, and baseList is the unfiltered source that
     * every query starts from. Instead of updating itself in place, query builds a new adapter
     * with the filtered list and the same baseList and installs it in the activity. Rows read
     * searchQuery and filterBy from the activity when bound, so highlighting always follows the
     * latest search.
     */
    private class StudentSearchSyllabusListAdapter extends SearchAdapter<StudentSearchSyllabusListAdapter.BaseViewHolder> {

        private static final String TAG = "StudentSyllabusListAdap";
        private final Context context;
        private List<SyllabusResponse.DataBean.PeriodsBean> periods;
        private String emptyString;
        /**
         * Kept in a field so the dismiss listener, created inside the getInstance call, can reach
         * the dialog once it has been assigned.
         */
        private StudentAlertDialog dialog;
        private PaymentAlertDialog pDialog;
        private List<SyllabusResponse.DataBean.PeriodsBean> baseList;

        public StudentSearchSyllabusListAdapter(List<SyllabusResponse.DataBean.PeriodsBean> periods, List<SyllabusResponse.DataBean.PeriodsBean> baseList, Context context, String emptyString) {
            this.periods = periods;
            this.baseList = baseList;
            this.context = context;
            this.emptyString = emptyString;
        }

        @Override
        public BaseViewHolder onViewHolderCreated(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater
                    .from(parent.getContext())
                    .inflate(R.layout.content_search_listing_item_view, parent, false);
            return new BaseViewHolder(itemView);
        }


        /**
         * Binds one row: click handler, names with highlighting, session, subject, video state,
         * then availability. The content click handler is set first so that disableView or
         * disableViewForPayment can replace it for blocked periods.
         */
        @Override
        public void onViewHolderBound(final BaseViewHolder holder, int position) {
            final SyllabusResponse.DataBean.PeriodsBean periodsBean = periods.get(position);

            holder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SyllabusResponse.DataBean.PeriodsBean.ContentBean content = periodsBean.getContent();
                    // A period without content cannot be played, so the user only gets a toast.
                    if (content == null) {
                        Toast.makeText(SearchSyllabusWithHighlightActivity.this, R.string.no_video_available, Toast.LENGTH_SHORT).show();
                    } else {
                        Intent intent = new Intent(SearchSyllabusWithHighlightActivity.this, SessionViewingActivity.class);
                        intent.putExtra(Constants.grade, periodsBean.getGrade_name());
                        intent.putExtra(Constants.session, "");
                        intent.putExtra(Constants.subjectName, periodsBean.getSubject_name());
                        intent.putExtra(Constants.chapterName, periodsBean.getChapter_name());
                        intent.putExtra(Constants.sectionName, periodsBean.getSection_name());
                        intent.putExtra(Constants.path, content.getOnline_video());
                        // Both content id extras receive the same content id; session is passed
                        // empty and isTeacher as 0.
                        intent.putExtra(Constants.contentId, periodsBean.getContent().getId());
                        intent.putExtra(Constants.contentResourceId, periodsBean.getContent().getId());
                        intent.putExtra(Constants.batchSectionId, periodsBean.getSection_id());
                        intent.putExtra(Constants.isTeacher, 0);
                        intent.putExtra(Constants.sessionno, periodsBean.getSession_no());
                        startActivity(intent);
                    }
                }
            });

            // The names are set as plain text first; the spans below wrap the TextView's current
            // text, which also clears any highlight left from a recycled row.
            String chapter_name = periodsBean.getChapter_name();
            String section_name = periodsBean.getSection_name();

            holder.tvChapterName.setText(chapter_name);
            holder.tvSectionName.setText(section_name);

            // highlight the matched part of the search query
            Log.d(TAG, "onViewHolderBound: " + searchQuery.toLowerCase());
            // Only the first occurrence is coloured, with indices found in lowercased copies and
            // applied to the shown text. For chapter "Linear Equations" and query "EQU", indexOf
            // gives 7 and endPos 10, so characters 7 to 9, "Equ", turn red. An empty query gives a
            // zero-length span at 0, which colours nothing.
            if (filterBy.equalsIgnoreCase("both")) {
                //chapter
                if (chapter_name.toLowerCase().contains(searchQuery.toLowerCase())) {
                    int startPos = chapter_name.toLowerCase().indexOf(searchQuery.toLowerCase());
                    int endPos = startPos + searchQuery.toLowerCase().length();

                    Spannable spanText = Spannable.Factory.getInstance().newSpannable(holder.tvChapterName.getText());
                    spanText.setSpan(new ForegroundColorSpan(Color.RED), startPos, endPos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.tvChapterName.setText(spanText);
                }
                //section
                if (section_name.toLowerCase().contains(searchQuery.toLowerCase())) {
                    int startPos = section_name.toLowerCase().indexOf(searchQuery.toLowerCase());
                    int endPos = startPos + searchQuery.toLowerCase().length();

                    Spannable spanText = Spannable.Factory.getInstance().newSpannable(holder.tvSectionName.getText());
                    spanText.setSpan(new ForegroundColorSpan(Color.RED), startPos, endPos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.tvSectionName.setText(spanText);
                }
            } else if (filterBy.equalsIgnoreCase("chapter")) {
                //chapter
                if (chapter_name.toLowerCase().contains(searchQuery.toLowerCase())) {
                    int startPos = chapter_name.toLowerCase().indexOf(searchQuery.toLowerCase());
                    int endPos = startPos + searchQuery.toLowerCase().length();

                    Spannable spanText = Spannable.Factory.getInstance().newSpannable(holder.tvChapterName.getText());
                    spanText.setSpan(new ForegroundColorSpan(Color.RED), startPos, endPos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.tvChapterName.setText(spanText);
                }
            } else if (filterBy.equalsIgnoreCase("section")) {
                //section
                if (section_name.toLowerCase().contains(searchQuery.toLowerCase())) {
                    int startPos = section_name.toLowerCase().indexOf(searchQuery.toLowerCase());
                    int endPos = startPos + searchQuery.toLowerCase().length();

                    Spannable spanText = Spannable.Factory.getInstance().newSpannable(holder.tvSectionName.getText());
                    spanText.setSpan(new ForegroundColorSpan(Color.RED), startPos, endPos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.tvSectionName.setText(spanText);
                }
            }

            holder.setSession(periodsBean.getSession_no());
            holder.setSubject(periodsBean.getSubject_name());

            // The play icon and the thumbnail both depend on whether the period has content;
            // without it a fixed "video not available" image is shown.
            holder.setVideoStatus(periodsBean.getContent() != null);

            if (periodsBean.getContent() != null) {
                holder.setImage(periodsBean.getContent().getVideo_thumbnail());
            } else holder.setNoVideoThumb();

            // Trace: "yes" fails the first test, and !"no" is then true, so it gets setNormalView.
            // Every other value, including "no" or an empty string, calls disableView, so the
            // second test matters only for "yes". A null value skips the check entirely.
            if (periodsBean.getApplicableToView() != null) {
                String applicableToViewString = periodsBean.getApplicableToView();
                if (!"yes".equalsIgnoreCase(applicableToViewString)) {
                    holder.disableView();
                } else if (!"no".equalsIgnoreCase(applicableToViewString)) {
                    holder.setNormalView();
                }
            }

            // This check runs second, so its result wins where the two differ. Applicable "yes"
            // with active "no" ends with disableViewForPayment's click handler. Applicable "no"
            // with active "yes" keeps disableView's handler and status, because setNormalView only
            // restores the background.
            if (periodsBean.getIsActiveSyllabus() != null) {
                String applicableToViewString = periodsBean.getIsActiveSyllabus();
                if (!"yes".equalsIgnoreCase(applicableToViewString)) {
                    holder.disableViewForPayment();
                } else if (!"no".equalsIgnoreCase(applicableToViewString)) {
                    holder.setNormalView();
                }
            }


        }

        /**
         * The size of the filtered list, not baseList, is what the RecyclerView displays.
         */
        @Override
        public int getListItemCount() {
            Log.d("sizetest", "getListItemCount: count:" + periods.size());
            return periods.size();
        }

        @Override
        public String getEmptyString() {
            return emptyString;
        }

        /**
         * The argument is ignored: the mode comes from filterBy and the text from searchQuery.
         * Example: with sections "Algebra Basics", "Linear Algebra" and "Geometry", query "alg" in
         * section mode keeps the first two. In "both" mode a period matches if either name
         * contains the query, but a period with a null or empty section name is skipped even when
         * its chapter matches.
         */
        @Override
        public void query(String searchString) {
            // A new list is built on each call, so baseList, which may be the very object passed
            // as periods at construction, is never modified.
            periods = new ArrayList<>();
            for (SyllabusResponse.DataBean.PeriodsBean periodsBean : baseList) {

                if (filterBy.equalsIgnoreCase("both")) {
                    if (periodsBean != null && !TextUtils.isEmpty(periodsBean.getSection_name())) {
                        if (periodsBean.getSection_name().toLowerCase().contains(searchQuery.toLowerCase())) {
                            periods.add(periodsBean);
                        } else if (periodsBean.getChapter_name().toLowerCase().contains(searchQuery.toLowerCase())) {
                            periods.add(periodsBean);
                        }
                    }
                } else if (filterBy.equalsIgnoreCase("section")) {
                    if (periodsBean.getSection_name().toLowerCase().contains(searchQuery.toLowerCase())) {
                        periods.add(periodsBean);
                    }
                } else if (filterBy.equalsIgnoreCase("chapter")) {
                    if (periodsBean.getChapter_name().toLowerCase().contains(searchQuery.toLowerCase())) {
                        periods.add(periodsBean);
                    }
                }
            }


            // Assigning the activity's field makes later radio and search events reach the new
            // adapter, while this instance is detached by setAdapter.
            listingAdapter = new StudentSearchSyllabusListAdapter(periods, baseList, SearchSyllabusWithHighlightActivity.this, getString(R.string.search_syllabus));
            listingAdapter.setMessage(getString(R.string.search_syllabus));
            mRecyclerview.setAdapter(listingAdapter);
            listingAdapter.notifyDataSetChanged();
        }


        /**
         * Looks up every item view once per holder. Date, day, status and the left strip are used
         * to colour blocked rows, while chapter, section, session, subject and the images carry
         * the row's data.
         */
        public class BaseViewHolder extends RecyclerView.ViewHolder {
            TextView tvChapterName;
            TextView tvSectionName;
            TextView tvPeriodName;
            TextView tvSubject;
            LinearLayout itemHolder;
            View videoThumbHolder;
            View leftView;
            TextView tvStatus;
            TextView tvDate;
            TextView tvDay;
            FrameLayout examHolder;
            FrameLayout holidayHolder;
            ImageView ivStatus;
            ImageView imageView;
            TextView tvUploadSession;
            TextView tvRejectionReason;

            public BaseViewHolder(View itemView) {
                super(itemView);
                imageView = (ImageView) itemView.findViewById(R.id.iv);
                leftView = itemView.findViewById(R.id.left_view);
                tvDate = (TextView) itemView.findViewById(R.id.tvDate);
                tvDay = (TextView) itemView.findViewById(R.id.tvDay);
                tvRejectionReason = (TextView) itemView.findViewById(R.id.tvRejectedReason);
                tvStatus = (TextView) itemView.findViewById(R.id.tvStatus);
                ivStatus = (ImageView) itemView.findViewById(R.id.ivSt);
                tvUploadSession = (TextView) itemView.findViewById(R.id.tvUploadSession);
                tvChapterName = (TextView) itemView.findViewById(R.id.tvChapterName);
                // The section name is shown in the view with id tvSubjectName, while the subject
                // name goes to tvSubject.
                tvSectionName = (TextView) itemView.findViewById(R.id.tvSubjectName);
                tvPeriodName = (TextView) itemView.findViewById(R.id.tvPeriodName);
                tvSubject = (TextView) itemView.findViewById(R.id.tvSubject);
                videoThumbHolder = itemView.findViewById(R.id.videoThumbHolder);
                examHolder = (FrameLayout) itemView.findViewById(R.id.examHolder);
                itemHolder = (LinearLayout) itemView.findViewById(R.id.itemHolder);
                holidayHolder = (FrameLayout) itemView.findViewById(R.id.holidayHolder);

            }

            void setSubject(String subject_name) {
                tvSubject.setText(subject_name);
            }

            /**
             * The upload label is hidden in both cases; only the play icon depends on whether a
             * video exists.
             */
            void setVideoStatus(boolean hasVideo) {
                if (!hasVideo) {
                    ivStatus.setVisibility(View.GONE);
                    tvUploadSession.setVisibility(View.GONE);
                } else {
                    ivStatus.setVisibility(View.VISIBLE);
                    ivStatus.setImageResource(R.drawable.ic_play_circle_filled_white_36dp);
                    tvUploadSession.setVisibility(View.GONE);

                }
            }

            /**
             * SRC_IN keeps the shape and alpha of the status background but replaces its colour,
             * so the badge takes the given colour.
             */
            void setColor(int color) {
                tvDate.setTextColor(color);
                tvDay.setTextColor(color);
                leftView.setBackgroundColor(color);
                tvStatus.getBackground().setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
            }

            void setSection(String name) {
                tvSectionName.setText(name);
            }

            void setChapterName(String name) {
                tvChapterName.setText(name);
            }

            void setOnClickListener(View.OnClickListener listener) {
                itemView.setOnClickListener(listener);
            }

            /**
             * The int form formats the number through a string resource; the String form shows the
             * value as it is.
             */
            void setSession(int session_no) {
                tvPeriodName.setText(context.getString(R.string.session_no, session_no));
            }

            void setSession(String session_no) {
                tvPeriodName.setText(session_no);
            }

            /**
             * A null URL leaves the image view untouched. The load is skipped while the activity
             * is finishing, and Glide gets the application context so the request is not tied to
             * this activity's lifecycle. The context must be an Activity for the cast to succeed.
             */
            void setImage(String url) {
                if (url != null) {
                    if (!((Activity) context).isFinishing())
                        Glide.with(context.getApplicationContext())
                                .load(url)
                                .asBitmap()
                                .placeholder(R.drawable.videonotavailable)
                                .into(imageView);
                }
            }

            /**
             * Marks a period the user is not subscribed to: a tap shows an alert whose button only
             * dismisses it, and the row and its labels take the disabled colours.
             */
            void disableView() {
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog = StudentAlertDialog.getInstance(
                                context.getString(R.string.oops),
                                context.getString(R.string.you_have_not_subscribed_to_this_subject),
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        dialog.dismiss();
                                    }
                                });
                        dialog.setCancelable(true);
                        dialog.show(((FragmentActivity) context).getSupportFragmentManager(), dialog.getTag());
                    }
                });
                tvStatus.setText(R.string.not_subscribed);
                itemHolder.setBackgroundColor(ContextCompat.getColor(context, R.color.syllabus_disabled_itemview));
                setColor(ContextCompat.getColor(context, R.color.syllabus_disabled));
            }


            /**
             * Marks a period whose syllabus is not active. The role is read from shared
             * preferences at tap time, not at bind time. A student's dialog opens the fees screen
             * with -1, and an institute's dialog opens the institute fees screen with an empty
             * argument. Both then finish this activity, so returning from the fees screen does not
             * come back to the search.
             */
            void disableViewForPayment() {
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String userType = new SharedPreferencesHelper(context).getRole();

                        if (userType.equalsIgnoreCase(Constants.student)) {
                            pDialog = PaymentAlertDialog.getInstance(
                                    context.getString(R.string.subscription_error),
                                    context.getString(R.string.please_subscribe_or_renew_your_syllabus_subscription),
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            //go to renew activity
                                            Intent intent = FeesActivity.getStartIntent(context, -1);
                                            context.startActivity(intent);
                                            ((Activity) context).finish();
                                        }
                                    });
                        } else if (userType.equalsIgnoreCase(Constants.institute)) {
                            pDialog = PaymentAlertDialog.getInstance(
                                    context.getString(R.string.subscription_error),
                                    context.getString(R.string.please_subscribe_or_renew_your_syllabus_subscription),
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            //go to renew activity
                                            Intent intent = InstituteFeesActivity.getStartIntent(context, "");
                                            context.startActivity(intent);
                                            ((Activity) context).finish();
                                        }
                                    });
                        }

                        pDialog.setCancelable(true);
                        pDialog.show(((FragmentActivity) context).getSupportFragmentManager(), pDialog.getTag());
                    }
                });
                tvStatus.setText(R.string.not_subscribed);
                itemHolder.setBackgroundColor(ContextCompat.getColor(context, R.color.syllabus_disabled_itemview));
                setColor(ContextCompat.getColor(context, R.color.syllabus_disabled));
            }

            /**
             * Resolves the theme's selectableItemBackground, following references to a resource
             * id, and sets it as the row background to undo the disabled grey. It does not restore
             * the click handler, status text or colours.
             */
            void setNormalView() {
                if (itemHolder != null) {
                    TypedValue typedValue = new TypedValue();
                    SearchSyllabusWithHighlightActivity.this.getApplicationContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, typedValue, true);
                    itemHolder.setBackgroundResource(typedValue.resourceId);
                }
            }

            /**
             * Used when a period has no content: loads the "video not available" drawable itself,
             * with the same finishing check and application context as setImage.
             */
            void setNoVideoThumb() {
                if (!((Activity) context).isFinishing())
                    Glide.with(context.getApplicationContext())
                            .load(R.drawable.videonotavailable)
                            .asBitmap()
                            .placeholder(R.drawable.videonotavailable)
                            .into(imageView);
            }

            void disableForPreviousBatches() {
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String userType = new SharedPreferencesHelper(context).getRole();
                        if (userType.equalsIgnoreCase(Constants.student)) {

                            dialog = StudentAlertDialog.getInstance(
                                    context.getString(R.string.oops),
                                    context.getString(R.string.previous_batches_error),
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                        }
                                    });
                        } else if (userType.equalsIgnoreCase(Constants.institute)) {
                            dialog = StudentAlertDialog.getInstance(
                                    context.getString(R.string.oops),
                                    context.getString(R.string.previous_batches_error),
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                        }
                                    });
                        }
                        dialog.setCancelable(true);
                        dialog.show(((FragmentActivity) context).getSupportFragmentManager(), dialog.getTag());
                    }
                });
                tvStatus.setText(R.string.previous_batch);
                itemHolder.setBackgroundColor(ContextCompat.getColor(context, R.color.syllabus_disabled_itemview));
                setColor(ContextCompat.getColor(context, R.color.syllabus_disabled));
            }
        }
    }
}
