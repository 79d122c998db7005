/*
 * Shows a list of jobs fetched for the stored candidate id from Constant.GET_APPLY_JOB_URL, with a
 * banner ad added under the content. onCreate reads the id from SessionManager, sets up the
 * toolbar and RecyclerView, and calls loadJob when ExtraOperations reports a connection. loadJob
 * queues a Volley request whose success listener passes the array to jsonParseDataAfterWebcallJob,
 * which builds JobPojo items for a JobListAdapter. The progress bar, the list and the noContent
 * panel share one visibility state, with one of them shown at a time once a load has started.
 * Separately, the AppLovin SDK is initialised, and only its callback runs loadBannerAd.
 */
package com.alsario.fullparttimejobs.Activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.RetryPolicy;
import com.android.volley.toolbox.JsonArrayRequest;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.alsario.fullparttimejobs.Adapter.JobListAdapter;
import com.alsario.fullparttimejobs.Model.JobPojo;
import com.alsario.fullparttimejobs.R;
import com.alsario.fullparttimejobs.Session.SessionManager;
import com.alsario.fullparttimejobs.Utility.ExtraOperations;
import com.alsario.fullparttimejobs.Utility.MySingleton;
import com.alsario.fullparttimejobs.common.Constant;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JobAppliedActivity extends AppCompatActivity {

    public SessionManager session;
    public Toolbar toolbar;
    /**
     * Holds the "id" entry from SessionManager's user details, read once in onCreate and sent as
     * can_id; it is not re-read if the session changes while the screen is open.
     */
    private String canId;
    private ProgressBar progressBar;
    private RecyclerView recyclerView;
    /**
     * Backing list for JobListAdapter; it holds only JobPojo items here and is cleared and
     * refilled on each successful response rather than replaced.
     */
    private ArrayList<Object> jobPojoList;
    private LinearLayout noContent;
    public RequestQueue requestQueue;
    public JsonArrayRequest jsonArrayRequest;
    public JobListAdapter adapter;
    public ActionBar actionBar;

    /**
     * Stays null until the SDK initialisation callback runs loadBannerAd.
     */
    MaxAdView adView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_job_applied);
        jobPojoList = new ArrayList<>();

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setTitle(R.string.job_applied);

        session = new SessionManager(getApplicationContext());
        HashMap<String, String> user = session.getUserDetails();
        canId = user.get("id");

        noContent = findViewById(R.id.noContent);
        progressBar = findViewById(R.id.progressBar);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // Without a connection only a toast appears: loadJob is not called, the three content
        // views keep their layout-defined visibility, and nothing retries when connectivity
        // returns.
        if(!new ExtraOperations().haveNetworkConnection(this)) {
            Toast.makeText(JobAppliedActivity.this, "No internet connection",Toast.LENGTH_SHORT).show();
        }
        else {
            loadJob();
        }

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The toolbar's up arrow acts like the system back button.
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
        /*LOAD AD*/


        AppLovinSdk.getInstance( this ).setMediationProvider( "max" );
        // The banner is created from this callback, so no ad view exists until the SDK reports it
        // has finished initialising.
        AppLovinSdk.initializeSdk( this, new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(final AppLovinSdkConfiguration configuration) {
                loadBannerAd();
            }
        } );
    }


    /**
     * Builds a banner for the banner_ad_unit string and appends it as the last child of the
     * LinearLayout with id content, full width and banner_height tall; each call adds another
     * view. Every listener callback is empty, so a failed load leaves a white strip with no retry.
     */
    public void loadBannerAd() {

        adView = new MaxAdView( getString( R.string.banner_ad_unit), this );
        adView.setListener(new MaxAdViewAdListener() {
            @Override
            public void onAdExpanded(final MaxAd ad) {}

            @Override
            public void onAdCollapsed(final MaxAd ad) {}

            @Override
            public void onAdLoaded(final MaxAd ad) {}


            @Override
            public void onAdDisplayed(final MaxAd ad) {}

            @Override
            public void onAdHidden(final MaxAd ad) {}

            @Override
            public void onAdClicked(final MaxAd ad) {}

            @Override
            public void onAdLoadFailed(final String adUnitId, final MaxError error) {}

            @Override
            public void onAdDisplayFailed(final MaxAd ad, final MaxError error) {}
        });

        // Converts the dimension to whole pixels for the screen density, e.g. a 50dp value on a
        // density of 3.0 gives 150.
        int heightPx = getResources().getDimensionPixelSize( R.dimen.banner_height );

        adView.setLayoutParams( new FrameLayout.LayoutParams( FrameLayout.LayoutParams.MATCH_PARENT, heightPx, Gravity.BOTTOM  ) );
        adView.setBackgroundColor( Color.WHITE );

        ( (LinearLayout) findViewById(R.id.content) ).addView( adView );

        // Load the ad
        adView.loadAd();
    }


    /**
     * Builds one JobPojo per array element, in array order. getString throws on a missing key,
     * which skips the remaining fields of that element while keeping those already set: an element
     * without "city" keeps job_id through cmpny_id and nothing after. The item is still added, so
     * three elements always give three rows, and the list is empty only when the array is.
     */
    private void jsonParseDataAfterWebcallJob(JSONArray array) {
        jobPojoList.clear();
        for(int i = 0; i<array.length(); i++) {

            JobPojo jobPojo = new JobPojo();


            try {

                JSONObject json = array.getJSONObject(i);
                jobPojo.setJob_id(json.getString("job_id"));
                jobPojo.setTitle(json.getString("title"));
                jobPojo.setJob_title(json.getString("job_title"));
                jobPojo.setJob_category(json.getString("job_category"));
                jobPojo.setDep_id(json.getString("dep_id"));
                jobPojo.setDep_name(json.getString("dep_name"));
                jobPojo.setCmpny_id(json.getString("cmpny_id"));
                jobPojo.setCity(json.getString("city"));
                jobPojo.setLocation(json.getString("location"));
                jobPojo.setAttachment(json.getString("attachment"));
                jobPojo.setDate_created(json.getString("date_created"));
                jobPojo.setDesig_id(json.getString("desig_id"));
                jobPojo.setDesignation_name(json.getString("designation_name"));
                jobPojo.setCompany_id(json.getString("company_id"));
                jobPojo.setCompany_name(json.getString("company_name"));
                jobPojo.setSave_id(json.getString("save_id"));
                jobPojo.setApply_id(json.getString("apply_id"));
                jobPojo.setQue1(json.getString("que1"));
                jobPojo.setQue2(json.getString("que2"));

            } catch (JSONException ex) {
                ex.printStackTrace();
            }
            jobPojoList.add(jobPojo);
        }

        // An empty array shows the noContent panel, the same view the error listener shows.
        if (jobPojoList.isEmpty()) {
            progressBar.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
            noContent.setVisibility(View.VISIBLE);
        } else {
            // A new adapter wraps the shared list on each non-empty response and replaces any
            // earlier one.
            adapter = new JobListAdapter(jobPojoList, this);
            adapter.notifyDataSetChanged();
            recyclerView.setAdapter(adapter);
            progressBar.setVisibility(View.GONE);
            noContent.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the progress bar and hides the list and noContent panel until one of the two listeners
     * settles the views; it runs once, from onCreate.
     */
    private void loadJob() {
        recyclerView.setVisibility(View.GONE);
        noContent.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);

        // The id is joined by plain concatenation without URL encoding, so if the session has no
        // "id" the text null is sent. Volley delivers both listeners on the main thread, which
        // lets them change views directly.
        jsonArrayRequest = new JsonArrayRequest(Constant.GET_APPLY_JOB_URL + "&can_id=" + canId,
                array -> {
                    progressBar.setVisibility(View.GONE);
                    jsonParseDataAfterWebcallJob(array);
                },
                e -> {
                    // Any failure, such as a timeout, an HTTP error or a body that is not a JSON
                    // array, ends on the noContent panel, so it looks the same as an empty result.
                    e.printStackTrace();
                    progressBar.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.GONE);
                    noContent.setVisibility(View.VISIBLE);
                });
        // Adding request to requestqueue
        RetryPolicy mRetryPolicy = new DefaultRetryPolicy(60000,
                1,
                1.0f);
        // Every load uses the app's one request queue.
        requestQueue = MySingleton.getInstance(this).getRequestQueue();
        // A 60000 ms timeout with one retry and multiplier 1.0 allows at most two attempts, and
        // the retry's timeout grows by 60000 × 1.0 to 120000 ms.
        jsonArrayRequest.setRetryPolicy(mRetryPolicy);
        // The response is not stored, and clearing the shared queue's cache also drops entries
        // left by other requests on that queue, so each load goes to the network.
        jsonArrayRequest.setShouldCache(false);
        requestQueue.getCache().clear();
        requestQueue.add(jsonArrayRequest);
    }
}
