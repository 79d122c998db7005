/*
 * Shows skills as checkable rows and lets the user pick up to five at once, recording each pick on
 * the SkillPojo's selected flag and in the static string strRegSkill. Selecting appends ", name"
 * to the string, and deselecting removes the first whole matching entry. setFilterSkill swaps in a
 * copy of a new list and keeps both count and strRegSkill.
 */
package com.alsario.fullparttimejobs.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alsario.fullparttimejobs.Model.SkillPojo;
import com.alsario.fullparttimejobs.R;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class SkillListAdapter extends RecyclerView.Adapter<SkillListAdapter.ViewHolder> {

    static class ViewHolder extends RecyclerView.ViewHolder {
        public CheckedTextView checkTextView;

        public ViewHolder(View view) {
            super(view);
            checkTextView = view.findViewById(R.id.checkTextView);
        }
    }

    private List<SkillPojo> skillPojoList;
    public Context context;
    /**
     * Counts picks made by clicks in this adapter; setFilterSkill does not reset it.
     */
    private int count= 0;

    public SkillListAdapter(List<SkillPojo> skillPojoList, Context context) {
        this.skillPojoList = skillPojoList;
        this.context = context;
        // Clears the static text, so each new adapter starts with no skills listed.
        strRegSkill = "";
    }

    @Override
    public int getItemCount() {
        if (skillPojoList == null) {
            return 0;
        }
        return skillPojoList.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so RecyclerView only reuses a holder for the same
        // position.
        return position;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        SkillPojo skillPojo = skillPojoList.get(position);
        holder.checkTextView.setText(skillPojo.getSkill());
        holder.checkTextView.setChecked(skillPojo.isSelected());

        // At most 5 skills can be selected at once.
        holder.checkTextView.setOnClickListener(view -> {
            if (!skillPojo.isSelected()) {
                // A sixth pick while five are held is ignored and shows no message.
                if (count < 5) {
                    skillPojo.setSelected(!skillPojo.isSelected());
                    holder.checkTextView.setChecked(skillPojo.isSelected());
                    notifyItemChanged(position);

                    // Each entry is ", name", so two picks give text such as ", Java, SQL".
                    strRegSkill = strRegSkill + ", " + skillPojo.getSkill();
                    ++count;
                }

            } else if (skillPojo.isSelected()) {
                skillPojo.setSelected(!skillPojo.isSelected());
                holder.checkTextView.setChecked(skillPojo.isSelected());
                notifyItemChanged(position);

                // Pattern.quote keeps signs like '+' literal, and the lookahead keeps a name from
                // matching the start of a longer one: with ", C++, C", deselecting C skips ", C"
                // before "++" and removes the last entry, leaving ", C++".
                strRegSkill = strRegSkill.replaceFirst(", " + Pattern.quote(skillPojo.getSkill()) + "(?=, |$)", "");
                --count;
            }
        });
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.select_dialog_multichoice_material, parent, false);
        return new ViewHolder(view);
    }

    public void setFilterSkill(List<SkillPojo> skillPojoList){
        this.skillPojoList = new ArrayList<>();
        // The items are copied into a new list, so later changes to the caller's list don't alter
        // this adapter.
        this.skillPojoList.addAll(skillPojoList);
        notifyDataSetChanged();
    }

    /**
     * Static, so other classes can read the picked skills without a reference to the adapter.
     */
    public static String strRegSkill = "";
}
