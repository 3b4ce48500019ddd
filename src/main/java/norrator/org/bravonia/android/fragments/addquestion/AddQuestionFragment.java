/*
 * Collects one quiz question through a form: its kind (multiple choice or subjective), the
 * question as text with an optional picture, four options or a solution as text or pictures, and
 * the correct answer. Each picture slot opens CropImageActivity for a result, and onActivityResult
 * stores the returned path in that slot's field and shows it with Glide. The mode strings type,
 * question_type and option_type are shared by the click listeners, onActivityResult, validate()
 * and getQuestionBean(), and they decide which inputs count. validate() copies the widget values
 * into the public fields, and getQuestionBean() packs those fields into a bean. onCreateView must
 * run first because both methods read the views it binds, and it also refills a rebuilt view from
 * the fields.
 */
package norrator.org.bravonia.android.fragments.addquestion;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.basgeekball.awesomevalidation.AwesomeValidation;
import com.basgeekball.awesomevalidation.ValidationStyle;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.List;

import org.bravonia.norrator.android.R;

import norrator.org.bravonia.android.Constants;
import norrator.org.bravonia.android.activities.commons.CropImageActivity;
import norrator.org.bravonia.android.beans.teacherquestion.AddQuestionBean;
import norrator.org.bravonia.android.customcontrols.CustomRadioGroup;

/**
 * Instances are built through newInstance so that the subject, level and two ids arrive in the
 * arguments Bundle; without arguments those four fields stay null and reach the bean as null.
 */
public class AddQuestionFragment extends Fragment {

    private static final String TAG = "AddQuestionFragment";
    /**
     * The question code and the five picture codes differ from each other, so onActivityResult can
     * tell which slot a returned picture belongs to; the permission code lies among them but is
     * only passed to requestPermissions.
     */
    private static final int REQUEST_STORAGE_PERMISSION = 1002;
    private static final int REQUEST_SELECT_QUESTION_PIC = 1001;
    private static final int REQUEST_SELECT_OPTION1_PIC = 1003;
    private static final int REQUEST_SELECT_OPTION2_PIC = 1004;
    private static final int REQUEST_SELECT_OPTION3_PIC = 1005;
    private static final int REQUEST_SELECT_OPTION4_PIC = 1006;
    private static final int REQUEST_SELECT_SOLUTION_PIC = 1007;

    /**
     * Text options are answered through mRadioGroupPlus and picture options through
     * imageRadioGroup; changeOptionType makes one of the two visible and hides the other.
     */
    private CustomRadioGroup mRadioGroupPlus, imageRadioGroup;
    /**
     * Each layout wraps an EditText that is reached with getEditText(); validate() reads the typed
     * text from there, and errors are set on the layout itself.
     */
    private TextInputLayout etOption1, etOption2, etOption3, etOption4, etQuestion, etSolution;
    private ImageView imgOption1, imgOption2, imgOption3, imgOption4, imgQuestion, imgSolution, imgCancel;
    private RelativeLayout imgoptionlayout1, imgoptionlayout2, imgoptionlayout3, imgoptionlayout4;
    private LinearLayout textoptionlayout1, textoptionlayout2, textoptionlayout3, textoptionlayout4;
    private TextView tv_image, tv_text, tvSelect1, tvSelect2, tvSelect3, tvSelect4;
    private LinearLayout btnMCQ, btnSubjective;
    private TextView tv_mcq, tv_subjective;
    private ImageView img_mcq, img_subjective;
    private CardView cardOptions, cardSubjective;
    /**
     * The mode strings start as multiple choice with a text question and text options, so the form
     * works before any toggle is tapped. option_type also records whether a subjective solution is
     * a picture: picking a solution picture sets it to image, and cancelling that picture sets it
     * back to text. question, option1 to option4, correctAnswer and imageQuestion are written by
     * validate() and read by getQuestionBean() and by onCreateView when the view is rebuilt.
     */
    public String type = "mcq", question_type = "text", option_type = "text", question, option1, option2,
            option3, option4, correctAnswer, imageQuestion;
    /**
     * Paths returned by CropImageActivity. Each is null until a picture is picked and becomes the
     * empty string after that slot's cancel button is tapped; TextUtils.isEmpty in validate()
     * treats both values as no picture chosen.
     */
    private String imgQuestionpath, imgOption1path,
            imgOption2path, imgOption3path, imgOption4path, question_level;
    private View view;

    /**
     * Holds the regex rules that validate() falls back on to paint field errors once its own
     * emptiness checks have failed.
     */
    private AwesomeValidation mAwesomeValidation = new AwesomeValidation(ValidationStyle.TEXT_INPUT_LAYOUT);
    private String[] permissions;
    private RadioButton rbOption1, rbOption2, rbOption3, rbOption4, rb, rb1, rb2, rb3;
    private View imgQuestionHolder;
    /**
     * The last checked ids reported by the two radio groups' listeners, which onCreateView uses to
     * check the same button again after the view is rebuilt. The text id starts at -1, the value
     * validate() treats as nothing checked, while the image id starts at Java's default of 0.
     */
    private int checkedTextRadioButtonId = -1;
    private int checkedImageRadioButtonId;
    private ImageView imgOptionCancel1, imgOptionCancel2, imgOptionCancel3, imgOptionCancel4;
    private RelativeLayout typeLayout;
    private ImageView imgCancelSolution;
    private View imgSolutionHolder;
    public String imgSolutionpath;
    /**
     * Taken from the arguments Bundle and copied unchanged into every bean.
     */
    private String selectedSubject, selectedSubjectId, selectedSectionId;

    /**
     * Stores the subject name, level and both ids under the same keys that onCreateView reads
     * back. Any of them may be null, and a null value is passed on to the bean as it is.
     */
    public static AddQuestionFragment newInstance(String subject, String question_level, String selectedSubjectId,
                                                  String selectedSectionId) {
        AddQuestionFragment fragment = new AddQuestionFragment();
        Bundle bundle = new Bundle();
        bundle.putString("selectedSubject", subject);
        bundle.putString("question_level", question_level);
        bundle.putString("selectedSubjectId", selectedSubjectId);
        bundle.putString("selectedSectionId", selectedSectionId);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Inflates the form, binds the widgets, attaches the listeners and then replays the saved
     * field values into the new widgets. The fields live as long as this fragment instance, so
     * when only its view is destroyed and rebuilt, the modes, chosen pictures, checked answers and
     * typed text come back. Typed text returns only if validate() had already copied it into the
     * fields.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_add_question, container, false);

        // Arguments are optional; with none, the four subject fields keep their previous values,
        // which are null on a fresh instance.
        Bundle bundle = getArguments();
        if (bundle != null) {
            selectedSubject = bundle.getString("selectedSubject");
            question_level = bundle.getString("question_level");
            selectedSubjectId = bundle.getString("selectedSubjectId");
            selectedSectionId = bundle.getString("selectedSectionId");
        }

        mRadioGroupPlus = view.findViewById(R.id.radioGroup);
        imageRadioGroup = view.findViewById(R.id.imageRadioGroup);
        etOption1 = view.findViewById(R.id.etOption1);
        etOption2 = view.findViewById(R.id.etOption2);
        etOption3 = view.findViewById(R.id.etOption3);
        etOption4 = view.findViewById(R.id.etOption4);
        etQuestion = view.findViewById(R.id.etQuestion);
        etSolution = view.findViewById(R.id.etSolution);
        btnMCQ = view.findViewById(R.id.btnMCQ);
        btnSubjective = view.findViewById(R.id.btnSubjective);
        tv_mcq = view.findViewById(R.id.tv_mcq);
        tv_subjective = view.findViewById(R.id.tv_subjective);
        img_mcq = view.findViewById(R.id.img_mcq);
        img_subjective = view.findViewById(R.id.img_subjective);
        tv_text = view.findViewById(R.id.tv_text);
        tv_image = view.findViewById(R.id.tv_image);
        rbOption1 = view.findViewById(R.id.radioOption1);
        rbOption2 = view.findViewById(R.id.radioOption2);
        rbOption3 = view.findViewById(R.id.radioOption3);
        rbOption4 = view.findViewById(R.id.radioOption4);
        imgOption1 = view.findViewById(R.id.imgOption1);
        imgOption2 = view.findViewById(R.id.imgOption2);
        imgOption3 = view.findViewById(R.id.imgOption3);
        imgOption4 = view.findViewById(R.id.imgOption4);
        imgSolution = view.findViewById(R.id.imgSolution);
        imgoptionlayout1 = view.findViewById(R.id.imgoptionlayout1);
        imgoptionlayout2 = view.findViewById(R.id.imgoptionlayout2);
        imgoptionlayout3 = view.findViewById(R.id.imgoptionlayout3);
        imgoptionlayout4 = view.findViewById(R.id.imgoptionlayout4);
        imgOptionCancel1 = view.findViewById(R.id.imgOptionCancel1);
        imgOptionCancel2 = view.findViewById(R.id.imgOptionCancel2);
        imgOptionCancel3 = view.findViewById(R.id.imgOptionCancel3);
        imgOptionCancel4 = view.findViewById(R.id.imgOptionCancel4);
        textoptionlayout1 = view.findViewById(R.id.textoptionlayout1);
        textoptionlayout2 = view.findViewById(R.id.textoptionlayout2);
        textoptionlayout3 = view.findViewById(R.id.textoptionlayout3);
        textoptionlayout4 = view.findViewById(R.id.textoptionlayout4);

        tvSelect1 = view.findViewById(R.id.tvSelect1);
        tvSelect2 = view.findViewById(R.id.tvSelect2);
        tvSelect3 = view.findViewById(R.id.tvSelect3);
        tvSelect4 = view.findViewById(R.id.tvSelect4);

        imgQuestion = view.findViewById(R.id.imgQuestion);
        imgCancel = view.findViewById(R.id.imgCancel);
        imgCancelSolution = view.findViewById(R.id.imgCancelSolution);
        cardOptions = view.findViewById(R.id.cardOptions);
        cardSubjective = view.findViewById(R.id.cardSubjective);
        typeLayout = view.findViewById(R.id.typeLayout);
        imgQuestionHolder = view.findViewById(R.id.imgQuestionHolder);
        imgSolutionHolder = view.findViewById(R.id.imgSolutionHolder);
        // This runs right after typeLayout and cardOptions are bound, because it uses both of
        // them; it hides the type selector and shows the options card.
        hideSubjective();

        rb = view.findViewById(R.id.rb);
        rb1 = view.findViewById(R.id.rb1);
        rb2 = view.findViewById(R.id.rb2);
        rb3 = view.findViewById(R.id.rb3);

        // Activity.checkSelfPermission exists only from API 23, and earlier versions grant
        // manifest permissions at install time, so the check runs only on API 23 and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkStoragePermission();
        }

        imgQuestion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startCropImageActivity();
            }
        });

        imgSolution.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The solution picture can be chosen only while the typed solution is blank after
                // trimming. Once a picture is chosen, onActivityResult clears the text field and
                // disables it, so the text and the picture are not both entered.
                if (etSolution.getEditText().getText().toString().trim().isEmpty())
                    startCropSolution();
            }
        });

        // Each option slot opens the cropper with its own request code, and onActivityResult maps
        // that code back to the same slot's path field and image view.
        imgoptionlayout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startCropOption1();
            }
        });

        imgoptionlayout2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startCropOption2();
            }
        });

        imgoptionlayout3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startCropOption3();
            }
        });

        imgoptionlayout4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startCropOption4();
            }
        });

        imgCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Removing the question picture sets question_type back to text, so validate()
                // accepts a question with no picture again; the camera icon returns as the
                // placeholder.
                question_type = "text";
                imgQuestionpath = "";
                imgCancel.setVisibility(View.GONE);
                imgQuestion.setImageDrawable(getResources().getDrawable(R.drawable.ic_camera_alt_black_36dp));
            }
        });

        imgOptionCancel1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Setting the path to empty makes validate() treat this option as not chosen, and
                // restoring the dotted background removes any red outline a failed validate()
                // painted. Resource id 0 leaves the image view with no drawable.
                imgOption1path = "";
                imgoptionlayout1.setBackground(getResources().getDrawable(R.drawable.dotted));
                imgOptionCancel1.setVisibility(View.GONE);
                imgOption1.setImageResource(0);
            }
        });

        imgOptionCancel2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                imgOption2path = "";
                imgoptionlayout2.setBackground(getResources().getDrawable(R.drawable.dotted));
                imgOptionCancel2.setVisibility(View.GONE);
                imgOption2.setImageResource(0);
            }
        });

        imgOptionCancel3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                imgOption3path = "";
                imgoptionlayout3.setBackground(getResources().getDrawable(R.drawable.dotted));
                imgOptionCancel3.setVisibility(View.GONE);
                imgOption3.setImageResource(0);
            }
        });

        imgOptionCancel4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                imgOption4path = "";
                imgoptionlayout4.setBackground(getResources().getDrawable(R.drawable.dotted));
                imgOptionCancel4.setVisibility(View.GONE);
                imgOption4.setImageResource(0);
            }
        });

        imgCancelSolution.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Undoes what onActivityResult did for a solution picture: the text field can be
                // edited again and option_type returns to text, so validate() expects a typed
                // solution.
                etSolution.setEnabled(true);
                option_type = "text";
                imgSolutionpath = "";
                imgCancelSolution.setVisibility(View.GONE);
                imgSolution.setImageDrawable(getResources().getDrawable(R.drawable.ic_camera_alt_black_36dp));
            }
        });

        btnMCQ.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // type is set before setQuestionType, so validate() and getQuestionBean() use the
                // same mode that the buttons now show.
                type = "mcq";
                setQuestionType(type);
            }
        });

        btnSubjective.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                type = "subjective";
                setQuestionType(type);
            }
        });

        tv_text.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Switching the option kind changes only option_type and which radio group is
                // visible. Typed options and chosen pictures stay in their fields, and validate()
                // reads whichever set option_type selects.
                option_type = "text";
                changeOptionType(option_type);
            }
        });

        tv_image.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                option_type = "image";
                changeOptionType(option_type);
            }
        });

        imageRadioGroup.setOnCheckedChangeListener(new CustomRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CustomRadioGroup group, int checkedId) {
                // The id is only kept so it can be restored after a view rebuild; validate() asks
                // the group directly for its checked button.
                checkedImageRadioButtonId = checkedId;
            }
        });

        mRadioGroupPlus.setOnCheckedChangeListener(new CustomRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CustomRadioGroup group, int checkedId) {
                // Besides storing the id, this relabels the hints so the checked option's field
                // asks for the correct answer and the other three ask for other options. For
                // example, checking the third button gives option 3 the correct-answer hint and
                // options 1, 2 and 4 the other-option hint.
                checkedTextRadioButtonId = checkedId;
                if (checkedTextRadioButtonId == R.id.radioOption1) {
                    etOption1.getEditText().setHint(R.string.enter_correct_answer);
                    etOption2.getEditText().setHint(R.string.enter_other_option);
                    etOption3.getEditText().setHint(R.string.enter_other_option);
                    etOption4.getEditText().setHint(R.string.enter_other_option);
                } else if (checkedTextRadioButtonId == R.id.radioOption2) {
                    etOption2.getEditText().setHint(R.string.enter_correct_answer);
                    etOption3.getEditText().setHint(R.string.enter_other_option);
                    etOption4.getEditText().setHint(R.string.enter_other_option);
                    etOption1.getEditText().setHint(R.string.enter_other_option);
                } else if (checkedTextRadioButtonId == R.id.radioOption3) {
                    etOption3.getEditText().setHint(R.string.enter_correct_answer);
                    etOption4.getEditText().setHint(R.string.enter_other_option);
                    etOption1.getEditText().setHint(R.string.enter_other_option);
                    etOption2.getEditText().setHint(R.string.enter_other_option);
                } else if (checkedTextRadioButtonId == R.id.radioOption4) {
                    etOption4.getEditText().setHint(R.string.enter_correct_answer);
                    etOption2.getEditText().setHint(R.string.enter_other_option);
                    etOption3.getEditText().setHint(R.string.enter_other_option);
                    etOption1.getEditText().setHint(R.string.enter_other_option);
                }
            }
        });

        // This replaces the TEXT_INPUT_LAYOUT instance created at the field. It must run before
        // onActivityCreated, because the rules added there go to whichever instance the field
        // holds at that moment, which is this new TEXT_INPUT_LAYOUT one.
        mAwesomeValidation = new AwesomeValidation(ValidationStyle.TEXT_INPUT_LAYOUT);

        // Replays the saved mode. For a subjective question, the saved solution picture, its
        // cancel button and the typed answer are restored as well.
        if (!TextUtils.isEmpty(type)) {
            setQuestionType(type);
            if (type.equals("subjective")) {
                // Passing false keeps the dotted option background off the solution image view.
                loadImageInImageView(imgSolution, imgSolutionpath, false);
                showCancelButton(imgSolutionpath, imgCancelSolution);
                if (!TextUtils.isEmpty(correctAnswer))
                    setTextInTextInputLauyout(etSolution, correctAnswer);
            }
        }
        // The helper skips null or blank saved text, so the field stays as it was inflated.
        setTextInTextInputLauyout(etQuestion, question);

        // A null path leaves the layout's camera placeholder in place.
        loadImageInImageView(imgQuestion, imgQuestionpath, false);
        if (imgQuestionpath != null && !imgQuestionpath.trim().isEmpty()) {
            imgCancel.setVisibility(View.VISIBLE);
        }

        showCancelButton(imgQuestionpath, imgCancel);

        // Shows the matching radio group first and then refills only the inputs of that option
        // kind; the saved values of the other kind stay in their fields for a later switch.
        if (option_type != null && !option_type.trim().isEmpty()) {
            changeOptionType(option_type);
            switch (option_type) {
                case "text":
                    setTextInTextInputLauyout(etOption1, option1);
                    setTextInTextInputLauyout(etOption2, option2);
                    setTextInTextInputLauyout(etOption3, option3);
                    setTextInTextInputLauyout(etOption4, option4);

                    // Checking the button again restores which option was marked correct; an id
                    // other than the four option buttons matches no case and checks nothing.
                    if (checkedTextRadioButtonId != -1) {
                        switch (checkedTextRadioButtonId) {
                            case R.id.radioOption1:
                                rbOption1.setChecked(true);
                                break;
                            case R.id.radioOption2:
                                rbOption2.setChecked(true);
                                break;
                            case R.id.radioOption3:
                                rbOption3.setChecked(true);
                                break;
                            case R.id.radioOption4:
                                rbOption4.setChecked(true);
                                break;
                        }
                    }
                    break;
                case "image":
                    // The two-argument overload also puts the dotted background on each option
                    // picture.
                    loadImageInImageView(imgOption1, imgOption1path);
                    showCancelButton(imgOption1path, imgOptionCancel1);

                    loadImageInImageView(imgOption2, imgOption2path);
                    showCancelButton(imgOption2path, imgOptionCancel2);

                    loadImageInImageView(imgOption3, imgOption3path);
                    showCancelButton(imgOption3path, imgOptionCancel3);

                    loadImageInImageView(imgOption4, imgOption4path);
                    showCancelButton(imgOption4path, imgOptionCancel4);

                    // Only the four picture buttons are handled; any other stored id, including
                    // the starting value of 0, matches no case and leaves every button unchecked.
                    if (checkedImageRadioButtonId != -1) {
                        switch (checkedImageRadioButtonId) {
                            case R.id.rb:
                                rb.setChecked(true);
                                break;
                            case R.id.rb1:
                                rb1.setChecked(true);
                                break;
                            case R.id.rb2:
                                rb2.setChecked(true);
                                break;
                            case R.id.rb3:
                                rb3.setChecked(true);
                                break;
                        }
                    }
                    break;
            }
        }
        // The watchers are attached after the saved text has been replayed, so refilling the
        // fields does not trigger them; from then on every edit clears that field's error.
        monitorTextChanges();
        return view;
    }

    /**
     * Registers one rule per input on the validation instance created in onCreateView. Each id is
     * looked up through the host activity, so the layout must already be inflated. All six rules
     * apply whatever the mode, which matters when validate() falls back on them. Each pattern
     * needs one or more ASCII letters, digits or spaces, so an empty field always fails its rule.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mAwesomeValidation.addValidation(getActivity(), R.id.etQuestion, "[A-Za-z0-9 ]{1,}", R.string.please_enter_question);
        mAwesomeValidation.addValidation(getActivity(), R.id.etOption1, "[A-Za-z0-9 ]{1,}", R.string.please_enter_option);
        mAwesomeValidation.addValidation(getActivity(), R.id.etOption2, "[A-Za-z0-9 ]{1,}", R.string.please_enter_option);
        mAwesomeValidation.addValidation(getActivity(), R.id.etOption3, "[A-Za-z0-9 ]{1,}", R.string.please_enter_option);
        mAwesomeValidation.addValidation(getActivity(), R.id.etOption4, "[A-Za-z0-9 ]{1,}", R.string.please_enter_option);
        mAwesomeValidation.addValidation(getActivity(), R.id.etSolution, "[A-Za-z0-9 ]{1,}", R.string.please_enter_solution);

    }

    /**
     * Five inputs use the shared helper; the solution field gets its own watcher that does the
     * same thing, clearing its error when the text changes.
     */
    private void monitorTextChanges() {
        monitorTextChange(etQuestion);
        monitorTextChange(etOption1);
        monitorTextChange(etOption2);
        monitorTextChange(etOption3);
        monitorTextChange(etOption4);
        etSolution.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                etSolution.setError(null);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * Clears the layout's error as soon as its text changes, so a message painted by validate()
     * goes away once the user edits the field. A null layout, or a layout without an inner
     * EditText, gets no watcher.
     */
    private void monitorTextChange(final TextInputLayout textInputLayout) {
        if (textInputLayout == null)
            return;
        final EditText editText = textInputLayout.getEditText();
        if (editText == null)
            return;
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                textInputLayout.setError(null);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * Highlights the chosen text or image toggle and shows the matching radio group; any other
     * string leaves every view unchanged. A hidden group keeps its checked button, so switching
     * back restores the earlier choice.
     */
    private void changeOptionType(String option_type) {
        switch (option_type) {
            case "text":
                tv_text.setBackground(getResources().getDrawable(R.drawable.text_mcq_purple_question));
                tv_image.setBackground(getResources().getDrawable(R.drawable.text_image_white_question));
                tv_text.setTextColor(getResources().getColor(android.R.color.white));
                tv_image.setTextColor(getResources().getColor(R.color.profile_card_title_color));
                mRadioGroupPlus.setVisibility(View.VISIBLE);
                imageRadioGroup.setVisibility(View.GONE);
                break;
            case "image":
                tv_text.setBackground(getResources().getDrawable(R.drawable.text_mcq_white_question));
                tv_image.setBackground(getResources().getDrawable(R.drawable.text_image_purple_question));
                tv_image.setTextColor(getResources().getColor(android.R.color.white));
                tv_text.setTextColor(getResources().getColor(R.color.profile_card_title_color));
                mRadioGroupPlus.setVisibility(View.GONE);
                imageRadioGroup.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Writes only text that is not blank, so a null or whitespace-only saved value such as "  "
     * never overwrites what the field already holds.
     */
    private void setTextInTextInputLauyout(TextInputLayout textInputLayout, String text) {
        if (text != null && !text.trim().isEmpty() && textInputLayout != null && textInputLayout.getEditText() != null) {
            textInputLayout.getEditText().setText(text);
        }
    }

    /**
     * Highlights the chosen mode button and swaps the cards: multiple choice shows the options
     * card, and subjective shows the solution card. A null or unknown string changes nothing.
     */
    private void setQuestionType(String type) {
        if (type != null) {
            switch (type) {
                case "mcq":
                    btnMCQ.setBackground(getResources().getDrawable(R.drawable.exam_purple_mcq));
                    btnSubjective.setBackground(getResources().getDrawable(R.drawable.exam_white_mcq));
                    tv_mcq.setTextColor(getResources().getColor(android.R.color.white));
                    tv_subjective.setTextColor(getResources().getColor(R.color.profile_card_title_color));
                    img_mcq.setImageDrawable(getResources().getDrawable(R.drawable.ic_format_list_bulleted_white_24dp));
                    img_subjective.setImageDrawable(getResources().getDrawable(R.drawable.ic_subjective_black));
                    cardOptions.setVisibility(View.VISIBLE);
                    cardSubjective.setVisibility(View.GONE);
                    break;
                case "subjective":
                    btnMCQ.setBackground(getResources().getDrawable(R.drawable.exam_white_mcq));
                    btnSubjective.setBackground(getResources().getDrawable(R.drawable.exam_purple_mcq));
                    tv_subjective.setTextColor(getResources().getColor(android.R.color.white));
                    tv_mcq.setTextColor(getResources().getColor(R.color.profile_card_title_color));
                    img_mcq.setImageDrawable(getResources().getDrawable(R.drawable.ic_format_list_bulleted_black_24dp));
                    img_subjective.setImageDrawable(getResources().getDrawable(R.drawable.ic_subjective_white));
                    cardOptions.setVisibility(View.GONE);
                    cardSubjective.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }

    /**
     * The launchers differ only in their request codes; onActivityResult reads the returned
     * picture path from the Constants.path extra of the result Intent.
     */
    private void startCropImageActivity() {
        startActivityForResult(new Intent(getActivity(), CropImageActivity.class), REQUEST_SELECT_QUESTION_PIC);

    }

    private void startCropOption1() {
        startActivityForResult(new Intent(getActivity(), CropImageActivity.class), REQUEST_SELECT_OPTION1_PIC);
    }

    private void startCropOption2() {
        startActivityForResult(new Intent(getActivity(), CropImageActivity.class), REQUEST_SELECT_OPTION2_PIC);
    }

    private void startCropOption3() {
        startActivityForResult(new Intent(getActivity(), CropImageActivity.class), REQUEST_SELECT_OPTION3_PIC);
    }

    private void startCropOption4() {
        startActivityForResult(new Intent(getActivity(), CropImageActivity.class), REQUEST_SELECT_OPTION4_PIC);
    }

    private void startCropSolution() {
        startActivityForResult(new Intent(getActivity(), CropImageActivity.class), REQUEST_SELECT_SOLUTION_PIC);
    }


    /**
     * Gathers whichever of CAMERA and WRITE_EXTERNAL_STORAGE is not yet granted and asks for them
     * in a single request; when both are granted, nothing is requested. The requested array is
     * also kept in the permissions field.
     */
    private void checkStoragePermission() {
        boolean storagePermission = getActivity().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        boolean imagePermission = getActivity().checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;

        List<String> permissionNeeded = new ArrayList<>();
        if (!storagePermission || !imagePermission) {
            if (!imagePermission) {
                if (shouldShowRequestPermissionRationale(Manifest.permission.CAMERA))
                    permissionNeeded.add(Manifest.permission.CAMERA);
                else
                    permissionNeeded.add(Manifest.permission.CAMERA);
            }
            if (!storagePermission) {
                if (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE))
                    permissionNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                else
                    permissionNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            // The list has one entry for each denied permission, so it is non-empty whenever the
            // outer check passed.
            if (permissionNeeded.size() != 0) {
                permissions = permissionNeeded.toArray(new String[0]);
                requestPermissions(permissions, REQUEST_STORAGE_PERMISSION);
            }
        }
    }

    /**
     * Routes a returned picture to its slot by request code. A result other than RESULT_OK changes
     * nothing, so an earlier picture in that slot stays. Each branch stores the path, shows the
     * picture and reveals the slot's cancel button so the pick can be undone.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            String path;
            switch (requestCode) {
                // A question picture switches question_type to image, which makes validate()
                // require this path.
                case REQUEST_SELECT_QUESTION_PIC:
                    path = data.getStringExtra(Constants.path);
                    imgQuestionpath = path;
                    loadImageInImageView(imgQuestion, path, false);
                    imgCancel.setVisibility(View.VISIBLE);
                    question_type = "image";
                    break;
                // A solution picture sets option_type to image and empties and disables the typed
                // solution, so getQuestionBean() sends the picture path as the answer.
                case REQUEST_SELECT_SOLUTION_PIC:
                    option_type = "image";
                    path = data.getStringExtra(Constants.path);
                    imgSolutionpath = path;
                    loadImageInImageView(imgSolution, path, false);
                    imgCancelSolution.setVisibility(View.VISIBLE);
                    etSolution.getEditText().setText("");
                    etSolution.setEnabled(false);
                    break;
                // Hiding the select label and resetting the dotted background also remove a red
                // outline that a failed validate() may have put on this slot.
                case REQUEST_SELECT_OPTION1_PIC:
                    tvSelect1.setVisibility(View.GONE);
                    path = data.getStringExtra(Constants.path);
                    imgOption1path = path;
                    loadImageInImageView(imgOption1, path);
                    imgoptionlayout1.setBackground(getResources().getDrawable(R.drawable.dotted));
                    imgOptionCancel1.setVisibility(View.VISIBLE);
                    break;
                case REQUEST_SELECT_OPTION2_PIC:
                    tvSelect2.setVisibility(View.GONE);
                    path = data.getStringExtra(Constants.path);
                    imgOption2path = path;
                    loadImageInImageView(imgOption2, path);
                    imgoptionlayout2.setBackground(getResources().getDrawable(R.drawable.dotted));
                    imgOptionCancel2.setVisibility(View.VISIBLE);
                    break;
                case REQUEST_SELECT_OPTION3_PIC:
                    tvSelect3.setVisibility(View.GONE);
                    path = data.getStringExtra(Constants.path);
                    imgOption3path = path;
                    loadImageInImageView(imgOption3, path);
                    imgoptionlayout3.setBackground(getResources().getDrawable(R.drawable.dotted));
                    imgOptionCancel3.setVisibility(View.VISIBLE);
                    break;
                case REQUEST_SELECT_OPTION4_PIC:
                    tvSelect4.setVisibility(View.GONE);
                    path = data.getStringExtra(Constants.path);
                    imgOption4path = path;
                    loadImageInImageView(imgOption4, path);
                    imgoptionlayout4.setBackground(getResources().getDrawable(R.drawable.dotted));
                    imgOptionCancel4.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }

    /**
     * Option pictures also get the dotted background on the image view itself.
     */
    private void loadImageInImageView(@NonNull ImageView imageView, @Nullable String path) {
        loadImageInImageView(imageView, path, true);
    }

    /**
     * A null path skips Glide and keeps whatever the view already shows, while an empty string is
     * still passed to Glide. DiskCacheStrategy.SOURCE keeps the original, undecoded data in
     * Glide's disk cache. isOption only controls the dotted background.
     */
    private void loadImageInImageView(@NonNull ImageView imageView, @Nullable String path, boolean isOption) {
        if (path != null)
            Glide.with(getActivity())
                    .load(path)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(imageView);
        if (isOption)
            imageView.setBackground(getResources().getDrawable(R.drawable.dotted));
    }

    /**
     * This only ever makes the button visible; for a null or blank path, the button keeps the
     * visibility it already had.
     */
    private void showCancelButton(@Nullable String path, @NonNull ImageView cancelButton) {
        if (path != null && !path.trim().isEmpty())
            cancelButton.setVisibility(View.VISIBLE);
    }

    /**
     * Checks the current inputs for the selected modes and returns true only when a complete
     * question has been captured. Along the way it copies widget values into the public fields,
     * even when the check fails, and getQuestionBean() reads those fields. Problems are reported
     * as field errors, red outlines on empty picture slots, or a toast. Example: multiple choice,
     * a text question, options "2", "3", "4" and "5", and the third button checked sets
     * correctAnswer to "4" and returns true.
     */
    public boolean validate() {
        // Clears errors left over from the previous call before any check runs.
        mAwesomeValidation.clear();

        if (!TextUtils.isEmpty(type)) {
            Log.d(TAG, "validate: type:" + type + ", question type:" + question_type + ", option type:" + option_type);
            switch (type) {
                case "mcq":
                    // question_type is text unless a question picture is currently chosen.
                    switch (question_type) {
                        case "text":
                            // With text options, the question text and all four option texts must
                            // be non-empty.
                            if (option_type.equals("text")) {
                                question = etQuestion.getEditText().getText().toString();
                                option1 = etOption1.getEditText().getText().toString();
                                option2 = etOption2.getEditText().getText().toString();
                                option3 = etOption3.getEditText().getText().toString();
                                option4 = etOption4.getEditText().getText().toString();
                                Log.d(TAG, "validate: question:" + question + "\nOption 1" + option1 + "\nOption 2:" + option2
                                        + "\nOption 3:" + option3 + "\nOption 4:" + option4);
                                if (!TextUtils.isEmpty(question) && !TextUtils.isEmpty(option1) && !TextUtils.isEmpty(option2)
                                        && !TextUtils.isEmpty(option3) && !TextUtils.isEmpty(option4)) {
                                    // Filled texts are not enough: one of the four buttons must
                                    // also mark the correct answer.
                                    if (mRadioGroupPlus.getCheckedRadioButtonId() == -1) {
                                        Toast.makeText(getActivity(), getString(R.string.select_corect_option), Toast.LENGTH_SHORT).show();
                                        return false;
                                    }
                                    if (mRadioGroupPlus.getCheckedRadioButtonId() == R.id.radioOption1) {
                                        correctAnswer = etOption1.getEditText().getText().toString();
                                    } else if (mRadioGroupPlus.getCheckedRadioButtonId() == R.id.radioOption2) {
                                        correctAnswer = etOption2.getEditText().getText().toString();
                                    } else if (mRadioGroupPlus.getCheckedRadioButtonId() == R.id.radioOption3) {
                                        correctAnswer = etOption3.getEditText().getText().toString();
                                    } else if (mRadioGroupPlus.getCheckedRadioButtonId() == R.id.radioOption4) {
                                        correctAnswer = etOption4.getEditText().getText().toString();
                                    }
                                    // The bean built here is not used; the fields just set are
                                    // what a later getQuestionBean() call packs.
                                    getQuestionBean();
                                    mAwesomeValidation.clear();
                                    return true;
                                }
                                // Some text is empty, so the regex rules paint per-field errors.
                                // If every rule passes, control continues into the image-question
                                // checks below.
                                mAwesomeValidation.clear();
                                if (!mAwesomeValidation.validate()) {
                                    Toast.makeText(getActivity(), getString(R.string.please_correct_errors), Toast.LENGTH_SHORT).show();
                                    return false;
                                }
                            } else {
                                // With picture options, the question text and all four option
                                // paths must be set, and the paths themselves become the option
                                // values.
                                question = etQuestion.getEditText().getText().toString();
                                if (!TextUtils.isEmpty(question) && !TextUtils.isEmpty(imgOption1path)
                                        && !TextUtils.isEmpty(imgOption2path) && !TextUtils.isEmpty(imgOption3path)
                                        && !TextUtils.isEmpty(imgOption4path)) {
                                    option1 = imgOption1path;
                                    option2 = imgOption2path;
                                    option3 = imgOption3path;
                                    option4 = imgOption4path;
                                    if (imageRadioGroup.getCheckedRadioButtonId() == -1) {
                                        Toast.makeText(getActivity(), getString(R.string.select_corect_option), Toast.LENGTH_SHORT).show();
                                        return false;
                                    }
                                    if (imageRadioGroup.getCheckedRadioButtonId() == R.id.rb) {
                                        correctAnswer = imgOption1path;
                                    } else if (imageRadioGroup.getCheckedRadioButtonId() == R.id.rb1) {
                                        correctAnswer = imgOption2path;
                                    } else if (imageRadioGroup.getCheckedRadioButtonId() == R.id.rb2) {
                                        correctAnswer = imgOption3path;
                                    } else if (imageRadioGroup.getCheckedRadioButtonId() == R.id.rb3) {
                                        correctAnswer = imgOption4path;
                                    }
                                    getQuestionBean();
                                    mAwesomeValidation.clear();
                                    return true;
                                }
                                // On failure, the empty picture slots are outlined in red; a new
                                // pick or the slot's cancel button later restores the dotted
                                // outline.
                                mAwesomeValidation.clear();
                                if (!mAwesomeValidation.validate()) {
                                    if (TextUtils.isEmpty(imgOption1path))
                                        imgoptionlayout1.setBackground(getResources().getDrawable(R.drawable.dotted_red));
                                    if (TextUtils.isEmpty(imgOption2path))
                                        imgoptionlayout2.setBackground(getResources().getDrawable(R.drawable.dotted_red));
                                    if (TextUtils.isEmpty(imgOption3path))
                                        imgoptionlayout3.setBackground(getResources().getDrawable(R.drawable.dotted_red));
                                    if (TextUtils.isEmpty(imgOption4path))
                                        imgoptionlayout4.setBackground(getResources().getDrawable(R.drawable.dotted_red));
                                    Toast.makeText(getActivity(), getString(R.string.please_enter_question), Toast.LENGTH_SHORT).show();
                                    return false;
                                }
                                // Reached when every regex rule passes, for example when all texts
                                // are filled but pictures are missing; after this, the
                                // image-question branch below also runs.
                                Toast.makeText(getActivity(), getString(R.string.please_select_image), Toast.LENGTH_SHORT).show();
                                if (TextUtils.isEmpty(imgOption1path))
                                    imgoptionlayout1.setBackground(getResources().getDrawable(R.drawable.dotted_red));
                                if (TextUtils.isEmpty(imgOption2path))
                                    imgoptionlayout2.setBackground(getResources().getDrawable(R.drawable.dotted_red));
                                if (TextUtils.isEmpty(imgOption3path))
                                    imgoptionlayout3.setBackground(getResources().getDrawable(R.drawable.dotted_red));
                                if (TextUtils.isEmpty(imgOption4path))
                                    imgoptionlayout4.setBackground(getResources().getDrawable(R.drawable.dotted_red));
                            }
                            // no break: continues with the image question checks
                        case "image":
                            // Image question with text options: the picture path stands in for the
                            // question, so the typed question text may be empty, but all four
                            // options and a checked button are required.
                            if (option_type.equals("text")) {
                                imageQuestion = imgQuestionpath;
                                question = etQuestion.getEditText().getText().toString();
                                option1 = etOption1.getEditText().getText().toString();
                                option2 = etOption2.getEditText().getText().toString();
                                option3 = etOption3.getEditText().getText().toString();
                                option4 = etOption4.getEditText().getText().toString();
                                if (!TextUtils.isEmpty(imageQuestion) && !TextUtils.isEmpty(option1) && !TextUtils.isEmpty(option2)
                                        && !TextUtils.isEmpty(option3) && !TextUtils.isEmpty(option4)) {
                                    if (mRadioGroupPlus.getCheckedRadioButtonId() == -1) {
                                        Toast.makeText(getActivity(), getString(R.string.select_corect_option), Toast.LENGTH_SHORT).show();
                                        return false;
                                    }
                                    if (mRadioGroupPlus.getCheckedRadioButtonId() == R.id.radioOption1) {
                                        correctAnswer = etOption1.getEditText().getText().toString();
                                    } else if (mRadioGroupPlus.getCheckedRadioButtonId() == R.id.radioOption2) {
                                        correctAnswer = etOption2.getEditText().getText().toString();
                                    } else if (mRadioGroupPlus.getCheckedRadioButtonId() == R.id.radioOption3) {
                                        correctAnswer = etOption3.getEditText().getText().toString();
                                    } else if (mRadioGroupPlus.getCheckedRadioButtonId() == R.id.radioOption4) {
                                        correctAnswer = etOption4.getEditText().getText().toString();
                                    }
                                    getQuestionBean();
                                    mAwesomeValidation.clear();
                                    return true;
                                }
                                // Unlike the text-question branch above, this branch returns false
                                // here whether or not the regex rules pass.
                                if (!mAwesomeValidation.validate())
                                    Toast.makeText(getActivity(), getString(R.string.please_correct_errors), Toast.LENGTH_SHORT).show();
                                return false;
                            }
                            // Image question with picture options: the question picture and all
                            // four option pictures are required, while the typed question text is
                            // copied but not checked.
                            imageQuestion = imgQuestionpath;
                            question = etQuestion.getEditText().getText().toString();
                            if (!TextUtils.isEmpty(imageQuestion) && !TextUtils.isEmpty(imgOption1path)
                                    && !TextUtils.isEmpty(imgOption2path) && !TextUtils.isEmpty(imgOption3path)
                                    && !TextUtils.isEmpty(imgOption4path)) {
                                option1 = imgOption1path;
                                option2 = imgOption2path;
                                option3 = imgOption3path;
                                option4 = imgOption4path;
                                if (imageRadioGroup.getCheckedRadioButtonId() == -1) {
                                    Toast.makeText(getActivity(), getString(R.string.select_corect_option), Toast.LENGTH_SHORT).show();
                                    return false;
                                }
                                if (imageRadioGroup.getCheckedRadioButtonId() == R.id.rb) {
                                    correctAnswer = imgOption1path;
                                } else if (imageRadioGroup.getCheckedRadioButtonId() == R.id.rb1) {
                                    correctAnswer = imgOption2path;
                                } else if (imageRadioGroup.getCheckedRadioButtonId() == R.id.rb2) {
                                    correctAnswer = imgOption3path;
                                } else if (imageRadioGroup.getCheckedRadioButtonId() == R.id.rb3) {
                                    correctAnswer = imgOption4path;
                                }
                                getQuestionBean();
                                mAwesomeValidation.clear();
                                return true;
                            }
                            // Red outlines are painted in both outcomes; only the toast text
                            // depends on whether the regex rules passed.
                            if (!mAwesomeValidation.validate()) {
                                if (TextUtils.isEmpty(imgOption1path))
                                    imgoptionlayout1.setBackground(getResources().getDrawable(R.drawable.dotted_red));
                                if (TextUtils.isEmpty(imgOption2path))
                                    imgoptionlayout2.setBackground(getResources().getDrawable(R.drawable.dotted_red));
                                if (TextUtils.isEmpty(imgOption3path))
                                    imgoptionlayout3.setBackground(getResources().getDrawable(R.drawable.dotted_red));
                                if (TextUtils.isEmpty(imgOption4path))
                                    imgoptionlayout4.setBackground(getResources().getDrawable(R.drawable.dotted_red));
                                Toast.makeText(getActivity(), getString(R.string.please_correct_errors), Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(getActivity(), getString(R.string.please_select_image), Toast.LENGTH_SHORT).show();
                                if (TextUtils.isEmpty(imgOption1path))
                                    imgoptionlayout1.setBackground(getResources().getDrawable(R.drawable.dotted_red));
                                if (TextUtils.isEmpty(imgOption2path))
                                    imgoptionlayout2.setBackground(getResources().getDrawable(R.drawable.dotted_red));
                                if (TextUtils.isEmpty(imgOption3path))
                                    imgoptionlayout3.setBackground(getResources().getDrawable(R.drawable.dotted_red));
                                if (TextUtils.isEmpty(imgOption4path))
                                    imgoptionlayout4.setBackground(getResources().getDrawable(R.drawable.dotted_red));
                            }
                            return false;
                    }
                    // Reached when question_type is neither text nor image.
                    return false;
                case "subjective":
                    // For subjective questions, question_type describes the question and
                    // option_type describes the solution; the four option fields are not read.
                    switch (question_type) {
                        case "text":
                            switch (option_type) {
                                // Both texts are checked here and errors are set directly on the
                                // layouts; the regex rules are not used on this path.
                                case "text":
                                    question = etQuestion.getEditText().getText().toString();
                                    correctAnswer = etSolution.getEditText().getText().toString();
                                    Log.d(TAG, "validate: correct answer:" + correctAnswer + ", question:" + question);
                                    if (TextUtils.isEmpty(question) || TextUtils.isEmpty(correctAnswer)) {
                                        if (TextUtils.isEmpty(question))
                                            etQuestion.setError(getString(R.string.question_required));
                                        if (TextUtils.isEmpty(correctAnswer)) {
                                            etSolution.setError(getString(R.string.enter_correct_answer));
                                        }
                                        return false;
                                    }
                                    getQuestionBean();
                                    mAwesomeValidation.clear();
                                    return true;
                                // A text question with a solution picture needs the question text
                                // and imgSolutionpath. Both problems are reported before
                                // returning, and on success no bean is built here;
                                // getQuestionBean() later takes the picture path as the answer.
                                case "image":
                                    //Image Option
                                    boolean isInValid = false;
                                    question = etQuestion.getEditText().getText().toString();
                                    if (TextUtils.isEmpty(question)) {
                                        etQuestion.setError(getString(R.string.question_required));
                                        isInValid = true;
                                    }
                                    if (TextUtils.isEmpty(imgSolutionpath)) {
                                        Toast.makeText(getActivity(), R.string.please_select_image, Toast.LENGTH_SHORT).show();
                                        isInValid = true;
                                    }

                                    return !isInValid;
                            }
                            break;
                        // An image question whose solution is not text needs the question text and
                        // either a solution picture or typed solution text; the question picture
                        // itself is not checked on this path.
                        case "image":
                            if (!option_type.equals("text")) {
                                boolean isInValid = false;
                                question = etQuestion.getEditText().getText().toString();
                                correctAnswer = etSolution.getEditText().getText().toString();
                                if (TextUtils.isEmpty(question)) {
                                    etQuestion.setError(getString(R.string.question_required));
                                    isInValid = true;
                                }
                                if (TextUtils.isEmpty(imgSolutionpath) && TextUtils.isEmpty(correctAnswer)) {
                                    Toast.makeText(getActivity(), R.string.please_correct_errors, Toast.LENGTH_SHORT).show();
                                    isInValid = true;
                                }
                                return !isInValid;
                            }
                            // Image question with a typed solution: the question text, the
                            // question picture and the solution text are all required.
                            imageQuestion = imgQuestionpath;
                            question = etQuestion.getEditText().getText().toString();
                            correctAnswer = etSolution.getEditText().getText().toString();
                            if (!TextUtils.isEmpty(question) && !TextUtils.isEmpty(imageQuestion)) {
                                if (!TextUtils.isEmpty(correctAnswer)) {
                                    getQuestionBean();
                                    mAwesomeValidation.clear();
                                    return true;
                                }
                                // When the solution is missing, the result is false either way;
                                // the regex fallback only adds field errors and a toast.
                                if (!mAwesomeValidation.validate()) {
                                    Toast.makeText(getActivity(), getString(R.string.please_correct_errors), Toast.LENGTH_SHORT).show();
                                    return false;
                                }
                            } else if (!mAwesomeValidation.validate()) {
                                Toast.makeText(getActivity(), getString(R.string.please_correct_errors), Toast.LENGTH_SHORT).show();
                            }
                            break;
                    }
                    break;
            }
            // Every path that did not return true earlier ends here.
            return false;
        } else {
            // With no mode string set, the regex rules run, and if any fails both mode buttons are
            // outlined in red with a prompt to choose one.
            if (!mAwesomeValidation.validate()) {
                btnMCQ.setBackground(getResources().getDrawable(R.drawable.exam_red_mcq));
                btnSubjective.setBackground(getResources().getDrawable(R.drawable.exam_red_mcq));
                Toast.makeText(getActivity(), getString(R.string.select_question_type), Toast.LENGTH_SHORT).show();
            }
            return false;
        }
    }

    /**
     * Builds a new bean on every call from the current field values without reading the widgets
     * again, so it reflects whatever the last validate(), picture result or cancel button left
     * there. type and option_type must be non-null, because the equals calls below dereference
     * them.
     */
    public AddQuestionBean getQuestionBean() {
        Log.d("ImageTest", "getQuestionBean: question image:" + imageQuestion);
        AddQuestionBean bean;
        bean = new AddQuestionBean();
        bean.setQuestion(question);
        bean.setQuestion_type(question_type);
        bean.setOption1(option1);
        bean.setOption2(option2);
        bean.setOption3(option3);
        bean.setOption4(option4);
        // A subjective question with a chosen solution picture sends its path as the correct
        // answer. Without a picture, a typed solution is sent as text. Every other combination
        // sends correctAnswer as validate() set it.
        boolean subjectiveImage = type.equals("subjective") && option_type.equals("image");
        // Example: subjective with option_type image and imgSolutionpath "/a.jpg" sends "/a.jpg"
        // as the answer with option type image, while option_type image with an empty path sends
        // correctAnswer labelled as text.
        boolean imageSolution = subjectiveImage && !TextUtils.isEmpty(imgSolutionpath);
        bean.setCorrectAnswer(imageSolution ? imgSolutionpath : correctAnswer);
        bean.setOption_type(subjectiveImage && !imageSolution ? "text" : option_type);
        bean.setType(type);
        // The question picture path is sent in every mode, including text questions; it is null
        // before any pick and the empty string after the cancel button.
        bean.setQuestionImage(imgQuestionpath);
        bean.setSubject(selectedSubject);
        bean.setLevel(question_level);
        bean.setSubjectId(selectedSubjectId);
        bean.setSectionId(selectedSectionId);
        return bean;
    }

    /**
     * Hides the type selector and forces the options card to show. onCreateView calls this right
     * after binding, and a later setQuestionType call can swap the cards again.
     */
    public void hideSubjective() {
        typeLayout.setVisibility(View.GONE);
        cardOptions.setVisibility(View.VISIBLE);
    }
}
