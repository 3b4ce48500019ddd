/*
 * Lets the user pick one subject and optionally some of its chapters, and returns the choice as a
 * Subject in the result Intent under "subjects". onCreate reads the grade id, an optional existing
 * Subject and a title; a given Subject pre-fills the subject name, the chapter text and
 * mSelectedChapters. When a grade id is present, the subject list is loaded in the background into
 * subjectsBeen, which the subject picker receives. The chapter button fetches chapters for the
 * current subjectId and then opens a multi-select picker. onActivityResult stores each pick, and
 * onSubmitClick builds the Subject from these fields.
 */
package norrator.org.bravonia.android.activities.registration;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.bravonia.norrator.android.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import norrator.org.bravonia.android.Constants;
import norrator.org.bravonia.android.activities.base.BaseActivity;
import norrator.org.bravonia.android.activities.commons.ChapterSubscriptionChoiceSelection;
import norrator.org.bravonia.android.activities.commons.SubjectSubscriptionChoiceSelection;
import norrator.org.bravonia.android.api.BaseApi;
import norrator.org.bravonia.android.api.apiinterfaces.SubjectApiInterface;
import norrator.org.bravonia.android.api.response.ErrorResponse;
import norrator.org.bravonia.android.api.response.chapterupload.FetchSubjectsResponseBody;
import norrator.org.bravonia.android.api.response.profileUpdate.SubjectResponse;
import norrator.org.bravonia.android.dialogs.CustomDialogFragment;
import norrator.org.bravonia.android.utils.Utils;

public class AddSubjectEditCourseActivity extends BaseActivity {

  private static final String TAG = "AddSubjectActivity";
  /**
   * Distinct request codes let onActivityResult tell the subject picker's result from the chapter
   * picker's.
   */
  private static final int REQUEST_SELECT_SUBJECT = 1001;
  private static final int REQUEST_SELECT_CHAPTER = 1002;
  /**
   * Filled only by a successful fetchSubjects response. It stays empty until then, and an empty
   * list is what the subject picker gets if opened earlier.
   */
  private ArrayList<SubjectResponse.DataBean.SubjectsBean> subjectsBeen = new ArrayList<>();
  private Subject subject;
  private FragmentManager fm;
  private CustomDialogFragment dFragment;
  private SubjectApiInterface subjectApiInterface;
  private int subjectId;
  /**
   * Name of the chosen subject. Empty means none was chosen, which onSubmitClick rejects. It is
   * compared case-insensitively with a new pick to decide whether chapters must be reset.
   */
  private String selectSubject = "";
  private SubjectResponse.DataBean.SubjectsBean mSelectedSubject;
  /**
   * Chapters currently chosen. They are sent to the chapter picker as its preselection and become
   * Subject.Chapter entries on submit.
   */
  private ArrayList<FetchSubjectsResponseBody.DataBean.ChaptersBean> mSelectedChapters = new ArrayList<>();

  private ArrayList<FetchSubjectsResponseBody.DataBean.ChaptersBean> chapters;
  /**
   * Chosen chapter names joined by ", ". It is null until set in onCreate or by a chapter pick.
   * onSubmitClick uses its emptiness to decide whether a chapter list is returned at all.
   */
  private String chapterString;
  private String subjectPrice;

  /**
   * For editing: the Subject travels as a Serializable extra under "subjects", the same key used
   * for the result.
   */
  public static Intent getStartIntent(Context context, String gradeId, Subject subject, String gradeName) {
    Intent i = new Intent(context, AddSubjectEditCourseActivity.class);
    i.putExtra(Constants.id, gradeId);
    i.putExtra("subjects", subject);
    i.putExtra(Constants.title, gradeName);
    return i;
  }
  /**
   * For adding: with no "subjects" extra, onCreate sees a null subject and every selection starts
   * empty.
   */
  public static Intent getStartIntent(Context context, String gradeId, String gradeName) {
    Intent i = new Intent(context, AddSubjectEditCourseActivity.class);
    i.putExtra(Constants.id, gradeId);
    i.putExtra(Constants.title, gradeName);
    return i;
  }

  @BindView(R.id.tvSubject)
  TextView tvSubject;

  @BindView(R.id.tvChapter)
  TextView tvChapter;

  @BindView(R.id.btnSelectChapter)
  RelativeLayout btnSelectChapter;

  @BindView(R.id.chapterLayout)
  LinearLayout chapterLayout;

  private String gradeId;


  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_add_subject);
    ButterKnife.bind(this);
    // Requires an Intent with extras, as both getStartIntent methods build; b is used without a
    // null check.
    Bundle b = getIntent().getExtras();
    gradeId = b.getString(Constants.id);
    subject = (Subject) b.getSerializable("subjects");
    String gradeName = b.getString(Constants.title);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    getSupportActionBar().setTitle(gradeName);
    subjectApiInterface = BaseApi.getClient(this).create(SubjectApiInterface.class);
    if (subject != null) {
      // Rebuilds subject from its own fields; the chapters list reference is the same one passed
      // in.
      subject = new Subject(subject.getId(), subject.getName(), subject.getChapters(), subject.getPrice());
      subjectId = subject.getId();
      selectSubject = subject.getName();
      subjectPrice = subject.getPrice();
      mSelectedSubject = new SubjectResponse.DataBean.SubjectsBean(subjectId, selectSubject, subjectPrice);
      tvSubject.setText(selectSubject);
      chapterString = "";
      if (subject.getChapters() != null && !subject.getChapters().isEmpty()) {
        int size = subject.getChapters().size();
        // Each chapter is added to mSelectedChapters with true as the last argument. Its name is
        // appended with a trailing ", " except the last. Chapters A, B, C give "A, B, C".
        for (int i1 = 0; i1 < size; i1++) {
          if (i1 != size - 1) {
            chapterString += subject.getChapters().get(i1).getName() + ", ";
            mSelectedChapters.add(new FetchSubjectsResponseBody.DataBean.ChaptersBean(subject.getChapters().get(i1).getId(), subject.getChapters().get(i1).getName(), subject.getChapters().get(i1).getPrice(), true));
          } else {
            chapterString += subject.getChapters().get(i1).getName();
            mSelectedChapters.add(new FetchSubjectsResponseBody.DataBean.ChaptersBean(subject.getChapters().get(i1).getId(), subject.getChapters().get(i1).getName(), subject.getChapters().get(i1).getPrice(), true));
          }
        }
        chapterLayout.setVisibility(View.VISIBLE);
        tvChapter.setText(chapterString);
      } else {
        // With no chapters, chapterString stays "", so a submit without a new chapter pick returns
        // null chapters.
        chapterLayout.setVisibility(View.VISIBLE);
        tvChapter.setText(chapterString);
      }
    }
    // Subjects are loaded only for a non-empty grade id. Otherwise subjectsBeen stays empty.
    if (gradeId != null && !TextUtils.isEmpty(gradeId)) {
      fetchSubjects();
    }
  }

  void fetchSubjects() {
    fm = getSupportFragmentManager();
    // The progress dialog is dismissed in both callbacks, so it closes whether the request
    // succeeds, returns an error code or fails.
    dFragment = Utils.getCustomProgressDialog(getString(R.string.fetching_grades), false);
    dFragment.show(fm, "TAG");
    String gradeIdVal = String.valueOf(gradeId);

    Call<SubjectResponse> call = subjectApiInterface.getSubjects();

    call.enqueue(new Callback<SubjectResponse>() {
      @Override
      public void onResponse(Call<SubjectResponse> call, Response<SubjectResponse> response) {
        dFragment.dismiss();
        if (response.isSuccessful()) {
          subjectsBeen.clear();
          // Replaces the list contents rather than the list object, so a picker opened later sees
          // the new subjects.
          subjectsBeen.addAll(response.body().getData().getSubjects());
        } else {
          // A non-2xx body is parsed as an ErrorResponse to show the server's message. Any failure
          // while reading or parsing it falls back to a generic message.
          try {
            Gson gson = new Gson();
            ErrorResponse errorResponse =
                gson.fromJson(response.errorBody().string(), ErrorResponse.class);
            Toast.makeText(AddSubjectEditCourseActivity.this, errorResponse.getError(), Toast.LENGTH_SHORT)
                .show();
          } catch (Exception e) {
            Toast.makeText(AddSubjectEditCourseActivity.this, getString(R.string.some_error_occurred), Toast.LENGTH_SHORT)
                .show();
            e.printStackTrace();
          }
        }
      }

      @Override
      public void onFailure(Call<SubjectResponse> call, Throwable t) {
        dFragment.dismiss();
        // Reached when no HTTP response arrives at all, for example on a network failure.
        Toast.makeText(getApplicationContext(), getString(R.string.couldnt_process_request), Toast.LENGTH_SHORT).show();
      }
    });
  }

  @OnClick(R.id.btnSubject)
  void selectSubject() {
    // The picker gets the full list and the current selection, and answers through
    // onActivityResult with REQUEST_SELECT_SUBJECT.
    Intent i = new Intent(this, SubjectSubscriptionChoiceSelection.class);
    i.putExtra(Constants.items, subjectsBeen);
    i.putExtra(Constants.title, getString(R.string.select_subject));
    i.putExtra(Constants.selectedItems, mSelectedSubject);
    startActivityForResult(i, REQUEST_SELECT_SUBJECT);
  }


  @OnClick(R.id.btnSelectChapter)
  void selectChapter() {
    // Chapters are fetched again on every click for the current subjectId. That is still 0 if no
    // subject has been chosen.
    getChapters();
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // A cancelled picker changes nothing here.
    if (resultCode == RESULT_OK) {
      switch (requestCode) {
        case REQUEST_SELECT_SUBJECT:
          // A missing extra leaves mSelectedSubject null, and then nothing else is updated.
          mSelectedSubject = (SubjectResponse.DataBean.SubjectsBean) data.getSerializableExtra(Constants.selectedItems);
          if (mSelectedSubject != null) {
            // A different name means a different subject. The old chapter selection is emptied and
            // its text cleared, so chapters of the previous subject cannot be submitted with the
            // new one.
            if (!selectSubject.equalsIgnoreCase(mSelectedSubject.getName())) {
              mSelectedChapters = new ArrayList<>();
              selectSubject = mSelectedSubject.getName();
              subjectPrice = mSelectedSubject.getPrice();
              tvSubject.setText(selectSubject);
              tvSubject.setError(null);
              subjectId = mSelectedSubject.getId();
              //clear chapter
              chapterLayout.setVisibility(View.VISIBLE);
              tvChapter.setText("");
              tvChapter.setError(null);
            } else {
              // Same name: the id and price are refreshed, and the chapter selection is kept.
              selectSubject = mSelectedSubject.getName();
              subjectPrice = mSelectedSubject.getPrice();
              tvSubject.setText(selectSubject);
              tvSubject.setError(null);
              subjectId = mSelectedSubject.getId();
              chapterLayout.setVisibility(View.VISIBLE);
            }
          }
          break;
        case REQUEST_SELECT_CHAPTER:
          if (data.getSerializableExtra(Constants.selectedItems) != null) {
            // The picker's list replaces mSelectedChapters and the names are joined again. Picks X
            // and Y give "X, Y", and an empty list gives "".
            mSelectedChapters = (ArrayList<FetchSubjectsResponseBody.DataBean.ChaptersBean>) data.getSerializableExtra(Constants.selectedItems);
            chapterString = "";
            int size = mSelectedChapters.size();
            for (int i = 0; i < size; i++) {
              if (i != size - 1) {
                chapterString += mSelectedChapters.get(i).getName() + ", ";
              } else {
                chapterString += mSelectedChapters.get(i).getName();
              }
            }
            tvChapter.setText(chapterString);
            tvChapter.setError(null);
          }
          break;
      }
    }
  }

  private void getChapters() {
    fm = getSupportFragmentManager();
    dFragment = Utils.getCustomProgressDialog(getString(R.string.fetching_chapters), false);
    dFragment.show(fm, "TAG");
    // The request is built for the subject chosen at click time; changing the subject later does
    // not affect a call already queued.
    Call<FetchSubjectsResponseBody> call = subjectApiInterface.getSubjectChapters(subjectId);

    call.enqueue(new Callback<FetchSubjectsResponseBody>() {
      @Override
      public void onResponse(Call<FetchSubjectsResponseBody> call, Response<FetchSubjectsResponseBody> response) {
        dFragment.dismiss();
        if (response.isSuccessful()) {
          chapters = response.body().getData().getChapters();
          Intent i = new Intent(AddSubjectEditCourseActivity.this, ChapterSubscriptionChoiceSelection.class);

          // The picker opens only after a successful fetch, with the current chapter selection
          // preselected and multiple choice allowed.
          i.putExtra(Constants.items, chapters);
          i.putExtra(Constants.title, getString(R.string.select_chapter));
          i.putExtra(Constants.isMultiple, true);
          i.putExtra(Constants.selectedItems, mSelectedChapters);
          startActivityForResult(i, REQUEST_SELECT_CHAPTER);
        } else {
          try {
            Gson gson = new Gson();
            ErrorResponse errorResponse =
                gson.fromJson(response.errorBody().string(), ErrorResponse.class);
            Toast.makeText(AddSubjectEditCourseActivity.this, errorResponse.getError(), Toast.LENGTH_SHORT)
                .show();
          } catch (Exception e) {
            Toast.makeText(AddSubjectEditCourseActivity.this, getString(R.string.some_error_occurred), Toast.LENGTH_SHORT)
                .show();
            e.printStackTrace();
          }
        }
      }

      @Override
      public void onFailure(Call<FetchSubjectsResponseBody> call, Throwable t) {
        dFragment.dismiss();
        Toast.makeText(getApplicationContext(), getString(R.string.couldnt_process_request), Toast.LENGTH_SHORT).show();
      }
    });
  }

  @OnClick(R.id.btnSubmit)
  void onSubmitClick() {
    // Without a subject name, submit stops, shows a toast and marks the subject field with an
    // error.
    if (TextUtils.isEmpty(selectSubject)) {
      Toast.makeText(this, getString(R.string.please_select_a_subject), Toast.LENGTH_SHORT)
          .show();
      tvSubject.setError(getString(R.string.please_select_a_subject));
      return;
    }
    // Chapters with id -1 are left out. Selected ids 3, -1 and 7 return chapters 3 and 7.
    if (!TextUtils.isEmpty(chapterString)) {
      List<Subject.Chapter> chapters = new ArrayList<>();
      for (FetchSubjectsResponseBody.DataBean.ChaptersBean c : mSelectedChapters) {
        int chapterId = c.getId();
        if (chapterId != -1) {
          chapters.add(new Subject.Chapter(chapterId, c.getName(), c.getPrice()));
        }
      }
      subject = new Subject(subjectId, selectSubject, chapters, subjectPrice);
      Intent intent = new Intent();
      Log.d(TAG, "onSubmitClick: " + subject);
      intent.putExtra("subjects", subject);
      // The caller receives the Subject under "subjects" and this screen closes.
      setResult(RESULT_OK, intent);
      finish();
    } else {
      // No chapter text means the Subject is returned with null chapters rather than an empty
      // list.
      subject = new Subject(subjectId, selectSubject, null, subjectPrice);
      Intent intent = new Intent();
      Log.d(TAG, "onSubmitClick: " + subject);
      intent.putExtra("subjects", subject);
      setResult(RESULT_OK, intent);
      finish();
    }
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      // The toolbar's up arrow goes through onBackPressed, so it leaves without calling setResult
      // here.
      case android.R.id.home:
        onBackPressed();
        break;
    }
    return super.onOptionsItemSelected(item);
  }

  /**
   * Serializable so it can travel in Intent extras, both as the input to edit and as the result.
   * Its chapters may be null.
   */
  public static class Subject implements Serializable {

    private int id;
    private String name;
    private List<Chapter> chapters;
    private String price;

    public Subject(int id, String name, List<Chapter> chapters, String price) {
      this.id = id;
      this.name = name;
      this.chapters = chapters;
      this.price = price;
    }

    /**
     * Used by the log line written on submit.
     */
    @Override
    public String toString() {
      return "Subject{" +
          "id=" + id +
          ", name='" + name + '\'' +
          ", chapters=" + chapters +
          ", price=" + price +
          '}';
    }

    public int getId() {
      return id;
    }

    public void setId(int id) {
      this.id = id;
    }

    public String getName() {
      return name;
    }

    public void setName(String name) {
      this.name = name;
    }

    public List<Chapter> getChapters() {
      return chapters;
    }

    public void setChapters(List<Chapter> chapters) {
      this.chapters = chapters;
    }

    public String getPrice() {
      return price;
    }

    public void setPrice(String price) {
      this.price = price;
    }

    /**
     * One chapter of a Subject, with its price kept as a String like the subject's.
     */
    public static class Chapter implements Serializable {
      private int id;
      private String name;
      private String price;

      public Chapter(int id, String name, String price) {
        this.id = id;
        this.name = name;
        this.price = price;
      }

      public int getId() {
        return id;
      }

      public void setId(int id) {
        this.id = id;
      }

      public String getName() {
        return name;
      }

      public void setName(String name) {
        this.name = name;
      }

      public String getPrice() {
        return price;
      }

      public void setPrice(String price) {
        this.price = price;
      }

      @Override
      public String toString() {
        return "Chapter{" +
            "id=" + id +
            ", name='" + name + '\'' +
            ", price='" + price + '\'' +
            '}';
      }
    }
  }
}
