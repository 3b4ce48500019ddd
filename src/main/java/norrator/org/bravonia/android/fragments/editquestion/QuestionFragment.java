/*
 * Lets the user compose or edit a single question, either multiple choice with four options or
 * subjective with a solution, and turns the entries into an AddQuestionBean. getInstance packs the
 * existing values into the fragment arguments. onCreateView binds the views, reads those values
 * back, restores the type buttons, option mode, texts, images and ticked answer, and wires the
 * listeners, after which onActivityCreated adds the field rules. Images chosen in
 * CropImageActivity come back through onActivityResult, which stores their paths and can switch
 * question_type or option_type. The public validate() reads these shared fields and the inputs,
 * and on most successful paths calls getQuestionBean.
 */
package norrator.org.bravonia.android.fragments.editquestion;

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
 * The question's values live in plain string fields that several writers share: the restore step,
 * the cancel and pick handlers, the type buttons and validate(). Whichever writes last wins. For
 * example, picking a question image sets question_type to "image" right away, and the next
 * validate() call takes the image-question branch because of it.
 */
public class QuestionFragment extends Fragment {

    /**
     * TEXT_INPUT_LAYOUT style shows rule errors on the TextInputLayout wrappers whose ids are
     * registered in onActivityCreated, not on the inner EditTexts.
     */
    AwesomeValidation mAwesomeValidation = new AwesomeValidation(ValidationStyle.TEXT_INPUT_LAYOUT);

    /**
     * Used as the log tag for the debug lines in validate(). getQuestionBean logs under its own
     * tag.
     */
    private static final String TAG = "EditQuestionFragment";

    TextInputLayout etQuestion, etSolution;
    TextInputLayout etOption1, etOption2, etOption3, etOption4;
    /**
     * mRadioGroupPlus holds radioOption1 to radioOption4 for text options, and imageRadioGroup
     * holds rb, rb1, rb2 and rb3 for image options. changeOptionType shows one group and hides the
     * other.
     */
    CustomRadioGroup mRadioGroupPlus, imageRadioGroup;
    LinearLayout btnMCQ, btnSubjective;
    TextView tv_subjective, tv_mcq, tv_text, tv_image, tvSelect1, tvSelect2, tvSelect3, tvSelect4;
    ImageView img_subjective, img_mcq,
            imgOption1, imgOption2, imgOption3, imgOption4,imgOptionCancel1,imgOptionCancel2,imgOptionCancel3,imgOptionCancel4,imgQuestion,imgCancel,
            imgSolution,imgCancelSolution;
    LinearLayout textoptionlayout1, textoptionlayout2, textoptionlayout3, textoptionlayout4;
    /**
     * Tapping one of these boxes opens the image picker for that option. validate() switches the
     * box background to dotted_red to mark a missing image, and a new pick or a cancel puts the
     * plain dotted one back.
     */
    RelativeLayout imgoptionlayout1, imgoptionlayout2, imgoptionlayout3, imgoptionlayout4;
    /**
     * These are paths returned by the picker in the Constants.path extra. The cancel buttons reset
     * them to "". TextUtils.isEmpty treats null and "" alike, so validate() reads either one as
     * "no image".
     */
    String imgQuestionpath, imgSolutionpath, imgOption1path, imgOption2path, imgOption3path, imgOption4path;


    /**
     * Filled from the arguments in onCreateView, overwritten from the inputs by validate(), and
     * read by getQuestionBean. type holds "mcq" or "subjective". question_type and option_type
     * hold "text" or "image", and validate() and getQuestionBean read null as "text". For
     * subjective questions, option_type also tells whether the solution is typed or an image.
     */
    private String question, question_type, option_type, option1, option2, option3, option4, correctAnswer, type,imageQuestion,question_level,selectedChapter,selectedChapterId,selectedSectionId;

    CardView cardOptions, cardSubjective;
    private RadioButton rbOption1;
    private RadioButton rbOption2;
    private RadioButton rbOption3;
    private RadioButton rbOption4;
    /**
     * These are the image-answer buttons. validate() maps rb, rb1, rb2 and rb3 to option images 1
     * to 4 in that order.
     */
    private RadioButton rb,rb1,rb2,rb3;

    private RelativeLayout typeLayout;
    private View imgQuestionHolder;
    private View imgSolutionHolder;
    /**
     * Holds the permissions that checkStoragePermission last found missing and requested, in
     * camera-then-storage order.
     */
    private String[] permissions;
    /**
     * Each picker launch uses its own code, so the switch in onActivityResult knows which slot the
     * returned path belongs to. 1002 is kept for the permission request, so it stays apart from
     * every picker code.
     */
    private static final int REQUEST_SELECT_QUESTION_PIC = 1001;
    private static final int REQUEST_SELECT_OPTION1_PIC = 1003;
    private static final int REQUEST_SELECT_OPTION2_PIC = 1004;
    private static final int REQUEST_SELECT_OPTION3_PIC = 1005;
    private static final int REQUEST_SELECT_OPTION4_PIC = 1006;
    private static final int REQUEST_SELECT_SOLUTION_PIC = 1007;
    private static final int REQUEST_STORAGE_PERMISSION = 1002;

    /**
     * Stores all fourteen values under keys that onCreateView reads back with getString, so the
     * key strings in the two places must stay identical. Two of the keys come from Constants. A
     * null argument is stored as null, and the restore step treats it as absent. For example,
     * passing type "mcq", option_type "text", options "3", "4", "5", "6" and correctAnswer "4"
     * rebuilds the form with option 2 ticked.
     */
    public static QuestionFragment getInstance(String question, String question_type, String option_type, String option1,
                                               String option2, String option3, String option4,
                                               String correctAnswer,
                                               String type,
                                               String imageQuestion,
                                               String question_level,
                                               String selectedChapter,
                                               String selectedChapterId,
                                               String selectedSectionId) {
        QuestionFragment questionFragment = new QuestionFragment();
        Bundle bundle = new Bundle();
        bundle.putString("question", question);
        bundle.putString("question_type", question_type);
        bundle.putString("option_type", option_type);
        bundle.putString("option1", option1);
        bundle.putString("option2", option2);
        bundle.putString("option3", option3);
        bundle.putString("option4", option4);
        bundle.putString("correctAnswer", correctAnswer);
        bundle.putString(Constants.type, type);
        bundle.putString("imageQuestion", imageQuestion);
        bundle.putString("question_level", question_level);
        bundle.putString(Constants.selectedChapter, selectedChapter);
        bundle.putString("selectedChapterId", selectedChapterId);
        bundle.putString("selectedSectionId", selectedSectionId);


        questionFragment.setArguments(bundle);
        return questionFragment;
    }

    /**
     * These hold the last ids reported by the two radio groups' listeners. They belong to the
     * fragment instance, not the view, so when the view is rebuilt on the same instance, the
     * restore switches re-tick the user's pick over the one matched from correctAnswer. The text
     * id starts at -1 so the restore can tell that nothing was picked.
     */
    private int checkedImageRadioButtonId;
    private int checkedTextRadioButtonId = -1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View root = inflater.inflate(R.layout.fragment_add_question, container, false);

        mRadioGroupPlus = root.findViewById(R.id.radioGroup);
        imageRadioGroup = root.findViewById(R.id.imageRadioGroup);
        etOption1 = root.findViewById(R.id.etOption1);
        etOption2 = root.findViewById(R.id.etOption2);
        etOption3 = root.findViewById(R.id.etOption3);
        etOption4 = root.findViewById(R.id.etOption4);
        etQuestion = root.findViewById(R.id.etQuestion);
        etSolution = root.findViewById(R.id.etSolution);
        btnMCQ = root.findViewById(R.id.btnMCQ);
        btnSubjective = root.findViewById(R.id.btnSubjective);
        tv_mcq = root.findViewById(R.id.tv_mcq);
        tv_subjective = root.findViewById(R.id.tv_subjective);
        img_mcq = root.findViewById(R.id.img_mcq);
        img_subjective = root.findViewById(R.id.img_subjective);
        tv_text = root.findViewById(R.id.tv_text);
        tv_image = root.findViewById(R.id.tv_image);
        rbOption1 = root.findViewById(R.id.radioOption1);
        rbOption2 = root.findViewById(R.id.radioOption2);
        rbOption3 = root.findViewById(R.id.radioOption3);
        rbOption4 = root.findViewById(R.id.radioOption4);
        imgOption1 = root.findViewById(R.id.imgOption1);
        imgOption2 = root.findViewById(R.id.imgOption2);
        imgOption3 = root.findViewById(R.id.imgOption3);
        imgOption4 = root.findViewById(R.id.imgOption4);
        imgSolution = root.findViewById(R.id.imgSolution);
        imgoptionlayout1 = root.findViewById(R.id.imgoptionlayout1);
        imgoptionlayout2 = root.findViewById(R.id.imgoptionlayout2);
        imgoptionlayout3 = root.findViewById(R.id.imgoptionlayout3);
        imgoptionlayout4 = root.findViewById(R.id.imgoptionlayout4);
        imgOptionCancel1 = root.findViewById(R.id.imgOptionCancel1);
        imgOptionCancel2 = root.findViewById(R.id.imgOptionCancel2);
        imgOptionCancel3 = root.findViewById(R.id.imgOptionCancel3);
        imgOptionCancel4 = root.findViewById(R.id.imgOptionCancel4);
        textoptionlayout1 = root.findViewById(R.id.textoptionlayout1);
        textoptionlayout2 = root.findViewById(R.id.textoptionlayout2);
        textoptionlayout3 = root.findViewById(R.id.textoptionlayout3);
        textoptionlayout4 = root.findViewById(R.id.textoptionlayout4);
        tvSelect1 = root.findViewById(R.id.tvSelect1);
        tvSelect2 = root.findViewById(R.id.tvSelect2);
        tvSelect3 = root.findViewById(R.id.tvSelect3);
        tvSelect4 = root.findViewById(R.id.tvSelect4);
        imgQuestion = root.findViewById(R.id.imgQuestion);
        imgCancel = root.findViewById(R.id.imgCancel);
        imgCancelSolution = root.findViewById(R.id.imgCancelSolution);
        cardOptions = root.findViewById(R.id.cardOptions);
        cardSubjective = root.findViewById(R.id.cardSubjective);
        typeLayout = root.findViewById(R.id.typeLayout);
        imgQuestionHolder = root.findViewById(R.id.imgQuestionHolder);
        imgSolutionHolder = root.findViewById(R.id.imgSolutionHolder);

        rb = root.findViewById(R.id.rb);
        rb1 = root.findViewById(R.id.rb1);
        rb2 = root.findViewById(R.id.rb2);
        rb3 = root.findViewById(R.id.rb3);

        // With no arguments every field keeps its current value, which is null on a fresh
        // instance. type and option_type are then empty, so both restore blocks below are skipped
        // and the form stays blank.
        Bundle bundle = getArguments();
        if (bundle != null) {
            question = bundle.getString("question");
            question_type = bundle.getString("question_type");
            option_type = bundle.getString("option_type");
            option1 = bundle.getString("option1");
            option2 = bundle.getString("option2");
            option3 = bundle.getString("option3");
            option4 = bundle.getString("option4");
            correctAnswer = bundle.getString("correctAnswer");
            type = bundle.getString(Constants.type);
            imageQuestion=bundle.getString("imageQuestion");
            question_level=bundle.getString("question_level");
            selectedSectionId=bundle.getString("selectedSectionId");
            selectedChapter=bundle.getString(Constants.selectedChapter);
            selectedChapterId=bundle.getString("selectedChapterId");
        }

        // checkSelfPermission and requestPermissions only exist from API 23. Below that,
        // permissions are granted at install time, so nothing needs to be asked.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkStoragePermission();
        }

        // The picked question image comes back under REQUEST_SELECT_QUESTION_PIC, where
        // question_type becomes "image".
        imgQuestion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                startCropImageActivity();
            }
        });

        imgSolution.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A solution image can only be picked while the solution text is blank after
                // trimming. The pick handler then clears and disables that text field, so a typed
                // solution and an image solution never coexist.
                if(etSolution.getEditText().getText().toString().trim().isEmpty()) {
                    startCropSolution();
                }
            }
        });

        // Each option box starts the picker with its own request code, so the result fills only
        // that slot. For example, tapping box 3 returns under REQUEST_SELECT_OPTION3_PIC and sets
        // imgOption3path.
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
                // Removing the question image sets question_type back to "text", which decides the
                // branch validate() takes. getQuestionBean then sends an empty question image
                // path.
                question_type = "text";

                imgQuestionpath = "";
                imgCancel.setVisibility(View.GONE);
                imgQuestion.setImageDrawable(getResources().getDrawable(R.drawable.ic_camera_alt_black_36dp));
            }
        });

        imgOptionCancel1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The path becomes "" so validate() counts option 1 as missing. The red
                // missing-image border goes back to dotted, and setImageResource(0) clears the
                // shown picture.
                imgOption1path = "";
                imgoptionlayout1.setBackground(getResources().getDrawable(R.drawable.dotted));
                imgOptionCancel1.setVisibility(View.GONE);
                imgOption1.setImageResource(0);
            }
        });

        imgOptionCancel2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same reset as option 1, for the second option slot.
                imgOption2path = "";
                imgoptionlayout2.setBackground(getResources().getDrawable(R.drawable.dotted));
                imgOptionCancel2.setVisibility(View.GONE);
                imgOption2.setImageResource(0);
            }
        });
        imgOptionCancel3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same reset as option 1, for the third option slot.
                imgOption3path = "";
                imgoptionlayout3.setBackground(getResources().getDrawable(R.drawable.dotted));
                imgOptionCancel3.setVisibility(View.GONE);
                imgOption3.setImageResource(0);
            }
        });
        imgOptionCancel4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same reset as option 1, for the fourth option slot.
                imgOption4path = "";
                imgoptionlayout4.setBackground(getResources().getDrawable(R.drawable.dotted));
                imgOptionCancel4.setVisibility(View.GONE);
                imgOption4.setImageResource(0);
            }
        });

        imgCancelSolution.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This undoes a solution image pick. The text field is enabled again and
                // option_type goes back to "text", so validate() and getQuestionBean use the typed
                // solution instead of imgSolutionpath.
                etSolution.setEnabled(true);
                option_type = "text";

                imgSolutionpath = "";
                imgCancelSolution.setVisibility(View.GONE);
                imgSolution.setImageDrawable(getResources().getDrawable(R.drawable.ic_camera_alt_black_36dp));
            }
        });

        btnMCQ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // validate() switches on type first, so this button press decides between the
                // multiple-choice checks and the subjective checks. setQuestionType only restyles
                // the buttons and cards.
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
        tv_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This only switches option_type and which radio group is visible. Typed option
                // texts and picked option paths are both kept, and validate() reads whichever set
                // option_type selects.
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

        // Remember the selected image option
        imageRadioGroup.setOnCheckedChangeListener(new CustomRadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CustomRadioGroup group, int checkedId) {

                checkedImageRadioButtonId = checkedId;
            }
        });

        // This replaces the instance built at declaration with a fresh TEXT_INPUT_LAYOUT one.
        // onActivityCreated runs after onCreateView, so the rules it adds land on this new
        // instance. Adding the rules any earlier would attach them to the replaced object.
        mAwesomeValidation = new AwesomeValidation(ValidationStyle.TEXT_INPUT_LAYOUT);
        // The MCQ/subjective chooser is hidden and the options card shown before any type is
        // applied. A passed-in type is applied below.
        hideSubjective();

        // The question type is restored only when one was passed in. For a subjective question
        // whose solution is not an image, correctAnswer holds the typed solution, so it goes into
        // etSolution. An image solution is instead restored through imgSolutionpath in the "image"
        // case below.
        if (TextUtils.isEmpty(type) == false)
        {
            setQuestionType(type);
            if (type.equals("subjective") && !"image".equals(option_type)) {
                setTextInTextInputLauyout(etSolution, correctAnswer);
            }
        }

        // Everything from here on restores only when option_type was passed in. The question image
        // is loaded without the dotted background, unlike the option images.
        if (!TextUtils.isEmpty(option_type)) {
            setTextInTextInputLauyout(etQuestion,question);
            imgQuestionpath=imageQuestion;
            loadImageInImageView(imgQuestion,imgQuestionpath,false);
            if (imgQuestionpath!=null && !imgQuestionpath.trim().isEmpty()) {
                imgCancel.setVisibility(View.VISIBLE);
            }

            //Check if image is present or not
            showCancelButton(imgQuestionpath,imgCancel);
            // Any option_type other than "text" or "image" leaves the styling as it is and matches
            // no case in the switch below, so options and answer stay blank.
            changeOptionType(option_type);
            switch (option_type) {
                case "text": {
                    setTextInTextInputLauyout(etOption1,option1);
                    setTextInTextInputLauyout(etOption2,option2);
                    setTextInTextInputLauyout(etOption3,option3);
                    setTextInTextInputLauyout(etOption4,option4);
                    // The correct answer is matched against the option texts ignoring case, in
                    // order 1 to 4, and the first match wins. For example, with options "4",
                    // "four", "4", "5" and answer "FOUR", option 2 is ticked. With duplicate
                    // options the earlier slot always wins.
                    if(correctAnswer == null){
                        // No correct answer to match.
                    }else if(correctAnswer.equalsIgnoreCase(option1)){
                        rbOption1.setChecked(true);
                    }else if(correctAnswer.equalsIgnoreCase(option2)){
                        rbOption2.setChecked(true);
                    }else if(correctAnswer.equalsIgnoreCase(option3)){
                        rbOption3.setChecked(true);
                    }else if(correctAnswer.equalsIgnoreCase(option4)){
                        rbOption4.setChecked(true);
                    }
                    // This runs after the match above, so an answer the user ticked earlier on
                    // this same instance takes priority over the one derived from the arguments.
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
                }
                case "image": {
                    // In image mode the option strings and correctAnswer are image paths. The same
                    // correctAnswer also becomes imgSolutionpath, which getQuestionBean sends as
                    // the answer for a subjective question with an image solution.
                    imgSolutionpath=correctAnswer;
                    imgOption1path=option1;
                    imgOption2path=option2;
                    imgOption3path=option3;
                    imgOption4path=option4;
                    // The two-argument load also puts the dotted background on each option
                    // ImageView. A cancel button is shown only for a non-blank path.
                    loadImageInImageView(imgOption1,imgOption1path);
                    showCancelButton(imgOption1path,imgOptionCancel1);
                    loadImageInImageView(imgOption2,imgOption2path);
                    showCancelButton(imgOption2path,imgOptionCancel2);
                    loadImageInImageView(imgOption3,imgOption3path);
                    showCancelButton(imgOption3path,imgOptionCancel3);
                    loadImageInImageView(imgOption4,imgOption4path);
                    showCancelButton(imgOption4path,imgOptionCancel4);
                    // The answer path is compared with each option path in order, and the first
                    // equal one is ticked. For example, if correctAnswer equals option3, rb2 is
                    // checked.
                    if(imgSolutionpath == null){
                        // No correct answer to match.
                    }else if(imgSolutionpath.equalsIgnoreCase(imgOption1path)){
                        rb.setChecked(true);
                    }else if(imgSolutionpath.equalsIgnoreCase(imgOption2path)){
                        rb1.setChecked(true);
                    }else if(imgSolutionpath.equalsIgnoreCase(imgOption3path)){
                        rb2.setChecked(true);
                    }else if(imgSolutionpath.equalsIgnoreCase(imgOption4path)){
                        rb3.setChecked(true);
                    }
                    // Re-ticks the image answer the user last chose on this instance, overriding
                    // the path match above. An id that matches none of the four cases leaves the
                    // match in place.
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
        }

        // This listener is registered after the restore block, so the restore's setChecked calls
        // happen before it exists. It records the chosen id and moves the "enter correct answer"
        // hint to the ticked field, giving the other three the "other option" hint.
        mRadioGroupPlus.setOnCheckedChangeListener(new CustomRadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CustomRadioGroup group, int checkedId) {

                checkedTextRadioButtonId = checkedId;
                if (checkedTextRadioButtonId == R.id.radioOption1) {
                    etOption1.getEditText().setHint(R.string.enter_correct_answer);
                    etOption2.getEditText().setHint(R.string.enter_other_option);
                    etOption3.getEditText().setHint(R.string.enter_other_option);
                    etOption4.getEditText().setHint(R.string.enter_other_option);
                }else if (checkedTextRadioButtonId == R.id.radioOption2) {
                    etOption2.getEditText().setHint(R.string.enter_correct_answer);
                    etOption3.getEditText().setHint(R.string.enter_other_option);
                    etOption4.getEditText().setHint(R.string.enter_other_option);
                    etOption1.getEditText().setHint(R.string.enter_other_option);
                }else if (checkedTextRadioButtonId == R.id.radioOption3) {
                    etOption3.getEditText().setHint(R.string.enter_correct_answer);
                    etOption4.getEditText().setHint(R.string.enter_other_option);
                    etOption1.getEditText().setHint(R.string.enter_other_option);
                    etOption2.getEditText().setHint(R.string.enter_other_option);
                }else if (checkedTextRadioButtonId == R.id.radioOption4) {
                    etOption4.getEditText().setHint(R.string.enter_correct_answer);
                    etOption2.getEditText().setHint(R.string.enter_other_option);
                    etOption3.getEditText().setHint(R.string.enter_other_option);
                    etOption1.getEditText().setHint(R.string.enter_other_option);
                }
            }
        });
        // The error-clearing watchers are attached only after the restored texts are set, so
        // filling the fields during restore does not trigger them.
        monitorTextChanges();
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Each rule needs one or more letters, digits or spaces, with nothing else. For example,
        // "What is x" passes, while "x = 2?" fails because of "=" and "?". validate() only runs
        // these rules on paths where a required value is empty, so filled fields with punctuation
        // pass the earlier emptiness checks.
        mAwesomeValidation.addValidation(getActivity(), R.id.etQuestion,
                "[A-Za-z0-9 ]{1,}",
                R.string.please_enter_question);
        mAwesomeValidation.addValidation(getActivity(), R.id.etOption1,
                "[A-Za-z0-9 ]{1,}",
                R.string.please_enter_option);
        mAwesomeValidation.addValidation(getActivity(), R.id.etOption2,
                "[A-Za-z0-9 ]{1,}",
                R.string.please_enter_option);
        mAwesomeValidation.addValidation(getActivity(), R.id.etOption3,
                "[A-Za-z0-9 ]{1,}",
                R.string.please_enter_option);
        mAwesomeValidation.addValidation(getActivity(), R.id.etOption4,
                "[A-Za-z0-9 ]{1,}",
                R.string.please_enter_option);
        mAwesomeValidation.addValidation(getActivity(), R.id.etSolution,
                "[A-Za-z0-9 ]{1,}",
                R.string.please_enter_solution);
    }



    /**
     * "mcq" shows the options card and hides the subjective card, and "subjective" does the
     * reverse, swapping both buttons' backgrounds, text colours and icons. null or any other
     * string changes nothing.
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
     * This hides typeLayout and shows the options card. In onCreateView it runs before
     * setQuestionType, so a passed-in "subjective" type hides the options card again afterwards.
     */
    public void hideSubjective() {
        typeLayout.setVisibility(View.GONE);
        cardOptions.setVisibility(View.VISIBLE);
    }

    /**
     * option_type must not be null here, because a switch on a null String throws
     * NullPointerException. Every call in this class passes a constant or a value already checked
     * non-empty. Unknown strings leave the styling as it is.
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
     * Null or blank text is skipped, so the field keeps whatever it already shows. A missing
     * layout or EditText is skipped without error.
     */
    private void setTextInTextInputLauyout(TextInputLayout textInputLayout, String text) {
        if (text != null
                && text.trim().isEmpty() == false
                && textInputLayout != null
                && textInputLayout.getEditText() != null) {
            textInputLayout.getEditText().setText(text);
        }
    }

    /**
     * This is the option-image form, and it always sets the dotted background on the view.
     */
    private void loadImageInImageView(ImageView imageView, String imgFilePath) {
        loadImageInImageView(imageView, imgFilePath, true);
    }

    /**
     * Glide loads the path into the view asynchronously. DiskCacheStrategy.SOURCE keeps the
     * original loaded data in its disk cache. A null path skips the load and keeps the current
     * image. The background is applied whether or not a path was given.
     */
    private void loadImageInImageView(ImageView imageView, String imgFilePath, boolean setDottedBackground) {
        if (imgFilePath != null) {
            Glide.with(getActivity()).load(imgFilePath).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(imageView);
        }
        if (setDottedBackground) {
            imageView.setBackground(getResources().getDrawable(R.drawable.dotted));
        }
    }

    /**
     * This only ever shows the button and never hides it. Hiding is left to the cancel handlers,
     * which set the button to GONE themselves.
     */
    private void showCancelButton(String imgFielpath, ImageView imageView) {
        //Check if image is present or not
        if (imgFielpath != null && imgFielpath.trim().isEmpty() == false) {
            imageView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Each watcher clears its field's error on the first text change, whether the error came from
     * setError in validate() or from the rule check. The user sees the message disappear as soon
     * as they start typing.
     */
    private void monitorTextChanges(){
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
            public void afterTextChanged(Editable s) {

            }
        });
    }
    /**
     * The parameter is final so the anonymous watcher can capture it. A null layout or a layout
     * without an EditText gets no watcher.
     */
    private void monitorTextChange(final TextInputLayout textInputLayout){
        if (textInputLayout != null) {
            EditText editText = textInputLayout.getEditText();
            if(editText != null){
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
     * Checks type first, then question_type (null read as "text"), then option_type. On the way it
     * copies the inputs or image paths into the shared fields and picks correctAnswer from the
     * ticked button. Most successful paths call getQuestionBean, but the bean built there is
     * discarded, so a caller gets one by calling getQuestionBean() itself. Failures show a toast,
     * field errors or red image borders and return false.
     */
    public boolean validate() {
        // Clearing first removes error marks left by an earlier call before any new check runs.
        mAwesomeValidation.clear();

        if (!TextUtils.isEmpty(type)) {
            Log.d(TAG, "validate: type:"+type+", question type:"+question_type+", option type:"+option_type);
            switch (type) {
                case "mcq": {
                    switch (question_type == null ? "text" : question_type) {
                        case "text": {
                            // null option_type is treated as text options, the same default
                            // getQuestionBean sends.
                            if (option_type == null || option_type.equals("text")) {
                                question = etQuestion.getEditText().getText().toString();
                                option1 = etOption1.getEditText().getText().toString();
                                option2 = etOption2.getEditText().getText().toString();
                                option3 = etOption3.getEditText().getText().toString();
                                option4 = etOption4.getEditText().getText().toString();

                                Log.d(TAG, "validate: question:"+question+
                                                        "\nOption 1"+option1+
                                                        "\nOption 2:"+option2+
                                                        "\nOption 3:"+option3+
                                                        "\nOption 4:"+option4
                                            );

                                // The question and all four option texts must be non-empty. The
                                // answer is then the text of the ticked field. For example, with
                                // option 2 "4" ticked, correctAnswer becomes "4". If none is
                                // ticked, a toast asks for the correct option and validate()
                                // returns false.
                                if (!TextUtils.isEmpty(question) && !TextUtils.isEmpty(option1) && !TextUtils.isEmpty(option2) && !TextUtils.isEmpty(option3) && !TextUtils.isEmpty(option4)) {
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
                                // Runs the field rules only so that the empty fields get marked
                                // with errors.
                                mAwesomeValidation.clear();
                                if (!mAwesomeValidation.validate()) {
                                    Toast.makeText(getActivity(), getString(R.string.please_correct_errors), Toast.LENGTH_SHORT).show();
                                    return false;
                                }
                            } else {
                                // Image options need the question text and all four option paths.
                                // The paths become the option values, so the answer stored is the
                                // ticked image's path.
                                question = etQuestion.getEditText().getText().toString();

                                if (!TextUtils.isEmpty(question) && !TextUtils.isEmpty(imgOption1path) && !TextUtils.isEmpty(imgOption2path) && !TextUtils.isEmpty(imgOption3path) && !TextUtils.isEmpty(imgOption4path)) {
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
                                // Besides the field errors, every option box still lacking an
                                // image gets the red dotted border.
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
                                // This is reached when the field rules pass but a path or the
                                // question text is still empty. After the toast and the red
                                // borders, control continues into the "image" case.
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
                        }
                        // falls through to the image question checks
                        case "image": {
                            // An image question with text options needs the question image path
                            // and all four option texts. The typed question text is read but is
                            // not required on this path.
                            if (option_type == null || option_type.equals("text")) {
                                imageQuestion = imgQuestionpath;
                                question = etQuestion.getEditText().getText().toString();
                                option1 = etOption1.getEditText().getText().toString();
                                option2 = etOption2.getEditText().getText().toString();
                                option3 = etOption3.getEditText().getText().toString();
                                option4 = etOption4.getEditText().getText().toString();
                                if (TextUtils.isEmpty(imageQuestion) || TextUtils.isEmpty(option1) || TextUtils.isEmpty(option2) || TextUtils.isEmpty(option3) || TextUtils.isEmpty(option4)) {
                                    // The toast appears only when the field rules fail, but the
                                    // result is false either way.
                                    if (!mAwesomeValidation.validate()) {
                                        Toast.makeText(getActivity(), getString(R.string.please_correct_errors), Toast.LENGTH_SHORT).show();
                                    }
                                    return false;
                                }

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

                            // An image question with image options needs the question image and
                            // all four option paths before an answer can be chosen.
                            imageQuestion = imgQuestionpath;
                            question = etQuestion.getEditText().getText().toString();
                            if (TextUtils.isEmpty(imageQuestion) || TextUtils.isEmpty(imgOption1path) || TextUtils.isEmpty(imgOption2path) || TextUtils.isEmpty(imgOption3path) || TextUtils.isEmpty(imgOption4path)) {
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
                            // Option values become the image paths, so correctAnswer below is one
                            // of these four paths.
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
                    break;
                }
                case "subjective": {
                    switch (question_type == null ? "text" : question_type) {
                        case "image": {
                            // This is the image-solution mode, where option_type is set and not
                            // "text". It needs the question text plus either a solution image or
                            // typed text, and returns that flag directly without calling
                            // getQuestionBean.
                            if (option_type != null && !option_type.equals("text")) {
                                question = etQuestion.getEditText().getText().toString();
                                correctAnswer = etSolution.getEditText().getText().toString();
                                boolean valid = true;
                                if (TextUtils.isEmpty(question)) {
                                    etQuestion.setError(getString(R.string.question_required));
                                    valid = false;
                                }
                                if (TextUtils.isEmpty(imgSolutionpath) && TextUtils.isEmpty(correctAnswer)) {
                                    Toast.makeText(getActivity(), R.string.please_correct_errors, Toast.LENGTH_SHORT).show();
                                    valid = false;
                                }
                                return valid;
                            }
                            // A typed solution with a question image needs the question text, the
                            // image path and the solution text. The field rules run only to mark
                            // errors when the solution is empty or the image or text is missing.
                            imageQuestion = imgQuestionpath;
                            question = etQuestion.getEditText().getText().toString();
                            correctAnswer = etSolution.getEditText().getText().toString();
                            if (!TextUtils.isEmpty(question) && !TextUtils.isEmpty(imageQuestion)) {
                                if (!TextUtils.isEmpty(correctAnswer)) {
                                    getQuestionBean();
                                    mAwesomeValidation.clear();
                                    return true;
                                }
                                if (!mAwesomeValidation.validate()) {
                                    Toast.makeText(getActivity(), getString(R.string.please_correct_errors), Toast.LENGTH_SHORT).show();
                                    return false;
                                }
                            } else if (!mAwesomeValidation.validate()) {
                                Toast.makeText(getActivity(), getString(R.string.please_correct_errors), Toast.LENGTH_SHORT).show();
                            }
                            return false;
                        }
                        case "text": {
                            // For a plain text subjective question, errors are set straight on
                            // etQuestion and etSolution instead of through the rule set. That way
                            // the hidden option fields' rules cannot add messages here.
                            if (option_type == null || option_type.equals("text")) {
                                question = etQuestion.getEditText().getText().toString();
                                correctAnswer = etSolution.getEditText().getText().toString();
                                Log.d(TAG, "validate: correct answer:"+correctAnswer+", question:"+question);
                                if (!TextUtils.isEmpty(question) && !TextUtils.isEmpty(correctAnswer)) {
                                    getQuestionBean();
                                    mAwesomeValidation.clear();
                                    return true;
                                }else{
                                    if(TextUtils.isEmpty(question)){
                                        etQuestion.setError(getString(R.string.question_required));
                                    }
                                    if(TextUtils.isEmpty(correctAnswer)){
                                        etSolution.setError(getString(R.string.enter_correct_answer));
                                    }
                                    return false;
                                }
                            }
                            // option_type is non-null here because null was handled above. "image"
                            // needs the question text and a picked solution image, and any other
                            // value returns false.
                            if (option_type.equals("image")) {
                                question = etQuestion.getEditText().getText().toString();
                                boolean invalid = false;
                                if (TextUtils.isEmpty(question)) {
                                    etQuestion.setError(getString(R.string.question_required));
                                    invalid = true;
                                }
                                if (TextUtils.isEmpty(imgSolutionpath)) {
                                    Toast.makeText(getActivity(), R.string.please_select_image, Toast.LENGTH_SHORT).show();
                                    invalid = true;
                                }
                                return !invalid;
                            }
                            return false;
                        }
                    }
                    break;
                }
            }
            // This is reached when type is neither "mcq" nor "subjective", or when an inner switch
            // meets a question_type other than "text" or "image" and breaks.
            return false;
        } else {
            // No type is chosen. When the field rules fail, both type buttons turn red and a toast
            // asks the user to pick a question type.
            if (!mAwesomeValidation.validate()) {
                btnMCQ.setBackground(getResources().getDrawable(R.drawable.exam_red_mcq));
                btnSubjective.setBackground(getResources().getDrawable(R.drawable.exam_red_mcq));
                Toast.makeText(getActivity(), getString(R.string.select_question_type), Toast.LENGTH_SHORT).show();
            }
            return false;
        }
    }

    /**
     * Builds from the fields last set by validate() and from the arguments. type must be
     * non-null here.
     */
    public AddQuestionBean getQuestionBean() {
        Log.d("ImageTest", "getQuestionBean: question image:"+imageQuestion);
        AddQuestionBean questionBean = new AddQuestionBean();
        questionBean.setQuestion(question);
        // null question_type and option_type go out as "text", matching how validate() reads them.
        questionBean.setQuestion_type(question_type == null ? "text" : question_type);
        questionBean.setOption1(option1);
        questionBean.setOption2(option2);
        questionBean.setOption3(option3);
        questionBean.setOption4(option4);
        String answer;
        // For a subjective question with an image solution, the answer sent is the picked solution
        // path. Otherwise it is correctAnswer as validate() last set it, for example "4" for a
        // text option or an option image path.
        if(type.equals("subjective")&&"image".equals(option_type)) {
            answer=imgSolutionpath;
        }else{
            answer=correctAnswer;
        }
        questionBean.setCorrectAnswer(answer);
        questionBean.setOption_type(option_type == null ? "text" : option_type);
        questionBean.setType(type);
        // This reads the live path field rather than imageQuestion, so a question image picked or
        // removed after validate() still shows up in the bean.
        questionBean.setQuestionImage(imgQuestionpath);
        questionBean.setChapter(selectedChapter);
        questionBean.setLevel(question_level);
        questionBean.setChapterId(String.valueOf(selectedChapterId));
        questionBean.setSectionId(String.valueOf(selectedSectionId));
        return questionBean;
    }


    /*Image picker block*/
    private void startCropImageActivity() {
        // Starting the picker from the fragment routes the result to this fragment's
        // onActivityResult. No extras are sent, and the chosen path comes back in the
        // Constants.path extra.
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

    /**
     * The solution result makes option_type "image" and disables the typed solution field.
     */
    private void startCropSolution() {
        startActivityForResult(new Intent(getActivity(), CropImageActivity.class), REQUEST_SELECT_SOLUTION_PIC);
    }


    /**
     * Collects whichever of camera and external-storage write permission are not yet granted and
     * asks for them in one request under REQUEST_STORAGE_PERMISSION. getActivity() must be
     * non-null, which holds here because this runs from onCreateView.
     */
    private void checkStoragePermission() {
        boolean hasWritePermission = getActivity().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        boolean hasCameraPermission = getActivity().checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;

        List<String> permissionsRequired = new ArrayList<>();

        if (!hasWritePermission || !hasCameraPermission) {

            if (!hasCameraPermission) {
                if (shouldShowRequestPermissionRationale(
                        Manifest.permission.CAMERA)) {
                    permissionsRequired.add(Manifest.permission.CAMERA);

                } else {
                    permissionsRequired.add(Manifest.permission.CAMERA);

                }
            }
            if (!hasWritePermission) {
                if (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    permissionsRequired.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);

                } else {
                    permissionsRequired.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);

                }
            }

            if (permissionsRequired.size() == 0)
                return;
            // toArray fills the presized array in list order, so camera comes before storage when
            // both are missing.
            permissions = new String[permissionsRequired.size()];
            permissionsRequired.toArray(permissions);
            requestPermissions(permissions,
                    REQUEST_STORAGE_PERMISSION);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled. A cancelled pick leaves every path, type and view as it was.
        // On RESULT_OK, data is read without a null check.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_SELECT_QUESTION_PIC: {
                    // Picking a question image switches question_type to "image", so validate()
                    // then requires this path. The image is loaded without the dotted background.
                    imgQuestionpath=data.getStringExtra(Constants.path);
                    loadImageInImageView(imgQuestion,imgQuestionpath,false);
                    imgCancel.setVisibility(View.VISIBLE);
                    question_type = "image";
                    break;
                }
                case REQUEST_SELECT_OPTION1_PIC: {
                    // Hides the "select" label, loads the image with the dotted background on the
                    // ImageView, replaces any red border on the box with the dotted one, and shows
                    // the cancel button.
                    tvSelect1.setVisibility(View.GONE);
                    imgOption1path = data.getStringExtra(Constants.path);
                    loadImageInImageView(imgOption1,imgOption1path);
                    imgoptionlayout1.setBackground(getResources().getDrawable(R.drawable.dotted));
                    imgOptionCancel1.setVisibility(View.VISIBLE);
                    break;
                }
                case REQUEST_SELECT_OPTION2_PIC: {
                    //fetch the image

                    //and set to imageview
                    tvSelect2.setVisibility(View.GONE);
                    // Same handling as option 1, for the second option slot.
                    imgOption2path = data.getStringExtra(Constants.path);
                    loadImageInImageView(imgOption2,imgOption2path);
                    imgoptionlayout2.setBackground(getResources().getDrawable(R.drawable.dotted));
                    imgOptionCancel2.setVisibility(View.VISIBLE);
                    break;
                }
                case REQUEST_SELECT_OPTION3_PIC: {
                    //fetch the image


                    //and set to imageview
                    tvSelect3.setVisibility(View.GONE);
                    // Same handling as option 1, for the third option slot.
                    imgOption3path = data.getStringExtra(Constants.path);
                    loadImageInImageView(imgOption3,imgOption3path);
                    imgoptionlayout3.setBackground(getResources().getDrawable(R.drawable.dotted));
                    imgOptionCancel3.setVisibility(View.VISIBLE);
                    break;
                }
                case REQUEST_SELECT_OPTION4_PIC: {
                    //fetch the image

                    //and set to imageview
                    tvSelect4.setVisibility(View.GONE);
                    // Same handling as option 1, for the fourth option slot.
                    imgOption4path=data.getStringExtra(Constants.path);
                    loadImageInImageView(imgOption4,imgOption4path);
                    imgoptionlayout4.setBackground(getResources().getDrawable(R.drawable.dotted));
                    imgOptionCancel4.setVisibility(View.VISIBLE);
                    break;
                }
                case REQUEST_SELECT_SOLUTION_PIC: {
                    // For a subjective question, option_type "image" means the solution is an
                    // image. The typed solution is cleared and the field disabled so validate()
                    // takes the image-solution branch. The cancel button undoes all of this.
                    option_type = "image";
                    imgSolutionpath=data.getStringExtra(Constants.path);
                    loadImageInImageView(imgSolution,imgSolutionpath,false);
                    imgCancelSolution.setVisibility(View.VISIBLE);
                    etSolution.getEditText().setText("");
                    etSolution.setEnabled(false);
                    break;
                }
            }
        }
    }
}
