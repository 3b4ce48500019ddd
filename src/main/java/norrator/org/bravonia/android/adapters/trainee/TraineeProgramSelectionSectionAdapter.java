/*
 * Shows a list of section headers, each with a nested vertical list of child items that the user
 * can collapse and expand. The outer adapter binds one SectionParentDataItem per row. Its holder
 * either hides the nested list and toggle icon when the section has no children, or gives the
 * nested list a fresh TraineeProgramSelectionSectionChildAdapter. The holder's click handler then
 * switches the nested list between shown and gone and swaps the arrow icon to match. This expanded
 * or collapsed state lives only in the views.
 */
package norrator.org.bravonia.android.adapters.trainee;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import org.bravonia.norrator.android.R;

import norrator.org.bravonia.android.beans.SectionChildDataItem;
import norrator.org.bravonia.android.beans.SectionParentDataItem;

public class TraineeProgramSelectionSectionAdapter extends RecyclerView.Adapter<TraineeProgramSelectionSectionAdapter.MyViewHolder> {

    /**
     * Held by reference as passed in, so row count and positions come straight from the caller's
     * list, and changes to it show only after a notify call.
     */
    private ArrayList<SectionParentDataItem> mSectionParentDataItems;

    public TraineeProgramSelectionSectionAdapter(ArrayList<SectionParentDataItem> sectionParentDataItems) {
        mSectionParentDataItems = sectionParentDataItems;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_program_selection, viewGroup, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder myViewHolder, int i) {

        SectionParentDataItem sectionParentDataItem = mSectionParentDataItems.get(i);

        myViewHolder.textView_parentName.setText(sectionParentDataItem.getParentName());

        // Null and empty child lists are both treated as having no children, so such a row shows
        // only its name.
        if (sectionParentDataItem.getChildDataItems() == null || sectionParentDataItem.getChildDataItems().isEmpty()) {
            myViewHolder.hideRecyclerView();
        } else {
            // Every bind of a row with children resets it to expanded, so a section the user
            // collapsed opens again when its view is rebound or recycled.
            myViewHolder.setRecyclerView(sectionParentDataItem.getChildDataItems());

        }

    }

    @Override
    public int getItemCount() {
        return mSectionParentDataItems.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView textView_parentName;
        private RecyclerView ll_child_items;
        private ImageView ivToggle;
        private Context context;

        MyViewHolder(@NonNull View itemView) {
            super(itemView);

            this.context = itemView.getContext();

            textView_parentName = itemView.findViewById(R.id.tv_parentName);
            ll_child_items = itemView.findViewById(R.id.ll_child_items);
            ivToggle = itemView.findViewById(R.id.ivToggle);

            textView_parentName.setOnClickListener(this);
            ivToggle.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.tv_parentName || v.getId() == R.id.ivToggle) {

                // The list's current visibility is the only toggle state. GONE is used rather than
                // hidden so the collapsed list takes no space, and the arrow then points down.
                if (ll_child_items.getVisibility() == View.VISIBLE) {
                    ll_child_items.setVisibility(View.GONE);
                    ivToggle.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_keyboard_arrow_down_gray_24dp));

                } else {
                    ll_child_items.setVisibility(View.VISIBLE);
                    ivToggle.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_keyboard_arrow_up_gray_24dp));

                }
            }
        }

        void setRecyclerView(ArrayList<SectionChildDataItem> childDataItems) {
            ll_child_items.setVisibility(View.VISIBLE);
            ivToggle.setVisibility(View.VISIBLE);
            ivToggle.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_keyboard_arrow_up_gray_24dp));
            // A new layout manager and child adapter are set on each bind, so a recycled row never
            // shows the children of the section it displayed before.
            ll_child_items.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
            TraineeProgramSelectionSectionChildAdapter traineeProgramSelectionSectionChildAdapter =
                    new TraineeProgramSelectionSectionChildAdapter(context, childDataItems);
            ll_child_items.setAdapter(traineeProgramSelectionSectionChildAdapter);
            traineeProgramSelectionSectionChildAdapter.notifyDataSetChanged();
        }

        /**
         * The toggle icon is hidden too, so an empty section offers no expand control.
         */
        void hideRecyclerView() {
            ll_child_items.setVisibility(View.GONE);
            ivToggle.setVisibility(View.GONE);
        }


    }


}
