/*
 * Fetches the plans as a JSON array once the view exists, turns each object into a MembershipPojo
 * and shows them through MembershipAdapter. The row listener stores the plan in selected before it
 * broadcasts; pay() reads selected, so Pay does nothing until a row has reported a choice. Volley
 * delivers the reply on the main thread, the same thread as the clicks, so the list and selected
 * are only touched from that one thread.
 */
package com.alsario.fullparttimejobs.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.toolbox.JsonArrayRequest;
import com.alsario.fullparttimejobs.Activity.DashboardActivity;
import com.alsario.fullparttimejobs.Adapter.MembershipAdapter;
import com.alsario.fullparttimejobs.Model.MembershipPojo;
import com.alsario.fullparttimejobs.R;
import com.alsario.fullparttimejobs.Utility.ExtraOperations;
import com.alsario.fullparttimejobs.Utility.MySingleton;
import com.alsario.fullparttimejobs.common.Constant;
import com.razorpay.Checkout;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the membership plans. The chosen plan is broadcast to DashboardActivity, and Pay opens
 * the checkout, which reports to DashboardActivity as its PaymentResultListener.
 */
public class MembershipFragment extends Fragment {
    /**
     * Reused across replies and cleared before each refill, so a second load does not duplicate
     * rows.
     */
    private final ArrayList<MembershipPojo> membershipPojoList = new ArrayList<>();
    /**
     * Null until the adapter's listener reports a row.
     */
    private MembershipPojo selected;
    /**
     * Kept in a field because the adapter is attached later, in showPlans, when the reply arrives.
     */
    private RecyclerView recyclerView;

    public MembershipFragment() {
        super(R.layout.fragment_membership);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        Button payBt = view.findViewById(R.id.payBt);
        payBt.setOnClickListener(v -> pay());

        // With no connection only a toast is shown; the plans are not requested again unless the
        // view is created again.
        if (new ExtraOperations().haveNetworkConnection(requireContext())) {
            JsonArrayRequest request = new JsonArrayRequest(Constant.MEMBERSHIP_PLAN_URL, this::showPlans, Throwable::printStackTrace);
            MySingleton.getInstance(requireContext()).addToRequestque(request);
        } else {
            Toast.makeText(getContext(), "No internet connection", Toast.LENGTH_SHORT).show();
        }
    }

    private void showPlans(JSONArray array) {
        // The reply can arrive after the fragment has left its activity; returning here avoids
        // building an adapter with no context.
        if (getContext() == null) {
            return;
        }
        membershipPojoList.clear();
        for (int i = 0; i < array.length(); i++) {
            MembershipPojo membershipPojo = new MembershipPojo();
            // A bad object is logged but its partly filled MembershipPojo is still added. For
            // example, a missing "validity" skips both validity and post, and the row shows 0 for
            // both.
            try {
                JSONObject json = array.getJSONObject(i);
                membershipPojo.setId(json.getString("id"));
                membershipPojo.setName(json.getString("name"));
                membershipPojo.setPrice(json.getString("price"));
                membershipPojo.validity = json.getInt("validity");
                membershipPojo.setPost(json.getInt("post"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            membershipPojoList.add(membershipPojo);
        }
        // A new adapter is built for each reply, over the same list.
        MembershipAdapter adapter = new MembershipAdapter(membershipPojoList, getContext());
        // Set before the first bind, so that the row shown checked is reported as the initial choice.
        adapter.setOnItemClickListener((v, membershipPojo, pos) -> {
            selected = membershipPojo;
            // The receiver must read these exact extra keys; validity and post go as ints, while
            // id, name and price go as strings.
            Intent intent = new Intent(DashboardActivity.SOME_INTENT_FILTER_NAME);
            intent.putExtra("PACKAGE_NAME_KEY", membershipPojo.getName());
            intent.putExtra("VALIDITY_KEY", membershipPojo.validity);
            intent.putExtra("POST_KEY", membershipPojo.getPost());
            intent.putExtra("ITEM_ID_KEY", membershipPojo.getId());
            intent.putExtra("PRICE_KEY", membershipPojo.getPrice());
            LocalBroadcastManager.getInstance(requireContext().getApplicationContext()).sendBroadcast(intent);
        });
        recyclerView.setAdapter(adapter);
    }

    /**
     * The price string is converted to the smallest currency unit: "499.5" gives 499.5 × 100 =
     * 49950 after rounding. Checkout then opens on the hosting activity.
     */
    private void pay() {
        if (selected == null) {
            return;
        }
        try {
            JSONObject options = new JSONObject();
            options.put("name", getString(R.string.app_name));
            options.put("description", selected.getName());
            options.put("currency", "INR");
            // The amount is in paise.
            options.put("amount", Math.round(Double.parseDouble(selected.getPrice()) * 100));
            new Checkout().open(requireActivity(), options);
        } catch (JSONException e) {
            // A JSON error is only logged, and no checkout opens.
            e.printStackTrace();
        }
    }
}
