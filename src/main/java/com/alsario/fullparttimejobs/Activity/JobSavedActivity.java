/*
 * Shows the signed-in candidate's saved jobs in a list, with a banner ad added below the content.
 * onCreate sets up the toolbar, reads the candidate id from SessionManager and finds the views. If
 * a network connection is present, it calls loadJob, which sends one Volley request.
 * jsonParseDataAfterWebcallJob turns the response into JobPojo items for a new JobListAdapter.
 * Once the request succeeds or fails, exactly one of the progress bar, the empty-state layout or
 * the RecyclerView is visible. The ad loads separately, once the AppLovin SDK reports it is
 * initialized.
 */
package com.alsario.fullparttimejobs.Activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JobSavedActivity extends AppCompatActivity {

    private RecyclerView recyclerView;
    public JobListAdapter adapter;
    private LinearLayout noContent;
    private ProgressBar progressBar;
    private ArrayList<Object> jobPojoList;
    public RequestQueue requestQueue;
    public JsonArrayRequest jsonArrayRequest;
    public SessionManager session;
    /**
     * canId is appended to the request URL without encoding; if the session yields null, the URL
     * carries the text "null".
     */
    public String canId, city;
    MaxAdView adView;
    public Toolbar toolbar;
    public ActionBar actionBar;

    /**
     * Rebuilds jobPojoList from the response, one JobPojo per array element, then chooses which
     * view to show. Each element is added even when parsing throws, so the list length always
     * equals the array length. For example, an array of 3 whose second element lacks "que2" still
     * gives 3 items, and the second item has every field set except que2.
     */
    private void jsonParseDataAfterWebcallJob(JSONArray array) {
        jobPojoList.clear();//this list will hold contents of parsed json

        for (int i = 0; i < array.length(); i++) {//parsing json contents into pojo class

            JobPojo jp = new JobPojo();
            JSONObject json;
            try {
                // getJSONObject and getString throw JSONException for a non-object element or a
                // missing key, and every setter after that point is skipped for this element.
                json = array.getJSONObject(i);
                jp.setJob_id(json.getString("job_id"));
                jp.setTitle(json.getString("title"));
                jp.setJob_title(json.getString("job_title"));
                jp.setJob_category(json.getString("job_category"));
                jp.setDep_id(json.getString("dep_id"));
                jp.setDep_name(json.getString("dep_name"));
                jp.setCmpny_id(json.getString("cmpny_id"));
                jp.setCity(json.getString("city"));
                jp.setLocation(json.getString("location"));
                jp.setAttachment(json.getString("attachment"));
                jp.setDate_created(json.getString("date_created"));
                jp.setDesig_id(json.getString("desig_id"));
                jp.setDesignation_name(json.getString("designation_name"));
                jp.setCompany_id(json.getString("company_id"));
                jp.setCompany_name(json.getString("company_name"));
                jp.setSave_id(json.getString("save_id"));
                jp.setApply_id(json.getString("apply_id"));
                jp.setQue1(json.getString("que1"));
                jp.setQue2(json.getString("que2"));

            } catch (JSONException e) {
                e.printStackTrace();
            }
            jobPojoList.add(jp);
        }

        // An empty JSON array reaches the else branch and shows the empty-state layout instead of
        // an empty list.
        if (!jobPojoList.isEmpty()) {//if parsed json data is not empty
            // A new adapter is built on every parse and replaces any earlier one on the
            // RecyclerView.
            adapter = new JobListAdapter(jobPojoList, JobSavedActivity.this);//creating adapter object and setting it to recyclerview
            adapter.notifyDataSetChanged();
            recyclerView.setAdapter(adapter);
            progressBar.setVisibility(View.GONE);
            noContent.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        } else {//if json data is empty then display empty data layout
            progressBar.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
            noContent.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Puts the screen into the loading state and queues the request; the result arrives later on a
     * Volley callback. A failure (timeout, HTTP error or a body that is not a JSON array) shows
     * the same empty-state layout as an empty result, so "no saved jobs" and "request failed" look
     * alike.
     */
    private void loadJob() {
        recyclerView.setVisibility(View.GONE);
        noContent.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        jsonArrayRequest=new JsonArrayRequest(Constant.GET_SAVE_JOB_URL+ "&can_id=" + canId, array -> {//Initiating volley request
            progressBar.setVisibility(View.GONE);
            jsonParseDataAfterWebcallJob(array);
        }, error -> {//if error occurs during volley request this block will be executed
            error.printStackTrace();
            progressBar.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
            noContent.setVisibility(View.VISIBLE);
        });
        requestQueue = MySingleton.getInstance(JobSavedActivity.this).getRequestQueue();//the app's volley request queue
        // Sets a 60000 ms timeout with one retry. Volley grows the timeout by the current value
        // times the multiplier 1.0, so the retry may wait 120000 ms.
        jsonArrayRequest.setRetryPolicy(new DefaultRetryPolicy(60000, 1, 1.0f));//setting retry policy
        jsonArrayRequest.setShouldCache(false);//setting whether to cache or not
        // The queue comes from MySingleton, so this clears cached responses for every request that
        // shares it, not only this one.
        requestQueue.getCache().clear();//clearing cache
        requestQueue.add(jsonArrayRequest);//adding volley request to queue
    }

    /**
     * Creates the banner at full width and the banner_height dimension, appends it as the last
     * child of the content layout and starts loading. Each call adds another view; here it runs
     * once per onCreate. Every listener callback is empty, so a failed load leaves the list
     * unaffected.
     */
    public void loadBannerAd() {
        adView = new MaxAdView(getString(R.string.banner_ad_unit), this);
        adView.setListener(new MaxAdViewAdListener() {
            @Override
            public void onAdExpanded(MaxAd ad) {

            }

            @Override
            public void onAdCollapsed(MaxAd ad) {

            }

            @Override
            public void onAdLoaded(MaxAd ad) {

            }

            @Override
            public void onAdDisplayed(MaxAd ad) {

            }

            @Override
            public void onAdHidden(MaxAd ad) {

            }

            @Override
            public void onAdClicked(MaxAd ad) {

            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {

            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {

            }
        });


        // Stretch to the width of the screen for banners to be fully functional
        int width = ViewGroup.LayoutParams.MATCH_PARENT;

        // Get the banner height.
        int height = getResources().getDimensionPixelSize( R.dimen.banner_height );

        // Set the ad view's width and height.
        final FrameLayout.LayoutParams adViewLayoutParams = new FrameLayout.LayoutParams( width, height, Gravity.BOTTOM );
        adView.setLayoutParams( adViewLayoutParams );
        adView.setBackgroundColor(Color.WHITE);

        // Add the ad view to the layout
        LinearLayout rootView = findViewById(R.id.content);
        rootView.addView(adView);

        // Load the ad
        adView.loadAd();
    }

    /**
     * The list and the views must be assigned before loadJob runs, because it changes their
     * visibility immediately and its callback fills jobPojoList.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_job_saved);

        jobPojoList = new ArrayList<>();

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setTitle(R.string.job_saved);

        session = new SessionManager(getApplicationContext());
        canId = session.getUserDetails().get("id");//getting candidate id

        noContent = findViewById(R.id.noContent);
        progressBar = findViewById(R.id.progressBar);
        recyclerView = findViewById(R.id.recyclerView);

        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        ExtraOperations extraOperations = new ExtraOperations();
        // Connectivity is checked only once. When offline, no request is sent and nothing retries
        // later, so the views keep the visibility the layout gives them.
        if (extraOperations.haveNetworkConnection(this)) {
            loadJob();
        } else {
            Toast.makeText(this,"No internet connection",Toast.LENGTH_SHORT).show();
        }

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());

        // Initialize the SDK
        AppLovinSdk.getInstance(this).setMediationProvider( "max" );
        // Initialization is asynchronous, and the banner is loaded only from its callback, after
        // setContentView, so loadBannerAd can find the content layout.
        AppLovinSdk.initializeSdk(this, new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(final AppLovinSdkConfiguration configuration) {

                loadBannerAd();
            }
        });
    }
}
