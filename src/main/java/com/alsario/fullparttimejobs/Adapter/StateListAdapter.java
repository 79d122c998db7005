/*
 * Shows states as rows where at most one can be selected, tracked by count, by each StatePojo's
 * selected flag and by the static string strRegState. Selecting appends ", name" to the string and
 * deselecting removes it. To choose a different state, the current one must be clicked off first.
 * setFilterState swaps in a copy of a new list and keeps count and strRegState.
 */
package com.alsario.fullparttimejobs.Adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alsario.fullparttimejobs.Model.StatePojo;
import com.alsario.fullparttimejobs.R;

import java.util.ArrayList;
import java.util.List;

public class StateListAdapter extends RecyclerView.Adapter<StateListAdapter.ViewHolder> {

    //here we create a inner class;
    static class ViewHolder extends RecyclerView.ViewHolder {
        public CheckedTextView checkTextView;

        public ViewHolder(View v) {
            super(v);
            checkTextView = v.findViewById(R.id.checkTextView);
        }
    }

    private List<StatePojo> statePojoList;
    public Context context;
    /**
     * 0 or 1 here. setFilterState does not reset it.
     */
    private int count = 0;

    public StateListAdapter(List<StatePojo> statePojoList, Context context) {
        this.statePojoList = statePojoList;
        this.context = context;
        // Clears the static text, so each new adapter starts with no state listed.
        strRegState = "";
    }

    @Override
    public int getItemCount() {
        if (statePojoList == null) {
            return 0;
        }
        return statePojoList.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so a holder is only reused for the same position.
        return position;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        StatePojo statePojo = statePojoList.get(position);
        holder.checkTextView.setText(statePojo.getName());
        holder.checkTextView.setChecked(statePojo.isSelected());

        // A click on an unselected row selects it only while count is below 1; a click on the
        // selected row deselects it.
        holder.checkTextView.setOnClickListener(view -> {
            if (!statePojo.isSelected()) {
                if (count < 1) {
                    statePojo.setSelected(!statePojo.isSelected());
                    holder.checkTextView.setChecked(statePojo.isSelected());
                    // notifyItemChanged cannot be called while RecyclerView is laying out. The 1 s
                    // delay moves it out of the click, and the rebind shows the stored state.
                    new Handler().postDelayed(() -> notifyItemChanged(position), 1000);
                    // With one pick the text reads like ", Kerala".
                    strRegState = strRegState + ", " + statePojo.getName();
                    ++count;
                }

            } else if (statePojo.isSelected()) {
                statePojo.setSelected(!statePojo.isSelected());
                holder.checkTextView.setChecked(statePojo.isSelected());
                new Handler().postDelayed(() -> notifyItemChanged(position), 1000);
                // String.replace removes every ", name" occurrence, so ", Kerala" becomes ""
                // again.
                strRegState = strRegState.replace(", " + statePojo.getName(), "");
                --count;
            }
        });
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.select_dialog_singlechoice_material, parent, false);
        return new ViewHolder(view);
    }

    public void setFilterState(List<StatePojo> statePojoList) {
        // The items are copied into a new list, so later changes to the caller's list don't alter
        // this adapter.
        this.statePojoList = new ArrayList<>();
        this.statePojoList.addAll(statePojoList);
        notifyDataSetChanged();
    }

    /**
     * Static, so other classes can read the chosen state without a reference to the adapter.
     */
    public static String strRegState = "";
}
