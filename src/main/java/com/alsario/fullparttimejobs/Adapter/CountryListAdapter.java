/*
 * Country picker that shows every country with a single-choice row and lets at most one be
 * checked, storing its name in the static strRegCountry. A click on an unchecked row checks it
 * only when nothing else is checked. A click on a checked row unchecks it. Either way the flag on
 * the CountryPojo, the checkbox and strRegCountry change together, and the row is rebound one
 * second later. Creating an adapter clears strRegCountry. setFilterCountry swaps in a filtered
 * copy while keeping the same CountryPojo objects and their flags.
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

import com.alsario.fullparttimejobs.Model.CountryPojo;
import com.alsario.fullparttimejobs.R;

import java.util.ArrayList;
import java.util.List;

public class CountryListAdapter extends RecyclerView.Adapter<CountryListAdapter.ViewHolder> {
    private List<CountryPojo> countryPojoList;
    public Context context;
    /**
     * Holds ", Name" while a country is checked and "" once it is unchecked. For example, checking
     * France gives ", France". It is static and shared across instances.
     */
    public static String strRegCountry ="";
    /**
     * Stays 0 or 1 because checking requires count<1.
     */
    private int count=0;

    static class ViewHolder extends RecyclerView.ViewHolder {
        public CheckedTextView checkTextView;

        public ViewHolder(View view) {
            super(view);
            checkTextView = view.findViewById(R.id.checkTextView);
        }
    }

    public CountryListAdapter(List<CountryPojo> countryPojoList, Context context) {
        this.countryPojoList = countryPojoList;
        this.context = context;
        strRegCountry = "";
    }

    /**
     * A distinct view type per position keeps each holder tied to one row when it is recycled.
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
    public CountryListAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.select_dialog_singlechoice_material, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CountryListAdapter.ViewHolder holder, final int position) {
        CountryPojo countryPojo = countryPojoList.get(position);
        holder.checkTextView.setText(countryPojo.getName());
        holder.checkTextView.setChecked(countryPojo.isSelected());
        holder.checkTextView.setOnClickListener(view -> {
            // With one country already checked, a tap on another unchecked row is ignored until
            // the first is unchecked.
            if(!countryPojo.isSelected() && count<1) {
                countryPojo.setSelected(!countryPojo.isSelected());
                holder.checkTextView.setChecked(countryPojo.isSelected());
                // The rebind is posted on the click thread's looper and runs after 1000 ms.
                new Handler().postDelayed(() -> notifyItemChanged(position), 1000);
                strRegCountry = strRegCountry +", "+ countryPojo.getName();
                count= count+1;
            } else if(countryPojo.isSelected()){
                countryPojo.setSelected(!countryPojo.isSelected());
                holder.checkTextView.setChecked(countryPojo.isSelected());
                new Handler().postDelayed(() -> notifyItemChanged(position), 1000);
                // A plain literal replace removes every occurrence of ", name", so ", France"
                // becomes "".
                strRegCountry = strRegCountry.replace(", "+ countryPojo.getName(), "");
                count= count-1;

            }
        });
    }

    @Override
    public int getItemCount() {
        return countryPojoList==null? 0 : countryPojoList.size();
    }
    /**
     * Makes a new list holding the same CountryPojo objects and redraws everything; passing null
     * throws from addAll.
     */
    public void setFilterCountry(List<CountryPojo> countryPojoList) {
        this.countryPojoList = new ArrayList<>();
        this.countryPojoList.addAll(countryPojoList);
        notifyDataSetChanged();
    }
}
