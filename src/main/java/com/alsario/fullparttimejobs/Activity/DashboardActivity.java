/*
 * Drives the job seeker's home screen. On creation it restores the saved language and builds the
 * toolbar and navigation drawer. It then fires separate Volley requests for the profile,
 * membership details, featured jobs and a banner; each is guarded by a connectivity check and
 * fills views or preferences when its response arrives. Drawer and toolbar choices either swap a
 * fragment into a container that hides the home content, or open dialogs for language, password,
 * logout and designation or city lists, whose picks feed the search button. A local broadcast,
 * received only while resumed, supplies the plan details that the payment success callback posts
 * to the server and stores in "MyPrefsFile".
 */
package com.alsario.fullparttimejobs.Activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.cardview.widget.CardView;
import androidx.core.view.GravityCompat;
import androidx.core.widget.NestedScrollView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.StringRequest;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.nativeAds.MaxNativeAdListener;
import com.applovin.mediation.nativeAds.MaxNativeAdLoader;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.applovin.mediation.nativeAds.MaxNativeAdViewBinder;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.textfield.TextInputEditText;
import com.alsario.fullparttimejobs.Adapter.CityListAdapter;
import com.alsario.fullparttimejobs.Adapter.DesignationAdapter;
import com.alsario.fullparttimejobs.Adapter.JobListAdapter;
import com.alsario.fullparttimejobs.Fragment.AboutUsFragment;
import com.alsario.fullparttimejobs.Fragment.ContactUsFragment;
import com.alsario.fullparttimejobs.Fragment.FAQFragment;
import com.alsario.fullparttimejobs.Fragment.MembershipFragment;
import com.alsario.fullparttimejobs.Fragment.PrivacyPolicyFragment;
import com.alsario.fullparttimejobs.Fragment.TermsConditionFragment;
import com.alsario.fullparttimejobs.Model.CityPojo;
import com.alsario.fullparttimejobs.Model.DesignationPojo;
import com.alsario.fullparttimejobs.Model.JobPojo;
import com.alsario.fullparttimejobs.R;
import com.alsario.fullparttimejobs.Session.SessionManager;
import com.alsario.fullparttimejobs.Utility.ExtraOperations;
import com.alsario.fullparttimejobs.Utility.MySingleton;
import com.alsario.fullparttimejobs.Utility.SharedPref;
import com.alsario.fullparttimejobs.common.Config;
import com.alsario.fullparttimejobs.common.Constant;
import com.onesignal.OneSignal;
import com.razorpay.PaymentResultListener;
import com.safedk.android.utils.Logger;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DashboardActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener ,PaymentResultListener{

    /**
     * Tag used only when logging exceptions in the payment callbacks.
     */
    private static final String TAG = DashboardActivity.class.getSimpleName();
    /**
     * Holds the stored login. onCreate reads the id and password from it, and it is rewritten
     * whenever the profile loads or the password changes.
     */
    private SessionManager session;
    /**
     * Only one of the two containers is visible at a time: this scroll view with the home content
     * while the fragment back stack is empty, and the frame holding a fragment otherwise.
     */
    private NestedScrollView containerRl;
    public Button viewBt;
    private FrameLayout containerFl;
    public SwitchCompat switchNoti;
    public LinearLayout userProfilePhoto, userProfilePhoto1, userProfilePhoto2, userProfilePhoto3;
    /**
     * Starting state of the notification switch, read from SharedPref in onCreate. Later toggles
     * write to SharedPref directly and do not update this field.
     */
    public Boolean isNoti = true;
    private SharedPref sharedPref;
    public Button searchBt;
    /**
     * Candidate id from the session. It is appended as "&can_id=" to the profile, membership,
     * featured job, password and plan URLs; a null id is concatenated as the text "null".
     */
    public String city, canId;

    CardView mainCard;
    ImageView gameImage;
    /**
     * Link behind the banner card. It is set only when the banner response succeeds, so it stays
     * null until then.
     */
    String url;

    //    User image and name
    public View headerView;
    private CircleImageView candidateImageIv;
    private TextView candidateNameTv;

    //OtherIntentFilter
    public static final String SOME_INTENT_FILTER_NAME = "SOME_INTENT_FILTER_NAME";

    //User Info
    public String fname, lname, pimg, gender, dob, phone, email,
            state, zipcode, country, address,
            expJobTitle, expCmpnyName, jobCategory, highestQuli;
    /**
     * Profile values copied from the profile response. The server sends missing values as the text
     * "null" rather than JSON null.
     */
    private String skills, currentExp, department, totalExp, expectedSalary, resume;
    private String qualiCmpltOn, highestQualiUniversity, languages;
    private String location, willingToRelocation, preferredLocation;

    public NavigationView navView;
    private DrawerLayout drawer;
    private Toolbar toolbar;
    public ActionBar actionBar;
    private ActionBarDrawerToggle toggle;

    //    Company Search
    private ArrayList<Object> jobPojoList;
    /**
     * Text fields that open list dialogs when clicked. Their text is what the search button sends
     * as "CAT" and "CITY".
     */
    private EditText autoCompleteTextDes, autoCompleteTextCity;
    /**
     * Backing lists for the two dialogs. They are cleared before each refill so that reopening a
     * dialog does not duplicate entries.
     */
    private ArrayList<DesignationPojo> designationPojoList;
    private ArrayList<CityPojo> cityPojoList;
    public JobListAdapter adapter;
    private DesignationAdapter adapterDes;
    private CityListAdapter adapterCity;
    private RecyclerView recyclerView, recyclerViewDes, recyclerViewCity;
    /**
     * Each request field is overwritten every time its load or dialog runs, and all three queues
     * come from the same MySingleton queue.
     */
    public JsonArrayRequest jsonArrayRequest, jsonArrayRequestDes, jsonArrayRequestCity;
    public RequestQueue requestQueue, requestQueueDes, requestQueueCity;
    private ProgressBar progressBar;

    /**
     * Every prompt method assigns its new dialog here, and that dialog's buttons dismiss through
     * this field, so it always refers to the most recently built dialog.
     */
    private AlertDialog create;

    /**
     * Loader, current ad and template view for the native ad. nativeAd keeps the last loaded ad so
     * it can be destroyed when replaced or in onDestroy.
     */
    private MaxNativeAdLoader nativeAdLoader;
    private MaxAd nativeAd;
    private MaxNativeAdView nativeAdView;
    private FrameLayout nativeAdLayout;
    /**
     * Password taken from the session. The change dialog compares the old-password field against
     * it, and it is replaced after a successful change so later checks use the new value.
     */
    public String strPassword;
    public String newPassSt, confirmPassSt, oldPassSt;
    /**
     * Current language code: "en", "hi" or "gu" come from the language dialog, and any other saved
     * code is treated as English there.
     */
    public String strLanguage;

    //Subscription
    public String price, id, name, packageName, startDate, endDate;
    /**
     * name, id and price arrive through the local broadcast, while packageName, startDate and
     * endDate come from the membership response. orderId and paymentId are set on payment success,
     * and validFrom and validTo are computed in addTransaction.
     */
    public String orderId, paymentId, validFrom, validTo;
    /**
     * validity is the number of months added to today in addTransaction, and post is the post
     * allowance; both come from the broadcast and default to 0. totNoPost and noPostUsed hold the
     * membership response's counts.
     */
    public int validity, post, totNoPost, noPostUsed;


    /**
     * Logs the call, then starts the activity unless the intent is null, in which case it returns
     * without doing anything. Every navigation in this class goes through this method, and any
     * exception from startActivity reaches the caller.
     */
    public static void safedk_Activity_startActivity(Activity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }

    /**
     * Same pattern for Custom Tabs: a null Uri returns silently, and any other Uri opens in a
     * custom tab.
     */
    public static void safedk_CustomTabsIntent_launchUrl(CustomTabsIntent customTabsIntent, Context context, Uri uri) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/browser/customtabs/CustomTabsIntent;->launchUrl(Landroid/content/Context;Landroid/net/Uri;)V");

        if (uri == null) {
            return;
        }

        customTabsIntent.launchUrl(context, uri);
    }


    /**
     * Reads the code saved under "My_Lang" in the "Language" preferences, falling back to "en",
     * and applies it through setLocate.
     */
    public void loadLocal()
    {
        // Load saved Language
        SharedPreferences preferences = getSharedPreferences("Language", MODE_PRIVATE);
        strLanguage = preferences.getString("My_Lang", "en");
        setLocate(strLanguage);
    }

    /**
     * Makes the code the JVM default locale and pushes it into the base context's resource
     * configuration. It also writes the code back, so loadLocal reads the same value after
     * recreate or on the next launch.
     */
    private void setLocate(String strLanguage)
    {
        //Change Application Language
        Locale locale = new Locale(strLanguage);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(config,
                getBaseContext().getResources().getDisplayMetrics());

        //Save Selected language
        SharedPreferences.Editor editor = getSharedPreferences("Language", MODE_PRIVATE).edit();
        editor.putString("My_Lang", strLanguage);
        editor.apply();//Save Language

    }


    /**
     * With the drawer open, Back only closes it. With the drawer shut, the default handling pops a
     * stacked fragment if there is one, and otherwise finishes the activity.
     */
    @Override
    public void onBackPressed()
    {
        if (drawer.isDrawerOpen(GravityCompat.START))
        {
            drawer.closeDrawer(GravityCompat.START);
        } else
        {
            super.onBackPressed();
        }
    }

    /**
     * Wires the whole screen. The language must be applied before setContentView so the layout
     * inflates with strings of the chosen locale, and the native ad loader must be built before an
     * ad is requested, which is why the last two calls come in that order.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        loadLocal();
        setContentView(R.layout.activity_dashboard);
        designationPojoList = new ArrayList<>();
        cityPojoList = new ArrayList<>();
        jobPojoList = new ArrayList<>();
        sharedPref = new SharedPref(DashboardActivity.this);
        isNoti = sharedPref.getIsNotification();

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitle(R.string.app_name);
        actionBar = getSupportActionBar();
        // requireNonNull fails fast if setSupportActionBar did not produce an action bar, instead
        // of failing later on the next call.
        Objects.requireNonNull(actionBar).setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);

        gameImage = findViewById(R.id.gameImage);
        mainCard = findViewById(R.id.mainCard);
        
        switchNoti = findViewById(R.id.switch_noti);
        if (isNoti) {
            switchNoti.setChecked(true);
        } else {
            switchNoti.setChecked(false);
        }

        session = new SessionManager(getApplicationContext());
        HashMap<String, String> user = session.getUserDetails();
        // Both values come from the stored session map; a missing key yields null.
        canId = user.get("id");
        strPassword = user.get("password");

        // Each toggle links the device to canId in OneSignal, disables push when unchecked and
        // enables it when checked, then saves the choice so the switch starts in the same state on
        // the next launch.
        switchNoti.setOnCheckedChangeListener((buttonView, isChecked) -> {
            Log.e("aaa-noti", "" + isChecked);
            OneSignal.setExternalUserId(canId);
            OneSignal.disablePush(!isChecked);
            sharedPref.setIsNotification(isChecked);
        });

        userProfilePhoto = findViewById(R.id.user_profile_photo);
        userProfilePhoto1 = findViewById(R.id.user_profile_photo1);
        userProfilePhoto2 = findViewById(R.id.user_profile_photo2);
        userProfilePhoto3 = findViewById(R.id.user_profile_photo3);

        searchBt = findViewById(R.id.search1);
        viewBt = findViewById(R.id.viewBt);
        autoCompleteTextDes = findViewById(R.id.autocompletetextdes);
        autoCompleteTextCity = findViewById(R.id.autocompletetextcity);

        containerFl = findViewById(R.id.container);
        containerRl = findViewById(R.id.container1);
        // Start on the home content. From then on the back-stack listener below switches the
        // containers whenever fragments are added or removed.
        containerFl.setVisibility(View.GONE);
        containerRl.setVisibility(View.VISIBLE);
        if (savedInstanceState == null) {
            containerFl.setVisibility(View.GONE);
            containerRl.setVisibility(View.VISIBLE);
        }

        navView = findViewById(R.id.nav_view);
        drawer = findViewById(R.id.drawer_layout);
        Menu menu = navView.getMenu();
        final MenuItem memMenu = menu.findItem(R.id.nav_membership);
        // The membership entry is visible only when Config.PKG_SUBSCRIPTION is "1".
        // onCreateOptionsMenu applies the same rule to the toolbar menu.
        if (Config.PKG_SUBSCRIPTION.equals("1"))
            memMenu.setVisible(true);
        else
            memMenu.setVisible(false);
        toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        // Runs after every back-stack change. While a fragment is stacked, the fragment container
        // shows and the drawer icon becomes an up arrow that behaves like Back. Once the stack is
        // empty, the home content returns, the title resets to the app name, and the navigation
        // icon opens the drawer again.
        getSupportFragmentManager().addOnBackStackChangedListener(() -> {
            if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                containerFl.setVisibility(View.VISIBLE);
                containerRl.setVisibility(View.GONE);
                toggle.setDrawerIndicatorEnabled(false);
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                toolbar.setNavigationOnClickListener(v -> onBackPressed());
            } else {
                containerFl.setVisibility(View.GONE);
                containerRl.setVisibility(View.VISIBLE);
                toolbar.setTitle(R.string.app_name);
                toggle.setDrawerIndicatorEnabled(true);
                getSupportActionBar().setDisplayHomeAsUpEnabled(false);
                toggle.syncState();
                toolbar.setNavigationOnClickListener(v -> drawer.openDrawer(GravityCompat.START));
            }
        });

        //Navbar candidate image and name view mapping
        headerView = navView.getHeaderView(0);
        // The header is view 0 of the navigation view; the profile response fills its avatar and
        // name.
        candidateImageIv = headerView.findViewById(R.id.candidate_image);
        candidateNameTv = headerView.findViewById(R.id.candidate_name);

        // Profile request: the candidate id travels in the query string, and getParams below
        // returns an empty map, so nothing else is posted.
        final String PROFILE_URL = Constant.PROFILE_URL + "&can_id=" + canId;
        ExtraOperations mExtraOperations = new ExtraOperations();
        boolean isConnected = mExtraOperations.haveNetworkConnection(getApplicationContext());
        if (isConnected) {
            @SuppressLint("NotifyDataSetChanged") StringRequest postRequest = new StringRequest(Request.Method.POST, PROFILE_URL,
                    response ->
                    {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            JSONArray dataArray = jsonObject.getJSONArray("result");
                            // Only the first element of "result" is read. An empty array or a
                            // missing key throws JSONException, which is caught, so nothing on
                            // screen changes.
                            JSONObject jsonObject1 = dataArray.getJSONObject(0);
                            String success = jsonObject1.getString("success");
                            // Fields are copied only when success is "1". Any other value leaves
                            // them as they were, which is null on the first load.
                            if (success.equals("1")) {
                                fname = jsonObject1.getString("fname");
                                lname = jsonObject1.getString("lname");
                                email = jsonObject1.getString("email");
                                gender = jsonObject1.getString("gender");
                                dob = jsonObject1.getString("dob");
                                location = jsonObject1.getString("location");
                                city = jsonObject1.getString("city");
                                state = jsonObject1.getString("state");
                                country = jsonObject1.getString("country");
                                zipcode = jsonObject1.getString("zip_code");
                                skills = jsonObject1.getString("skills");
                                highestQuli = jsonObject1.getString("highest_quli");
                                qualiCmpltOn = jsonObject1.getString("quali_cmplt_on");
                                highestQualiUniversity = jsonObject1.getString("highest_quali_university");
                                expJobTitle = jsonObject1.getString("exp_job_title");
                                expCmpnyName = jsonObject1.getString("exp_cmpny_name");
                                currentExp = jsonObject1.getString("current_exp");
                                totalExp = jsonObject1.getString("total_exp");
                                languages = jsonObject1.getString("languages");
                                department = jsonObject1.getString("department");
                                jobCategory = jsonObject1.getString("job_category");
                                willingToRelocation = jsonObject1.getString("willing_to_relocation");
                                preferredLocation = jsonObject1.getString("preferred_location");
                                expectedSalary = jsonObject1.getString("expected_salary");
                                pimg = jsonObject1.getString("pimg");
                                resume = jsonObject1.getString("resume");

                                // Sets "INFO" to "done" in the "Info" preferences once the profile
                                // has arrived; the logout dialog clears this file.
                                if (fname != null || lname != null || email != null || gender != null || dob != null || location != null || city != null || state != null || country != null || zipcode != null || skills != null || highestQuli != null || qualiCmpltOn != null || highestQualiUniversity != null || expJobTitle != null || expCmpnyName != null || currentExp != null || totalExp != null || languages != null || department != null || jobCategory != null || willingToRelocation != null || preferredLocation != null || expectedSalary != null || pimg != null || resume != null) {
                                    SharedPreferences preferences = getApplicationContext().getSharedPreferences("Info", MODE_PRIVATE);
                                    SharedPreferences.Editor editor = preferences.edit();
                                    editor.putString("INFO", "done");
                                    editor.apply();
                                }

                                // Because missing values come as the text "null", the name and the
                                // avatar are set only when fname or pimg differ from that text.
                                if (!fname.equals("null"))
                                    candidateNameTv.setText(fname + " " + lname);
                                if (!pimg.equals("null")) {
                                    // Avatars are loaded from the "avatar/" folder under
                                    // Config.FILE_PATH_URL. Picasso scales the image to the view
                                    // and shows default_profile while loading.
                                    String userurl = Config.FILE_PATH_URL + "avatar/" + pimg;
                                    Picasso.get().load(userurl).fit().placeholder(R.drawable.default_profile).into(candidateImageIv);
                                }

                                // Rewrites the session with the fresh profile, keeping the id and
                                // the stored password, so later screens see current values.
                                session.createLoginSession(canId, fname, lname, pimg, email, phone, strPassword, jobCategory, city);

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    },
                    Throwable::printStackTrace)
            {

                //Key n value set to api code
                @Override
                protected Map<String, String> getParams() {
                    // Empty map: all inputs for this request are carried in the URL.
                    final Map<String, String> parms = new HashMap<>();
                    return parms;
                }
            };
            //Add request to queue
            MySingleton.getInstance(getApplicationContext()).addToRequestque(postRequest);
        }
        else {
            Toast.makeText(getApplicationContext(), "No internet connection", Toast.LENGTH_SHORT).show();
        }

//        Membership Details

        final String GET_MEMBERSHIP_DETAILS = Constant.GET_MEMBERSHIP_DETAILS_URL + "&can_id=" + canId;
        // Membership request: the response is copied into preferences rather than shown on this
        // screen.
        mExtraOperations = new ExtraOperations();
        isConnected = mExtraOperations.haveNetworkConnection(getApplicationContext());
        if (isConnected) {
            @SuppressLint("NotifyDataSetChanged") StringRequest postRequest = new StringRequest(Request.Method.POST, GET_MEMBERSHIP_DETAILS,
                    response ->
                    {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            JSONArray dataArray = jsonObject.getJSONArray("result");
                            JSONObject jsonObject1 = dataArray.getJSONObject(0);
                            String success = jsonObject1.getString("success");
                            if (success.equals("1")) {
                                packageName = jsonObject1.getString("package");
                                startDate = jsonObject1.getString("start_date");
                                endDate = jsonObject1.getString("end_date");
                                // A missing or non-integer value throws here before the editor is
                                // applied, so a partial response saves nothing at all.
                                totNoPost = jsonObject1.getInt("post_validity");
                                noPostUsed = jsonObject1.getInt("no_post");

                                // Caches the current plan in "MyPrefsFile". addTransaction writes
                                // the same keys after a purchase, and logout clears the file.
                                SharedPreferences preferences = getSharedPreferences("MyPrefsFile", MODE_PRIVATE);
                                SharedPreferences.Editor editor = preferences.edit();
                                editor.putString("package", packageName);
                                editor.putString("start_date", startDate);
                                editor.putString("end_date", endDate);
                                editor.putInt("post_validity", totNoPost);
                                editor.putInt("no_post", noPostUsed);
                                editor.apply();

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    },
                    Throwable::printStackTrace)
            {

                //Key n value set to api code
                @Override
                protected Map<String, String> getParams() {
                    final Map<String, String> parms = new HashMap<>();
                    return parms;
                }
            };
            //Add request to queue
            MySingleton.getInstance(getApplicationContext()).addToRequestque(postRequest);
        }
        else {
            Toast.makeText(getApplicationContext(), "No internet connection", Toast.LENGTH_SHORT).show();
        }


        // Both fields act as buttons that open list dialogs; the dialogs' select buttons are what
        // write text into them.
        autoCompleteTextDes.setOnClickListener(view -> showDesignationPrompt(this));
        autoCompleteTextCity.setOnClickListener(view -> showSelectCityPrompt(this));

        // Passes the trimmed designation and city text to JobSearchActivity as "CAT" and "CITY";
        // either may be empty.
        searchBt.setOnClickListener(v -> {
            Intent intent = new Intent(DashboardActivity.this, JobSearchActivity.class);
            intent.putExtra("CAT", autoCompleteTextDes.getText().toString().trim());
            intent.putExtra("CITY", autoCompleteTextCity.getText().toString().trim());
            safedk_Activity_startActivity(DashboardActivity.this, intent);
        });

        viewBt.setOnClickListener(v -> {
            Intent intent = new Intent(DashboardActivity.this, JobOpeningActivity.class);
            safedk_Activity_startActivity(DashboardActivity.this, intent);
        });

        // The four tiles open the applied, openings, resume and saved job screens.
        userProfilePhoto.setOnClickListener(v -> {
            safedk_Activity_startActivity(DashboardActivity.this, new Intent(DashboardActivity.this, JobAppliedActivity.class));
        });
        userProfilePhoto1.setOnClickListener(v -> {
            safedk_Activity_startActivity(DashboardActivity.this, new Intent(DashboardActivity.this, JobOpeningActivity.class));
        });
        userProfilePhoto2.setOnClickListener(v -> {
            safedk_Activity_startActivity(DashboardActivity.this, new Intent(DashboardActivity.this, UpdateResumeActivity.class));
        });
        userProfilePhoto3.setOnClickListener(v -> {
            safedk_Activity_startActivity(DashboardActivity.this, new Intent(DashboardActivity.this, JobSavedActivity.class));
        });

        navView.setNavigationItemSelectedListener(this);

        viewBt = findViewById(R.id.viewBt);
        progressBar = findViewById(R.id.progressBar);
        recyclerView = findViewById(R.id.recyclerView);

        recyclerView = findViewById(R.id.recyclerView);

        // With nested scrolling off, the list moves together with the NestedScrollView that
        // contains it instead of scrolling on its own.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        mExtraOperations = new ExtraOperations();
        isConnected = mExtraOperations.haveNetworkConnection(this);
        // Featured jobs are loaded only when online; otherwise the list stays as laid out and a
        // toast is shown.
        if (isConnected)
            loadJob();
        else
            Toast.makeText(DashboardActivity.this, "No internet connection", Toast.LENGTH_SHORT).show();

        // Banner
        final String BANNER_GET_URL = Constant.BANNER_URL;
        mExtraOperations = new ExtraOperations();
        isConnected = mExtraOperations.haveNetworkConnection(this);
        if (isConnected) {
            // Banner request. Its result decides whether mainCard is visible and which link the
            // card opens.
            StringRequest postRequest = new StringRequest(Request.Method.POST, BANNER_GET_URL,
                    response ->
                    {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            JSONArray dataArray = jsonObject.getJSONArray("result");
                            JSONObject jsonObject1 = dataArray.getJSONObject(0);
                            String success = jsonObject1.getString("success");

                            // The card shows only when success is "1" and img_path is not the text
                            // "null"; every other outcome, including a parse error, hides it. A
                            // network error only prints the trace and leaves the card as laid out.
                            if (success.equals("1")) {
                                String imgPath = jsonObject1.getString("img_path");
                                url = jsonObject1.getString("url");
                                if (!imgPath.equals("null")) {
                                    String userurl = Config.FILE_PATH_URL + "banner/" + imgPath;
                                    Picasso.get().load(userurl).fit().placeholder(R.drawable.appslashimg).into(gameImage);

                                    mainCard.setVisibility(View.VISIBLE);
                                } else
                                    mainCard.setVisibility(View.GONE);
                            } else
                                mainCard.setVisibility(View.GONE);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            mainCard.setVisibility(View.GONE);
                        }
                    },
                    Throwable::printStackTrace)
            {

                //Key n value set to api code
                @Override
                protected Map<String, String> getParams() {
                    final Map<String, String> parms = new HashMap<>();
                    return parms;
                }
            };
            //Add request to queue
            MySingleton.getInstance(DashboardActivity.this).addToRequestque(postRequest);
        } else {
            mainCard.setVisibility(View.GONE);
            Toast.makeText(DashboardActivity.this, "No internet connection", Toast.LENGTH_SHORT).show();
        }

        // Opens the banner link in a Custom Tab. If no banner loaded, url is null, Uri.parse
        // throws, and the catch swallows it, so the tap does nothing.
        mainCard.setOnClickListener(v -> {
            try {
                CustomTabsIntent customTabsIntent = new CustomTabsIntent.Builder().build();
                safedk_CustomTabsIntent_launchUrl(customTabsIntent, DashboardActivity.this, Uri.parse(url));
            } catch (Exception e) {
                e.printStackTrace();
            }

        });
        // loadNativeAd creates nativeAdLoader, which onShowAdClicked uses, so this order is
        // required.
        loadNativeAd();
        onShowAdClicked();
    }


    /**
     * Builds a non-cancelable dialog with three checkable rows that act as a single choice. The
     * row matching strLanguage starts checked. A tap on an unchecked row checks it, unchecks the
     * other two and sets strLanguage; nothing is saved until Apply.
     */
    @SuppressLint("RestrictedApi")
    private void showChangeLanguagePrompt(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View subView = inflater.inflate(R.layout.dialog_switch_language, null);

        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(subView);
        final CheckedTextView english = subView.findViewById(R.id.textEnglish);
        final CheckedTextView hindi = subView.findViewById(R.id.textHindi);
        final CheckedTextView gujarati = subView.findViewById(R.id.textGujarati);

        // Any code other than "hi" or "gu" checks English, matching the "en" fallback in
        // loadLocal.
        switch (strLanguage) {
            case "hi":
                hindi.setChecked(true);
                english.setChecked(false);
                gujarati.setChecked(false);
                break;
            case "gu":
                gujarati.setChecked(true);
                english.setChecked(false);
                hindi.setChecked(false);
                break;
            case "en":
            default:
                english.setChecked(true);
                hindi.setChecked(false);
                gujarati.setChecked(false);
                break;
        }

        final Button selectBt = subView.findViewById(R.id.apply);
        final Button cancelBt = subView.findViewById(R.id.cancel);

        builder.setCancelable(false);
        create = builder.create();
        cancelBt.setOnClickListener(v -> create.cancel());
        // Back still dismisses the dialog despite setCancelable(false). Boolean.parseBoolean(null)
        // is false, so the key event is reported as unhandled.
        create.setOnKeyListener((arg0, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                create.dismiss();
            }
            return Boolean.parseBoolean(null);
        });
        english.setOnClickListener(v -> {
            // Tapping the row that is already checked does nothing, so the choice can never become
            // empty.
            if (!english.isChecked()) {
                english.setChecked(true);
                hindi.setChecked(false);
                gujarati.setChecked(false);
                strLanguage = "en";
            }

        });

        hindi.setOnClickListener(v -> {
            if (!hindi.isChecked()) {
                hindi.setChecked(true);
                english.setChecked(false);
                gujarati.setChecked(false);
                strLanguage = "hi";
            }

        });

        gujarati.setOnClickListener(v -> {
            if (!gujarati.isChecked()) {
                gujarati.setChecked(true);
                english.setChecked(false);
                hindi.setChecked(false);
                strLanguage = "gu";
            }
        });
        // setLocate saves and applies the code first; recreate then reruns onCreate, whose
        // loadLocal reads the saved value, so the new language takes effect on the rebuilt screen.
        selectBt.setOnClickListener(v -> {
            setLocate(strLanguage);
            recreate();
            create.dismiss();
        });
        create.show();
    }

    /**
     * Hides the list and shows the spinner, then fetches featured jobs for canId as a JSON array.
     * On success the array goes to the parser; on failure both the spinner and the list are
     * hidden.
     */
    @SuppressLint("DefaultLocale")
    private void loadJob() {
        recyclerView.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        final String GET_JOB_URL = Constant.GET_FEATURED_JOB_URL + "&can_id=" + canId;
        jsonArrayRequest = new JsonArrayRequest(GET_JOB_URL,
                response -> {
                    progressBar.setVisibility(View.GONE);
                    JSON_PARSE_DATA_AFTER_WEBCALL_JOB(response);
                },
                error -> {
                    error.printStackTrace();
                    progressBar.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.GONE);
                });

        requestQueue = MySingleton.getInstance(this).getRequestQueue();
        // Sets a 60 s timeout with one retry. Volley grows the timeout by the backoff multiplier,
        // so the retry waits 60 + 60 × 1.0 = 120 s.
        jsonArrayRequest.setRetryPolicy(new
                DefaultRetryPolicy(60000, 1, 1.0f));
        // Caching is off for this request, and the shared queue's cache is cleared, which also
        // drops cached responses of other requests in that queue.
        jsonArrayRequest.setShouldCache(false);
        requestQueue.getCache().clear();
        requestQueue.add(jsonArrayRequest);
    }

    /**
     * Rebuilds jobPojoList from scratch, one JobPojo per array element. If a key is missing, the
     * JSONException stops filling that item, but the partly filled object is still added, so the
     * list length always equals the array length.
     */
    private void JSON_PARSE_DATA_AFTER_WEBCALL_JOB(JSONArray array) {
        jobPojoList.clear();
        for (int i = 0; i < array.length(); i++) {
            JobPojo jobPojo = new JobPojo();
            JSONObject json = null;
            try {
                json = array.getJSONObject(i);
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

            } catch (JSONException e) {
                e.printStackTrace();
            }
            jobPojoList.add(jobPojo);
        }

        // A new adapter is created on every load. An empty array hides both the spinner and the
        // list, with no empty-state message.
        if (!jobPojoList.isEmpty()) {
            adapter = new JobListAdapter(jobPojoList, DashboardActivity.this);
            adapter.notifyDataSetChanged();
            recyclerView.setAdapter(adapter);
            progressBar.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            adapter.notifyDataSetChanged();
        } else {
            progressBar.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * Inflates the toolbar menu and applies the same PKG_SUBSCRIPTION rule to its membership item;
     * returning true makes the menu show.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_seeker_action, menu);
        MenuItem memMenu = menu.findItem(R.id.nav_membership);
        if(!Config.PKG_SUBSCRIPTION.equals("1")){
            memMenu.setVisible(false);
        }else{
            memMenu.setVisible(true);
        }
        return true;
    }

    /**
     * Change-password dialog. Its button checks, in order, that each field is non-empty, that the
     * old password equals strPassword, and that the new password equals the confirmation; the
     * first failing check reports and stops. Only when all checks pass is the request sent.
     */
    @SuppressLint("RestrictedApi")
    private void showChangePasswordPrompt(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View subView = inflater.inflate(R.layout.dialog_change_password, null);

        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(subView);
        TextInputEditText oldPass = subView.findViewById(R.id.oldPassEt);
        TextInputEditText newPass = subView.findViewById(R.id.newPassEt);
        TextInputEditText confirmPass = subView.findViewById(R.id.confirmPassEt);
        final Button changeBt = subView.findViewById(R.id.change);
        final TextView passwordResetResponse = subView.findViewById(R.id.passwordResetResponse);

        final Button cancelBt = subView.findViewById(R.id.cancel);

        builder.setCancelable(false);
        create = builder.create();
        cancelBt.setOnClickListener(v -> create.cancel());
        create.setOnKeyListener((arg0, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                create.dismiss();
            }
            return Boolean.parseBoolean(null);
        });
        changeBt.setOnClickListener(v -> {
            // Old and confirm are trimmed but new is not. For example, "abc " typed into both new
            // fields compares "abc " with "abc" and reports a mismatch.
            oldPassSt = oldPass.getText().toString().trim();
            newPassSt = newPass.getText().toString();
            confirmPassSt = confirmPass.getText().toString().trim();
            if (oldPassSt.isEmpty()) {
                oldPass.setError("Enter Password");
                passwordResetResponse.setVisibility(View.GONE);
            } else if (newPassSt.isEmpty()) {
                newPass.setError("Enter New Password");
                passwordResetResponse.setVisibility(View.GONE);
            } else if (confirmPassSt.isEmpty()) {
                confirmPass.setError("Re-enter New Password");
                passwordResetResponse.setVisibility(View.GONE);
            } else if (!oldPassSt.equals(strPassword)) {
                passwordResetResponse.setText(R.string.old_password_is_incorrect);
                passwordResetResponse.setTextColor(Color.RED);
                passwordResetResponse.setVisibility(View.VISIBLE);
            } else if (!newPassSt.equals(confirmPassSt)) {
                passwordResetResponse.setText(R.string.new_password_not_match);
                passwordResetResponse.setTextColor(Color.RED);
                passwordResetResponse.setVisibility(View.VISIBLE);
            } else {
                passwordResetResponse.setVisibility(View.GONE);

//                    Password update
                final String PROFILE_UPDATE_URL = Constant.PROFILE_UPDATE_URL + "&can_id=" + canId;
                // Password update request: the candidate id rides in the query string, and the new
                // password goes in the POST body.
                ExtraOperations mExtraOperations = new ExtraOperations();
                boolean isConnected = mExtraOperations.haveNetworkConnection(DashboardActivity.this);
                if (isConnected) {
                    @SuppressLint("NotifyDataSetChanged") StringRequest postRequest = new StringRequest(Request.Method.POST, PROFILE_UPDATE_URL,
                            response1 ->
                            {
                                try {
                                    JSONObject jsonObject = new JSONObject(response1);
                                    JSONArray dataArray = jsonObject.getJSONArray("result");
                                    JSONObject jsonObject1 = dataArray.getJSONObject(0);
                                    String success = jsonObject1.getString("success");
                                    String msg = jsonObject1.getString("msg");

                                    // Success "1" updates the session and strPassword and closes
                                    // the dialog. "0" and "2" show the server's msg, and any other
                                    // value leaves the dialog open with no feedback.
                                    switch (success) {
                                        case "0":
                                            Toast.makeText(getApplicationContext(), "" + msg, Toast.LENGTH_LONG).show();
                                            break;
                                        case "1":
                                            session.createLoginSession(canId, fname, lname, pimg, email, phone, newPassSt, jobCategory, city);
                                            strPassword = newPassSt;
                                            Toast.makeText(getApplicationContext(), "Password Updated", Toast.LENGTH_LONG).show();
                                            create.dismiss();
                                            break;
                                        case "2":
                                            Toast.makeText(getApplicationContext(), "" + msg, Toast.LENGTH_LONG).show();
                                            break;
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            },
                            Throwable::printStackTrace)
                    {

                        //Key n value set to api code
                        @Override
                        protected Map<String, String> getParams() {
                            final Map<String, String> parms = new HashMap<>();
                            // Volley calls getParams when it builds the body, so it reads
                            // newPassSt at send time, which still holds the value captured on this
                            // click.
                            parms.put("password", newPassSt);
                            return parms;
                        }
                    };
                    //Add request to queue
                    MySingleton.getInstance(getApplicationContext()).addToRequestque(postRequest);
                } else {
                    Toast.makeText(DashboardActivity.this, "No internet connection", Toast.LENGTH_SHORT).show();
                }
            }
        });
        create.show();
    }

    /**
     * Logout dialog. Confirming clears the "Info" marker and the cached plan in "MyPrefsFile"
     * before handing off to the session's logout, so neither remains for the next login.
     */
    @SuppressLint("RestrictedApi")
    private void showAccountLogoutPrompt(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View subView = inflater.inflate(R.layout.dialog_account_logout, null);

        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(subView);

        final Button logout = subView.findViewById(R.id.logout);
        final Button cancel = subView.findViewById(R.id.cancel);

        builder.setCancelable(false);
        create = builder.create();
        cancel.setOnClickListener(v -> create.cancel());
        create.setOnKeyListener((arg0, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                create.dismiss();
            }
            return Boolean.parseBoolean(null);
        });
        logout.setOnClickListener(v -> {
            SharedPreferences preferences = getApplicationContext().getSharedPreferences("Info", MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.clear();
            editor.apply();
            getSharedPreferences("MyPrefsFile", MODE_PRIVATE).edit().clear().apply();
            session.logoutUser();
        });

        create.show();
    }

    /**
     * Three items open dialogs, and membership pushes MembershipFragment onto the back stack,
     * which the back-stack listener turns into the fragment view. Unlike the drawer path, this
     * does not clear the stack first, and every case still reaches the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.

        if (item.getItemId() == R.id.nav_forgot_password)
        {
            showChangePasswordPrompt(DashboardActivity.this);
        } else if (item.getItemId() == R.id.nav_change_langauge) {
            showChangeLanguagePrompt(DashboardActivity.this);
        } else if (item.getItemId() == R.id.nav_log_out) {
            showAccountLogoutPrompt(DashboardActivity.this);
        } else if (item.getItemId() == R.id.nav_membership)
        {
            MembershipFragment membershipFragment = new MembershipFragment();
            getSupportFragmentManager().beginTransaction().addToBackStack(null)
                    .replace(R.id.container, membershipFragment).commit();
        }

        return super.onOptionsItemSelected(item);
    }

    //    Designation
    @SuppressLint("RestrictedApi")
    public void showDesignationPrompt(Context context) {
        // Searchable designation dialog. It refetches all designations each time it opens, keeping
        // the list hidden until the response fills designationPojoList, which the search box then
        // filters by name prefix. The select button copies the adapter's static selection into the
        // designation field.
        LayoutInflater inflater = LayoutInflater.from(context);
        View subView = inflater.inflate(R.layout.dialog_search_list, null);

        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(subView);

        SearchView searchEt = subView.findViewById(R.id.searchEt);
        searchEt.setQueryHint("Search Designation");
        searchEt.onActionViewExpanded();
        searchEt.clearFocus();

        recyclerViewDes = subView.findViewById(R.id.search_list);
        recyclerViewDes.setHasFixedSize(true);
        recyclerViewDes.setNestedScrollingEnabled(false);
        recyclerViewDes.setLayoutManager(new LinearLayoutManager(DashboardActivity.this));

        final Button selectBt = subView.findViewById(R.id.submit_search);
        final Button cancelBt = subView.findViewById(R.id.cancel);

        create = builder.create();

        ExtraOperations mExtraOperations = new ExtraOperations();
        boolean isConnected = mExtraOperations.haveNetworkConnection(DashboardActivity.this);
        if (isConnected) {
            recyclerViewDes.setVisibility(View.GONE);
            final String LIST_DESIGNATION_URL = Constant.LIST_DESIGNATION_URL;
            jsonArrayRequestDes = new JsonArrayRequest(LIST_DESIGNATION_URL,
                    response -> {
                        // Clearing first means a reopened dialog shows only the latest response
                        // instead of an accumulated list.
                        designationPojoList.clear();

                        for (int i = 0; i < response.length(); i++) {
                            DesignationPojo designationPojo = new DesignationPojo();
                            JSONObject json = null;
                            try {
                                json = response.getJSONObject(i);

                                designationPojo.setDesig_id(json.getString("desig_id"));
                                designationPojo.setDep_id(json.getString("dep_id"));
                                designationPojo.setDesignation_name(json.getString("designation_name"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            designationPojoList.add(designationPojo);
                        }

                        if (!designationPojoList.isEmpty()) {
                            // A new adapter is built per response and kept in adapterDes so the
                            // search listener can filter it.
                            adapterDes = new DesignationAdapter(designationPojoList, getApplicationContext());
                            adapterDes.notifyDataSetChanged();
                            recyclerViewDes.setAdapter(adapterDes);

                            recyclerViewDes.setVisibility(View.VISIBLE);
                        } else {
                            recyclerViewDes.setVisibility(View.GONE);
                        }
                    },
                    error -> {
                        error.printStackTrace();
                        recyclerViewDes.setVisibility(View.GONE);
                    });

            requestQueueDes = MySingleton.getInstance(this).getRequestQueue();
            requestQueueDes.add(jsonArrayRequestDes);
        } else {
            Toast.makeText(DashboardActivity.this, "No internet connection", Toast.LENGTH_SHORT).show();
        }

        // Submitting only drops focus; filtering runs on every keystroke through filterDes. While
        // adapterDes is still null, typing has no visible effect.
        searchEt.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s)
            {
                if(!searchEt.isIconified())
                {
                    searchEt.setFocusable(false);
                    searchEt.setIconified(false);
                    searchEt.clearFocus();
                }
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                List<DesignationPojo> dataFilter = filterDes(designationPojoList, s);
                if (adapterDes != null) {
                    adapterDes.setFilterDes(dataFilter);
                }
                return true;
            }
        });

        selectBt.setOnClickListener(v -> {
            try {
                // Drops the first two characters of the selection string kept statically by
                // DesignationAdapter. A string shorter than two characters throws, which is caught
                // and leaves the field unchanged. The string is then reset to "" so the next
                // dialog starts empty, and the dialog closes in both cases.
                String stringDes = DesignationAdapter.strRegDes.substring(2);
                autoCompleteTextDes.setText(stringDes);
                designationPojoList.clear();
                DesignationAdapter.strRegDes = "";
            } catch (StringIndexOutOfBoundsException e) {
                e.printStackTrace();
            }
            create.dismiss();
        });

        // Cancel discards the loaded list without touching the field or the adapter's selection
        // string.
        cancelBt.setOnClickListener(v -> {
            try {
                designationPojoList.clear();
                recyclerViewDes.invalidate();
                create.dismiss();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        });

        create.show();
    }

    /**
     * Case-insensitive prefix match on the designation name; an empty query keeps every entry. For
     * example, "ma" keeps "Manager" and "Marketing Executive" but not "Sales Manager".
     */
    private List<DesignationPojo> filterDes(List<DesignationPojo> list, String searchDes) {
        String search = searchDes.toLowerCase();
        List<DesignationPojo> dataFilterList = new ArrayList<>();
        for (DesignationPojo data : list) {
            String text = data.getDesignation_name().toLowerCase();
            if (text.startsWith(search)) {
                dataFilterList.add(data);
            }
        }
        return dataFilterList;
    }

    //City
    @SuppressLint("RestrictedApi")
    private void showSelectCityPrompt(Context context) {
        // City dialog. It follows the same flow as the designation dialog but uses LIST_CITY_URL,
        // cityPojoList, CityListAdapter and its static strRegCity, and the chosen text fills the
        // city field.
        LayoutInflater inflater = LayoutInflater.from(context);
        View subView = inflater.inflate(R.layout.dialog_search_list, null);

        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(subView);

        SearchView searchEt = subView.findViewById(R.id.searchEt);
        searchEt.setQueryHint("Search City");
        searchEt.onActionViewExpanded();
        searchEt.clearFocus();

        recyclerViewCity = subView.findViewById(R.id.search_list);
        recyclerViewCity.setHasFixedSize(true);
        recyclerViewCity.setNestedScrollingEnabled(false);
        recyclerViewCity.setLayoutManager(new LinearLayoutManager(this));

        final Button selectBt = subView.findViewById(R.id.submit_search);
        final Button cancelBt = subView.findViewById(R.id.cancel);

        create = builder.create();

        ExtraOperations mExtraOperations = new ExtraOperations();
        boolean isConnected = mExtraOperations.haveNetworkConnection(this);
        if (isConnected) {
            recyclerViewCity.setVisibility(View.GONE);
            final String LIST_CITY_URL = Constant.LIST_CITY_URL;
            jsonArrayRequestCity = new JsonArrayRequest(LIST_CITY_URL,
                    response -> {
                        // Cleared before refilling so each opening shows only the latest city
                        // list.
                        cityPojoList.clear();

                        for (int i = 0; i < response.length(); i++) {
                            CityPojo cityPojo = new CityPojo();
                            JSONObject json = null;
                            try {
                                json = response.getJSONObject(i);

                                cityPojo.setId(json.getString("id"));
                                cityPojo.setState_id(json.getString("state_id"));
                                cityPojo.setName(json.getString("name"));
                            } catch (
                                    JSONException e) {
                                e.printStackTrace();
                            }
                            cityPojoList.add(cityPojo);
                        }

                        if (!cityPojoList.isEmpty())
                        {
                            adapterCity = new CityListAdapter(cityPojoList, getApplicationContext());
                            adapterCity.notifyDataSetChanged();
                            recyclerViewCity.setAdapter(adapterCity);

                            recyclerViewCity.setVisibility(View.VISIBLE);
                        } else {
                            recyclerViewCity.setVisibility(View.GONE);
                        }
                    },
                    error -> {
                        error.printStackTrace();
                        recyclerViewCity.setVisibility(View.GONE);
                    });

            requestQueueCity = MySingleton.getInstance(this).getRequestQueue();
            requestQueueCity.add(jsonArrayRequestCity);
        } else
        {
            Toast.makeText(this, "No internet connection", Toast.LENGTH_SHORT).show();
        }

        searchEt.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s)
            {
                if(!searchEt.isIconified())
                {
                    searchEt.setFocusable(false);
                    searchEt.setIconified(false);
                    searchEt.clearFocus();
                }
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // Filters on every keystroke; nothing happens until a city response has created
                // adapterCity.
                List<CityPojo> dataFilter = filterCity(cityPojoList, s);
                if (adapterCity != null) {
                    adapterCity.setFilterCity(dataFilter);
                }
                return true;
            }
        });

        selectBt.setOnClickListener(v -> {
            try {
                // Same handling as designations: the first two characters are dropped, text
                // shorter than two characters is caught and ignored, and the static selection is
                // reset to "".
                String stringCi = CityListAdapter.strRegCity.substring(2);
                autoCompleteTextCity.setText(stringCi);
                cityPojoList.clear();
                CityListAdapter.strRegCity = "";
            } catch (StringIndexOutOfBoundsException e) {
                e.printStackTrace();
            }
            create.dismiss();
        });

        cancelBt.setOnClickListener(v -> {
            try {
                cityPojoList.clear();
                recyclerViewCity.invalidate();
                create.dismiss();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        });

        create.show();
    }

    /**
     * Case-insensitive prefix match on the city name. An empty query keeps all cities; "pu"
     * matches names starting with those letters only, not names that merely contain them.
     */
    private List<CityPojo> filterCity(List<CityPojo> list, String searchCity) {
        String search = searchCity.toLowerCase();
        List<CityPojo> dataFilterList = new ArrayList<>();
        for (CityPojo data : list) {
            String text = data.getName().toLowerCase();
            if (text.startsWith(search)) {
                dataFilterList.add(data);
            }
        }
        return dataFilterList;
    }

    /**
     * Clears the whole fragment back stack first, so at most one drawer fragment is ever stacked
     * and Back from it returns straight home. Fragment items replace the container and are added
     * to the stack, while share and rate open other apps. In every case the drawer then closes and
     * the toolbar shows the tapped item's title.
     */
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {
        Fragment mFragment = null;
        // Handle navigation view item clicks here.
        int id = menuItem.getItemId();
        getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);

        switch (id) {
            case R.id.nav_term:
                mFragment = new TermsConditionFragment();
                getSupportFragmentManager().beginTransaction().addToBackStack(null).replace(R.id.container, mFragment).commit();
                break;
            case R.id.nav_privacy:
                mFragment = new PrivacyPolicyFragment();
                getSupportFragmentManager().beginTransaction().addToBackStack(null).replace(R.id.container, mFragment).commit();
                break;
            case R.id.nav_about_us:
                mFragment = new AboutUsFragment();
                getSupportFragmentManager().beginTransaction().addToBackStack(null).replace(R.id.container, mFragment).commit();
                break;
            case R.id.nav_emails:
                mFragment = new ContactUsFragment();
                getSupportFragmentManager().beginTransaction().addToBackStack(null).replace(R.id.container, mFragment).commit();
                break;
            case R.id.nav_faq:
                mFragment = new FAQFragment();
                getSupportFragmentManager().beginTransaction().addToBackStack(null).replace(R.id.container, mFragment).commit();
                break;
            case R.id.nav_shareus:
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                // The shared text is the store listing for this app, built from the running
                // package name, so it stays correct for any build's package.
                String shareBody = "https://play.google.com/store/apps/details?id="
                        + getApplicationContext().getPackageName();
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Let me recommend you this application");
                sendIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                sendIntent.setType("text/plain");
                safedk_Activity_startActivity(DashboardActivity.this, Intent.createChooser(sendIntent, "Choose App To Share Link"));
                break;
            case R.id.nav_promoteus:
                try {
                    // Tries the store app through the market scheme first. If no app handles it,
                    // startActivity inside the wrapper throws ActivityNotFoundException, and the
                    // catch opens the web listing for the same package instead.
                    Uri uri = Uri.parse("market://details?id=" + getApplicationContext().getPackageName());
                    safedk_Activity_startActivity(DashboardActivity.this, new Intent(Intent.ACTION_VIEW, uri));
                } catch (ActivityNotFoundException anfe) {
                    Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName());
                    safedk_Activity_startActivity(DashboardActivity.this, new Intent(Intent.ACTION_VIEW, uri));
                }
                break;
            case R.id.nav_membership:
                mFragment = new MembershipFragment();
                getSupportFragmentManager().beginTransaction().addToBackStack(null).replace(R.id.container, mFragment).commit();
                break;
        }
        drawer.closeDrawer(GravityCompat.START);
        toolbar.setTitle(menuItem.getTitle());
        return true;
    }

    //Broadcast_unbind
    @Override
    public void onPause() {
        // Pairs with the registration in onResume, so plan broadcasts are received only while this
        // screen is in the foreground.
        LocalBroadcastManager.getInstance(getApplicationContext())
                .unregisterReceiver(someBroadcastReceiver);
        super.onPause();
    }

    //Broadcast_bind_load
    @Override
    public void onResume()
    {
        super.onResume();
        // Registers for SOME_INTENT_FILTER_NAME each time the screen resumes; onPause always
        // removes it again.
        LocalBroadcastManager.getInstance(getApplicationContext())
                .registerReceiver(someBroadcastReceiver,
                        new IntentFilter(SOME_INTENT_FILTER_NAME));
    }

    private void logAnonymousCallback()
    {

    }

    /**
     * Copies the chosen plan from the broadcast into the fields that addTransaction reads: the
     * name, validity in months, post allowance, item id and price. Missing int extras become 0 and
     * missing strings become null. The broadcast therefore has to arrive before onPaymentSuccess,
     * or addTransaction sends earlier or unset values.
     */
    private BroadcastReceiver someBroadcastReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            if (intent != null)
            {
                name = intent.getStringExtra("PACKAGE_NAME_KEY");
                validity = intent.getIntExtra("VALIDITY_KEY", 0);
                post = intent.getIntExtra("POST_KEY", 0);
                id = intent.getStringExtra("ITEM_ID_KEY");
                price = intent.getStringExtra("PRICE_KEY");
            }
        }
    };


    /**
     * Builds the template view from native_custom_ad_view with its subview ids and creates the
     * loader for the native_ad_unit string. The actual loading starts only in onShowAdClicked.
     */
    private void loadNativeAd() {
        nativeAdLayout = findViewById(R.id.native_ad_layout);

        // Create a native ad view object from XML layout with your desired ad format.
        final MaxNativeAdViewBinder binder = new MaxNativeAdViewBinder.Builder(R.layout.native_custom_ad_view)
                .setTitleTextViewId(R.id.title_text_view)
                .setBodyTextViewId(R.id.body_text_view)
                .setAdvertiserTextViewId(R.id.advertiser_textView)
                .setIconImageViewId(R.id.icon_image_view)
                .setMediaContentViewGroupId(R.id.media_view_container)
                .setOptionsContentViewGroupId(R.id.options_view)
                .setCallToActionButtonId(R.id.cta_button)
                .build();

        nativeAdView = new MaxNativeAdView(binder, this);


        // Create a native ad loader with your ad unit ID
        nativeAdLoader = new MaxNativeAdLoader(getString(R.string.native_ad_unit), this);
        nativeAdLoader.setNativeAdListener(new MaxNativeAdListener()
        {
            @Override
            public void onNativeAdLoaded(@Nullable final MaxNativeAdView nativeAdView, @NonNull final MaxAd ad)
            {
                logAnonymousCallback();
                // Clean up any pre-existing native ad to prevent memory leaks.
                if (nativeAd != null)
                {
                    nativeAdLoader.destroy(nativeAd);
                }

                // Save ad for cleanup.
                nativeAd = ad;

                // Add ad view to view.
                nativeAdLayout.removeAllViews();
                // The view added is the callback's own nativeAdView parameter, which shadows the
                // field. removeAllViews runs first, so the layout holds at most one ad.
                nativeAdLayout.addView(nativeAdView);
            }

            @Override
            public void onNativeAdLoadFailed(final String adUnitId, final MaxError error)
            {
                logAnonymousCallback();
            }

            @Override
            public void onNativeAdClicked(final MaxAd ad)
            {
                logAnonymousCallback();
            }
        });
    }
    /**
     * Requests an ad rendered into the template view. It needs loadNativeAd to have run first,
     * since nativeAdLoader is null until then.
     */
    public void onShowAdClicked()
    {
        nativeAdLoader.loadAd( nativeAdView );
    }

    /**
     * Frees the ad currently shown, then the loader itself, before the activity is destroyed.
     */
    @Override
    protected void onDestroy()
    {
        if (nativeAd != null)
        {
            nativeAdLoader.destroy(nativeAd);
        }

        // Destroy the native ad loader as well.
        nativeAdLoader.destroy();

        super.onDestroy();
    }

    //Subscription
    private void addTransaction()
    {
        // Computes the plan period and records the purchase on the server. validFrom is today
        // formatted as "yyyy-MM-d", and parsing it back gives midnight of today. validTo is that
        // date moved forward by validity months; for example, month index 10 plus 3 gives 13,
        // which Date rolls into month 1 of the following year. If parsing fails, validTo keeps its
        // earlier value.
        final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-d");
        Date today = new Date();
        Date casted;
        Date novaData;
        try
        {
            validFrom = sdf.format(today);
            casted = sdf.parse(validFrom);
            Objects.requireNonNull(casted);
            long timestamp = casted.getTime();
            novaData = new Date(timestamp);
            novaData.setMonth(novaData.getMonth() + validity);
            validTo = sdf.format(novaData);
        } catch (ParseException e1) {
            e1.printStackTrace();
        }

//        Transactional data into database
        ExtraOperations mExtraOperations = new ExtraOperations();
        boolean isConnected = mExtraOperations.haveNetworkConnection(this);
        if (isConnected) {
            // Every value travels in the query string of a GET, and getParams stays empty. A null
            // field, for example one the broadcast never set, appears as the text "null".
            final String ADD_MEMBERSHIP_URL = Constant.ADD_MEMBERSHIP_PLAN_URL
                    + "&can_id=" + canId
                    + "&package=" + name
                    + "&start_date=" + validFrom
                    + "&end_date=" + validTo
                    + "&post_validity=" + post
                    + "&item_id=" + id
                    + "&order_id=" + orderId
                    + "&payment_id=" + paymentId
                    + "&amount=" + price;
            StringRequest postRequest = new StringRequest(Request.Method.GET, ADD_MEMBERSHIP_URL,
                    response ->
                    {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            JSONArray dataArray = jsonObject.getJSONArray("result");
                            JSONObject jsonObject1 = dataArray.getJSONObject(0);
                            String success = jsonObject1.getString("success");
                            String msg = jsonObject1.getString("msg");
                            // On success the new plan is cached with no_post set to 0. The
                            // dashboard is then restarted with a cleared task, so onCreate
                            // refetches the profile, membership and jobs.
                            if (success.equals("1")) {
                                SharedPreferences preferences = getSharedPreferences("MyPrefsFile", MODE_PRIVATE);
                                SharedPreferences.Editor editor = preferences.edit();
                                editor.putString("package", name);
                                editor.putString("start_date", validFrom);
                                editor.putString("end_date", validTo);
                                editor.putInt("post_validity", post);
                                editor.putInt("no_post", 0);
                                editor.apply();

                                Toast.makeText(this, "Information Update Successfully!", Toast.LENGTH_SHORT).show();
                                Intent intent = new Intent(DashboardActivity.this, DashboardActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                safedk_Activity_startActivity(DashboardActivity.this, intent);
                                finish();
                            } else
                                 {
                                Toast.makeText(DashboardActivity.this, "" + msg, Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    },
                    Throwable::printStackTrace) {

                //Key n value set to api code
                @Override
                protected Map<String, String> getParams() {
                    final Map<String, String> parms = new HashMap<>();
                    return parms;
                }
            };
            //Add request to queue
            MySingleton.getInstance(DashboardActivity.this).addToRequestque(postRequest);
        } else {
            Toast.makeText(DashboardActivity.this, "No internet connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Called by Razorpay after a completed payment. orderId is the current time in milliseconds
     * and paymentId is the identifier the callback passes in; both go into addTransaction's URL.
     * Exceptions are logged so they do not escape the callback.
     */
    @Override
    public void onPaymentSuccess(String s)
    {
        try
        {
            orderId = String.valueOf(System.currentTimeMillis());
            paymentId = s;

            addTransaction();
        } catch (Exception e)
        {
            Log.e(TAG, "Exception in onPaymentSuccess", e);
        }
    }

    /**
     * Shows the error code and description from the payment library in a toast; nothing is sent to
     * the server.
     */
    @Override
    public void onPaymentError(int i, String s)
    {
        try {
            Toast.makeText(DashboardActivity.this, "Payment failed: " + i + " " + s, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Log.e(TAG, "Exception in onPaymentError", e);
        }
    }

}
