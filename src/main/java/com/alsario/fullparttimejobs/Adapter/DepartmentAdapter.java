/*
 * Multi-select list of departments that allows up to five checked rows and collects their names
 * into the static strRegDep. A click flips the DepartmentPojo's selected flag, sets the checkbox,
 * rebinds the row right away, updates strRegDep and adjusts count. Creating an adapter resets
 * strRegDep to "". setFilterDep replaces the list with a copy of a filtered one but shares the
 * DepartmentPojo objects, so their checked state carries across filtering.
 */
package com.alsario.fullparttimejobs.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alsario.fullparttimejobs.Model.DepartmentPojo;
import com.alsario.fullparttimejobs.R;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class DepartmentAdapter extends RecyclerView.Adapter<DepartmentAdapter.ViewHolder> {
    private List<DepartmentPojo> departmentPojoList;
    public Context context;
    /**
     * Department names in click order, each prefixed with ", "; checking X and then Y gives ", X,
     * Y". It is static, so one value is shared by all instances.
     */
    public static String strRegDep ="";
    /**
     * Number of departments checked through this instance, held between 0 and 5.
     */
    private int count=0;

    static class ViewHolder extends RecyclerView.ViewHolder {
        public CheckedTextView checkTextView;

        public ViewHolder(View view) {
            super(view);
            checkTextView = view.findViewById(R.id.checkTextView);
        }
    }

    public DepartmentAdapter(List<DepartmentPojo> departmentPojoList, Context context) {
        this.departmentPojoList = departmentPojoList;
        this.context = context;
        strRegDep = "";
    }

    /**
     * With one view type per position, a recycled holder is always rebound to the same row.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }
    @Override
    public long getItemId(int position) {
        return position;
    }
    @NonNull
    @Override
    public DepartmentAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.select_dialog_multichoice_material, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull DepartmentAdapter.ViewHolder holder, final int position) {
        DepartmentPojo departmentPojo = departmentPojoList.get(position);
        holder.checkTextView.setText(departmentPojo.getDep_name());
        holder.checkTextView.setChecked(departmentPojo.isSelected());
        holder.checkTextView.setOnClickListener(view -> {
            // Checking needs fewer than five already checked; further taps on unchecked rows are
            // ignored, while checked rows can always be unchecked.
            if(!departmentPojo.isSelected() && count<5) {
                departmentPojo.setSelected(!departmentPojo.isSelected());
                holder.checkTextView.setChecked(departmentPojo.isSelected());
                // Here the row is rebound immediately rather than after a posted delay.
                notifyItemChanged(position);
                strRegDep = strRegDep +", "+ departmentPojo.getDep_name();
                count= count+1;
            } else if(departmentPojo.isSelected()){
                departmentPojo.setSelected(!departmentPojo.isSelected());
                holder.checkTextView.setChecked(departmentPojo.isSelected());
                notifyItemChanged(position);
                // Removes only the first ", name" followed by ", " or the end of the string, and
                // the quoted name matches literally. Unchecking X in ", XY, X" leaves ", XY",
                // because the lookahead rejects the match at index 0.
                strRegDep = strRegDep.replaceFirst(", " + Pattern.quote(departmentPojo.getDep_name()) + "(?=, |$)", "");
                count= count-1;

            }
        });
    }

    @Override
    public int getItemCount() {
        return departmentPojoList==null? 0 : departmentPojoList.size();
    }
    /**
     * Takes a copy of the filtered list and redraws every row; a null argument makes addAll throw.
     */
    public void setFilterDep(List<DepartmentPojo> departmentPojoList) {
        this.departmentPojoList = new ArrayList<>();
        this.departmentPojoList.addAll(departmentPojoList);
        notifyDataSetChanged();
    }
}
