/*
 * Opens MultiRowChoiceSelectionActivity on a fixed list of eight two-line items and shows the
 * title of the chosen row. onCreate builds the list and makes the button start the picker for a
 * result, and onActivityResult maps the returned index back into the same list. The list must stay
 * unchanged between the two steps, because the index is resolved against it.
 */
package norrator.org.bravonia.android.activities.institute;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;

import org.bravonia.norrator.android.R;

import norrator.org.bravonia.android.Constants;
import norrator.org.bravonia.android.activities.base.BaseActivity;
import norrator.org.bravonia.android.activities.commons.MultiRowChoiceSelectionActivity;

public class ScrollTestActivity extends BaseActivity {

    private Button btn;
    private TextView tv;
    private static final int REQUEST_SELECT_ITEM = 1000;
    /**
     * Both the picker launch and onActivityResult read this list, so the returned index only makes
     * sense against this exact order.
     */
    private ArrayList<MultiRowChoiceSelectionActivity.TwoItemBean> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scroll_test);
        btn = findViewById(R.id.btn);
        tv = findViewById(R.id.tv);
        list = new ArrayList<>();
        list.add(new MultiRowChoiceSelectionActivity.TwoItemBean("item 1", "subtitle"));
        list.add(new MultiRowChoiceSelectionActivity.TwoItemBean("item 2", "subtitle"));
        list.add(new MultiRowChoiceSelectionActivity.TwoItemBean("item 3", "subtitle"));
        list.add(new MultiRowChoiceSelectionActivity.TwoItemBean("item 4", "subtitle"));
        list.add(new MultiRowChoiceSelectionActivity.TwoItemBean("item 5", "subtitle"));
        list.add(new MultiRowChoiceSelectionActivity.TwoItemBean("item 6", "subtitle"));
        list.add(new MultiRowChoiceSelectionActivity.TwoItemBean("item 7", "subtitle"));
        list.add(new MultiRowChoiceSelectionActivity.TwoItemBean("item 8", "subtitle"));
        
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request code ties this launch to the check in onActivityResult.
                Intent intent = MultiRowChoiceSelectionActivity.getStartIntent(ScrollTestActivity.this, "Default Title", list, -1);
                startActivityForResult(intent, REQUEST_SELECT_ITEM);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SELECT_ITEM && resultCode == RESULT_OK) {
            // An index of -1, the default when the extra is missing, shows nothing; index 2 shows
            // "item 3".
            int index = data.getExtras().getInt(Constants.index, -1);
            if (index != -1) {
                tv.setText(list.get(index).getTitle());
            }
        }
    }
}
