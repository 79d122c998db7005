/*
 * Shows one job posting fetched from the server and lets the signed-in candidate apply, withdraw,
 * save, unsave and share it, with AppLovin ads added. onCreate first reads the job id and the
 * starting saved/applied flags from the launching intent, and the candidate id and subscription
 * counters from the session and SharedPreferences. It then sends one Volley request whose JSON
 * fills the views and sets the comId, que1 and que2 fields that later apply requests depend on.
 * The apply and save buttons use their own label text as state: the label decides whether the add
 * or the delete endpoint is called, and each reply sets the label again. Applying goes straight to
 * the server, or through a bottom sheet of yes/no questions when both questions are longer than
 * five characters. A successful apply raises the stored post counter and opens a rate-and-share
 * dialog.
 */
package com.alsario.fullparttimejobs.Activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.alsario.fullparttimejobs.R;
import com.alsario.fullparttimejobs.Session.SessionManager;
import com.alsario.fullparttimejobs.Utility.ExtraOperations;
import com.alsario.fullparttimejobs.Utility.MySingleton;
import com.alsario.fullparttimejobs.common.Config;
import com.alsario.fullparttimejobs.common.Constant;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds all job, session and subscription state in fields, because the Volley callbacks and click
 * listeners created in onCreate read and write them long after onCreate returns.
 */
public class JobDescriptionActivity extends AppCompatActivity {

    ProgressBar progress_layout;
    private WebView txtDescription;
    public ActionBar actionBar;
    public View bottomSheet;
    public Toolbar toolbar;
    /**
     * Behavior of the on-screen bottom_sheet view; showBottomSheetDialog only uses it to collapse
     * that sheet before opening the separate dialog.
     */
    private BottomSheetBehavior mBehavior;
    /**
     * Dialog holding the screening questions; it is non-null only between showBottomSheetDialog
     * and its dismissal, and the dismiss listener clears it.
     */
    private BottomSheetDialog mBottomSheetDialog;
    public ImageView imgLogo;
    public TextView txtName, txtPhone, txtEmail, txtWebsite, txtLocation, txtAbout, txtExperience,
            txtQualification, txtSkill, txtPriority;
    private TextView txtTitle, txtSubTitle, txtDepartment, txtDesignation, txtJobType, txtNoOfOpening,
            txtPaySalary, txtPayType;
    private CheckBox txtAccoBene, txtPfBene, txtEsicBene;
    private Button applyNow, saveNow;
    private CardView cardDescription, cardSkill, cardBenefits, cardAbout;
    private String strTitle, strSubTitle, strDepartment, strDesignation, strJobType,
            strNoOfOpening, strPaySalary, strPayType, strDescription, strSkill, strPriority,
            strAccoBene, strPfBene, strEsicBene, strExperience, strName, strPhone, strEmail, strWebsite, strLocation, strAbout;
    /**
     * comId, que1, que2 and depId stay null until the job description reply succeeds; canId comes
     * from the session map and jobId, saveId and applyId from the intent extras.
     */
    public String comId, jobId, canId, saveId, applyId, que1, que2, depId;
    /**
     * ans1 and ans2 keep the last answers picked in the question sheet, and they are sent even on
     * the direct apply path. packageName, validFrom and validTo are read from "MyPrefsFile" with
     * empty-string defaults.
     */
    public String ans1, ans2, packageName, validFrom, validTo;
    private SessionManager session;
    /**
     * totNoPost is the number of applications the subscription allows and noPostUsed is how many
     * were counted when onCreate ran; both default to 0, so with no stored plan the check
     * noPostUsed < totNoPost fails (0 < 0).
     */
    public int totNoPost, noPostUsed;
    /**
     * Profile-completion marker read from the "Info" preferences; every apply path requires it to
     * equal "done".
     */
    private String done;
    ScrollView main_scroll;

    MaxAdView adView;

    // Interstitial Ads
    private MaxInterstitialAd interstitialAd;
    /**
     * Count of consecutive failed interstitial loads; it sets the backoff delay and is reset to 0
     * on a successful load.
     */
    private int retryAttempt;

    @SuppressLint("HandlerLeak")
    private final Handler handler = new Handler() {
        @SuppressLint("HandlerLeak")
        public void handleMessage(Message msg) {
            // Any other message code is ignored.
            if (msg.what == 1) {
                webViewGoBack();
            }
        }
    };

    @SuppressLint("SetTextI18n")
    private void showBottomSheetDialog(String que_1, String que_2) {
        // Collapses the layout's own bottom sheet first so that it does not stay expanded under
        // the new dialog.
        if (mBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            mBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }

        // A fresh view and new listeners are built on every call, so radio selections from an
        // earlier opening are not shown again, even though ans1/ans2 still hold the earlier
        // values.
        View view = getLayoutInflater().inflate(R.layout.layout_sheet_basic, null);

        TextView que1Tv = view.findViewById(R.id.que1Tv);
        TextView que2Tv = view.findViewById(R.id.que2Tv);

        que1Tv.setText("1. " + que_1);
        que2Tv.setText("2. " + que_2);

        RadioGroup que1R = view.findViewById(R.id.que1Rg);
        RadioGroup que2R = view.findViewById(R.id.que2Rg);
        RadioButton que1Rbt1 = view.findViewById(R.id.que1Yes);
        RadioButton que1Rbt2 = view.findViewById(R.id.que1No);
        RadioButton que2Rbt1 = view.findViewById(R.id.que2Yes);
        RadioButton que2Rbt2 = view.findViewById(R.id.que2No);

        // A null question hides both its label and its radio group, so the sheet can show one
        // question, two questions or none.
        if (que_1 != null) {
            que1Tv.setVisibility(View.VISIBLE);
            que1R.setVisibility(View.VISIBLE);
        } else {
            que1Tv.setVisibility(View.GONE);
            que1R.setVisibility(View.GONE);
        }

        if (que_2 != null) {
            que2Tv.setVisibility(View.VISIBLE);
            que2R.setVisibility(View.VISIBLE);
        } else {
            que2Tv.setVisibility(View.GONE);
            que2R.setVisibility(View.GONE);
        }

        (view.findViewById(R.id.cancel)).setOnClickListener(v -> mBottomSheetDialog.dismiss());

        (view.findViewById(R.id.apply)).setOnClickListener(v -> {
            // If neither radio button is checked, the answer field keeps whatever it held before;
            // it is not reset to null.
            if (que1Rbt1.isChecked()) {
                ans1 = "yes";
            } else if (que1Rbt2.isChecked()) {
                ans1 = "no";
            }

            if (que2Rbt1.isChecked()) {
                ans2 = "yes";
            } else if (que2Rbt2.isChecked()) {
                ans2 = "no";
            }

            // The same gate order as the main apply button: logged in, then profile marked done,
            // then a label of exactly "APPLY". If the label is anything else, the tap does
            // nothing.
            if (session.isLoggedIn()) {
                if (done.equals("done")) {
                    if (applyNow.getText().toString().trim().equals("APPLY")) {
                        // Each question that is present must have an answer. For example, que_1 =
                        // "Can you relocate?", que_2 = null and ans1 = null gives (false || false)
                        // && true = false, so the toast below asks for answers.
                        if ((que_1 == null || ans1 != null) && (que_2 == null || ans2 != null)) {
                            // Parameters go in the query string of a GET request, so getParams
                            // below returns an empty map. ans1 and ans2 are appended as they
                            // stand, and a null answer is written by string concatenation as the
                            // text null.
                            StringRequest stringRequest = new StringRequest(Request.Method.GET, Constant.ADD_APPLY_JOB_URL + "&job_id=" + jobId
                                    + "&can_id=" + canId + "&com_id=" + comId + "&ans1=" + ans1 + "&ans2=" + ans2, response -> {

                                try {
                                    JSONArray jsonArray = new JSONObject(response).getJSONArray("result");
                                    JSONObject jsonObject = jsonArray.getJSONObject(0);

                                    String status = jsonObject.getString("success");
                                    String message = jsonObject.getString("msg");

                                    // Only "1" counts as success; any other value restores the
                                    // APPLY label and shows the server's message.
                                    if (status.equals("1")) {
                                        SharedPreferences preferences = getSharedPreferences("MyPrefsFile", MODE_PRIVATE);
                                        SharedPreferences.Editor editor = preferences.edit();
                                        // Stores the used count plus one, computed from the value
                                        // read in onCreate. The field noPostUsed itself is not
                                        // changed here.
                                        editor.putInt("no_post", noPostUsed + 1);
                                        editor.apply();

                                        applyNow.setText(R.string.applied);
                                        // Checked for null because the dismiss listener clears the
                                        // field, and the user may already have closed the sheet
                                        // while the request was running.
                                        if (mBottomSheetDialog != null) {
                                            mBottomSheetDialog.dismiss();
                                        }

                                        Toast.makeText(getApplicationContext(), "" + message, Toast.LENGTH_LONG).show();

                                        // The rate-and-share dialog opens after every successful
                                        // apply.
                                        showDialogAbout();
                                    } else {
                                        applyNow.setText("APPLY");
                                        Toast.makeText(getApplicationContext(), "" + message, Toast.LENGTH_LONG).show();
                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }, Throwable::printStackTrace) {
                                @Override
                                protected Map<String, String> getParams() {
                                    return new HashMap<>();
                                }
                            };
                            // 60-second timeout with one retry; with Volley's DefaultRetryPolicy
                            // and a multiplier of 1.0, the retry's timeout grows to 60000 + 60000
                            // × 1.0 = 120000 ms.
                            stringRequest.setRetryPolicy(new DefaultRetryPolicy(60000, 1, 1.0f));
                            // Caching is turned off so that repeating the same apply URL always
                            // reaches the server.
                            stringRequest.setShouldCache(false);
                            MySingleton.getInstance(getApplicationContext()).addToRequestque(stringRequest);
                        } else {
                            Toast.makeText(JobDescriptionActivity.this, "Please give ans of the que.", Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    Toast.makeText(JobDescriptionActivity.this, "Please update your account details to apply this job!!!", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(JobDescriptionActivity.this, "Please login your account to apply this job!!!", Toast.LENGTH_SHORT).show();
            }
        });

        mBottomSheetDialog = new BottomSheetDialog(JobDescriptionActivity.this);
        mBottomSheetDialog.setContentView(view);

        // The translucent status bar flag is added only on API 21 and later.
        if (Build.VERSION.SDK_INT >= 21) {
            mBottomSheetDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        mBottomSheetDialog.show();
        // The listener is set after show(); it clears the field so the reply handler above knows
        // the sheet is gone.
        mBottomSheetDialog.setOnDismissListener(dialog -> mBottomSheetDialog = null);
    }

    /**
     * Opens a small dialog after a successful application, with buttons to share the job, rate the
     * app on the Play Store, or close.
     */
    private void showDialogAbout() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_about);
        dialog.setCancelable(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Copies the current window attributes and changes only the size to WRAP_CONTENT; the copy
        // is applied after show() below.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        TextView versionTv = dialog.findViewById(R.id.tv_version);
        // The version label is a fixed string, not read from the package info.
        versionTv.setText("Version 1.5");

        dialog.findViewById(R.id.bt_getcode).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sharing reuses the toolbar share action, so both build the same text from what
                // is on screen.
                showSharePrompt();
            }
        });

        ImageButton closeButton = dialog.findViewById(R.id.bt_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        Button rateButton = dialog.findViewById(R.id.bt_rate);
        rateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tries the Play Store app through a market: URI built from this app's package
                // name.
                String url = "market://details?id=" + getApplication().getPackageName();
                Uri uri = Uri.parse(url);
                Intent rateIntent = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(rateIntent);
                } catch (ActivityNotFoundException ex) {
                    // If no app handles the market: scheme, the same listing is opened in the
                    // browser through the Play Store web page.
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=" + getApplication().getPackageName())));
                }
            }
        });

        dialog.show();
        // Setting the attributes after show() is what makes the WRAP_CONTENT width and height take
        // effect on the live window.
        dialog.getWindow().setAttributes(lp);
    }

    private void showSharePrompt() {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        // Subject and body are read back from the TextViews rather than from the str fields, so
        // placeholders such as "NA" are shared exactly as displayed.
        String shareSubject = "Job Title - " + txtTitle.getText().toString().trim();
        String shareBody = ("Company Name - " + txtName.getText().toString().trim() +
                "\nJob Name - " + txtTitle.getText().toString().trim() +
                "\nJob Type - " + txtJobType.getText().toString().trim() +
                "\nSalary - " + txtPaySalary.getText().toString().trim() +
                "\nVacancy - " + txtNoOfOpening.getText().toString().trim() +
                "\nDesignation - " + txtDesignation.getText().toString().trim() +
                "\nApply from Here https://play.google.com/store/apps/details?id=" + getApplication().getPackageName());
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, shareSubject);
        sendIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
        sendIntent.setType("text/plain");
        // Wraps the intent in a chooser so the user always picks the target app, even if a default
        // exists.
        startActivity(Intent.createChooser(sendIntent, "Choose App To Share Link"));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the toolbar menu that holds the share action handled below.
        getMenuInflater().inflate(R.menu.activity_desc_action, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Only the share item is handled here; every item, share included, is still passed to
        // super, which also handles the home/up button.
        if (id == R.id.nav_share) {
            showSharePrompt();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Steps the job description WebView back one page; it is reached only through the handler's
     * what == 1 message.
     */
    private void webViewGoBack() {
        txtDescription.goBack();
    }

    /**
     * WebView client that keeps every link tapped in the job description inside the same WebView
     * instead of handing it to an external browser.
     */
    private static class MyWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loads the URL itself and returns true to tell the WebView that the navigation has
            // been handled.
            view.loadUrl(url);
            return true;
        }
    }

    /**
     * Creates the banner ad, sizes it to full width and to the banner_height dimension, and adds
     * it to the end of the content LinearLayout. It runs only from the SDK initialization callback
     * in onCreate.
     */
    public void loadBannerAd() {
        adView = new MaxAdView(getString(R.string.banner_ad_unit), this);
        // Every listener callback is empty, so a banner that fails to load is not retried from
        // this class.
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

        // Stretch to the width of the screen
        int width = ViewGroup.LayoutParams.MATCH_PARENT;

        // Banner height from resources
        int heightDp = getResources().getDimensionPixelSize(R.dimen.banner_height);

        // getDimensionPixelSize has already converted the dimension to pixels, so heightDp holds
        // pixels despite its name.
        adView.setLayoutParams(new FrameLayout.LayoutParams(width, heightDp, Gravity.BOTTOM));
        adView.setBackgroundColor(Color.WHITE);

        LinearLayout content = findViewById(R.id.content);
        // addView appends the banner after every existing child, so it appears below the scrolling
        // job content.
        content.addView(adView);

        // Load the ad
        adView.loadAd();
    }

    /**
     * Creates the interstitial ad, attaches a listener that keeps one ad preloaded, and starts the
     * first load.
     */
    public void loadInterstitialAd() {
        // Interstitial ad
        interstitialAd = new MaxInterstitialAd(getString(R.string.interstitial_ad_unit), this);
        // The listener keeps an ad ready: it reloads after a hide or a display failure, and it
        // retries failed loads with a growing delay.
        MaxAdListener maxAdListener = new MaxAdListener() {
            @Override
            public void onAdLoaded(final MaxAd ad) {
                // Reset retry attempt
                retryAttempt = 0;
            }

            @Override
            public void onAdLoadFailed(final String adUnitId, final MaxError error) {
                // Retry with exponential backoff, capped at 64 seconds
                retryAttempt++;
                // The delay is 2 raised to min(6, retryAttempt) seconds: attempts 1, 3 and 6 wait
                // 2 s, 8 s and 64 s, and attempt 7 or later stays at 64 s.
                long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(6, retryAttempt)));

                // The delayed reload runs on the Looper of the thread that creates this Handler;
                // AppLovin's callbacks are normally delivered on the main thread.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        interstitialAd.loadAd();
                    }
                }, delayMillis);
            }

            // A failed display uses up the loaded ad, so a new load starts at once without
            // backoff.
            @Override
            public void onAdDisplayFailed(final MaxAd ad, final MaxError error) {
                // Interstitial ad failed to display, load the next ad
                interstitialAd.loadAd();
            }

            @Override
            public void onAdDisplayed(final MaxAd ad) {}

            @Override
            public void onAdClicked(final MaxAd ad) {}

            // A hidden interstitial cannot be shown again, so the next one is loaded right away.
            @Override
            public void onAdHidden(final MaxAd ad) {
                // Interstitial ad is hidden. Pre-load the next ad
                interstitialAd.loadAd();
            }
        };
        interstitialAd.setListener(maxAdListener);
        interstitialAd.loadAd();
    }

    @SuppressLint({"SetTextI18n", "SimpleDateFormat"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every findViewById below depends on this layout being set first.
        setContentView(R.layout.activity_job_description);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        // The up/back arrow is enabled here; the navigation click listener set further down
        // handles it.
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setTitle("Job Description");

        bottomSheet = findViewById(R.id.bottom_sheet);
        // Links the behavior to the layout's bottom_sheet view; showBottomSheetDialog later reads
        // its state.
        mBehavior = BottomSheetBehavior.from(bottomSheet);

        cardDescription = findViewById(R.id.mainCard1);
        cardSkill = findViewById(R.id.mainCard2);
        cardBenefits = findViewById(R.id.mainCard4);
        cardAbout = findViewById(R.id.mainCard6);

        imgLogo = findViewById(R.id.imgLogo);
        txtTitle = findViewById(R.id.txtTitle);
        txtSubTitle = findViewById(R.id.txtSubTitle);
        txtDepartment = findViewById(R.id.txtDepartment);
        txtDesignation = findViewById(R.id.txtDesignation);
        txtJobType = findViewById(R.id.txtJobType);
        txtNoOfOpening = findViewById(R.id.txtNoOfOpening);
        txtPaySalary = findViewById(R.id.txtPaySalary);
        txtPayType = findViewById(R.id.txtPayType);
        txtDescription = findViewById(R.id.txtDescription);
        txtSkill = findViewById(R.id.txtSkill);
        txtPriority = findViewById(R.id.txtPriority);
        txtExperience = findViewById(R.id.txtExperience);
        txtQualification = findViewById(R.id.txtQualification);
        txtName = findViewById(R.id.txtName);
        txtPhone = findViewById(R.id.txtPhone);
        txtEmail = findViewById(R.id.txtEmail);
        txtWebsite = findViewById(R.id.txtWebsite);
        txtLocation = findViewById(R.id.txtLocation);
        txtAbout = findViewById(R.id.txtAbout);
        txtAccoBene = findViewById(R.id.txtAcco_bene);
        txtPfBene = findViewById(R.id.txtPf_bene);
        txtEsicBene = findViewById(R.id.txtEsic_bene);
        applyNow = findViewById(R.id.apply_now);
        saveNow = findViewById(R.id.save_now);
        main_scroll = findViewById(R.id.main_scroll);
        progress_layout = findViewById(R.id.progressLayout);

        // Pages loaded from links in the description stay in this WebView because of
        // MyWebViewClient.
        txtDescription.setWebViewClient(new MyWebViewClient());
        // JavaScript stays disabled, so the server's job_desc HTML is shown as static markup.
        txtDescription.getSettings().setJavaScriptEnabled(false);

        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);

        // The toolbar arrow behaves like the system back button.
        toolbar.setNavigationOnClickListener(v -> onBackPressed());

        session = new SessionManager(getApplicationContext());
        HashMap<String, String> map = session.getUserDetails();
        // The candidate id comes from the session's "id" entry and goes into every apply and save
        // URL.
        canId = map.get("id");

        SharedPreferences pref = getSharedPreferences("Info", MODE_PRIVATE);
        // An empty default means a user who never completed their profile is refused at the apply
        // gate.
        done = pref.getString("INFO", "");

        SharedPreferences myPrefs = getSharedPreferences("MyPrefsFile", MODE_PRIVATE);

        // Subscription details used only when Config.PKG_SUBSCRIPTION is "1": the end date, the
        // allowed post count and the used post count.
        packageName = myPrefs.getString("package", "");
        validFrom = myPrefs.getString("start_date", "");
        validTo = myPrefs.getString("end_date", "");
        totNoPost = myPrefs.getInt("post_validity", 0);
        noPostUsed = myPrefs.getInt("no_post", 0);

        // The intent must carry job_id, save_id and apply_id; the checks below call equals on
        // saveId and applyId directly.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            jobId = bundle.getString("job_id");
            saveId = bundle.getString("save_id");
            applyId = bundle.getString("apply_id");
        }

        // The caller passes the text "null" for a job that is not saved; any other value means it
        // is saved. The label then acts as the save state for the save button.
        if (saveId.equals("null")) {
            saveNow.setText("SAVE");
        } else {
            saveNow.setText("SAVED");
        }

        // Same convention for applications: the text "null" means not applied yet, and the label
        // decides between the add-apply and delete-apply requests.
        if (applyId.equals("null")) {
            applyNow.setText("APPLY");
        } else {
            applyNow.setText("APPLIED");
        }

        // The content is hidden behind the progress bar until the description reply arrives.
        main_scroll.setVisibility(View.GONE);
        progress_layout.setVisibility(View.VISIBLE);

        ExtraOperations operations = new ExtraOperations();
        // Without a connection no request is made, and both the content and the spinner are
        // hidden, so the screen stays blank apart from the toast.
        if (operations.haveNetworkConnection(getApplicationContext())) {
            // Sent as POST with the job id in the URL; getParams returns an empty map, so the body
            // carries nothing.
            StringRequest stringRequest = new StringRequest(Request.Method.POST, Constant.JOB_DESCRIPTION_URL + "&job_id=" + jobId, response -> {
                try {
                    // The reply is expected as {"result":[{...}]} with the job fields in the first
                    // array element.
                    JSONArray jsonArray = new JSONObject(response).getJSONArray("result");
                    JSONObject jsonObject = jsonArray.getJSONObject(0);

                    String success = jsonObject.getString("success");

                    // Content is shown only for a reply with success "1"; on any other value the
                    // spinner is removed and the content stays hidden.
                    if (success.equals("1")) {
                        main_scroll.setVisibility(View.VISIBLE);
                        progress_layout.setVisibility(View.GONE);

                        strTitle = jsonObject.getString("title");
                        // The subtitle view shows the job's start_date field.
                        strSubTitle = jsonObject.getString("start_date");
                        strDepartment = jsonObject.getString("dep_name");
                        strDesignation = jsonObject.getString("designation_name");
                        strJobType = jsonObject.getString("job_type");
                        strNoOfOpening = jsonObject.getString("no_opening");
                        // Built as "min - max currency", for example "1000 - 2000 USD". If any of
                        // the three parts was JSON null, org.json's getString gives the text
                        // "null", and the contains check below shows "NA" instead.
                        strPaySalary = jsonObject.getString("min_pay") + " - " + jsonObject.getString("max_pay") + " " + jsonObject.getString("currency");
                        strPayType = jsonObject.getString("pay_time_period");
                        strDescription = jsonObject.getString("job_desc");
                        strSkill = jsonObject.getString("job_skill");
                        strPriority = jsonObject.getString("priority_name");
                        strExperience = jsonObject.getString("min_experience") + " - " + jsonObject.getString("max_experience");
                        strName = jsonObject.getString("company_name");
                        strPhone = jsonObject.getString("company_mobile");
                        strEmail = jsonObject.getString("company_email");
                        strWebsite = jsonObject.getString("website");
                        strLocation = jsonObject.getString("address");
                        strAbout = jsonObject.getString("abt_company");
                        strAccoBene = jsonObject.getString("acco_bene");
                        strPfBene = jsonObject.getString("pf_bene");
                        strEsicBene = jsonObject.getString("esic_bene");

                        txtTitle.setText(strTitle);

                        // Android's org.json returns JSON null from getString as the text "null",
                        // which is why most fields are compared with "null" and then replaced by
                        // "NA", an empty subtitle, or a hidden card.
                        if (!strSubTitle.equals("null")) {
                            txtSubTitle.setText(strSubTitle);
                        } else {
                            txtSubTitle.setText("");
                        }

                        if (!strDepartment.equals("null")) {
                            txtDepartment.setText(strDepartment);
                        } else {
                            txtDepartment.setText("NA");
                        }

                        if (!strDesignation.equals("null")) {
                            txtDesignation.setText(strDesignation);
                        } else {
                            txtDesignation.setText("NA");
                        }

                        // Job type, pay type and about-company are checked against the empty
                        // string instead of "null", so only an empty value gets the NA/hidden
                        // fallback.
                        if (!strJobType.equals("")) {
                            txtJobType.setText(strJobType);
                        } else {
                            txtJobType.setText("NA");
                        }

                        if (!strNoOfOpening.equals("null")) {
                            txtNoOfOpening.setText(strNoOfOpening);
                        } else {
                            txtNoOfOpening.setText("NA");
                        }

                        if (!strPaySalary.contains("null")) {
                            txtPaySalary.setText(strPaySalary);
                        } else {
                            txtPaySalary.setText("NA");
                        }

                        if (!strPayType.equals("")) {
                            txtPayType.setText(strPayType);
                        } else {
                            txtPayType.setText("NA");
                        }

                        // Without a description the whole description card is removed instead of
                        // showing a placeholder.
                        if (!strDescription.equals("null")) {
                            txtDescription.loadData(strDescription, "text/html", "UTF-8");
                        } else {
                            cardDescription.setVisibility(View.GONE);
                        }

                        // Without a skill value the skills card is hidden.
                        if (!strSkill.equals("null")) {
                            txtSkill.setText(strSkill);
                        } else {
                            cardSkill.setVisibility(View.GONE);
                        }

                        if (!strPriority.equals("null")) {
                            txtPriority.setText(strPriority);
                        } else {
                            txtPriority.setText("NA");
                        }

                        // Same pattern as salary: "2 - null" contains "null", so experience shows
                        // "NA" whenever either bound is missing.
                        if (!strExperience.contains("null")) {
                            txtExperience.setText(strExperience);
                        } else {
                            txtExperience.setText("NA");
                        }

                        if (!strName.equals("null")) {
                            txtName.setText(strName);
                        } else {
                            txtName.setText("NA");
                        }

                        if (!strPhone.equals("null")) {
                            txtPhone.setText(strPhone);
                        } else {
                            txtPhone.setText("NA");
                        }

                        if (!strEmail.equals("null")) {
                            txtEmail.setText(strEmail);
                        } else {
                            txtEmail.setText("NA");
                        }

                        if (!strWebsite.equals("null")) {
                            txtWebsite.setText(strWebsite);
                        } else {
                            txtWebsite.setText("NA");
                        }

                        if (!strLocation.equals("null")) {
                            txtLocation.setText(strLocation);
                        } else {
                            txtLocation.setText("NA");
                        }

                        // An empty about-company text hides the about card completely.
                        if (!strAbout.equals("")) {
                            txtAbout.setText(strAbout);
                        } else {
                            cardAbout.setVisibility(View.GONE);
                        }

                        // The benefits card is kept only when at least one of the three flags
                        // equals "1". For example, acco "1", pf "0" and esic "0" checks only the
                        // first box, while all "0" hides the card.
                        if (strAccoBene.equals("1") || strPfBene.equals("1") || strEsicBene.equals("1")) {
                            if (strAccoBene.equals("1")) {
                                txtAccoBene.setChecked(true);
                            } else {
                                txtAccoBene.setChecked(false);
                            }

                            if (strPfBene.equals("1")) {
                                txtPfBene.setChecked(true);
                            } else {
                                txtPfBene.setChecked(false);
                            }

                            if (strEsicBene.equals("1")) {
                                txtEsicBene.setChecked(true);
                            } else {
                                txtEsicBene.setChecked(false);
                            }
                        } else {
                            cardBenefits.setVisibility(View.GONE);
                        }

                        // These ids and questions are set only after a successful reply, and the
                        // apply button reads que1 and que2, so they stay null until then.
                        comId = jsonObject.getString("company_id");
                        que1 = jsonObject.getString("que1");
                        que2 = jsonObject.getString("que2");
                        depId = jsonObject.getString("dep_id");
                    } else {
                        // On a non-success reply the content stays hidden, so the user sees an
                        // empty screen.
                        progress_layout.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    // A malformed reply hides both the content and the spinner.
                    e.printStackTrace();
                    main_scroll.setVisibility(View.GONE);
                    progress_layout.setVisibility(View.GONE);
                }
            }, error -> {
                // On a network or server error the spinner is removed and the content stays
                // hidden.
                error.printStackTrace();
                progress_layout.setVisibility(View.GONE);
            }) {
                @Override
                protected Map<String, String> getParams() {
                    return new HashMap<>();
                }
            };

            // Same 60-second timeout, single-retry policy as the question-sheet apply request.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(60000, 1, 1.0f));
            stringRequest.setShouldCache(false);
            MySingleton.getInstance(getApplicationContext()).addToRequestque(stringRequest);
        } else {
            main_scroll.setVisibility(View.GONE);
            progress_layout.setVisibility(View.GONE);
            Toast.makeText(getApplicationContext(), "No internet connection", Toast.LENGTH_SHORT).show();
        }

        // The apply button drives both applying and withdrawing, chosen by its current label once
        // the login and profile gates pass.
        applyNow.setOnClickListener(v -> {
            if (session.isLoggedIn()) {
                if (done.equals("done")) {
                    if (applyNow.getText().toString().trim().equals("APPLY")) {
                        // When the subscription mode is not "1", applying needs no plan check.
                        if (!Config.PKG_SUBSCRIPTION.equals("1")) {
                            // The question sheet opens only when both questions are longer than
                            // five characters; otherwise the application is sent at once with
                            // whatever ans1 and ans2 hold. This path calls length() on que1 and
                            // que2, which are set by the description reply.
                            if (que1.length() > 5 && que2.length() > 5) {
                                showBottomSheetDialog(que1, que2);
                            } else {
                                // Same request as in the question sheet, but without a custom
                                // retry policy, so Volley's default retry policy applies.
                                StringRequest stringRequest = new StringRequest(Request.Method.GET, Constant.ADD_APPLY_JOB_URL + "&job_id=" + jobId +
                                        "&can_id=" + canId + "&com_id=" + comId + "&ans1=" + ans1 + "&ans2=" + ans2, response -> {
                                    try {
                                        JSONArray jsonArray = new JSONObject(response).getJSONArray("result");
                                        JSONObject jsonObject = jsonArray.getJSONObject(0);

                                        String status = jsonObject.getString("success");
                                        String message = jsonObject.getString("msg");

                                        // On success the used-post count is stored as the onCreate
                                        // value plus one, the label switches to APPLIED, and the
                                        // rate-and-share dialog opens.
                                        if (status.equals("1")) {
                                            SharedPreferences preferences = getSharedPreferences("MyPrefsFile", MODE_PRIVATE);
                                            SharedPreferences.Editor editor = preferences.edit();
                                            editor.putInt("no_post", noPostUsed + 1);
                                            editor.apply();

                                            applyNow.setText("APPLIED");

                                            Toast.makeText(getApplicationContext(), "" + message, Toast.LENGTH_LONG).show();

                                            showDialogAbout();
                                        } else {
                                            applyNow.setText("APPLY");
                                            Toast.makeText(getApplicationContext(), "" + message, Toast.LENGTH_LONG).show();
                                        }

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }, Throwable::printStackTrace) {
                                    @Override
                                    protected Map<String, String> getParams() {
                                        return new HashMap<>();
                                    }
                                };
                                MySingleton.getInstance(getApplicationContext()).addToRequestque(stringRequest);
                            }
                        } else {
                            // Subscription mode: the stored end date must parse and must not be in
                            // the past, and noPostUsed must be below totNoPost, before the normal
                            // apply flow runs.
                            try {
                                if (validTo.equals("null") && validTo.equals(null)) {
                                    Toast.makeText(getApplicationContext(), "Please subscribe your account for apply jobs.", Toast.LENGTH_SHORT).show();
                                } else {
                                    @SuppressLint("SimpleDateFormat")
                                    Date valid = new SimpleDateFormat("yyyy-MM-d").parse(validTo);
                                    Date userExpireDate = Objects.requireNonNull(valid);
                                    Date currentTime = Calendar.getInstance().getTime();

                                    // The parsed date has no time part, so it means midnight at
                                    // the start of that day; any moment later that day already
                                    // counts as expired.
                                    if (userExpireDate.before(currentTime)) {
                                        Toast.makeText(getApplicationContext(), "Please renew your account for apply jobs.", Toast.LENGTH_SHORT).show();
                                    } else {
                                        // Compares the counts read in onCreate. For example, 3
                                        // used of 5 allowed proceeds, while 5 of 5 shows the renew
                                        // message.
                                        if (noPostUsed < totNoPost) {
                                            if (que1.length() > 5 && que2.length() > 5) {
                                                showBottomSheetDialog(que1, que2);
                                            } else {
                                                StringRequest stringRequest = new StringRequest(Request.Method.GET, Constant.ADD_APPLY_JOB_URL + "&job_id=" + jobId +
                                                        "&can_id=" + canId + "&com_id=" + comId + "&ans1=" + ans1 + "&ans2=" + ans2, response -> {
                                                    try {
                                                        JSONArray jsonArray = new JSONObject(response).getJSONArray("result");
                                                        JSONObject jsonObject = jsonArray.getJSONObject(0);

                                                        String status = jsonObject.getString("success");
                                                        String message = jsonObject.getString("msg");

                                                        if (status.equals("1")) {
                                                            SharedPreferences preferences = getSharedPreferences("MyPrefsFile", MODE_PRIVATE);
                                                            SharedPreferences.Editor editor = preferences.edit();
                                                            editor.putInt("no_post", noPostUsed + 1);
                                                            editor.apply();

                                                            applyNow.setText("APPLIED");

                                                            Toast.makeText(getApplicationContext(), "" + message, Toast.LENGTH_LONG).show();

                                                            showDialogAbout();
                                                        } else {
                                                            applyNow.setText("APPLY");
                                                            Toast.makeText(getApplicationContext(), "" + message, Toast.LENGTH_LONG).show();
                                                        }

                                                    } catch (JSONException e) {
                                                        e.printStackTrace();
                                                    }
                                                }, Throwable::printStackTrace) {
                                                    @Override
                                                    protected Map<String, String> getParams() {
                                                        return new HashMap<>();
                                                    }
                                                };
                                                MySingleton.getInstance(getApplicationContext()).addToRequestque(stringRequest);
                                            }
                                        } else {
                                            Toast.makeText(getApplicationContext(), "Please renew your account for apply jobs.", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                }
                            } catch (NullPointerException | ParseException e) {
                                // A missing or unparsable end date is treated as having no
                                // subscription.
                                e.printStackTrace();
                                Toast.makeText(getApplicationContext(), "Please subscribe your account for apply jobs.", Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else if (applyNow.getText().toString().trim().equals("APPLIED")) {
                        // The APPLIED label turns the button into a withdraw action; this request
                        // deletes the application by job and candidate id and does not change the
                        // stored post count.
                        StringRequest stringRequest = new StringRequest(Request.Method.GET, Constant.DELETE_APPLY_JOB_URL + "&job_id=" + jobId + "&can_id=" + canId, response -> {
                            try {
                                JSONArray jsonArray = new JSONObject(response).getJSONArray("result");
                                JSONObject jsonObject = jsonArray.getJSONObject(0);

                                String status = jsonObject.getString("success");
                                String message = jsonObject.getString("msg");

                                // On success the label goes back to APPLY; on failure it stays
                                // APPLIED.
                                if (status.equals("1")) {
                                    applyNow.setText("APPLY");
                                    Toast.makeText(getApplicationContext(), "" + message, Toast.LENGTH_LONG).show();
                                } else {
                                    applyNow.setText("APPLIED");
                                    Toast.makeText(getApplicationContext(), "" + message, Toast.LENGTH_LONG).show();
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }, Throwable::printStackTrace) {
                            @Override
                            protected Map<String, String> getParams() {
                                return new HashMap<>();
                            }
                        };
                        MySingleton.getInstance(getApplicationContext()).addToRequestque(stringRequest);
                    } else {
                        // Reached only when the label is neither APPLY nor APPLIED after the login
                        // and profile checks pass.
                        Toast.makeText(getApplicationContext(), "No internet connection", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(JobDescriptionActivity.this, "Please update your account details to apply this job!!!", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(JobDescriptionActivity.this, "Please login your account to apply this job!!!", Toast.LENGTH_SHORT).show();
            }
        });

        // The save button toggles a bookmark. Unlike the apply button, it checks the network first
        // and needs no completed profile.
        saveNow.setOnClickListener(v -> {
            ExtraOperations operations1 = new ExtraOperations();
            if (operations1.haveNetworkConnection(getApplicationContext())) {
                if (session.isLoggedIn()) {
                    // A label of "SAVE" sends the add-save request; "SAVED" sends the delete
                    // request. Any other label does nothing.
                    if (saveNow.getText().toString().trim().equals("SAVE")) {
                        // Adds the bookmark using only the job and candidate ids; the reply sets
                        // the label back to match the server's result.
                        StringRequest stringRequest = new StringRequest(Request.Method.GET, Constant.ADD_SAVE_JOB_URL + "&job_id=" + jobId + "&can_id=" + canId, response -> {
                            try {
                                JSONArray jsonArray = new JSONObject(response).getJSONArray("result");
                                JSONObject jsonObject = jsonArray.getJSONObject(0);

                                String status = jsonObject.getString("success");
                                String message = jsonObject.getString("msg");

                                if (status.equals("1")) {
                                    saveNow.setText("SAVED");
                                    Toast.makeText(getApplicationContext(), "" + message, Toast.LENGTH_LONG).show();
                                } else {
                                    saveNow.setText("SAVE");
                                    Toast.makeText(getApplicationContext(), "" + message, Toast.LENGTH_LONG).show();
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }, Throwable::printStackTrace) {
                            @Override
                            protected Map<String, String> getParams() {
                                return new HashMap<>();
                            }
                        };
                        MySingleton.getInstance(getApplicationContext()).addToRequestque(stringRequest);
                    } else if (saveNow.getText().toString().trim().equals("SAVED")) {
                        // The delete-save request also sends comId, which is null until the
                        // description reply has arrived.
                        StringRequest stringRequest = new StringRequest(Request.Method.GET, Constant.DELETE_SAVE_JOB_URL + "&job_id=" + jobId + "&can_id=" + canId
                                + "&com_id=" + comId, response -> {
                            try {
                                JSONArray jsonArray = new JSONObject(response).getJSONArray("result");
                                JSONObject jsonObject = jsonArray.getJSONObject(0);

                                String status = jsonObject.getString("success");
                                String message = jsonObject.getString("msg");

                                if (status.equals("1")) {
                                    saveNow.setText("SAVE");
                                    Toast.makeText(getApplicationContext(), "" + message, Toast.LENGTH_LONG).show();
                                } else {
                                    saveNow.setText("SAVED");
                                    Toast.makeText(getApplicationContext(), "" + message, Toast.LENGTH_LONG).show();
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }, Throwable::printStackTrace) {
                            @Override
                            protected Map<String, String> getParams() {
                                return new HashMap<>();
                            }
                        };
                        MySingleton.getInstance(getApplicationContext()).addToRequestque(stringRequest);
                    }
                } else {
                    Toast.makeText(JobDescriptionActivity.this, "Please login your account to save this job!!!", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(getApplicationContext(), "No internet connection", Toast.LENGTH_SHORT).show();
            }
        });

        // Initialize the AppLovin SDK
        AppLovinSdk.getInstance(this).setMediationProvider("max");
        // Sets the mediation provider before initializing, and loads the banner only after the SDK
        // reports that it is ready.
        AppLovinSdk.initializeSdk(this, new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(final AppLovinSdkConfiguration configuration) {
                loadBannerAd();
            }
        });
    }
}
