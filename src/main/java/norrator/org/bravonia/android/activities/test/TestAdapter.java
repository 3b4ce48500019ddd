package norrator.org.bravonia.android.activities.test;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

/**
 * getItemCount always returns 0, so RecyclerView never asks this adapter to create or bind a
 * holder.
 */
public class TestAdapter extends RecyclerView.Adapter {

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        return 0;
    }


    static class ViewHolder {

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

    }
}
