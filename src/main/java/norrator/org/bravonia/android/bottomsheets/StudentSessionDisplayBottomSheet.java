/*
 * Lists one calendar day's items in a bottom sheet through StudentSyllabusListAdapter. getInstance
 * stores the day's items and setCallback sets an optional listener. onCreateView builds the list
 * and wraps that listener, so a tap first closes the sheet and then forwards the tapped item.
 */
package norrator.org.bravonia.android.bottomsheets;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.ArrayList;

import norrator.org.bravonia.android.adapters.syllabus.StudentSyllabusListAdapter;
import org.bravonia.norrator.android.R;

/**
 * The sessions and exams of one calendar day; a tap on one goes to the callback and closes the sheet.
 */
public class StudentSessionDisplayBottomSheet extends BottomSheetDialogFragment {

    private ArrayList<Object> periods;
    private StudentSyllabusListAdapter.Callback callback;

    public static StudentSessionDisplayBottomSheet getInstance(ArrayList<Object> periods) {
        StudentSessionDisplayBottomSheet sheet = new StudentSessionDisplayBottomSheet();
        sheet.periods = periods;
        return sheet;
    }

    public void setCallback(StudentSyllabusListAdapter.Callback callback) {
        this.callback = callback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bottom_sheet_day_sessions, container, false);
        RecyclerView recycler = view.findViewById(R.id.recycler);
        // LinearLayoutManager gives a vertical list by default.
        recycler.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        StudentSyllabusListAdapter adapter = new StudentSyllabusListAdapter(periods, requireActivity(),
                getString(R.string.periods_not_available));
        // The callback is wrapped rather than passed straight through. The sheet therefore closes
        // on every tap even with no callback set, and a callback set after the view exists is
        // still used, because the field is read at tap time.
        adapter.setCallback(new StudentSyllabusListAdapter.Callback() {
            @Override
            public void onItemClick(Object o) {
                dismiss();
                if (callback != null) {
                    callback.onItemClick(o);
                }
            }
        });
        recycler.setAdapter(adapter);
        return view;
    }
}
