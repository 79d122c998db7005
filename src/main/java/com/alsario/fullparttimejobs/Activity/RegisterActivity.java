/*
 * Collects a job seeker's sign-up details and posts them to a registration endpoint, then opens
 * the login screen on success. Birthday, gender, designation, state and city are filled through
 * dialogs. The designation, state and city dialogs fetch JSON arrays with Volley into member lists
 * and show them through adapters. Those adapters expose the user's pick through static strings,
 * which the dialog's submit button copies into the form. On submit, all fields are read into
 * string fields first, then checked by the validators in a fixed order, and only then sent.
 */
package com.alsario.fullparttimejobs.Activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.StringRequest;
import com.alsario.fullparttimejobs.Adapter.CityListAdapter;
import com.alsario.fullparttimejobs.Adapter.DesignationAdapter;
import com.alsario.fullparttimejobs.Adapter.StateListAdapter;
import com.alsario.fullparttimejobs.Model.CityPojo;
import com.alsario.fullparttimejobs.Model.DesignationPojo;
import com.alsario.fullparttimejobs.Model.StatePojo;
import com.alsario.fullparttimejobs.R;
import com.alsario.fullparttimejobs.Utility.DatePickerFragment;
import com.alsario.fullparttimejobs.Utility.ExtraOperations;
import com.alsario.fullparttimejobs.Utility.MySingleton;
import com.alsario.fullparttimejobs.common.Constant;
import com.safedk.android.utils.Logger;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One dialog is open at a time through the shared create field; the three fetched lists live for
 * the whole activity and are refilled on each dialog open.
 */
public class RegisterActivity extends AppCompatActivity {

    /**
     * Snapshots of the name fields taken by submitData; the name validators read these, not the
     * EditTexts.
     */
    private String lastNameEtdStr, firstNameEtdStr;
    /**
     * Gender, birthday, designation, state and city are written by this class's dialogs and date
     * callback rather than typed, but are read back as plain text on submit.
     */
    private EditText firstNameEtdTxt, lastNameEtdTxt, designationEt, emailEt, passwordEt, phoneEt, birthdayEt, cityEt, genderEt, stateEt;
    public Button uploadResume, proceedNext, redirectNow;

    /**
     * Filled from the form in submitData before validation; the request builder and getParams read
     * them afterwards, so they must be set in that order.
     */
    private String emailSt, phoneSt, passwordSt, birthdaySt, genderSt, designationSt, stateSt, citySt;
    /**
     * Holds whichever dialog was built most recently; button and key listeners read this field
     * when fired, so they act on that latest dialog.
     */
    private AlertDialog create;
    private RecyclerView recyclerViewDes;
    private RecyclerView recyclerViewState;
    private RecyclerView recyclerViewCity;
    /**
     * Refilled by each designation fetch and cleared by that dialog's submit or cancel; filterDes
     * always searches this full list, not the adapter's filtered view.
     */
    private ArrayList<DesignationPojo> designationPojoList;
    private DesignationAdapter adapterDes;
    /**
     * Refilled by each state fetch; nothing in this class clears it after a pick.
     */
    private ArrayList<StatePojo> statePojoList;
    private StateListAdapter adapterState;
    /**
     * Same lifecycle as the designation list: fetch refills it, submit or cancel clears it, and
     * filterCity searches it.
     */
    private ArrayList<CityPojo> cityPojoList;
    private CityListAdapter adapterCity;
    /**
     * Kept as fields only so the latest request and the shared queue can be reached; each dialog
     * open replaces them.
     */
    public JsonArrayRequest jsonArrayRequestDes, jsonArrayRequestState, jsonArrayRequestCity;
    public RequestQueue requestQueueDes, requestQueueState, requestQueueCity;

    /**
     * Case-insensitive prefix match on the city name, e.g. query "Pu" becomes "pu" and keeps
     * "Pune" but not "Kanpur"; an empty query keeps every city. Returns a new list and leaves the
     * input untouched.
     */
    private List<CityPojo> filterCity(List<CityPojo> cityPojos, String query) {
        query = query.toLowerCase();
        final List<CityPojo> filteredCityList = new ArrayList<>();
        for (CityPojo cityPojo : cityPojos) {
            final String text = cityPojo.getName().toLowerCase();
            if (text.startsWith(query)) {
                filteredCityList.add(cityPojo);
            }
        }
        return filteredCityList;
    }

    /**
     * Same prefix rule as filterCity but on designation_name, so "dev" keeps "Developer" and drops
     * "Web Developer".
     */
    private List<DesignationPojo> filterDes(List<DesignationPojo> designationPojos, String query) {
        query = query.toLowerCase();
        final List<DesignationPojo> filteredDesList = new ArrayList<>();
        for (DesignationPojo designationPojo : designationPojos) {
            final String text = designationPojo.getDesignation_name().toLowerCase();
            if (text.startsWith(query)) {
                filteredDesList.add(designationPojo);
            }
        }
        return filteredDesList;
    }

    /**
     * Starts the given intent after logging a fixed tag string; a null intent is ignored so
     * callers need no null check.
     */
    public static void safedk_Activity_startActivity(Activity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }

	/**
	 * Opens the picker preset to today's date; the chosen date comes back through ondate, which
	 * fills the birthday field.
	 */
	private void showDatePicker() {
        DatePickerFragment date = new DatePickerFragment();
        /**
         * Set Up Current Date Into dialog
         */
        Calendar calender = Calendar.getInstance();
        // The picker reads these three keys, and month is the zero-based Calendar value, matching
        // what DatePickerDialog expects.
        Bundle args = new Bundle();
        args.putInt("year", calender.get(Calendar.YEAR));
        args.putInt("month", calender.get(Calendar.MONTH));
        args.putInt("day", calender.get(Calendar.DAY_OF_MONTH));
        date.setArguments(args);
        /**
         * Set Call back to capture selected date
         */
        date.setCallBack(ondate);
        date.show(getSupportFragmentManager(), "Date Picker");
    }
	
	 /**
	  * Builds the city search dialog, starts a fetch of all cities, wires live filtering, and
	  * copies the adapter's pick into the city field on submit.
	  */
	 @SuppressLint("SetTextI18n")
    private void showSelectCityPrompt(Context context) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        @SuppressLint("InflateParams")
        View v = layoutInflater.inflate(R.layout.dialog_search_list, null);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        alertDialogBuilder.setView(v);
        final SearchView searchEt = v.findViewById(R.id.searchEt);
        searchEt.setQueryHint("Search Location");
        // Expanding then clearing focus shows the search box open without popping the keyboard
        // straight away.
        searchEt.onActionViewExpanded();
        searchEt.clearFocus();
        recyclerViewCity = v.findViewById(R.id.search_list);
        recyclerViewCity.setHasFixedSize(true);
        recyclerViewCity.setNestedScrollingEnabled(false);
        recyclerViewCity.setLayoutManager(new LinearLayoutManager(this));
        Button submit_search = v.findViewById(R.id.submit_search);
        Button cancel = v.findViewById(R.id.cancel);

        // The dialog is created before the request is queued so the response can fill a list that
        // is already attached to it.
        create = alertDialogBuilder.create();
        ExtraOperations eo = new ExtraOperations();
        boolean connected = eo.haveNetworkConnection(this);
        if (connected) {
            // Hidden until the response arrives; it becomes visible only if at least one city was
            // parsed.
            recyclerViewCity.setVisibility(View.GONE);
            // Volley delivers the response and error callbacks on the main thread, so the list and
            // views are touched here without further posting.
            jsonArrayRequestCity = new JsonArrayRequest(Constant.LIST_CITY_URL, response -> {
                cityPojoList.clear();
                for (int i = 0; i < response.length(); i++) {
                    CityPojo map = new CityPojo();
                    try {
                        JSONObject jsonObject = response.getJSONObject(i);
                        map.setId(jsonObject.getString("id"));
                        map.setState_id(jsonObject.getString("state_id"));
                        map.setName(jsonObject.getString("name"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    cityPojoList.add(map);
                }
                if (!cityPojoList.isEmpty()) {
                    // A new adapter is built on each successful fetch over the shared list, so
                    // later filtering replaces what this adapter shows.
                    adapterCity = new CityListAdapter(cityPojoList, getApplicationContext());
                    adapterCity.notifyDataSetChanged();
                    recyclerViewCity.setAdapter(adapterCity);
                    recyclerViewCity.setVisibility(View.VISIBLE);
                } else
                    recyclerViewCity.setVisibility(View.GONE);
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
                List<CityPojo> filteredCityList = filterCity(cityPojoList, newText);
                if (adapterCity != null) {
                    adapterCity.setFilterCity(filteredCityList);
                }
                return true;
            }
        });
        // The adapter stores the pick in a static string; the first two characters are dropped
        // before display. If that string is shorter than two characters, e.g. empty when nothing
        // was picked, substring throws, the field keeps its old text and the list is not cleared,
        // but the dialog still closes.
        submit_search.setOnClickListener(v1 -> {
            try {
                cityEt.setText(CityListAdapter.strRegCity.substring(2));
                cityPojoList.clear();
                // Reset so a later dialog does not reuse this pick.
                CityListAdapter.strRegCity = "";
            } catch (StringIndexOutOfBoundsException e) {
                e.printStackTrace();
            }
            create.dismiss();
        });
        // Clearing the list means a reopened dialog starts from an empty list until its new fetch
        // completes.
        cancel.setOnClickListener(v12 -> {
            cityPojoList.clear();
            recyclerViewCity.invalidate();
            create.dismiss();
        });
        create.show();
    }

    /**
     * Shows a two-option gender chooser; the gender field is updated at the moment an option is
     * tapped, and apply only closes the dialog.
     */
    @SuppressLint("SetTextI18n")
    private void showSelectGenderPrompt(Context context) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        @SuppressLint("InflateParams")
        View v = layoutInflater.inflate(R.layout.dialog_select_gender, null);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        alertDialogBuilder.setView(v);
        final CheckedTextView male = v.findViewById(R.id.textMale);
        final CheckedTextView female = v.findViewById(R.id.textFemale);
        Button apply = v.findViewById(R.id.apply);
        Button cancel = v.findViewById(R.id.cancel);

        // Outside touches no longer close the dialog, so back is handled by the key listener
        // below.
        alertDialogBuilder.setCancelable(false);

        create = alertDialogBuilder.create();
        cancel.setOnClickListener(v1 -> create.cancel());
        // Back dismisses the dialog; returning false, which parseBoolean gives for null, leaves
        // the key event unconsumed so default handling still runs.
        create.setOnKeyListener((arg0, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                create.dismiss();
            }
            return Boolean.parseBoolean(null);
        });
        // Tapping an option that is already checked changes nothing; otherwise the two options are
        // kept mutually exclusive and the field text follows the checked one.
        male.setOnClickListener(v12 -> {
            if (!male.isChecked()) {
                male.setChecked(true);
                female.setChecked(false);
                genderEt.setText("Male");
            }
        });
        female.setOnClickListener(v14 -> {
            if (!female.isChecked()) {
                female.setChecked(true);
                male.setChecked(false);
                genderEt.setText("Female");
            }
        });
        apply.setOnClickListener(v13 -> create.dismiss());
        create.show();
    }

    /**
     * Builds the state picker: fetches states, lists them, and copies the adapter's pick into the
     * state field on submit. It uses the same layout as the other searches but attaches no search
     * or cancel handling.
     */
    private void showSelectStatePrompt(Context context) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        @SuppressLint("InflateParams")
        View v = layoutInflater.inflate(R.layout.dialog_search_list, null);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        alertDialogBuilder.setView(v);
        recyclerViewState = v.findViewById(R.id.search_list);
        recyclerViewState.setHasFixedSize(true);
        recyclerViewState.setNestedScrollingEnabled(false);
        recyclerViewState.setLayoutManager(new LinearLayoutManager(this));
        Button submit_search = v.findViewById(R.id.submit_search);

        create = alertDialogBuilder.create();
        ExtraOperations eo = new ExtraOperations();
        boolean connected = eo.haveNetworkConnection(this);
        if (connected) {
            recyclerViewState.setVisibility(View.GONE);
            // A fixed country_id filter is appended to LIST_STATE_URL, so the constant must
            // already carry a query string for the "&" to join it.
            jsonArrayRequestState = new JsonArrayRequest(Constant.LIST_STATE_URL + "&country_id=101", response -> {
                statePojoList.clear();
                for (int i = 0; i < response.length(); i++) {
                    StatePojo map = new StatePojo();
                    try {
                        JSONObject jsonObject = response.getJSONObject(i);
                        map.setId(jsonObject.getString("id"));
                        map.setCountry_id(jsonObject.getString("country_id"));
                        map.setName(jsonObject.getString("name"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    statePojoList.add(map);
                }
                if (!statePojoList.isEmpty()) {
                    adapterState = new StateListAdapter(statePojoList, getApplicationContext());
                    adapterState.notifyDataSetChanged();
                    recyclerViewState.setAdapter(adapterState);
                    recyclerViewState.setVisibility(View.VISIBLE);
                } else
                    recyclerViewState.setVisibility(View.GONE);
            }, error -> {
                error.printStackTrace();
                recyclerViewState.setVisibility(View.GONE);
            });
            requestQueueState = MySingleton.getInstance(this).getRequestQueue();
            requestQueueState.add(jsonArrayRequestState);

        } else {
            Toast.makeText(this, "No internet connection", Toast.LENGTH_SHORT).show();
        }
        submit_search.setOnClickListener(v13 -> {
            try {
                // Same two-character trim and exception behaviour as the city submit; the state
                // list is left as is here.
                stateEt.setText(StateListAdapter.strRegState.substring(2));
                StateListAdapter.strRegState = "";
            } catch (StringIndexOutOfBoundsException e) {
                e.printStackTrace();
            }
            create.dismiss();
        });
        create.show();
    }
	
	/**
	 * Uses the platform email pattern; the whole string must match, so trailing spaces fail.
	 */
	public boolean isValidEmail(String emailSt) {
        return Patterns.EMAIL_ADDRESS.matcher(emailSt).matches();
    }

    /**
     * monthOfYear is zero-based, hence the +1; parts are not zero-padded, so month index 2, day 5
     * ends in "-3-5". The field and birthdaySt are set together, but submitData re-reads the field
     * anyway.
     */
    DatePickerDialog.OnDateSetListener ondate = (view, year, monthOfYear, dayOfMonth) -> {
        birthdaySt = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
        birthdayEt.setText(birthdaySt);
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        // Lists are created once here and reused by every dialog open, so the adapters and filters
        // can hold these references.
        designationPojoList = new ArrayList<>();
        statePojoList = new ArrayList<>();
        cityPojoList = new ArrayList<>();
        firstNameEtdTxt = findViewById(R.id.first_name_etd_txt);
        lastNameEtdTxt = findViewById(R.id.last_name_etd_txt);
        emailEt = findViewById(R.id.emailEt);
        phoneEt = findViewById(R.id.phoneEt);
        passwordEt = findViewById(R.id.passwordEt);
        birthdayEt = findViewById(R.id.birthday);
        genderEt = findViewById(R.id.genderEt);
        designationEt = findViewById(R.id.designationEt);
        stateEt = findViewById(R.id.stateEt);
        cityEt = findViewById(R.id.cityEt);

        redirectNow = findViewById(R.id.redirect_now);
        // Opens a fixed web page in whichever app handles ACTION_VIEW.
        redirectNow.setOnClickListener(view -> safedk_Activity_startActivity(RegisterActivity.this, new Intent(Intent.ACTION_VIEW, Uri.parse("https://jobs-portal.example/onlinejobs/employer/"))));
        uploadResume = findViewById(R.id.upload_resume);
        uploadResume.setOnClickListener(v -> {

        });
        proceedNext = findViewById(R.id.proceed_next);
        // All reading, validation and sending happen in submitData; the button only triggers it.
        proceedNext.setOnClickListener(view -> {
            submitData();
        });


        birthdayEt.setOnClickListener(view -> showDatePicker());
        designationEt.setOnClickListener(view -> showDesignationPrompt(RegisterActivity.this));
        genderEt.setOnClickListener(view -> showSelectGenderPrompt(RegisterActivity.this));
        stateEt.setOnClickListener(view -> showSelectStatePrompt(RegisterActivity.this));
        cityEt.setOnClickListener(view -> showSelectCityPrompt(RegisterActivity.this));

    }

    /**
     * Same flow as the city dialog but for designations: fetch, show, filter by prefix, copy the
     * pick on submit, clear the list on submit or cancel.
     */
    @SuppressLint("SetTextI18n")
    public void showDesignationPrompt(Context context) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        @SuppressLint("InflateParams")
        View v = layoutInflater.inflate(R.layout.dialog_search_list, null);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        alertDialogBuilder.setView(v);
        final SearchView searchEt = v.findViewById(R.id.searchEt);
        searchEt.setQueryHint("Search Designation");
        searchEt.onActionViewExpanded();
        searchEt.clearFocus();
        recyclerViewDes = v.findViewById(R.id.search_list);
        recyclerViewDes.setHasFixedSize(true);
        recyclerViewDes.setNestedScrollingEnabled(false);
        recyclerViewDes.setLayoutManager(new LinearLayoutManager(this));
        Button submit_search = v.findViewById(R.id.submit_search);
        Button cancel = v.findViewById(R.id.cancel);

        create = alertDialogBuilder.create();
        ExtraOperations eo = new ExtraOperations();
        boolean connected = eo.haveNetworkConnection(this);
        if (connected) {
            recyclerViewDes.setVisibility(View.GONE);
            // Each open queues a fresh request on the shared singleton queue; the list is cleared
            // only when a response arrives, so old entries stay until then.
            jsonArrayRequestDes = new JsonArrayRequest(Constant.LIST_DESIGNATION_URL, response -> {
                designationPojoList.clear();
                for (int i = 0; i < response.length(); i++) {
                    DesignationPojo map = new DesignationPojo();
                    try {
                        JSONObject jsonObject = response.getJSONObject(i);
                        map.setDesig_id(jsonObject.getString("desig_id"));
                        map.setDep_id(jsonObject.getString("dep_id"));
                        map.setDesignation_name(jsonObject.getString("designation_name"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    designationPojoList.add(map);
                }
                if (!designationPojoList.isEmpty()) {
                    adapterDes = new DesignationAdapter(designationPojoList, getApplicationContext());
                    adapterDes.notifyDataSetChanged();
                    recyclerViewDes.setAdapter(adapterDes);
                    recyclerViewDes.setVisibility(View.VISIBLE);
                } else
                    recyclerViewDes.setVisibility(View.GONE);
            }, error -> {
                error.printStackTrace();
                recyclerViewDes.setVisibility(View.GONE);
            });
            requestQueueDes = MySingleton.getInstance(this).getRequestQueue();
            requestQueueDes.add(jsonArrayRequestDes);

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
                List<DesignationPojo> filteredDesList = filterDes(designationPojoList, newText);
                if (adapterDes != null) {
                    adapterDes.setFilterDes(filteredDesList);
                }
                return true;
            }
        });
        submit_search.setOnClickListener(v12 -> {
            try {
                // Same two-character trim as the city pick; an empty or one-character selection
                // throws, and the field and list are left unchanged.
                designationEt.setText(DesignationAdapter.strRegDes.substring(2));
                designationPojoList.clear();
                DesignationAdapter.strRegDes = "";
            } catch (StringIndexOutOfBoundsException e) {
                e.printStackTrace();
            }
            create.dismiss();
        });
        cancel.setOnClickListener(v1 -> {
            designationPojoList.clear();
            recyclerViewDes.invalidate();
            create.dismiss();
        });
        create.show();
    }

    // Encodes a value for safe use in the query string.
    private static String encode(String value) {
        // UTF-8 support is required on every Java platform, so the fallback to the raw value is
        // not expected in practice. Example: "a b&c" becomes "a+b%26c", so an "&" in a name cannot
        // split the query.
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    /**
     * Reads every field into its string member, stops at the first failing validator, then sends a
     * POST only if a network connection is reported.
     */
    public void submitData() {
        firstNameEtdStr = firstNameEtdTxt.getText().toString();
        lastNameEtdStr = lastNameEtdTxt.getText().toString();
        emailSt = emailEt.getText().toString();
        phoneSt = phoneEt.getText().toString();
        passwordSt = passwordEt.getText().toString();

        birthdaySt = birthdayEt.getText().toString();
        genderSt = genderEt.getText().toString();
        designationSt = designationEt.getText().toString();

        stateSt = stateEt.getText().toString();
        citySt = cityEt.getText().toString();

        // The || chain short-circuits, so only the first invalid field gets its error shown. State
        // has no validator in this chain.
        if (!validateFirstName() || !validateLastName() || !validateEmail() || !validatePassword() || !validateMobileNumber() || !validateBirthday() || !validateGender() || !validatePosition() || !validateCity()) {
            return;
        }

        ExtraOperations eo = new ExtraOperations();
        boolean connected = eo.haveNetworkConnection(this);
        if (connected) {
            // All fields except the password are appended to REGISTER_URL as encoded query pairs,
            // with no separator added before "fname". The password travels in the form body via
            // getParams.
            StringRequest stringRequest = new StringRequest(Request.Method.POST, Constant.REGISTER_URL + "fname=" + encode(firstNameEtdStr) + "&lname=" + encode(lastNameEtdStr) + "&email=" + encode(emailSt) + "&phone=" + encode(phoneSt) + "&dob=" + encode(birthdaySt) + "&gender=" + encode(genderSt) + "&job_category=" + encode(designationSt) + "&city=" + encode(citySt), response -> {
                try {
                    String success;
                    // Expects {"result":[{"success":..,"msg":..}]}; a missing key or empty array
                    // throws JSONException, which is only logged, so the user sees nothing.
                    JSONObject j = new JSONObject(response);
                    JSONArray json = j.getJSONArray("result");
                    JSONObject jsonobject = json.getJSONObject(0);
                    success = jsonobject.getString("success");
                    String msg = jsonobject.getString("msg");
                    // "0" shows the server message and keeps the form. "1" opens login. Any other
                    // value does nothing.
                    if (success.equals("0")) {
                        Toast.makeText(getApplicationContext(), "" + msg, Toast.LENGTH_LONG).show();
                    } else if (success.equals("1")) {
                        Intent intent = new Intent(RegisterActivity.this, LoginActivity.class);
                        // Together these flags start login in a fresh task and remove this screen,
                        // so back does not return to the form.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        safedk_Activity_startActivity(RegisterActivity.this, intent);
                        Toast.makeText(getApplicationContext(), "" + msg, Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }, Throwable::printStackTrace) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> param = new HashMap<>();
                    param.put("password", passwordSt);
                    return param;
                }
            };
            MySingleton.getInstance(getApplicationContext()).addToRequestque(stringRequest);
        } else {
            Toast.makeText(this, "No internet connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Rejects empty input first, then anything but ASCII letters, so spaces, hyphens and accented
     * letters fail with "Enter valid first name".
     */
    public boolean validateFirstName() {
        if (firstNameEtdStr.isEmpty()) {
            firstNameEtdTxt.setError("Enter First Name");
            return false;
        } else if (!firstNameEtdStr.matches("[a-zA-Z]*")) {
            firstNameEtdTxt.setError("Enter valid first name");
            return false;
        } else {
            return true;
        }
    }

    /**
     * Same rules as the first name: non-empty, ASCII letters only.
     */
    public boolean validateLastName() {
        if (lastNameEtdStr.isEmpty()) {
            lastNameEtdTxt.setError("Enter Last Name");
            return false;
        } else if (!lastNameEtdStr.matches("[a-zA-Z]*")) {
            lastNameEtdTxt.setError("Enter valid last name");
            return false;
        } else {
            return true;
        }
    }

    /**
     * Reads the field again instead of using the snapshot; empty or pattern-mismatched input
     * fails.
     */
    public boolean validateEmail() {
        emailSt = emailEt.getText().toString();
        if (emailSt.isEmpty() || !this.isValidEmail(emailSt)) {
            emailEt.setError("Enter Valid Email Address");
            return false;
        } else {
            return true;
        }
    }

    /**
     * Only emptiness is checked; any non-empty password passes, even a single space.
     */
    public boolean validatePassword() {
        if (passwordSt.isEmpty()) {
            passwordEt.setError("Enter Password");
            return false;
        } else {
            return true;
        }
    }

    /**
     * Only the character count is compared: "9876543210" passes, while nine or eleven characters
     * fail, whatever they are.
     */
    public boolean validateMobileNumber() {
        if (phoneSt.length() != 10) {
            phoneEt.setError("Mobile Number should be of 10 Digits");
            return false;
        } else {
            return true;
        }
    }

    /**
     * The field is filled only through the date picker, so empty means no date was chosen.
     */
    public boolean validateBirthday() {
        if (birthdaySt.isEmpty()) {
            birthdayEt.setError("Select Birthday");
            return false;
        } else {
            return true;
        }
    }

    /**
     * Empty until an option in the gender dialog is tapped.
     */
    public boolean validateGender() {
        if (genderSt.isEmpty()) {
            genderEt.setError("Select Gender");
            return false;
        } else {
            return true;
        }
    }

    /**
     * Empty until a designation pick is submitted.
     */
    public boolean validatePosition() {
        if (designationSt.isEmpty()) {
            designationEt.setError("Select Designation");
            return false;
        } else {
            return true;
        }
    }

    /**
     * Empty until a city pick is submitted.
     */
    public boolean validateCity() {
        if (citySt.isEmpty()) {
            cityEt.setError("Select City");
            return false;
        } else {
            return true;
        }
    }


}
