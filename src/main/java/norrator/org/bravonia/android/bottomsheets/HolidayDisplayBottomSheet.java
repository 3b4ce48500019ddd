/*
 * Shows a holiday's title and description in a bottom sheet. getInstance copies both texts into
 * the fragment's arguments, and onCreateView reads them back from there, not from the holiday
 * object.
 */
package norrator.org.bravonia.android.bottomsheets;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import norrator.org.bravonia.android.api.response.syllabus.StudentSyllabusResponseBody;
import org.bravonia.norrator.android.R;

/**
 * A holiday of the calendar: its title and description.
 */
public class HolidayDisplayBottomSheet extends BottomSheetDialogFragment {

    private static final String ARG_TITLE = "title";
    private static final String ARG_DESCRIPTION = "description";

    private StudentSyllabusResponseBody.DataBean.HolidaysBean holiday;

    public static HolidayDisplayBottomSheet getInstance(StudentSyllabusResponseBody.DataBean.HolidaysBean holiday) {
        HolidayDisplayBottomSheet sheet = new HolidayDisplayBottomSheet();
        sheet.holiday = holiday;
        Bundle args = new Bundle();
        // The framework keeps fragment arguments when the sheet is recreated, so the texts still
        // show after, for example, a rotation. holiday must not be null, because getTitle is
        // called on it here.
        args.putCharSequence(ARG_TITLE, holiday.getTitle());
        args.putCharSequence(ARG_DESCRIPTION, holiday.getDescription());
        sheet.setArguments(args);
        return sheet;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getArguments() is only filled in getInstance, so the sheet has to be built through it.
        View view = inflater.inflate(R.layout.bottom_sheet_holiday, container, false);
        ((TextView) view.findViewById(R.id.tvTitle)).setText(getArguments().getCharSequence(ARG_TITLE));
        ((TextView) view.findViewById(R.id.tvDescription)).setText(getArguments().getCharSequence(ARG_DESCRIPTION));
        return view;
    }
}
