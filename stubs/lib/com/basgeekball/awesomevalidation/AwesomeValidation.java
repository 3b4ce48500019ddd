// Stand-in for AwesomeValidation: checks each registered field against its regex and shows the field's error.
package com.basgeekball.awesomevalidation;

import android.app.Activity;
import android.view.View;
import android.view.ViewParent;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class AwesomeValidation {

    private final ValidationStyle style;
    private final List<Rule> rules = new ArrayList<>();

    public AwesomeValidation(ValidationStyle style) {
        this.style = style;
    }

    /**
     * The view is looked up now; it may be an EditText or (TEXT_INPUT_LAYOUT style) a
     * TextInputLayout holding one.
     */
    public void addValidation(Activity activity, int viewId, String regex, int errMsgId) {
        View view = activity.findViewById(viewId);
        rules.add(new Rule(view, Pattern.compile(regex), activity.getString(errMsgId)));
    }

    /** Returns true when every field's whole text matches its regex; each failed field shows its error. */
    public boolean validate() {
        boolean valid = true;
        for (Rule rule : rules) {
            EditText editText = rule.editText();
            String text = editText == null || editText.getText() == null ? "" : editText.getText().toString();
            if (!rule.pattern.matcher(text).matches()) {
                valid = false;
                rule.showError(rule.errorMessage);
            }
        }
        return valid;
    }

    public void clear() {
        for (Rule rule : rules) {
            rule.showError(null);
        }
    }

    private class Rule {
        final View view;
        final Pattern pattern;
        final String errorMessage;

        Rule(View view, Pattern pattern, String errorMessage) {
            this.view = view;
            this.pattern = pattern;
            this.errorMessage = errorMessage;
        }

        EditText editText() {
            if (view instanceof TextInputLayout) {
                return ((TextInputLayout) view).getEditText();
            }
            return view instanceof EditText ? (EditText) view : null;
        }

        TextInputLayout layout() {
            if (view instanceof TextInputLayout) {
                return (TextInputLayout) view;
            }
            // An EditText inside a TextInputLayout sits in the layout's inner frame.
            ViewParent parent = view == null ? null : view.getParent();
            while (parent != null && !(parent instanceof TextInputLayout)) {
                parent = parent.getParent();
            }
            return (TextInputLayout) parent;
        }

        void showError(String error) {
            TextInputLayout layout = style == ValidationStyle.TEXT_INPUT_LAYOUT ? layout() : null;
            if (layout != null) {
                layout.setError(error);
                if (error == null) {
                    layout.setErrorEnabled(false);
                }
            } else if (editText() != null) {
                editText().setError(error);
            }
        }
    }
}
