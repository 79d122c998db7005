/*
 * Multi-select list of designations that allows up to five checked rows and collects their names
 * into the static strRegDes. Each click toggles the DesignationPojo's selected flag, updates the
 * checkbox, and rebinds the row immediately through notifyItemChanged. It also appends or removes
 * the name in strRegDes and moves count up or down by one. The constructor clears strRegDes.
 * setFilterDes installs a copy of a filtered list that still holds the same DesignationPojo
 * objects, so selections persist across filtering.
 */
package com.alsario.fullparttimejobs.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alsario.fullparttimejobs.Model.DesignationPojo;
import com.alsario.fullparttimejobs.R;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class DesignationAdapter extends RecyclerView.Adapter<DesignationAdapter.ViewHolder> {
    private List<DesignationPojo> designationPojoList;
    public Context context;
    /**
     * Designation names in click order, each prefixed with ", ". Checking P and then Q gives ", P,
     * Q". Because it is static, it keeps its value after this adapter is gone, until a new one is
     * constructed.
     */
    public static String strRegDes ="";
    /**
     * Tracks how many designations this instance has checked; the click handler keeps it within 0
     * to 5.
     */
    private int count=0;

    static class ViewHolder extends RecyclerView.ViewHolder {
        public CheckedTextView checkTextView;

        public ViewHolder(View view) {
            super(view);
            checkTextView = view.findViewById(R.id.checkTextView);
        }
    }

    public DesignationAdapter(List<DesignationPojo> designationPojoList, Context context) {
        this.designationPojoList = designationPojoList;
        this.context = context;
        strRegDes = "";
    }

    /**
     * Each position is its own view type, so holders are never swapped between rows.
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
    public DesignationAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.select_dialog_multichoice_material, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull DesignationAdapter.ViewHolder holder, final int position) {
        DesignationPojo designationPojo = designationPojoList.get(position);
        holder.checkTextView.setText(designationPojo.getDesignation_name());
        holder.checkTextView.setChecked(designationPojo.isSelected());
        holder.checkTextView.setOnClickListener(view -> {
            // A new check is accepted only below five; at five, taps on unchecked rows have no
            // effect, and unchecking is still allowed.
            if(!designationPojo.isSelected() && count<5) {
                designationPojo.setSelected(!designationPojo.isSelected());
                holder.checkTextView.setChecked(designationPojo.isSelected());
                notifyItemChanged(position);
                strRegDes = strRegDes +", "+ designationPojo.getDesignation_name();
                count= count+1;
            } else if(designationPojo.isSelected()){
                designationPojo.setSelected(!designationPojo.isSelected());
                holder.checkTextView.setChecked(designationPojo.isSelected());
                notifyItemChanged(position);
                // The lookahead restricts removal to a whole entry that ends at ", " or the end of
                // the string. Unchecking P in ", PQ, P" skips the ", P" inside ", PQ" and yields
                // ", PQ".
                strRegDes = strRegDes.replaceFirst(", " + Pattern.quote(designationPojo.getDesignation_name()) + "(?=, |$)", "");
                count= count-1;

            }
        });
    }

    @Override
    public int getItemCount() {
        return designationPojoList==null? 0 : designationPojoList.size();
    }
    /**
     * Copies the incoming list into a new ArrayList before redrawing; the items stay shared, and a
     * null argument throws from addAll.
     */
    public void setFilterDes(List<DesignationPojo> designationPojoList) {
        this.designationPojoList = new ArrayList<>();
        this.designationPojoList.addAll(designationPojoList);
        notifyDataSetChanged();
    }
}
