/*
 * Multi-select list of cities that allows up to five checked rows and gathers the chosen names
 * into the static strRegCity for other code to read. Each click flips the CityPojo's selected
 * flag, updates the checkbox at once, edits strRegCity and adjusts the instance counter count. It
 * also schedules a rebind of that row one second later. Creating an adapter clears strRegCity.
 * setFilterCity swaps in a copy of a filtered list but keeps the same CityPojo objects, so their
 * flags survive filtering.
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

import com.alsario.fullparttimejobs.Model.CityPojo;
import com.alsario.fullparttimejobs.R;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class CityListAdapter extends RecyclerView.Adapter<CityListAdapter.ViewHolder> {
    private List<CityPojo> cityPojoList;
    public Context context;
    /**
     * Names in click order, each prefixed with ", ". Checking A and then B gives ", A, B". Because
     * it is static, it is shared by every instance and outlives the adapter until the next
     * constructor call.
     */
    public static String strRegCity ="";
    /**
     * Number of rows checked through this adapter instance, kept between 0 and 5 by the click
     * handler.
     */
    private int count=0;

    static class ViewHolder extends RecyclerView.ViewHolder {
        public CheckedTextView checkTextView;

        public ViewHolder(View view) {
            super(view);
            checkTextView = view.findViewById(R.id.checkTextView);
        }
    }

    public CityListAdapter(List<CityPojo> cityPojoList, Context context) {
        this.cityPojoList = cityPojoList;
        this.context = context;
        strRegCity = "";
    }

    /**
     * Every position gets its own view type, so RecyclerView reuses a holder only for the same
     * position.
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
    public CityListAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.select_dialog_multichoice_material, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CityListAdapter.ViewHolder holder, final int position) {
        CityPojo cityPojo = cityPojoList.get(position);
        holder.checkTextView.setText(cityPojo.getName());
        holder.checkTextView.setChecked(cityPojo.isSelected());
        holder.checkTextView.setOnClickListener(view -> {
            // A row can be checked only while fewer than five are checked; a sixth tap on an
            // unchecked row does nothing. Unchecking is never blocked.
            if(!cityPojo.isSelected() && count<5) {
                cityPojo.setSelected(!cityPojo.isSelected());
                holder.checkTextView.setChecked(cityPojo.isSelected());
                // Handler() uses the click thread's looper, and the row is rebound after 1000 ms.
                new Handler().postDelayed(() -> notifyItemChanged(position), 1000);
                strRegCity = strRegCity +", "+ cityPojo.getName();
                count= count+1;
            } else if(cityPojo.isSelected()){
                cityPojo.setSelected(!cityPojo.isSelected());
                holder.checkTextView.setChecked(cityPojo.isSelected());
                new Handler().postDelayed(() -> notifyItemChanged(position), 1000);
                // Removes only the first ", name" that is followed by ", " or the end, and
                // Pattern.quote makes the name literal. Unchecking A in ", AB, A" skips index 0,
                // because "B" follows there, and matches at the end, leaving ", AB".
                strRegCity = strRegCity.replaceFirst(", " + Pattern.quote(cityPojo.getName()) + "(?=, |$)", "");
                count= count-1;

            }
        });
    }

    @Override
    public int getItemCount() {
        return cityPojoList==null? 0 : cityPojoList.size();
    }
    /**
     * Copies the given list so that later changes to the caller's list do not alter the rows; the
     * elements themselves are shared. A null argument makes addAll throw.
     */
    public void setFilterCity(List<CityPojo> cityPojoList) {
        this.cityPojoList = new ArrayList<>();
        this.cityPojoList.addAll(cityPojoList);
        notifyDataSetChanged();
    }
}
