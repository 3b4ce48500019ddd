/*
 * Runs a form for composing one question. The question is either multiple choice with four options
 * or subjective with a solution, and the question, the options and the solution can each be typed
 * text or a cropped image. Three mode strings (type, question_type, option_type) record the
 * choices: click handlers and crop results change them, and onCreateView redraws every view from
 * them and from the saved texts, paths and radio ids. Cropped images come back from
 * CropImageActivity as a path extra and are routed by request code in onActivityResult. The host
 * calls validate(), which reads the views into the public fields for the current modes, then calls
 * getQuestionBean() to pack those fields into an AddQuestionBean.
 */
package norrator.org.bravonia.android.fragments;

import android.Manifest;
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

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.basgeekball.awesomevalidation.AwesomeValidation;
import com.basgeekball.awesomevalidation.ValidationStyle;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;

import org.bravonia.norrator.android.R;

import norrator.org.bravonia.android.Constants;
import norrator.org.bravonia.android.activities.commons.CropImageActivity;
import norrator.org.bravonia.android.beans.teacherquestion.AddQuestionBean;
import norrator.org.bravonia.android.customcontrols.CustomRadioGroup;

import static android.app.Activity.RESULT_OK;

/**
 * Form state lives in instance fields and savedInstanceState is never read, so what onCreateView
 * restores is whatever this fragment object still holds when its view is rebuilt.
 */
public class AddQuestionFragment extends Fragment {

    private static final String TAG = "AddQuestionFragment";
    /**
     * onActivityResult tells the question, the four option slots and the solution apart only by
     * these request codes, so they must stay distinct; 1002 is spent on the permission request
     * instead of a crop.
     */
    private static final int REQUEST_SELECT_QUESTION_PIC = 1001;
    private static final int REQUEST_STORAGE_PERMISSION = 1002;
    private static final int REQUEST_SELECT_OPTION1_PIC = 1003;
    private static final int REQUEST_SELECT_OPTION2_PIC = 1004;
    private static final int REQUEST_SELECT_OPTION3_PIC = 1005;
    private static final int REQUEST_SELECT_OPTION4_PIC = 1006;
    private static final int REQUEST_SELECT_SOLUTION_PIC = 1007;
    /**
     * Question kind, "mcq" or "subjective", set by the two type buttons and read by
     * setQuestionType, validate and getQuestionBean. Any other non-empty value matches no case in
     * validate, which then returns false.
     */
    public String type = "mcq";
    /**
     * Becomes "image" when a cropped question picture comes back and goes back to "text" when that
     * picture is cancelled; validate picks its branch from it.
     */
    public String question_type = "text";
    /**
     * Set by the Text and Image toggles for MCQ options, but also set to "image" by picking a
     * solution picture and to "text" by cancelling one, so for a subjective question it records
     * whether the solution is a picture.
     */
    public String option_type = "text";
    View view;
    TextInputLayout etOption1, etOption2, etOption3, etOption4;
    TextInputLayout etQuestion, etSolution;
    LinearLayout btnMCQ, btnSubjective;
    TextView tv_mcq, tv_subjective;
    ImageView img_mcq, img_subjective;

    /**
     * setQuestionType shows one of these cards and hides the other, according to type.
     */
    CardView cardOptions, cardSubjective;

    private RelativeLayout typeLayout;
    RelativeLayout imgoptionlayout1, imgoptionlayout2, imgoptionlayout3, imgoptionlayout4;

    AwesomeValidation mAwesomeValidation = new AwesomeValidation(ValidationStyle.TEXT_INPUT_LAYOUT);

    ImageView imgQuestion, imgCancel, imgCancelSolution, imgOption1, imgOption2, imgOption3, imgOption4, imgSolution, imgOptionCancel1, imgOptionCancel2, imgOptionCancel3, imgOptionCancel4;
    /**
     * Option slot containers; their background switches between the dotted and red dotted borders
     * as pictures are picked, cancelled or found missing by validate.
     */
    LinearLayout textoptionlayout1, textoptionlayout2, textoptionlayout3, textoptionlayout4;
    private View imgQuestionHolder, imgSolutionHolder;
    TextView tv_text, tv_image;

    /**
     * Last list handed to requestPermissions, holding only the permissions that were not granted.
     */
    private String[] permissions;
    /**
     * Filled by validate from the option fields, or from the option picture paths in image mode,
     * and copied into the bean by getQuestionBean. onCreateView writes non-blank values back into
     * the fields, so they outlive a view rebuild.
     */
    public String question, option1, option2, option3, option4, correctAnswer;

    /**
     * Copy of imgQuestionpath made only on the image-question branches of validate;
     * getQuestionBean logs it but stores imgQuestionpath itself.
     */
    public String imageQuestion;
    /**
     * Path of the cropped question picture: null until a picture is picked and an empty string
     * after it is cancelled. TextUtils.isEmpty in validate counts both as missing.
     */
    String imgQuestionpath;
    private RadioButton rb, rb1, rb2, rb3, rbOption1, rbOption2, rbOption3, rbOption4;
    /**
     * mRadioGroupPlus holds the text-option radios (radioOption1 to radioOption4) and
     * imageRadioGroup the image-option radios (rb to rb3); changeOptionType keeps only the one
     * that matches option_type visible.
     */
    CustomRadioGroup mRadioGroupPlus, imageRadioGroup;
    TextView tvSelect1, tvSelect2, tvSelect3, tvSelect4;
    /**
     * Cropped option picture paths, each set to an empty string by its cancel icon; in image mode
     * they become option1 to option4 and supply the correct answer.
     */
    String imgOption1path, imgOption2path, imgOption3path, imgOption4path;

    /**
     * Solution picture path; getQuestionBean sends it as the correct answer when type is
     * "subjective" and option_type is "image".
     */
    public String imgSolutionpath;
    /**
     * Last checked ids of the two radio groups, kept so onCreateView can check them again. The
     * text id starts at -1, which the restore code skips; the image id starts at 0, which matches
     * no case and lands in the default branch.
     */
    private int checkedImageRadioButtonId;
    private int checkedTextRadioButtonId = -1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.fragment_add_question, container, false);

        mRadioGroupPlus = view.findViewById(R.id.radioGroup);
        imageRadioGroup = view.findViewById(R.id.imageRadioGroup);

        //Binding views with identifiers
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

        // Hides typeLayout and forces the options card visible; setQuestionType further down then
        // sets both cards from the saved type.
        hideSubjective();

        rb = view.findViewById(R.id.rb);
        rb1 = view.findViewById(R.id.rb1);
        rb2 = view.findViewById(R.id.rb2);
        rb3 = view.findViewById(R.id.rb3);

        // Runtime permissions and Activity.checkSelfPermission exist from API 23, so older devices
        // skip the request and keep their install-time grants.
        if (Build.VERSION.SDK_INT >= 23) {
            checkStoragePermission();
        }

        //Setting Image Cropping onClickListeners
        imgQuestion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each image slot opens the crop screen with its own request code; the returned
                // path is applied in onActivityResult.
                startCropImageActivity();
            }
        });
        imgSolution.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The solution picker opens only while the solution text is blank. A picked
                // solution image clears and disables that text field, so text and picture never
                // hold a solution at the same time.
                if (etSolution.getEditText().getText().toString().trim().isEmpty())
                    startCropSolution();
            }
        });
        imgoptionlayout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startCropOption1();
            }
        });
        imgoptionlayout2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startCropOption2();
            }
        });
        imgoptionlayout3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startCropOption3();
            }
        });
        imgoptionlayout4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startCropOption4();
            }
        });

        // Resetting question_type to "text" sends validate back to the text-question checks, and
        // the camera icon replaces the picture as a placeholder.
        imgCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                question_type = "text";
                imgQuestionpath = "";
                imgCancel.setVisibility(View.GONE);
                imgQuestion.setImageDrawable(getResources().getDrawable(R.drawable.ic_camera_alt_black_36dp));
            }
        });
        imgOptionCancel1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty path counts as missing for TextUtils.isEmpty, so validate flags this
                // slot again until a new picture is picked; setImageResource(0) clears the shown
                // picture.
                imgOption1path = "";
                imgoptionlayout1.setBackground(getResources().getDrawable(R.drawable.dotted));
                imgOptionCancel1.setVisibility(View.GONE);
                imgOption1.setImageResource(0);
            }
        });
        imgOptionCancel2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imgOption2path = "";
                imgoptionlayout2.setBackground(getResources().getDrawable(R.drawable.dotted));
                imgOptionCancel2.setVisibility(View.GONE);
                imgOption2.setImageResource(0);
            }
        });
        imgOptionCancel3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imgOption3path = "";
                imgoptionlayout3.setBackground(getResources().getDrawable(R.drawable.dotted));
                imgOptionCancel3.setVisibility(View.GONE);
                imgOption3.setImageResource(0);
            }
        });
        imgOptionCancel4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imgOption4path = "";
                imgoptionlayout4.setBackground(getResources().getDrawable(R.drawable.dotted));
                imgOptionCancel4.setVisibility(View.GONE);
                imgOption4.setImageResource(0);
            }
        });

        // Undoes a solution pick: re-enables the solution field and sets option_type back to
        // "text", which for a subjective question makes validate require typed solution text
        // again.
        imgCancelSolution.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etSolution.setEnabled(true);
                option_type = "text";
                imgSolutionpath = "";
                imgCancelSolution.setVisibility(View.GONE);
                imgSolution.setImageDrawable(getResources().getDrawable(R.drawable.ic_camera_alt_black_36dp));
            }
        });


        // Only the mode string and the button styling change; texts, pictures and radio choices
        // already entered stay in their fields and views.
        btnMCQ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type = "mcq";
                setQuestionType(type);
            }
        });

        btnSubjective.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type = "subjective";
                setQuestionType(type);
            }
        });

        // Switching option mode swaps which radio group is visible but keeps both groups'
        // selections and the entered texts and paths, so toggling back shows them again.
        tv_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                option_type = "text";
                changeOptionType(option_type);
            }
        });

        tv_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                option_type = "image";
                changeOptionType(option_type);
            }
        });

        // Only records the id so it can be restored; validate reads the correct image straight
        // from the group.
        imageRadioGroup.setOnCheckedChangeListener(new CustomRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CustomRadioGroup group, int checkedId) {
                checkedImageRadioButtonId = checkedId;
            }
        });

        // Records the id so onCreateView can re-check the same option after a rebuild.
        mRadioGroupPlus.setOnCheckedChangeListener(new CustomRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CustomRadioGroup group, int checkedId) {
                checkedTextRadioButtonId = checkedId;

                // Moves the correct-answer hint onto the checked option's field and gives the
                // other three the other-option hint. For example, checking radioOption3 gives
                // etOption3 the correct-answer hint and etOption1, 2 and 4 the other-option hint.
                if(checkedTextRadioButtonId == R.id.radioOption1){
                    etOption1.getEditText().setHint(R.string.enter_correct_answer);
                    etOption2.getEditText().setHint(R.string.enter_other_option);
                    etOption3.getEditText().setHint(R.string.enter_other_option);
                    etOption4.getEditText().setHint(R.string.enter_other_option);
                }else if(checkedTextRadioButtonId == R.id.radioOption2){
                    etOption2.getEditText().setHint(R.string.enter_correct_answer);
                    etOption3.getEditText().setHint(R.string.enter_other_option);
                    etOption4.getEditText().setHint(R.string.enter_other_option);
                    etOption1.getEditText().setHint(R.string.enter_other_option);
                }else if(checkedTextRadioButtonId == R.id.radioOption3){
                    etOption3.getEditText().setHint(R.string.enter_correct_answer);
                    etOption4.getEditText().setHint(R.string.enter_other_option);
                    etOption1.getEditText().setHint(R.string.enter_other_option);
                    etOption2.getEditText().setHint(R.string.enter_other_option);
                }else if(checkedTextRadioButtonId == R.id.radioOption4){
                    etOption4.getEditText().setHint(R.string.enter_correct_answer);
                    etOption2.getEditText().setHint(R.string.enter_other_option);
                    etOption3.getEditText().setHint(R.string.enter_other_option);
                    etOption1.getEditText().setHint(R.string.enter_other_option);
                }
            }});
        // This replaces the TEXT_INPUT_LAYOUT instance from the field initialiser with a new
        // TEXT_INPUT_LAYOUT one. onActivityCreated runs after onCreateView, so the rules added there land on this
        // instance. Reassigning the field after those rules were added would discard them.
        mAwesomeValidation = new AwesomeValidation(ValidationStyle.TEXT_INPUT_LAYOUT);
        // type starts as "mcq", so this block normally runs. For a subjective question it also
        // puts back the solution picture, its cancel icon and any non-blank saved answer.
        if (!TextUtils.isEmpty(type)) {
            setQuestionType(type);

            if (type.equals("subjective")) {
                loadImageInImageView(imgSolution, imgSolutionpath, false);
                showCancelButton(imgSolutionpath, imgCancelSolution);

                if (!TextUtils.isEmpty(correctAnswer)) {
                    setTextInTextInputLauyout(etSolution, correctAnswer);
                }

            }
        }

        // Null or blank saved text leaves the field as inflated, so a fresh view keeps its hint.
        setTextInTextInputLauyout(etQuestion, question);

        // isOption is false here, so the question picture gets no dotted option border. The cancel
        // icon is shown only for a non-blank path, and neither check ever hides it.
        loadImageInImageView(imgQuestion, imgQuestionpath, false);
        if (imgQuestionpath != null && !imgQuestionpath.trim().isEmpty())
            imgCancel.setVisibility(View.VISIBLE);
        showCancelButton(imgQuestionpath, imgCancel);

        // Restoration follows option_type alone. Text mode refills the four option fields and
        // re-checks the saved text radio; image mode reloads the four pictures and their cancel
        // icons and re-checks the saved image radio.
        if (option_type != null && !option_type.trim().isEmpty()) {
            changeOptionType(option_type);
            switch (option_type) {
                case "text":
                    setTextInTextInputLauyout(etOption1, option1);
                    setTextInTextInputLauyout(etOption2, option2);
                    setTextInTextInputLauyout(etOption3, option3);
                    setTextInTextInputLauyout(etOption4, option4);

                    // -1 means no text option was ever checked; otherwise the switch maps the
                    // saved id back to its radio button.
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

                            default:
                                break;

                        }
                    }

                    break;

                case "image":
                    loadImageInImageView(imgOption1, imgOption1path);
                    showCancelButton(imgOption1path, imgOptionCancel1);

                    loadImageInImageView(imgOption2, imgOption2path);
                    showCancelButton(imgOption2path, imgOptionCancel2);


                    loadImageInImageView(imgOption3, imgOption3path);
                    showCancelButton(imgOption3path, imgOptionCancel3);


                    loadImageInImageView(imgOption4, imgOption4path);
                    showCancelButton(imgOption4path, imgOptionCancel4);

                    // Maps the saved image radio id back to rb, rb1, rb2 or rb3; an id that
                    // matches none of them checks nothing.
                    if(checkedImageRadioButtonId != -1){
                        switch (checkedImageRadioButtonId){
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

                            default:
                                break;
                        }
                    }

                    break;
            }
        }

        // Watchers are attached only after the restoring setText calls above, so restoration does
        // not trigger them.
        monitorTextChanges();

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Each rule ties a view id to a pattern and an error string. The pattern describes one or
        // more ASCII letters, digits or spaces, and the same pattern guards the question, the four
        // options and the solution.
        mAwesomeValidation.addValidation(getActivity(), R.id.etQuestion, "[A-Za-z0-9 ]{1,}", R.string.please_enter_question);
        mAwesomeValidation.addValidation(getActivity(), R.id.etOption1, "[A-Za-z0-9 ]{1,}", R.string.please_enter_option);
        mAwesomeValidation.addValidation(getActivity(), R.id.etOption2, "[A-Za-z0-9 ]{1,}", R.string.please_enter_option);
        mAwesomeValidation.addValidation(getActivity(), R.id.etOption3, "[A-Za-z0-9 ]{1,}", R.string.please_enter_option);
        mAwesomeValidation.addValidation(getActivity(), R.id.etOption4, "[A-Za-z0-9 ]{1,}", R.string.please_enter_option);
        mAwesomeValidation.addValidation(getActivity(), R.id.etSolution, "[A-Za-z0-9 ]{1,}", R.string.please_enter_solution);
    }

    /**
     * Clears a field's error as soon as the user edits it, so marks left by validate disappear
     * while typing.
     */
    private void monitorTextChanges() {
        monitorTextChange(etQuestion);
        monitorTextChange(etOption1);
        monitorTextChange(etOption2);
        monitorTextChange(etOption3);
        monitorTextChange(etOption4);


        // The solution field gets its own watcher here, without the null checks that
        // monitorTextChange makes.
        etSolution.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                etSolution.setError(null);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Null layouts and layouts without an inner EditText are skipped. Only onTextChanged does any
     * work: it clears the layout's error on every edit.
     */
    private void monitorTextChange(final TextInputLayout textInputLayout) {
        if (textInputLayout != null) {
            EditText editText = textInputLayout.getEditText();

            if (editText != null) {
                editText.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        textInputLayout.setError(null);
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });
            }

        }
    }

    /**
     * Only ever shows the icon, and only for a non-blank path; hiding is left to the cancel
     * handlers.
     */
    private void showCancelButton(String objPath, ImageView objCancelImg) {
        if (objPath != null && !objPath.trim().isEmpty()) {
            objCancelImg.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Highlights the chosen toggle and shows the matching radio group: mRadioGroupPlus for "text",
     * imageRadioGroup for "image". Any other string changes nothing.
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
     * Writes only when the text is non-blank and the layout has an EditText, so null or
     * whitespace-only saved values never overwrite what the view holds.
     */
    private void setTextInTextInputLauyout(TextInputLayout textInputLayout, String text) {
        if (text != null && !text.trim().isEmpty() && textInputLayout != null && textInputLayout.getEditText() != null)
            textInputLayout.getEditText().setText(text);
    }

    /**
     * Styles the MCQ and Subjective buttons and icons and shows cardOptions for "mcq" or
     * cardSubjective for "subjective"; null or any other string leaves the views as they are.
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

    /*
     * Methods to Initiate activity for cropping the images
     * */
    private void startCropImageActivity() {
        // Calling startActivityForResult on the fragment delivers the result to this fragment's
        // onActivityResult with the same request code.
        Intent imageCropIntent = new Intent(getActivity(), CropImageActivity.class);
        startActivityForResult(imageCropIntent, REQUEST_SELECT_QUESTION_PIC);

    }

    /**
     * Same launch as the question picker, except for the request code, which decides which slot
     * the returned path fills.
     */
    private void startCropOption1() {
        Intent imageCropIntent = new Intent(getActivity(), CropImageActivity.class);
        startActivityForResult(imageCropIntent, REQUEST_SELECT_OPTION1_PIC);
    }

    private void startCropOption2() {
        Intent imageCropIntent = new Intent(getActivity(), CropImageActivity.class);
        startActivityForResult(imageCropIntent, REQUEST_SELECT_OPTION2_PIC);
    }

    private void startCropOption3() {
        Intent imageCropIntent = new Intent(getActivity(), CropImageActivity.class);
        startActivityForResult(imageCropIntent, REQUEST_SELECT_OPTION3_PIC);
    }

    private void startCropOption4() {
        Intent imageCropIntent = new Intent(getActivity(), CropImageActivity.class);
        startActivityForResult(imageCropIntent, REQUEST_SELECT_OPTION4_PIC);
    }

    private void startCropSolution() {
        Intent imageCropIntent = new Intent(getActivity(), CropImageActivity.class);
        startActivityForResult(imageCropIntent, REQUEST_SELECT_SOLUTION_PIC);
    }

    /*
    Methods to check and request the appropriate permissions required for mobile storage and camera
    */
    private void checkStoragePermission() {
        // Each flag is 1 when granted and 0 when not. Both branches of each rationale check add
        // the same permission, so every missing permission is requested whether or not a rationale
        // would be shown. For example, camera granted and storage denied gives a list holding only
        // WRITE_EXTERNAL_STORAGE.
        int storagePermissionCheck = getActivity().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED ? 1 : 0;
        int cameraPermissionCheck = getActivity().checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED ? 1 : 0;
        ArrayList<String> permissionsNeededList = new ArrayList<>();
        if (storagePermissionCheck == 0 || cameraPermissionCheck == 0) {
            //Camera permission check
            if (cameraPermissionCheck == 0) {
                if (shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
                    permissionsNeededList.add(Manifest.permission.CAMERA);
                } else {
                    permissionsNeededList.add(Manifest.permission.CAMERA);
                }
            }
            //Storage permission check
            if (storagePermissionCheck == 0) {
                if (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    permissionsNeededList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                } else {
                    permissionsNeededList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }
            }
            // Inside the outer check at least one flag is 0, so the list has at least one entry.
            // The array is kept in the permissions field and requested under
            // REQUEST_STORAGE_PERMISSION.
            if (permissionsNeededList.size() != 0) {
                permissions = permissionsNeededList.toArray(new String[0]);
                requestPermissions(permissions, REQUEST_STORAGE_PERMISSION);
            }
        }
    }

    /**
     * Method to handle onActivity result for cropping the images
     * */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every block requires RESULT_OK, so a cancelled crop leaves the previous picture and path
        // untouched. The cropped file's path is read from the Constants.path extra.
        super.onActivityResult(requestCode, resultCode, data);

        //Image Question
        if (resultCode == RESULT_OK && requestCode == REQUEST_SELECT_QUESTION_PIC) {
            // Picking a question picture switches question_type to "image", which moves validate
            // onto the image-question branches.
            imgQuestionpath = data.getStringExtra(Constants.path);
            loadImageInImageView(imgQuestion, imgQuestionpath, false);
            imgCancel.setVisibility(View.VISIBLE);
            question_type = "image";
        }

        //Image Option 1
        if (resultCode == RESULT_OK && requestCode == REQUEST_SELECT_OPTION1_PIC) {
            // The select prompt is hidden once a picture is in place, and the slot's background
            // goes back to the dotted border, replacing any red border set by validate.
            tvSelect1.setVisibility(View.GONE);
            imgOption1path = data.getStringExtra(Constants.path);
            loadImageInImageView(imgOption1, imgOption1path);
            imgoptionlayout1.setBackground(getResources().getDrawable(R.drawable.dotted));
            imgOptionCancel1.setVisibility(View.VISIBLE);
        }

        //Image option 2
        if (resultCode == RESULT_OK && requestCode == REQUEST_SELECT_OPTION2_PIC) {
            tvSelect2.setVisibility(View.GONE);
            imgOption2path = data.getStringExtra(Constants.path);
            loadImageInImageView(imgOption2, imgOption2path);
            imgoptionlayout2.setBackground(getResources().getDrawable(R.drawable.dotted));
            imgOptionCancel2.setVisibility(View.VISIBLE);
        }

        //Image Option 3
        if (resultCode == RESULT_OK && requestCode == REQUEST_SELECT_OPTION3_PIC) {
            tvSelect3.setVisibility(View.GONE);
            imgOption3path = data.getStringExtra(Constants.path);
            loadImageInImageView(imgOption3, imgOption3path);
            imgoptionlayout3.setBackground(getResources().getDrawable(R.drawable.dotted));
            imgOptionCancel3.setVisibility(View.VISIBLE);
        }

        //Image Option 4
        if (resultCode == RESULT_OK && requestCode == REQUEST_SELECT_OPTION4_PIC) {
            tvSelect4.setVisibility(View.GONE);
            imgOption4path = data.getStringExtra(Constants.path);
            loadImageInImageView(imgOption4, imgOption4path);
            imgoptionlayout4.setBackground(getResources().getDrawable(R.drawable.dotted));
            imgOptionCancel4.setVisibility(View.VISIBLE);
        }

        //Image Solution
        if (resultCode == RESULT_OK && requestCode == REQUEST_SELECT_SOLUTION_PIC) {
            // A solution picture replaces typed solution text: the text is cleared and the field
            // disabled. option_type becomes "image", so getQuestionBean sends the path as the
            // answer for a subjective question.
            option_type = "image";
            imgSolutionpath = data.getStringExtra(Constants.path);
            loadImageInImageView(imgSolution, imgSolutionpath, false);
            imgCancelSolution.setVisibility(View.VISIBLE);
            etSolution.getEditText().setText("");
            etSolution.setEnabled(false);
        }

    }


    /**
     * The two-argument form is for option slots, so it always asks for the dotted border.
     */
    private void loadImageInImageView(ImageView targetImgView, String path) {
        loadImageInImageView(targetImgView, path, true);

    }

    /**
     * A null path skips loading and keeps whatever the view already shows.
     * DiskCacheStrategy.SOURCE makes Glide cache the original data rather than resized copies.
     * When isOption is true, the dotted border is set on the image view itself.
     */
    private void loadImageInImageView(ImageView targetImgView, String path, boolean isOption) {
        if (path != null) {
            Glide.with(getActivity()).load(path).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(targetImgView);
        }
        if (isOption)
            targetImgView.setBackground(getResources().getDrawable(R.drawable.dotted));
    }

    /**
     * Method to validate the forms
     * */
    public boolean validate() {
        // Returns true only when the branch for the current type, question_type and option_type
        // finds every required value. Most true paths also build a bean with getQuestionBean and
        // drop the result, so callers fetch the bean with their own call. Clearing first removes
        // error marks left by the previous attempt.
        mAwesomeValidation.clear();

        if (!TextUtils.isEmpty(type)) {
            Log.d(TAG, "validate: type:" + type + ", question type:" + question_type + ", option type:" + option_type);

            switch (type) {

                case "mcq":

                    switch (question_type) {
                        case "text":
                            if (option_type.equals("text")) {
                                // MCQ with a text question and text options: all five texts must
                                // be non-empty before the correct option is looked up.
                                question = etQuestion.getEditText().getText().toString();
                                option1 = etOption1.getEditText().getText().toString();
                                option2 = etOption2.getEditText().getText().toString();
                                option3 = etOption3.getEditText().getText().toString();
                                option4 = etOption4.getEditText().getText().toString();

                                Log.d(TAG, "validate: question:" + question + "\nOption 1" + option1 + "\nOption 2:" + option2 + "\nOption 3:" + option3 + "\nOption 4:" + option4);

                                if (!TextUtils.isEmpty(question) && !TextUtils.isEmpty(option1) && !TextUtils.isEmpty(option2) && !TextUtils.isEmpty(option3) && !TextUtils.isEmpty(option4)) {
                                    // -1 means no option is checked; otherwise the checked radio's
                                    // option text becomes the correct answer. For example,
                                    // radioOption2 checked with option2 "Paris" gives
                                    // correctAnswer "Paris".
                                    if (mRadioGroupPlus.getCheckedRadioButtonId() == -1) {
                                        Toast.makeText(getActivity(), getString(R.string.select_corect_option), Toast.LENGTH_SHORT).show();
                                        return false;
                                    } else if (mRadioGroupPlus.getCheckedRadioButtonId() == R.id.radioOption1) {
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
                                // When a text is missing, the validator re-checks its rules to
                                // mark the failing fields, and a toast asks for corrections.
                                mAwesomeValidation.clear();
                                if (!mAwesomeValidation.validate()) {
                                    Toast.makeText(getActivity(), getString(R.string.please_correct_errors), Toast.LENGTH_SHORT).show();
                                    return false;
                                }
                            } else {
                                // Text question with image options: the question text and all four
                                // option pictures are required, and the paths themselves become
                                // the options.
                                question = etQuestion.getEditText().getText().toString();

                                if (!TextUtils.isEmpty(question) && !TextUtils.isEmpty(imgOption1path) && !TextUtils.isEmpty(imgOption2path) && !TextUtils.isEmpty(imgOption3path) && !TextUtils.isEmpty(imgOption4path)) {
                                    option1 = imgOption1path;
                                    option2 = imgOption2path;
                                    option3 = imgOption3path;
                                    option4 = imgOption4path;

                                    // rb, rb1, rb2 and rb3 pick option pictures 1 to 4 in that
                                    // order, and the chosen path becomes the correct answer.
                                    if (imageRadioGroup.getCheckedRadioButtonId() == -1) {
                                        Toast.makeText(getActivity(), getString(R.string.select_corect_option), Toast.LENGTH_SHORT).show();
                                        return false;
                                    } else if (imageRadioGroup.getCheckedRadioButtonId() == R.id.rb) {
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
                                // With something missing, empty option slots get a red dotted
                                // border; which toast appears depends on whether the field rules
                                // pass.
                                mAwesomeValidation.clear();
                                if (!mAwesomeValidation.validate()) {
                                    if(TextUtils.isEmpty(imgOption1path))
                                        imgoptionlayout1.setBackground(getResources().getDrawable(R.drawable.dotted_red));
                                    if(TextUtils.isEmpty(imgOption2path))
                                        imgoptionlayout2.setBackground(getResources().getDrawable(R.drawable.dotted_red));
                                    if(TextUtils.isEmpty(imgOption3path))
                                        imgoptionlayout3.setBackground(getResources().getDrawable(R.drawable.dotted_red));
                                    if(TextUtils.isEmpty(imgOption4path))
                                        imgoptionlayout4.setBackground(getResources().getDrawable(R.drawable.dotted_red));

                                    Toast.makeText(getActivity(), getString(R.string.please_enter_question), Toast.LENGTH_SHORT).show();
                                    return false;
                                }
                                Toast.makeText(getActivity(), getString(R.string.please_select_image), Toast.LENGTH_SHORT).show();
                                if(TextUtils.isEmpty(imgOption1path))
                                    imgoptionlayout1.setBackground(getResources().getDrawable(R.drawable.dotted_red));
                                if(TextUtils.isEmpty(imgOption2path))
                                    imgoptionlayout2.setBackground(getResources().getDrawable(R.drawable.dotted_red));
                                if(TextUtils.isEmpty(imgOption3path))
                                    imgoptionlayout3.setBackground(getResources().getDrawable(R.drawable.dotted_red));
                                if(TextUtils.isEmpty(imgOption4path))
                                    imgoptionlayout4.setBackground(getResources().getDrawable(R.drawable.dotted_red));
                            }
                            // Falls through to the image question checks

                        case "image":
                            // Image question with text options: only the question picture and the
                            // four option texts are checked. The question text is read but may be
                            // empty.
                            if (option_type.equals("text")) {
                                imageQuestion = imgQuestionpath;
                                question = etQuestion.getEditText().getText().toString();
                                option1 = etOption1.getEditText().getText().toString();
                                option2 = etOption2.getEditText().getText().toString();
                                option3 = etOption3.getEditText().getText().toString();
                                option4 = etOption4.getEditText().getText().toString();

                                if (!TextUtils.isEmpty(imageQuestion) && !TextUtils.isEmpty(option1) && !TextUtils.isEmpty(option2) && !TextUtils.isEmpty(option3) && !TextUtils.isEmpty(option4)) {
                                    if (mRadioGroupPlus.getCheckedRadioButtonId() == -1) {
                                        Toast.makeText(getActivity(), getString(R.string.select_corect_option), Toast.LENGTH_SHORT).show();
                                        return false;
                                    } else if (mRadioGroupPlus.getCheckedRadioButtonId() == R.id.radioOption1) {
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
                                // Only a toast is added here; the method returns false whether or
                                // not the field rules pass.
                                if (!mAwesomeValidation.validate()) {
                                    Toast.makeText(getActivity(), getString(R.string.please_correct_errors), Toast.LENGTH_SHORT).show();
                                }
                                return false;


                            } else {

                                // Image question with image options: the question picture and all
                                // four option pictures must be present.
                                imageQuestion = imgQuestionpath;
                                question = etQuestion.getEditText().getText().toString();

                                if (TextUtils.isEmpty(imageQuestion) || TextUtils.isEmpty(imgOption1path) || TextUtils.isEmpty(imgOption2path) || TextUtils.isEmpty(imgOption3path) || TextUtils.isEmpty(imgOption4path)) {

                                    if (!mAwesomeValidation.validate()) {
                                        if(TextUtils.isEmpty(imgOption1path))
                                            imgoptionlayout1.setBackground(getResources().getDrawable(R.drawable.dotted_red));
                                        if(TextUtils.isEmpty(imgOption2path))
                                            imgoptionlayout2.setBackground(getResources().getDrawable(R.drawable.dotted_red));
                                        if(TextUtils.isEmpty(imgOption3path))
                                            imgoptionlayout3.setBackground(getResources().getDrawable(R.drawable.dotted_red));
                                        if(TextUtils.isEmpty(imgOption4path))
                                            imgoptionlayout4.setBackground(getResources().getDrawable(R.drawable.dotted_red));


                                        Toast.makeText(getActivity(), getString(R.string.please_correct_errors), Toast.LENGTH_SHORT).show();
                                    }else{
                                        Toast.makeText(getActivity(), getString(R.string.please_select_image), Toast.LENGTH_SHORT).show();
                                        if(TextUtils.isEmpty(imgOption1path))
                                            imgoptionlayout1.setBackground(getResources().getDrawable(R.drawable.dotted_red));
                                        if(TextUtils.isEmpty(imgOption2path))
                                            imgoptionlayout2.setBackground(getResources().getDrawable(R.drawable.dotted_red));
                                        if(TextUtils.isEmpty(imgOption3path))
                                            imgoptionlayout3.setBackground(getResources().getDrawable(R.drawable.dotted_red));
                                        if(TextUtils.isEmpty(imgOption4path))
                                            imgoptionlayout4.setBackground(getResources().getDrawable(R.drawable.dotted_red));
                                    }

                                } else {
                                    // With all five pictures present, the option paths become the
                                    // options and the checked image radio picks the correct one,
                                    // as in the text-question branch.
                                    option1 = imgOption1path;
                                    option2 = imgOption2path;
                                    option3 = imgOption3path;
                                    option4 = imgOption4path;

                                    if (imageRadioGroup.getCheckedRadioButtonId() == -1) {
                                        Toast.makeText(getActivity(), getString(R.string.select_corect_option), Toast.LENGTH_SHORT).show();
                                        return false;
                                    } else if (imageRadioGroup.getCheckedRadioButtonId() == R.id.rb) {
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
                            }
                    }
                    // Leaving the MCQ case leads to the final return false.
                    break;

                case "subjective":

                    switch (question_type) {
                        case "text":
                            // Subjective with a text question and typed solution: each missing
                            // text gets its own error on its field instead of going through the
                            // validator.
                            if (option_type.equals("text")) {
                                question = etQuestion.getEditText().getText().toString();
                                correctAnswer = etSolution.getEditText().getText().toString();

                                Log.d(TAG, "validate: correct answer:" + correctAnswer + ", question:" + question);

                                if (TextUtils.isEmpty(question) || TextUtils.isEmpty(correctAnswer)) {

                                    if (TextUtils.isEmpty(question))
                                        etQuestion.setError(getString(R.string.question_required));

                                    if (TextUtils.isEmpty(correctAnswer))
                                        etSolution.setError(getString(R.string.enter_correct_answer));
                                    return false;
                                } else {
                                    getQuestionBean();
                                    mAwesomeValidation.clear();
                                    return true;
                                }
                            } else if (option_type.equals("image")) {

                                // Subjective with a text question and a solution picture: both
                                // checks run, so all problems are reported at once.
                                // getQuestionBean is not called on this path; when it is called
                                // later, it takes the answer from imgSolutionpath.
                                boolean hasError = false;

                                question = etQuestion.getEditText().getText().toString();
                                if (TextUtils.isEmpty(question)) {
                                    etQuestion.setError(getString(R.string.question_required));
                                    hasError = true;
                                }

                                if (TextUtils.isEmpty(imgSolutionpath)) {
                                    Toast.makeText(getActivity(), R.string.please_select_image, Toast.LENGTH_SHORT).show();
                                    hasError = true;
                                }

                                return !hasError;
                            }
                            break;

                        case "image":
                            if (option_type.equals("text")) {
                                // Image question with typed solution: the question text, the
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
                                    // The toast appears only if the field rules fail; either way
                                    // the result is false.
                                    if (!mAwesomeValidation.validate()) {
                                        Toast.makeText(getActivity(), getString(R.string.please_correct_errors), Toast.LENGTH_SHORT).show();
                                        return false;
                                    }
                                } else if (!mAwesomeValidation.validate()) {
                                    Toast.makeText(getActivity(), getString(R.string.please_correct_errors), Toast.LENGTH_SHORT).show();
                                }
                                return false;
                            } else {
                                // Image question with a solution picture: the question text is
                                // required, plus either the solution picture or solution text. The
                                // question picture is not checked again on this path.
                                boolean hasError = false;

                                question = etQuestion.getEditText().getText().toString();
                                correctAnswer = etSolution.getEditText().getText().toString();
                                if (TextUtils.isEmpty(question)) {
                                    etQuestion.setError(getString(R.string.question_required));
                                    hasError = true;
                                }

                                // Either a solution image or a solution text is required
                                if (TextUtils.isEmpty(imgSolutionpath) && TextUtils.isEmpty(correctAnswer)) {
                                    Toast.makeText(getActivity(), R.string.please_correct_errors, Toast.LENGTH_SHORT).show();
                                    hasError = true;
                                }

                                return !hasError;
                            }
                    }
                    break;
            }
        } else {
            // No type set: both type buttons turn red and a toast asks for a type, but only when
            // the field rules also fail.
            if (!mAwesomeValidation.validate()) {
                btnMCQ.setBackground(getResources().getDrawable(R.drawable.exam_red_mcq));
                btnSubjective.setBackground(getResources().getDrawable(R.drawable.exam_red_mcq));
                Toast.makeText(getActivity(), getString(R.string.select_question_type), Toast.LENGTH_SHORT).show();
            }
        }

        return false;
    }

    /**
     * Builds a new bean on every call from the public fields as they stand, so it matches the last
     * successful validate only if nothing has changed them since.
     */
    public AddQuestionBean getQuestionBean() {
        Log.d("ImageTest", "getQuestionBean: question image:" + imageQuestion);

        AddQuestionBean bean = new AddQuestionBean();

        bean.setQuestion(question);
        bean.setQuestion_type(question_type);
        bean.setOption1(option1);
        bean.setOption2(option2);
        bean.setOption3(option3);
        bean.setOption4(option4);
        // For a subjective question with option_type "image", the answer sent is the solution
        // picture path; in every other case it is correctAnswer as validate left it.
        bean.setCorrectAnswer(type.equals("subjective") && option_type.equals("image") ? imgSolutionpath : correctAnswer);
        bean.setOption_type(option_type);
        bean.setType(type);
        // The question image is always imgQuestionpath, whatever question_type is, so a cancelled
        // picture is sent as an empty string.
        bean.setQuestionImage(imgQuestionpath);

        return bean;
    }

    /**
     * Public, and called from onCreateView before the saved type is applied; it hides typeLayout
     * and leaves the options card showing.
     */
    public void hideSubjective() {
        typeLayout.setVisibility(View.GONE);
        cardOptions.setVisibility(View.VISIBLE);
    }
}
