/*
 * Shows department entries as tappable rows and turns a tap into a job search for that department.
 * onCreateViewHolder inflates the row layout and onBindViewHolder fills in the department name and
 * attaches a click listener. The listener builds an Intent carrying the department's id and passes
 * it to safedk_Context_startActivity, which logs the call and then starts JobSearchActivity.
 */
package com.alsario.fullparttimejobs.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alsario.fullparttimejobs.Activity.JobSearchActivity;
import com.alsario.fullparttimejobs.Model.DepartmentPojo;
import com.alsario.fullparttimejobs.R;
import com.safedk.android.utils.Logger;

import java.util.List;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.ViewHolder> {
    /**
     * Read by position in onBindViewHolder and sized in getItemCount with no null check, so a null
     * list throws at the first layout pass.
     */
    private List<DepartmentPojo> departmentPojoList;
    /**
     * Used to build and start the search Intent on every row click; it is kept separate from the
     * parent view's context used for inflation.
     */
    private Context context;

    static
    class ViewHolder extends RecyclerView.ViewHolder{
        public TextView dep_name;
        public ImageView dep_icon;
        public ViewHolder(View view) {
            super(view);
            dep_name = view.findViewById(R.id.dep_name);
            dep_icon = view.findViewById(R.id.dep_icon);
        }
    }

    public CategoryAdapter(List<DepartmentPojo> departmentPojoList, Context context) {
        this.departmentPojoList = departmentPojoList;
        this.context = context;
    }

    /**
     * Logs a fixed call description through Logger before doing anything else, then starts the
     * activity; a null intent is dropped silently after the log line.
     */
    public static void safedk_Context_startActivity(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }

    @NonNull
    @Override
    public CategoryAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_row_category, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CategoryAdapter.ViewHolder holder, int position) {
        DepartmentPojo departmentPojo = departmentPojoList.get(position);
        holder.dep_name.setText(departmentPojo.getDep_name());
        // The lambda captures this row's DepartmentPojo, so a tap searches the department that was
        // bound here.
        holder.itemView.setOnClickListener(view -> {
            Intent intent = new Intent(context, JobSearchActivity.class);
            // JobSearchActivity reads the department under the "dep_id" key.
            intent.putExtra("dep_id", departmentPojo.getDep_id());
            // NEW_TASK lets startActivity succeed when the stored context is not an Activity, for
            // example an application context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            safedk_Context_startActivity(context, intent);
        });
    }

    @Override
    public int getItemCount() {
        return departmentPojoList.size();
    }
}
