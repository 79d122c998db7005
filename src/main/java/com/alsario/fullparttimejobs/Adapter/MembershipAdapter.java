/*
 * Lists membership plans as radio rows with at most one row checked, the one at
 * lastSelectedPosition. A click on a row or on its radio button stores that position, rebinds
 * every row so only that row shows checked, and passes the plan to the registered
 * OnItemClickListener. When the checked row is bound, it is also reported once through the
 * listener as the starting selection, guarded by isInit.
 */
package com.alsario.fullparttimejobs.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alsario.fullparttimejobs.Model.MembershipPojo;
import com.alsario.fullparttimejobs.R;

import java.util.List;

public class MembershipAdapter extends RecyclerView.Adapter<MembershipAdapter.ViewHolder> {

    private List<MembershipPojo> membershipPojoList;
    /**
     * Static, so the checked position is shared by every MembershipAdapter and kept when a new
     * adapter is built. It starts at 0, which checks the first plan.
     */
    private static int lastSelectedPosition;
    public Context context;
    /**
     * Per instance, unlike lastSelectedPosition. It stays true until the starting selection has
     * been reported once.
     */
    public boolean isInit = true;

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout mItemLayout;
        public RadioButton selectedProduct;
        public TextView ItemName, ItemPrice, mostPopularText, itemSave;
        public ImageView mostPopularIcon;
        public TextView savePercent;

        public ViewHolder(View view) {
            super(view);
            mItemLayout = view.findViewById(R.id.productListItem_paymentBox);
            selectedProduct = view.findViewById(R.id.productListItem_radio);
            ItemName = view.findViewById(R.id.productListItem_name);
            mostPopularIcon = view.findViewById(R.id.productListItem_mostPopularPanel);
            ItemPrice = view.findViewById(R.id.productListItem_totalCost);
            mostPopularText = view.findViewById(R.id.productListItem_mostPopularPreselectedText);
            itemSave = view.findViewById(R.id.productListItem_details1);
            savePercent = view.findViewById(R.id.productListItem_details2);
        }
    }

    public MembershipAdapter(List<MembershipPojo> membershipPojoList, Context context) {
        this.membershipPojoList = membershipPojoList;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return membershipPojoList.size();
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        MembershipPojo membershipPojo = membershipPojoList.get(position);
        // Only the row at lastSelectedPosition is checked; if that value is past the end of the
        // list, no row is.
        if (lastSelectedPosition == position) {
            holder.selectedProduct.setChecked(true);
        } else {
            holder.selectedProduct.setChecked(false);
        }
        holder.ItemName.setText(membershipPojo.getName());
        // Builds text such as "Get 10 Jobs with 6 Months Validity." from post and validity.
        holder.ItemPrice.setText("Get " + membershipPojo.getPost() + " Jobs with " + membershipPojo.validity + " Months Validity.");
        holder.itemSave.setText("Fees");
        holder.savePercent.setText("\u20B9" + membershipPojo.getPrice());
        // These panels and the background are reset on every bind, so a recycled row never keeps
        // an earlier state.
        holder.mostPopularIcon.setVisibility(View.GONE);
        holder.mostPopularText.setVisibility(View.GONE);
        holder.mItemLayout.setBackgroundColor(Color.TRANSPARENT);

        // Report the row shown checked as the initial selection once.
        if (position == lastSelectedPosition && isInit) {
            // isInit is cleared only once a listener exists. If the listener is attached after that
            // row was first bound, the initial report happens on a later bind of it.
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(holder.itemView, membershipPojo, position);
                isInit = false;
            }
        }

        holder.itemView.setOnClickListener(view -> {
            // position is the value captured at bind time. notifyDataSetChanged rebinds every row,
            // which moves the check here and refreshes each row's captured position.
            lastSelectedPosition = position;
            notifyDataSetChanged();

            if (mOnItemClickListener != null) {
                // The plan is read from the list at click time, at the captured position.
                mOnItemClickListener.onItemClick(view, membershipPojoList.get(position), position);

            }
        });

        // The radio button gets its own clicks, so it repeats the row handler to keep the two
        // paths the same.
        holder.selectedProduct.setOnClickListener(v -> {
            lastSelectedPosition = position;
            notifyDataSetChanged();

            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(v, membershipPojoList.get(position), position);

            }
        });
    }

    @NonNull
    @Override
    public MembershipAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_row_membership, parent, false);
        return new MembershipAdapter.ViewHolder(view);
    }

    /**
     * Receives the clicked or initially checked view, its plan and its position.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, MembershipPojo membershipPojo, int pos);
    }

    private OnItemClickListener mOnItemClickListener;

    /**
     * Null is allowed; then clicks still move the check but nothing is reported.
     */
    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }
}
