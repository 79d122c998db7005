/*
 * Shows job postings as cards in a RecyclerView, lets a logged-in user save or unsave each job
 * through a GET request, and opens the job's detail screen on a card or apply click. The
 * constructor reads the user id from the session, starts the ad SDK, and opens the MAIN_PREF store
 * that actionClickAd uses. The SDK's init callback loads the first interstitial. Both click paths
 * call actionClickAd, which keeps a click count in preferences; on every fourth click an
 * interstitial is shown instead of the job, if one has loaded. Failed loads retry after a growing
 * delay, and a closed or failed ad starts the next load.
 */
package com.alsario.fullparttimejobs.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.alsario.fullparttimejobs.Activity.JobDescriptionActivity;
import com.alsario.fullparttimejobs.Model.JobPojo;
import com.alsario.fullparttimejobs.R;
import com.alsario.fullparttimejobs.Session.SessionManager;
import com.alsario.fullparttimejobs.Utility.ExtraOperations;
import com.alsario.fullparttimejobs.Utility.MySingleton;
import com.alsario.fullparttimejobs.common.Constant;
import com.safedk.android.utils.Logger;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JobListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Holds the LinearLayout with id adContainer from its row view.
     */
    public static class NativeAdViewHolder extends RecyclerView.ViewHolder{
        LinearLayout nativeAdContainer;

        NativeAdViewHolder(@NonNull View itemView) {
            super(itemView);
            nativeAdContainer = itemView.findViewById(R.id.adContainer);
        }
    }

    /**
     * Holds the views of one job card, looked up once when the row is inflated, so binding only
     * sets text and listeners.
     */
    public static class TargetViewHolder extends RecyclerView.ViewHolder{
        public CardView mainCard;
        public TextView txtTitle,txtSubTitle,txtDesignation,txtCity,txtCompany;
        public CircleImageView imgLogo;
        public Button saveBt;
        public Button applyBt;

        TargetViewHolder(@NonNull View itemView) {
            super(itemView);
            mainCard = itemView.findViewById(R.id.mainCard);
            txtTitle = itemView.findViewById(R.id.txtTitle);
            txtSubTitle = itemView.findViewById(R.id.txtSubTitle);
            txtDesignation = itemView.findViewById(R.id.txtDesignation);
            txtCity = itemView.findViewById(R.id.txtCity);
            txtCompany = itemView.findViewById(R.id.txtCompany);
            imgLogo = itemView.findViewById(R.id.imgLogo);
            saveBt = itemView.findViewById(R.id.saveBt);
            applyBt = itemView.findViewById(R.id.applyBt);
        }
    }

    /**
     * Items are stored as Object, but onBindViewHolder casts each one to JobPojo, so every entry
     * must be a JobPojo.
     */
    private ArrayList<Object> jobPojoList;
    private Context context;
    private SessionManager session;
    /**
     * User id from the session, sent as can_id in both save requests and written into save_id
     * after a successful save.
     */
    private String canId;
    public String done;
    /**
     * Logs the call, then starts the given activity from the adapter's context; a null intent is
     * ignored and nothing starts.
     */
    public static void safedk_Context_startActivity(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if(intent == null) {
            return;
        }

        context.startActivity(intent);
    }
    /**
     * Preference key for the click counter in MAIN_PREF, so the count carries over between adapter
     * instances and app restarts.
     */
    private static final String CLICK_AD = "MAX_CLICK_AD";
    /**
     * Used with CLICK_AD, the counter stored in MAIN_PREF. A value of 4 makes every fourth card or
     * apply click show an interstitial, when one is ready, instead of opening the job.
     */
    private static final int MAX_CLICK_AD = 4;

    /**
     * Null until the SDK init callback calls loadInterstitialAd, which is why both click handlers
     * check it for null before asking isReady.
     */
    private MaxInterstitialAd interstitialAd;

    // Number of consecutive failed loads, used for the exponential retry delay.
    private int retryAttempt;

    public SharedPreferences sharedPreferences;

    public JobListAdapter(ArrayList<Object> jobPojoList, Context context)
    {
        this.jobPojoList = jobPojoList;
        this.context = context;
        session = new SessionManager(context);
        // canId is whatever the map holds under "id". It is taken once here and is not refreshed
        // later in this class.
        HashMap<String, String> user = session.getUserDetails();
        this.canId = user.get("id");

        // Initiate the SDK.
        AppLovinSdk.getInstance(context).setMediationProvider("max");
        // The first interstitial load waits for this callback; until then interstitialAd is null
        // and every click opens the job directly.
        AppLovinSdk.initializeSdk(context, new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(final AppLovinSdkConfiguration configuration)
            {
                loadInterstitialAd();
            }
        });

        SharedPreferences sharedPreferences_app = context.getSharedPreferences("Info", Context.MODE_PRIVATE);
        // Read once, with "done" as the fallback when the Info store has no INFO entry.
        done = sharedPreferences_app.getString("INFO", "done");

        // actionClickAd reads this field, and the click handlers that call it only exist after
        // construction, so it is always set by then.
        sharedPreferences = context.getSharedPreferences("MAIN_PREF", Context.MODE_PRIVATE);
    }

    // Counts clicks; every MAX_CLICK_AD-th click is the ad's click and resets the counter.
    public boolean actionClickAd() {
        // A missing key counts as 1. Trace from an empty store: clicks one to three store 2, 3 and
        // 4 and return false; click four reads 4, which is not below 4, so it stores 1 and returns
        // true.
        int counter = sharedPreferences.getInt(CLICK_AD, 1);
        boolean result;
        if (counter < MAX_CLICK_AD) {
            counter++;
            result = false;
        } else {
            counter = 1;
            result = true;
        }
        // apply writes to disk in the background, but the in-memory value changes at once, so
        // quick repeated clicks still read the new count.
        sharedPreferences.edit().putInt(CLICK_AD, counter).apply();

        return result;
    }

    @Override
    public int getItemCount() {
        return jobPojoList.size();
    }

    // InterstitialAd.
    public void loadInterstitialAd()
    {
        // The cast requires the adapter's context to be an Activity; any other Context throws
        // ClassCastException here. Each call replaces the previous ad object.
        interstitialAd = new MaxInterstitialAd(context.getString(R.string.interstitial_ad_unit), (Activity) context);
        MaxAdListener maxAdListener = new MaxAdListener()
        {
            @Override
            public void onAdLoaded(final MaxAd maxAd)
            {
                // Interstitial ad is ready to be shown. interstitialAd.isReady() will now return 'true'
                retryAttempt = 0;
            }

            @Override
            public void onAdLoadFailed(final String adUnitId, final MaxError error)
            {
                retryAttempt++;
                // The delay in seconds is 2 raised to the attempt count, capped at 2^6. Attempt 1
                // waits 2 s, attempt 3 waits 8 s, and attempt 6 and later wait 64 s.
                long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(6, retryAttempt)));

                // Retries on the same interstitialAd object. onAdLoaded resets retryAttempt, so a
                // later run of failures starts again at 2 s.
                new Handler().postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        interstitialAd.loadAd();
                    }
                }, delayMillis);
            }

            @Override
            public void onAdDisplayFailed(final MaxAd maxAd, final MaxError error)
            {
                // A failed display leaves no ad ready, so a new load starts in time for the next
                // ad click.
                interstitialAd.loadAd();
            }

            @Override
            public void onAdDisplayed(final MaxAd maxAd) {}

            @Override
            public void onAdHidden(final MaxAd maxAd)
            {
                // A closed ad is used up; loading here prepares the one shown on the next fourth
                // click.
                interstitialAd.loadAd();
            }

            @Override
            public void onAdClicked(final MaxAd maxAd) {}
        };

        // The listener is set before loadAd so that the result of this first load reaches these
        // callbacks.
        interstitialAd.setListener(maxAdListener);
        interstitialAd.loadAd();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // onCreateViewHolder only ever builds TargetViewHolder, so this cast holds for every row.
        final TargetViewHolder mainViewHolder = (TargetViewHolder) holder;
        final JobPojo mainPojo = (JobPojo) jobPojoList.get(position);

        mainViewHolder.txtTitle.setText(mainPojo.getTitle());
        mainViewHolder.txtSubTitle.setText(mainPojo.getDate_created());
        mainViewHolder.txtDesignation.setText(mainPojo.getDesignation_name());
        mainViewHolder.txtCity.setText(mainPojo.getCity());
        mainViewHolder.txtCompany.setText(mainPojo.getCompany_name());

        // The literal string "null" marks a job that is not saved, and any other save_id shows
        // SAVED. getSave_id must return a non-null value here, or equals throws.
        if (!mainPojo.getSave_id().equals("null")) {
            mainViewHolder.saveBt.setText("SAVED");
        } else {
            mainViewHolder.saveBt.setText("SAVE");
        }

        // Same sentinel for apply_id: "null" means not applied.
        if (!mainPojo.getApply_id().equals("null")) {
            mainViewHolder.applyBt.setText("APPLIED");
        } else {
            mainViewHolder.applyBt.setText("APPLY");
        }

        mainViewHolder.saveBt.setOnClickListener(v -> {
            if (session.isLoggedIn()) {
                // Without a connection the click does nothing and shows no message.
                if (new ExtraOperations().haveNetworkConnection(context)) {
                    StringRequest postRequest;
                    // The button label is the state. SAVE sends an add request, SAVED sends a
                    // delete request, and any other label sends nothing.
                    if (mainViewHolder.saveBt.getText().toString().trim().equals("SAVE")) {
                        // The job, user and company ids are joined onto the constant's own text
                        // with '&' as query parameters.
                        postRequest = new StringRequest(Request.Method.GET, Constant.ADD_SAVE_JOB_URL + "&job_id=" + mainPojo.getJob_id() + "&can_id=" + canId + "&com_id=" + mainPojo.getCmpny_id(),
                                response -> {
                                    try {
                                        // The reply must look like
                                        // {"result":[{"success":...,"msg":...}]}. Any other shape
                                        // throws JSONException, which is only logged, so the row
                                        // is left as it was.
                                        JSONArray array = new JSONObject(response).getJSONArray("result");
                                        JSONObject object = array.getJSONObject(0);

                                        String success = object.getString("success");
                                        String msg = object.getString("msg");

                                        if (success.equals("1")) {
                                            // Any value other than "null" marks the job as saved,
                                            // so storing canId makes the next bind show SAVED.
                                            mainPojo.setSave_id(canId);
                                            Toast.makeText(context, "" + msg, Toast.LENGTH_LONG).show();
                                        } else {
                                            Toast.makeText(context, "Added failed...!", Toast.LENGTH_LONG).show();
                                        }
                                        // Rebinding all rows redraws this card's label from the
                                        // updated save_id, and that label then decides which
                                        // request the next click sends.
                                        notifyDataSetChanged();

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                },
                                error -> error.printStackTrace()) {

                            // Volley uses getParams only for request bodies such as POST, so for
                            // these GET requests the empty map has no effect.
                            @Override
                            protected Map<String, String> getParams() {
                                Map<String, String> params = new HashMap<>();
                                return params;
                            }
                        };

                    } else if (mainViewHolder.saveBt.getText().toString().trim().equals("SAVED")) {
                        postRequest = new StringRequest(Request.Method.GET, Constant.DELETE_SAVE_JOB_URL + "&job_id=" + mainPojo.getJob_id() + "&can_id=" + canId,
                                response -> {
                                    try {
                                        JSONArray array = new JSONObject(response).getJSONArray("result");
                                        JSONObject object = array.getJSONObject(0);

                                        String success = object.getString("success");
                                        String msg = object.getString("msg");

                                        if (success.equals("1")) {
                                            // Back to the "null" sentinel, so the next bind shows
                                            // SAVE.
                                            mainPojo.setSave_id("null");
                                            Toast.makeText(context, "" + msg, Toast.LENGTH_LONG).show();
                                        } else {
                                            Toast.makeText(context, "Added failed...!", Toast.LENGTH_LONG).show();
                                        }
                                        notifyDataSetChanged();

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                },
                                error -> error.printStackTrace()) {

                            @Override
                            protected Map<String, String> getParams() {
                                Map<String, String> params = new HashMap<>();
                                return params;
                            }
                        };

                    } else return;

                    // Reached only after one of the two requests was built. It is handed to the
                    // queue held by MySingleton.
                    MySingleton.getInstance(context).addToRequestque(postRequest);

                }

            } else {
                Toast.makeText(context, "Please login your account to save this job!!!", Toast.LENGTH_SHORT).show();
            }
        });

        mainViewHolder.applyBt.setOnClickListener(v -> {
            // On an ad click the counter has already been reset. If no ad is ready, that click
            // opens the job instead.
            if (actionClickAd() && interstitialAd != null && interstitialAd.isReady())
            {
                // On this click only the ad is shown and the job does not open; onAdHidden then
                // loads the next ad.
                interstitialAd.showAd();
            } else
            {
                // save_id and apply_id come from the bound JobPojo. Saving from this row updates
                // save_id as well.
                Intent intent = new Intent(context, JobDescriptionActivity.class);
                // JobDescriptionActivity receives the job id and this row's current save and apply
                // ids.
                intent.putExtra("job_id", mainPojo.getJob_id());
                intent.putExtra("save_id", mainPojo.getSave_id());
                intent.putExtra("apply_id", mainPojo.getApply_id());
                safedk_Context_startActivity(context, intent);
            }
        });
        mainViewHolder.mainCard.setOnClickListener(v -> {
            // Same rule as the apply button with the same stored counter, so card clicks and apply
            // clicks together make up each group of four.
            if (actionClickAd() && interstitialAd != null && interstitialAd.isReady())
            {
                interstitialAd.showAd();
            } else
            {
                Intent intent = new Intent(context, JobDescriptionActivity.class);
                intent.putExtra("job_id", mainPojo.getJob_id());
                intent.putExtra("save_id", mainPojo.getSave_id());
                intent.putExtra("apply_id", mainPojo.getApply_id());
                safedk_Context_startActivity(context, intent);
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is ignored, and every row uses list_row_job.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_row_job, parent, false);

        return new TargetViewHolder(view);
    }
}
