/*
 * Serves as the job app's home screen: on start it loads a department list into a two-column grid,
 * and it lets the user pick a designation and a city from searchable dialogs whose lists come from
 * network requests. The search button passes both picked texts to JobSearchActivity as the "CAT"
 * and "CITY" extras. A navigation drawer either replaces a fragment container or opens store and
 * share intents, and a back-stack listener swaps between the fragment container and the home
 * layout as entries come and go. The chosen language is kept in the "Language" preferences under
 * "My_Lang" and is applied in onCreate before the layout is inflated; the language dialog saves a
 * new choice and recreates the activity. The three data lists and the single dialog field are
 * shared between the request callbacks, the search filters and the dialog buttons.
 */
package com.alsario.fullparttimejobs.Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonArrayRequest;
import com.google.android.material.navigation.NavigationView;
import com.alsario.fullparttimejobs.Adapter.CategoryAdapter;
import com.alsario.fullparttimejobs.Adapter.CityListAdapter;
import com.alsario.fullparttimejobs.Adapter.DesignationAdapter;
import com.alsario.fullparttimejobs.Fragment.AboutUsFragment;
import com.alsario.fullparttimejobs.Fragment.ContactUsFragment;
import com.alsario.fullparttimejobs.Fragment.FAQFragment;
import com.alsario.fullparttimejobs.Fragment.PrivacyPolicyFragment;
import com.alsario.fullparttimejobs.Fragment.TermsConditionFragment;
import com.alsario.fullparttimejobs.Model.CityPojo;
import com.alsario.fullparttimejobs.Model.DepartmentPojo;
import com.alsario.fullparttimejobs.Model.DesignationPojo;
import com.alsario.fullparttimejobs.R;
import com.alsario.fullparttimejobs.Utility.ExtraOperations;
import com.alsario.fullparttimejobs.Utility.MySingleton;
import com.alsario.fullparttimejobs.common.Constant;
import com.safedk.android.utils.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own drawer listener through onNavigationItemSelected, which is registered on navView
 * in onCreate.
 */
public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    private ActionBarDrawerToggle toggle;
    private Toolbar toolbar;
    public ActionBar actionBar;
    private FrameLayout containerFl;
    private RelativeLayout containerRl;
    private DesignationAdapter adapterDes;
    private CityListAdapter adapterCity;
    /**
     * Each request is rebuilt on every dialog opening or department load before it is added to its
     * queue.
     */
    public JsonArrayRequest jsonArrayRequestDes, jsonArrayRequestCity, jsonArrayRequestDept;
    /**
     * Each queue field is assigned from MySingleton's getRequestQueue() just before its request is
     * added.
     */
    public RequestQueue requestQueueDes, requestQueueCity, requestQueueDept;
    public NavigationView navView;
    public Button button;
    public View headerView;
    private LinearLayout loginLl;
    private DrawerLayout drawer;
    /**
     * Created once in onCreate; the designation response clears and refills it, and the search
     * filter reads from it.
     */
    private ArrayList<DesignationPojo> designationPojoList;
    /**
     * Created once in onCreate; the city response clears and refills it, and the city filter reads
     * from it.
     */
    private ArrayList<CityPojo> cityPojoList;
    private EditText autoCompleteTextDes, autoCompleteTextCity;
    private RecyclerView recyclerViewDes, recyclerViewCity, recyclerViewDept;
    public RecyclerView.Adapter adapterDept;
    /**
     * Refilled by jsonParseDataAfterWebcallDepartment each time a department response arrives.
     */
    private ArrayList<DepartmentPojo> departmentPojoList;
    /**
     * Holds whichever dialog was built most recently, because the designation, city and language
     * prompts all assign it; the button and key listeners dismiss through this field, so they act
     * on the last built dialog.
     */
    private AlertDialog create;
    /**
     * Set from preferences in loadLocal, then changed by taps in the language dialog; setLocate
     * saves it only when that dialog is submitted.
     */
    private String strLanguage;

    // Method to filter for city
    private List<CityPojo> filterCity(List<CityPojo> pl, String query) {
        // Prefix match, lowercased on both sides with the default locale, which setLocate changes;
        // an empty query matches every city, and the query "pu" keeps "Pune" but drops "Kanpur",
        // because only the start of the name is compared.
        query = query.toLowerCase();
        final List<CityPojo> filteredModeList = new ArrayList<>();
        for (CityPojo model : pl) {
            final String text = model.getName().toLowerCase();
            if (text.startsWith(query)) {
                filteredModeList.add(model);
            }
        }
        return filteredModeList;
    }

    // Method to filter for Designation
    private List<DesignationPojo> filterDes(List<DesignationPojo> pl, String query) {
        // Same prefix rule as filterCity, applied to designation names; a query of "ma" keeps
        // "Manager" but not "Team Manager".
        query = query.toLowerCase();
        final List<DesignationPojo> filteredModeList = new ArrayList<>();
        for (DesignationPojo model : pl) {
            final String text = model.getDesignation_name().toLowerCase();
            if (text.startsWith(query)) {
                filteredModeList.add(model);
            }
        }
        return filteredModeList;
    }

    /**
     * Turns each array element into one DepartmentPojo; a missing key throws a JSONException that
     * is caught, and the partly filled object is still added, so the list always ends up with as
     * many entries as the array has.
     */
    private void jsonParseDataAfterWebcallDepartment(JSONArray array) {
        // Clearing first keeps a repeated load from appending a second copy of the departments.
        departmentPojoList.clear();

        for (int i = 0; i < array.length(); i++) {
            DepartmentPojo departmentPojo = new DepartmentPojo();
            JSONObject json = null;
            try {
                json = array.getJSONObject(i);
                departmentPojo.setDep_id(json.getString("dep_id"));
                departmentPojo.setDep_name(json.getString("dep_name"));
                departmentPojo.setDesig_id(json.getString("desig_id"));
                departmentPojo.setDesignation_name(json.getString("designation_name"));

            } catch (JSONException e) {
                e.printStackTrace();
            }

            departmentPojoList.add(departmentPojo);
        }

        // On an empty response no adapter is built, so the grid keeps whatever adapter it already
        // had.
        if (!departmentPojoList.isEmpty()) {
            adapterDept = new CategoryAdapter(departmentPojoList, getApplicationContext());
            adapterDept.notifyDataSetChanged();
            recyclerViewDept.setAdapter(adapterDept);
        }
    }

    // Method to show dialog prompt for user to select prefer job designation
    public void showDesignationPrompt(Context context) {
        // Builds a new dialog on every call, starts the designation request, wires the search,
        // submit and cancel handlers, then shows the dialog; the list stays hidden until a
        // non-empty response arrives.
        LayoutInflater inflater = LayoutInflater.from(context);
        View subView = inflater.inflate(R.layout.dialog_search_list, null);
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(context);
        alertBuilder.setView(subView);
        final SearchView searchEt = subView.findViewById(R.id.searchEt);
        searchEt.setQueryHint("Search Designation");
        // Expands the search field so it is ready for typing, then drops focus so it is not
        // focused when the dialog opens.
        searchEt.onActionViewExpanded();
        searchEt.clearFocus();
        recyclerViewDes = subView.findViewById(R.id.search_list);
        recyclerViewDes.setHasFixedSize(true);
        recyclerViewDes.setNestedScrollingEnabled(false);
        recyclerViewDes.setLayoutManager(new LinearLayoutManager(this));

        Button submitDialog = subView.findViewById(R.id.submit_search);
        Button cancelDialog = subView.findViewById(R.id.cancel);

        // Built before the listeners below, which dismiss the dialog through this field.
        create = alertBuilder.create();

        // Without a connection only a toast is shown, the dialog still opens with its list hidden,
        // and adapterDes stays null or keeps whatever an earlier response set.
        if (new ExtraOperations().haveNetworkConnection(this)) {
            // Hidden until the response decides; it becomes visible only when at least one
            // designation was parsed.
            recyclerViewDes.setVisibility(View.GONE);
            jsonArrayRequestDes = new JsonArrayRequest(Constant.LIST_DESIGNATION_URL, array -> {

                // The shared list is cleared before refilling, so filters never see entries from
                // an earlier opening mixed in.
                designationPojoList.clear();

                for (int i = 0; i < array.length(); i++) {
                    DesignationPojo designationPojo = new DesignationPojo();
                    JSONObject json = null;
                    try {
                        json = array.getJSONObject(i);
                        designationPojo.setDesig_id(json.getString("desig_id"));
                        designationPojo.setDep_id(json.getString("dep_id"));
                        designationPojo.setDesignation_name(json.getString("designation_name"));

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // Added even when parsing threw, matching the department parsing rule.
                    designationPojoList.add(designationPojo);
                }

                if (!designationPojoList.isEmpty()) {
                    // A fresh adapter is made for this dialog's RecyclerView, and the field is
                    // replaced so the query listener filters the adapter that is currently shown.
                    adapterDes = new DesignationAdapter(designationPojoList, getApplicationContext());
                    adapterDes.notifyDataSetChanged();
                    recyclerViewDes.setAdapter(adapterDes);
                    recyclerViewDes.setVisibility(View.VISIBLE);
                } else {
                    recyclerViewDes.setVisibility(View.GONE);
                }
            }, error -> {
                error.printStackTrace();
                // A failed request leaves the list hidden, and the dialog stays open with no
                // choices.
                recyclerViewDes.setVisibility(View.GONE);
            });
            // Every opening of the prompt uses the app's one request queue.
            requestQueueDes = MySingleton.getInstance(this).getRequestQueue();
            requestQueueDes.add(jsonArrayRequestDes);
        } else {
            Toast.makeText(this, "No internet connection", Toast.LENGTH_SHORT).show();
        }

        searchEt.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Only drops focus on submit; returning false lets the SearchView run its default
                // submit handling, while filtering happens in onQueryTextChange.
                if (!searchEt.isIconified()) {
                    searchEt.setFocusable(false);
                    searchEt.setIconified(false);
                    searchEt.clearFocus();
                }
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // filter recycler view when text is changed
                List<DesignationPojo> pl = filterDes(designationPojoList, newText);
                // Typing before the first response arrives finds adapterDes still null on a first
                // opening, so the filter is skipped.
                if (adapterDes != null) {
                    adapterDes.setFilterDes(pl);
                }
                // Returning true marks the text change as handled by this listener.
                return true;
            }
        });

        submitDialog.setOnClickListener(v -> {
            try {
                // DesignationAdapter.strRegDes is a static string that this code reads and then
                // resets; its first two characters are dropped before it goes into the field, and
                // a value shorter than two characters throws, which is caught so the field stays
                // unchanged.
                autoCompleteTextDes.setText((DesignationAdapter.strRegDes.substring(2)));
                designationPojoList.clear();
                // Reset only after a successful read, so the next dialog starts from an empty
                // selection.
                DesignationAdapter.strRegDes = "";
            } catch (StringIndexOutOfBoundsException e) {
                e.printStackTrace();
            }

            // Runs whether or not the selection could be read, so submit always closes the dialog.
            create.dismiss();
        });

        cancelDialog.setOnClickListener(v -> {
            try {
                // Cancel discards the loaded designations and leaves the field's text as it was.
                designationPojoList.clear();
                recyclerViewDes.invalidate();
                create.dismiss();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }

        });
        // Shown only after every handler is attached, so no tap reaches an unwired button.
        create.show();
    }

    // Method to show dialog prompt for user to select prefer job location
    private void showSelectCityPrompt(Context context) {
        // Works like showDesignationPrompt, but loads cities from LIST_CITY_URL, filters by city
        // name and reads CityListAdapter.strRegCity into the city field.
        LayoutInflater inflater = LayoutInflater.from(context);
        View subView = inflater.inflate(R.layout.dialog_search_list, null);
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(context);
        alertBuilder.setView(subView);
        final SearchView searchEt = subView.findViewById(R.id.searchEt);
        searchEt.setQueryHint("Search City");
        searchEt.onActionViewExpanded();
        searchEt.clearFocus();
        recyclerViewCity = subView.findViewById(R.id.search_list);
        recyclerViewCity.setHasFixedSize(true);
        recyclerViewCity.setNestedScrollingEnabled(false);
        recyclerViewCity.setLayoutManager(new LinearLayoutManager(this));

        Button submitDialog = subView.findViewById(R.id.submit_search);
        Button cancelDialog = subView.findViewById(R.id.cancel);

        create = alertBuilder.create();

        if (new ExtraOperations().haveNetworkConnection(this)) {
            recyclerViewCity.setVisibility(View.GONE);
            // Each element supplies "id", "state_id" and "name"; a missing key is caught and the
            // partly filled city is still added.
            jsonArrayRequestCity = new JsonArrayRequest(Constant.LIST_CITY_URL, array -> {

                cityPojoList.clear();

                for (int i = 0; i < array.length(); i++) {
                    CityPojo cityPojo = new CityPojo();
                    JSONObject json = null;
                    try {
                        json = array.getJSONObject(i);
                        cityPojo.setId(json.getString("id"));
                        cityPojo.setState_id(json.getString("state_id"));
                        cityPojo.setName(json.getString("name"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    cityPojoList.add(cityPojo);
                }

                // The list becomes visible only when at least one city was parsed; an empty or
                // failed response keeps it hidden.
                if (!cityPojoList.isEmpty()) {
                    adapterCity = new CityListAdapter(cityPojoList, getApplicationContext());
                    adapterCity.notifyDataSetChanged();
                    recyclerViewCity.setAdapter(adapterCity);
                    recyclerViewCity.setVisibility(View.VISIBLE);
                } else {
                    recyclerViewCity.setVisibility(View.GONE);
                }
            }, error -> {
                error.printStackTrace();
                recyclerViewCity.setVisibility(View.GONE);
            });
            requestQueueCity = MySingleton.getInstance(this).getRequestQueue();
            requestQueueCity.add(jsonArrayRequestCity);
        } else {
            Toast.makeText(this, "No internet connection", Toast.LENGTH_SHORT).show();
        }

        searchEt.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                if (!searchEt.isIconified()) {
                    searchEt.setFocusable(false);
                    searchEt.setIconified(false);
                    searchEt.clearFocus();
                }
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // filter recycler view when text is changed
                List<CityPojo> pl = filterCity(cityPojoList, newText);
                // adapterCity is null until a city response has arrived on a first opening, so
                // typing before then filters nothing.
                if (adapterCity != null) {
                    adapterCity.setFilterCity(pl);
                }
                return true;
            }
        });

        submitDialog.setOnClickListener(v -> {
            try {
                // Same two-character rule as the designation submit: a static value shorter than
                // two characters throws, is caught, and leaves the city field unchanged.
                autoCompleteTextCity.setText((CityListAdapter.strRegCity.substring(2)));
                cityPojoList.clear();
                // Cleared only after a successful read, so a later opening starts without the
                // previous pick.
                CityListAdapter.strRegCity = "";
            } catch (StringIndexOutOfBoundsException e) {
                e.printStackTrace();
            }
            create.dismiss();
        });

        cancelDialog.setOnClickListener(v -> {
            try {
                // Cancel throws away the loaded cities; the city field keeps its earlier text.
                cityPojoList.clear();
                recyclerViewCity.invalidate();
                create.dismiss();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }

        });
        // show dialog
        create.show();
    }

    // Method to call Api for getting the department list
    private void loadDepartment() {

        // A successful response goes straight to jsonParseDataAfterWebcallDepartment; an error is
        // printed and shown as a toast with the error text.
        jsonArrayRequestDept = new JsonArrayRequest(Constant.LIST_DEPARTMENT_URL, array -> jsonParseDataAfterWebcallDepartment(array), error -> {
            error.printStackTrace();
            Toast.makeText(MainActivity.this, "" + error.toString(), Toast.LENGTH_SHORT).show();
        });

        // Uses the application context, so the queue is not tied to this activity instance.
        requestQueueDept = MySingleton.getInstance(getApplicationContext()).getRequestQueue();
        // Adding request to request queue
        requestQueueDept.add(jsonArrayRequestDept);
    }

    // Logs the call, then starts the activity unless the intent is null
    public static void safedk_Activity_startActivity(Activity activity, Intent intent) {
        // Writes a log marker before every start through this helper.
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        // A null intent returns quietly instead of reaching startActivity.
        if (intent == null) {
            return;
        }
        // startActivity is not wrapped here, so an ActivityNotFoundException reaches the caller;
        // the promote item relies on this for its web fallback.
        activity.startActivity(intent);
    }

    // Method to set local language for changing language
    private void setLocate(String lang) {
        // Builds the locale from a language code such as "hi" and sets it as the JVM default,
        // which also changes the lowercasing used by the two filters.
        Locale locale = new Locale(lang);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        // Updates the base context's resources so strings looked up afterwards use the new locale;
        // views inflated earlier keep their old text until the activity is recreated.
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
        // Saves the code so loadLocal can apply it again on the next onCreate.
        SharedPreferences.Editor editor = this.getSharedPreferences("Language", MODE_PRIVATE).edit();
        editor.putString("My_Lang", lang);
        editor.apply();

    }

    // Method to load and set local language while starting activity
    public void loadLocal() {
        SharedPreferences pref = this.getSharedPreferences("Language", MODE_PRIVATE);
        // Falls back to "en" when no language was ever saved.
        strLanguage = pref.getString("My_Lang", "en");
        // Calling setLocate here also writes the value back to preferences, even when it is
        // unchanged.
        setLocate(strLanguage);

    }

    // Close the drawer if it is open, otherwise go back
    public void onBackPressed() {
        // Back first closes an open drawer; only when the drawer is closed does it pop a fragment
        // or leave the activity.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else super.onBackPressed();
    }

    // Method to call on create activity lifecycle
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView so the layout is inflated with strings from the saved
        // language.
        loadLocal();
        setContentView(R.layout.activity_main);

        // The lists exist before any dialog or request can use them, so callbacks never find them
        // null.
        designationPojoList = new ArrayList<>();
        cityPojoList = new ArrayList<>();
        departmentPojoList = new ArrayList<>();

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitle(R.string.app_name);

        // Assumes setSupportActionBar has just installed the toolbar, so getSupportActionBar
        // returns it here.
        actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);

        // containerFl hosts drawer fragments and containerRl holds the home search layout; only
        // one is visible at a time, starting with the home layout.
        containerFl = findViewById(R.id.container);
        containerRl = findViewById(R.id.container1);
        containerFl.setVisibility(View.GONE);
        containerRl.setVisibility(View.VISIBLE);

        if (savedInstanceState == null) {
            containerFl.setVisibility(View.GONE);
            containerRl.setVisibility(View.VISIBLE);
        }

        navView = findViewById(R.id.nav_view);
        drawer = findViewById(R.id.drawer_layout);
        // Links the drawer to the toolbar's navigation icon; syncState draws the icon to match the
        // drawer's current state.
        toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        // Runs on every back-stack change: with entries, the fragment container replaces the home
        // layout and the navigation button acts as back; with none, the home layout, app title and
        // drawer-opening button return.
        getSupportFragmentManager().addOnBackStackChangedListener(() -> {
            if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                containerFl.setVisibility(View.VISIBLE);
                containerRl.setVisibility(View.GONE);
                // Remove hamburger
                toggle.setDrawerIndicatorEnabled(false);
                // Show back button
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                // toolbar navigation button acts as back while a fragment is shown
                toolbar.setNavigationOnClickListener(view -> onBackPressed());
            } else {
                containerFl.setVisibility(View.GONE);
                containerRl.setVisibility(View.VISIBLE);
                toolbar.setTitle(R.string.app_name);
                // show hamburger
                toggle.setDrawerIndicatorEnabled(true);
                getSupportActionBar().setDisplayHomeAsUpEnabled(false);
                toggle.syncState();
                toolbar.setNavigationOnClickListener(view -> drawer.openDrawer(GravityCompat.START));
            }
        });

        autoCompleteTextDes = findViewById(R.id.autocompletetextdes);
        autoCompleteTextCity = findViewById(R.id.autocompletetextcity);
        button = findViewById(R.id.button);

        // Get header view of navigation view and initialise login view
        headerView = navView.getHeaderView(0);
        // Tapping the header's login area opens LoginActivity and closes the drawer.
        loginLl = headerView.findViewById(R.id.loginLl);
        loginLl.setOnClickListener(v -> {
            safedk_Activity_startActivity(MainActivity.this, new Intent(MainActivity.this, LoginActivity.class));
            drawer.closeDrawer(GravityCompat.START);
        });

        // Both fields open their picker dialogs on tap instead of taking typed input.
        autoCompleteTextDes.setOnClickListener(v -> showDesignationPrompt(MainActivity.this));
        autoCompleteTextCity.setOnClickListener(v -> showSelectCityPrompt(MainActivity.this));

        // Sends the trimmed field texts; an unpicked field sends an empty string.
        button.setOnClickListener(view -> {
            Intent i = new Intent(MainActivity.this, JobSearchActivity.class);
            i.putExtra("CAT", autoCompleteTextDes.getText().toString().trim());
            i.putExtra("CITY", autoCompleteTextCity.getText().toString().trim());
            safedk_Activity_startActivity(MainActivity.this, i);
        });

        navView.setNavigationItemSelectedListener(this);

        recyclerViewDept = findViewById(R.id.recyclerViewDept);
        recyclerViewDept.setHasFixedSize(true);
        // Two columns for the department grid.
        recyclerViewDept.setLayoutManager(new GridLayoutManager(getApplicationContext(), 2));

        // The department list loads only when a connection exists at creation; nothing retries it
        // later.
        if (new ExtraOperations().haveNetworkConnection(getApplicationContext())) {
            loadDepartment();
        } else {
            Toast.makeText(getApplicationContext(), "No internet connection", Toast.LENGTH_SHORT).show();
        }

    }

    // Method to add menu items
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true shows the inflated menu, which holds the language item handled in
        // onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.activity_main_action, menu);
        return true;
    }

    // Handle navigation item, then close drawer
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        Fragment fragment;
        int id = item.getItemId();

        // Pops every back-stack entry first, so after a fragment item the stack holds at most one
        // entry; opening FAQ and then About goes from one entry, to none, to one.
        getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);

        switch (id) {

            case R.id.nav_faq:
                fragment = new FAQFragment();
                // addToBackStack puts the entry on the stack, which makes the back-stack listener
                // show containerFl and switch the navigation button to back.
                getSupportFragmentManager().beginTransaction().addToBackStack(null).replace(R.id.container, fragment).commit();
                break;

            case R.id.nav_about_us:
                fragment = new AboutUsFragment();
                getSupportFragmentManager().beginTransaction().addToBackStack(null).replace(R.id.container, fragment).commit();
                break;

            case R.id.nav_term:
                fragment = new TermsConditionFragment();
                getSupportFragmentManager().beginTransaction().addToBackStack(null).replace(R.id.container, fragment).commit();
                break;

            case R.id.nav_privacy:
                fragment = new PrivacyPolicyFragment();
                getSupportFragmentManager().beginTransaction().addToBackStack(null).replace(R.id.container, fragment).commit();
                break;

            case R.id.nav_emails:
                fragment = new ContactUsFragment();
                getSupportFragmentManager().beginTransaction().addToBackStack(null).replace(R.id.container, fragment).commit();
                break;

            case R.id.nav_promoteus:
                try {
                    // Tries the store app's market URI first; if no activity can handle it, the
                    // thrown ActivityNotFoundException falls through to the web address.
                    Uri uri = Uri.parse("market://details?id=" + getApplicationContext().getPackageName());
                    safedk_Activity_startActivity(this, new Intent(Intent.ACTION_VIEW, uri));
                } catch (ActivityNotFoundException e) {
                    Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName());
                    safedk_Activity_startActivity(this, new Intent(Intent.ACTION_VIEW, uri));
                }
                break;

            case R.id.nav_shareus:
                // Shares the app's store link as plain text through a chooser, so the user picks
                // the target app.
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                String shareBody = "https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName();
                String shareSubject = "Let me recommend you this application";
                intent.putExtra(Intent.EXTRA_SUBJECT, shareSubject);
                intent.putExtra(Intent.EXTRA_TEXT, shareBody);
                intent.setType("text/plain");
                safedk_Activity_startActivity(this, Intent.createChooser(intent, "Choose App To Share Link"));
                break;

        }
        // Runs for every item, including promote and share, and sets the toolbar title to the
        // tapped item's title.
        drawer.closeDrawer(GravityCompat.START);
        toolbar.setTitle(item.getTitle());
        return true;
    }

    // Method to show dialog prompt to switch application language
    private void showChangeLanguagePrompt(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View subView = inflater.inflate(R.layout.dialog_switch_language, null);
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(context);
        alertBuilder.setView(subView);

        final CheckedTextView textEnglish = subView.findViewById(R.id.textEnglish);
        final CheckedTextView textHindi = subView.findViewById(R.id.textHindi);
        final CheckedTextView textGujarati = subView.findViewById(R.id.textGujarati);

        // Ticks the option matching the current code; any value other than "gu" or "hi" ticks
        // English.
        switch (strLanguage) {
            case "gu":
                textGujarati.setChecked(true);
                textEnglish.setChecked(false);
                textHindi.setChecked(false);
                break;
            case "hi":
                textHindi.setChecked(true);
                textEnglish.setChecked(false);
                textGujarati.setChecked(false);
                break;
            default:
                textEnglish.setChecked(true);
                textHindi.setChecked(false);
                textGujarati.setChecked(false);
                break;
        }

        Button submitDialog = subView.findViewById(R.id.apply);
        Button cancelDialog = subView.findViewById(R.id.cancel);

        // Not cancelable by outside touches; the back key is handled by the key listener below
        // instead.
        alertBuilder.setCancelable(false);
        create = alertBuilder.create();

        // Cancel closes the dialog without calling setLocate, so nothing is saved, though taps may
        // already have changed strLanguage.
        cancelDialog.setOnClickListener(v -> create.cancel());

        create.setOnKeyListener((dialog, keyCode, event) -> {

            // Back dismisses the dialog; Boolean.parseBoolean(null) returns false, so the key
            // event is never reported as consumed.
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                create.dismiss();
            }
            return Boolean.parseBoolean(null);

        });

        textEnglish.setOnClickListener(v -> {
            // Tapping an option that is already ticked does nothing; otherwise it ticks itself,
            // unticks the other two and records "en".
            if (!textEnglish.isChecked()) {
                textEnglish.setChecked(true);
                textHindi.setChecked(false);
                textGujarati.setChecked(false);
                strLanguage = "en";
            }

        });

        textHindi.setOnClickListener(v -> {
            // Same single-choice rule, recording "hi".
            if (!textHindi.isChecked()) {
                textHindi.setChecked(true);
                textEnglish.setChecked(false);
                textGujarati.setChecked(false);
                strLanguage = "hi";
            }
        });

        textGujarati.setOnClickListener(v -> {
            // Same single-choice rule, recording "gu".
            if (!textGujarati.isChecked()) {
                textGujarati.setChecked(true);
                textEnglish.setChecked(false);
                textHindi.setChecked(false);
                strLanguage = "gu";
            }

        });
        submitDialog.setOnClickListener(v -> {
            // Saves and applies the chosen code, then recreate() runs onCreate again so every view
            // is inflated in the new language.
            setLocate(strLanguage);
            recreate();
            create.dismiss();
        });
        create.show();
    }

    // Method to add handle click event of menu item selected
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Only the language item is handled here; every item, including this one, still goes to
        // the superclass.
        if (id == R.id.nav_change_langauge) {
            showChangeLanguagePrompt(MainActivity.this);
        }
        return super.onOptionsItemSelected(item);
    }
}
