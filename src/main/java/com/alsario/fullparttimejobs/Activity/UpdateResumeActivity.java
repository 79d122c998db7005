/*
 * Loads, edits and saves the signed-in candidate's resume profile. onCreate takes the candidate id
 * from SessionManager, binds the form, POSTs for the current profile, and opens a prompt when a
 * field is tapped; the list prompts download their choices through MySingleton's Volley queue and
 * filter them by name prefix. Save copies the form into String members, and
 * submitProfileUpdateData sends them as a GET query only after a profile load has set doneSt.
 * onActivityResult uploads a picked photo as a Base64 form field and a picked document as a
 * multipart request. Every AlertDialog prompt is held in the shared field create.
 */
package com.alsario.fullparttimejobs.Activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.activity.ComponentActivity;
import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.StringRequest;
import com.alsario.fullparttimejobs.Adapter.CityListAdapter;
import com.alsario.fullparttimejobs.Adapter.CountryListAdapter;
import com.alsario.fullparttimejobs.Adapter.DepartmentAdapter;
import com.alsario.fullparttimejobs.Adapter.DesignationAdapter;
import com.alsario.fullparttimejobs.Adapter.SkillListAdapter;
import com.alsario.fullparttimejobs.Adapter.StateListAdapter;
import com.alsario.fullparttimejobs.Model.CityPojo;
import com.alsario.fullparttimejobs.Model.CountryPojo;
import com.alsario.fullparttimejobs.Model.DepartmentPojo;
import com.alsario.fullparttimejobs.Model.DesignationPojo;
import com.alsario.fullparttimejobs.Model.SkillPojo;
import com.alsario.fullparttimejobs.Model.StatePojo;
import com.alsario.fullparttimejobs.R;
import com.alsario.fullparttimejobs.Session.SessionManager;
import com.alsario.fullparttimejobs.Utility.DatePickerFragment;
import com.alsario.fullparttimejobs.Utility.ExtraOperations;
import com.alsario.fullparttimejobs.Utility.FilePath;
import com.alsario.fullparttimejobs.Utility.MySingleton;
import com.alsario.fullparttimejobs.common.Config;
import com.alsario.fullparttimejobs.common.Constant;
import com.safedk.android.utils.Logger;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.gotev.uploadservice.MultipartUploadRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the form's state in String members that two paths write. The profile load fills them from
 * the server reply, and the save handler overwrites them from the EditTexts just before
 * submitProfileUpdateData reads them. Each of the six lists and adapters belongs to one search
 * prompt, except that the city and preferred-location prompts share cityPojoList, recyclerViewCity
 * and adapterCity. Each prompt clears and refills its list when its download answers.
 */
public class UpdateResumeActivity extends AppCompatActivity {
    public ActionBar actionBar;
    public Toolbar toolbar;
    public Button btnSave, btnView, btnUpload;
    /**
     * The last photo decoded in onActivityResult. getStringImage encodes it, and the avatar view
     * shows it as a preview before the upload reply arrives.
     */
    public Bitmap bitmap;
    public ImageView captureImage;
    public JsonArrayRequest jsonArrayRequestCountry;
    public RequestQueue requestQueueCountry;
    public JsonArrayRequest jsonArrayRequestState;
    public RequestQueue requestQueueState;
    /**
     * Content URI of the last document picked for upload. onActivityResult passes it to
     * FilePath.getPath, which gives either a file path for the multipart upload or null.
     */
    public Uri filePath;
    private SessionManager session;
    private CircleImageView profileImage;
    /**
     * Base64 PNG text of the picked photo, sent as the pimg form field of the photo upload. It
     * stays null until a photo has been decoded.
     */
    private String profileString = null;
    private EditText firstNameEt, lastNameEt, emailEt, phoneEt, genderEt, birthdayEt, addressEt, cityEt, stateEt,
            countryEt, zipcodeEt, highestQuaEt, currentPositionEt, currentEmploymentEt, completedOnEt,
            highestQuaUniEt, currentExperienceEt, totalExperienceEt, designationEt, languageEt,
            locationEt, relocateEt, salaryEt, skillEt, departmentEt;
    private RecyclerView recyclerViewCountry, recyclerViewState, recyclerViewCity, recyclerViewSkill, recyclerViewDep, recyclerViewDes;
    private StateListAdapter adapterState;
    private CountryListAdapter adapterCountry;
    private CityListAdapter adapterCity;
    private SkillListAdapter adapterSkill;
    private DepartmentAdapter adapterDep;
    private DesignationAdapter adapterDes;
    private ArrayList<CountryPojo> countryPojoList;
    private ArrayList<StatePojo> statePojoList;
    private ArrayList<CityPojo> cityPojoList;
    private ArrayList<SkillPojo> skillPojoList;
    private ArrayList<DepartmentPojo> departmentPojoList;
    private ArrayList<DesignationPojo> designationPojoList;
    /**
     * Each prompt assigns its new dialog here before calling show(). Button and key handlers call
     * whatever dialog this field holds when they fire, not the dialog they were created with.
     */
    private AlertDialog create;
    /**
     * Read from the session in onCreate and passed back unchanged to every createLoginSession
     * call, so rewriting the session keeps the stored password.
     */
    public String strPassword;
    public String gender;
    /**
     * Comma-joined list of languages edited by the language prompt. It starts from the LANGUAGE
     * entry of the Language preferences and defaults to english.
     */
    public String strLanguage;
    /**
     * Candidate id from the session map. It is sent with the profile load, the profile save, the
     * photo upload and the resume upload.
     */
    public String can_id;
    public String address;
    /**
     * Only the profile load assigns this, so a document uploaded from this screen is not reflected
     * by the View button until the profile is loaded again.
     */
    public String resume;
    public String fname;
    public String lname;
    public String pimg;
    public String email;
    public String phone;
    public String zipCode;
    public String city;
    private String location;
    public String state;
    public String dob;
    public String country;
    public String willingToRelocation;
    public String highestQuli;
    public String designation;
    public String preferredLocation;
    public String expJobTitle;
    public String expCmpnyName;
    public String expectedSalary;
    public String isVerify;
    /**
     * doneSt is set to done only inside a successful profile load. submitProfileUpdateData checks
     * it and sends nothing while it is unset.
     */
    private String qualiCmpltOn, currentExp, totalExp, highestQualiUniversity, languages,
            skills, department, doneSt;
    /**
     * onRequestPermissionsResult matches this request code to pick out the reply to the storage
     * permission request.
     */
    private static final int STORAGE_PERMISSION_CODE = 80;
    /**
     * Request codes that route onActivityResult: 1 marks the profile-photo picker and 2 marks the
     * resume document picker.
     */
    private int PICK_IMAGE_REQUEST = 1, PICK_PDF_REQUEST = 2;
    private JsonArrayRequest jsonArrayRequestCity;
    private RequestQueue requestQueueCity;
    public JsonArrayRequest jsonArrayRequestSkill;
    public RequestQueue requestQueueSkill;
    public JsonArrayRequest jsonArrayRequestDep;
    public RequestQueue requestQueueDep;
    public JsonArrayRequest jsonArrayRequestDes;
    public RequestQueue requestQueueDes;

    /**
     * Returns a new list of the cities whose name starts with the query, ignoring case, and leaves
     * the source list unchanged. For query "ab", the names "Abc" and "ABD" match but "Cab" does
     * not. An empty query matches every item. A null query or city name throws
     * NullPointerException.
     */
    private List<CityPojo> filterCity(List<CityPojo> pl, String query) {
        // Both the query and each name are lowercased with the device's default locale, so case
        // folding follows the current locale.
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

    /**
     * Uses the same case-insensitive prefix test as filterCity, applied to country names. The
     * search box calls it on every keystroke, so each change costs one pass over the downloaded
     * country list.
     */
    private List<CountryPojo> filterCountry(List<CountryPojo> pl, String query) {
        query = query.toLowerCase();
        final List<CountryPojo> filteredModeList = new ArrayList<>();
        for (CountryPojo model : pl) {
            final String text = model.getName().toLowerCase();
            if (text.startsWith(query)) {
                filteredModeList.add(model);
            }
        }
        return filteredModeList;
    }

    /**
     * Tests only the department name. DepartmentPojo also carries a designation id and name, which
     * play no part in the match.
     */
    private List<DepartmentPojo> filterDep(List<DepartmentPojo> pl, String query) {
        query = query.toLowerCase();
        final List<DepartmentPojo> filteredModeList = new ArrayList<>();
        for (DepartmentPojo model : pl) {
            final String text = model.getDep_name().toLowerCase();
            if (text.startsWith(query)) {
                filteredModeList.add(model);
            }
        }
        return filteredModeList;
    }

    /**
     * Prefix match on the designation name, ignoring case. The dep_id stored on each entry is not
     * consulted, so designations from every department stay eligible.
     */
    private List<DesignationPojo> filterDes(List<DesignationPojo> pl, String query) {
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
     * Prefix match on the skill text, ignoring case. For query "ab", "Abc" and "abd" are kept. The
     * numeric-looking skill_id is never compared.
     */
    private List<SkillPojo> filterSkill(List<SkillPojo> pl, String query) {
        query = query.toLowerCase();
        final List<SkillPojo> filteredModeList = new ArrayList<>();
        for (SkillPojo model : pl) {
            final String text = model.getSkill().toLowerCase();
            if (text.startsWith(query)) {
                filteredModeList.add(model);
            }
        }
        return filteredModeList;
    }

    /**
     * Prefix match on state names, ignoring case. It filters the whole downloaded list and does
     * not look at the country_id held by each entry.
     */
    private List<StatePojo> filterState(List<StatePojo> pl, String query) {
        query = query.toLowerCase();
        final List<StatePojo> filteredModeList = new ArrayList<>();
        for (StatePojo model : pl) {
            final String text = model.getName().toLowerCase();
            if (text.startsWith(query)) {
                filteredModeList.add(model);
            }
        }
        return filteredModeList;
    }

    /**
     * Asks for READ_EXTERNAL_STORAGE unless it is already granted. The answer arrives later in
     * onRequestPermissionsResult under code 80. onCreate calls this once, before either file
     * picker can be opened.
     */
    private void requestStoragePermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
            return;
        // The rationale result is discarded, so the permission request below runs whether or not a
        // rationale would apply.
        ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, STORAGE_PERMISSION_CODE);
    }

    /**
     * Logs a call marker through the imported Logger and then starts the activity. A null intent
     * is logged and dropped instead of being passed to startActivity.
     */
    public static void safedk_Activity_startActivity(Activity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }

    /**
     * Logs a call marker and then starts the activity for a result. The result returns to
     * onActivityResult under requestCode, and a null intent is dropped after logging.
     */
    public static void safedk_ComponentActivity_startActivityForResult(ComponentActivity activity,
            Intent intent, int requestCode) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/activity/ComponentActivity;->startActivityForResult(Landroid/content/Intent;I)V");
        if (intent == null) {
            return;
        }
        activity.startActivityForResult(intent, requestCode);
    }

    // Encodes a value for use in a query string
    private static String encodeParam(String value) {
        // URLEncoder turns spaces into + and reserved characters into %XX escapes, so "a b&c"
        // becomes "a+b%26c". String.valueOf turns a null value into the text "null" before
        // encoding.
        try {
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return String.valueOf(value);
        }
    }

    /**
     * Shows three checkable languages seeded from strLanguage, changes strLanguage on each toggle,
     * and copies it into languageEt on apply. Cancel closes the dialog without touching
     * languageEt, but strLanguage keeps the toggles already made, so the next opening starts from
     * them.
     */
    private void showChangeLanguagePrompt(Context ctx) {
        LayoutInflater inflater = LayoutInflater.from(ctx);
        View alertLayout = inflater.inflate(R.layout.dialog_select_language, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        builder.setView(alertLayout);
        final CheckedTextView tvEnglish = alertLayout.findViewById(R.id.textEnglish);
        final CheckedTextView tvHindi = alertLayout.findViewById(R.id.textHindi);
        final CheckedTextView tvGujarati = alertLayout.findViewById(R.id.textGujarati);
        // Each box is checked only when strLanguage equals that single language. A combined value
        // such as "english, hindi" therefore checks none of the three.
        if (strLanguage.equals("english")) {
            tvEnglish.setChecked(true);
        }
        if (strLanguage.equals("hindi")) {
            tvHindi.setChecked(true);
        }
        if (strLanguage.equals("gujarati")) {
            tvGujarati.setChecked(true);
        }
        final Button btnapply = alertLayout.findViewById(R.id.apply);
        final Button btncancel = alertLayout.findViewById(R.id.cancel);
        builder.setCancelable(false);
        create = builder.create();
        btncancel.setOnClickListener(v -> create.cancel());
        // setCancelable(false) blocks outside taps, and Back is handled here by dismissing the
        // dialog. Boolean.parseBoolean(null) is false, so the key event is not reported as
        // consumed.
        create.setOnKeyListener((arg0, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                create.dismiss();
            }
            return Boolean.parseBoolean(null);
        });

        tvEnglish.setOnClickListener(v -> {
            if (!tvEnglish.isChecked()) {
                tvEnglish.setChecked(true);
                // English is appended only when it is absent. Turning it off removes the ",
                // english" form, so "hindi" becomes "hindi, english" when switched on and goes
                // back to "hindi" when switched off.
                strLanguage = strLanguage.contains("english") ? strLanguage : strLanguage + ", " + "english";
            } else {
                tvEnglish.setChecked(false);
                strLanguage = strLanguage.replace(", " + "english", "");
            }
        });
        tvHindi.setOnClickListener(v -> {
            if (!tvHindi.isChecked()) {
                tvHindi.setChecked(true);
                // Hindi is appended without a presence check, so "english" becomes "english,
                // hindi". replace removes every ", hindi" occurrence when the box is cleared.
                strLanguage = strLanguage + ", " + "hindi";
            } else {
                tvHindi.setChecked(false);
                strLanguage = strLanguage.replace(", " + "hindi", "");
            }
        });
        tvGujarati.setOnClickListener(v -> {
            if (!tvGujarati.isChecked()) {
                tvGujarati.setChecked(true);
                // Works like the hindi toggle: the ", gujarati" suffix is appended when the box is
                // checked and every ", gujarati" occurrence is removed when it is cleared.
                strLanguage = strLanguage + ", " + "gujarati";
            } else {
                tvGujarati.setChecked(false);
                strLanguage = strLanguage.replace(", " + "gujarati", "");
            }
        });
        btnapply.setOnClickListener(view -> {
            // Clearing and then setting the text writes the joined list as it stands when apply is
            // tapped.
            languageEt.setText("");
            languageEt.setText(strLanguage);
            create.dismiss();
        });
        create.show();
    }

    /**
     * Opens DatePickerFragment preset to today's date from Calendar, not to the birthday already
     * in the form. The chosen date comes back through ondate, which writes dob and birthdayEt.
     */
    private void showDatePicker() {
        DatePickerFragment date = new DatePickerFragment();
        Calendar calender = Calendar.getInstance();
        Bundle args = new Bundle();
        args.putInt("year", calender.get(Calendar.YEAR));
        args.putInt("month", calender.get(Calendar.MONTH));
        args.putInt("day", calender.get(Calendar.DAY_OF_MONTH));
        date.setArguments(args);
        date.setCallBack(ondate);
        date.show(getSupportFragmentManager(), "Date Picker");
    }

    /**
     * Builds a search dialog, downloads the full city list through the shared Volley queue, and
     * shows it when the reply arrives. The list stays hidden while loading, on error and when the
     * reply is empty. Typing filters by name prefix, and submit copies CityListAdapter.strRegCity
     * into cityEt.
     */
    private void showSelectCityPrompt(Context ctx) {
        LayoutInflater inflater = LayoutInflater.from(ctx);
        View alertLayout = inflater.inflate(R.layout.dialog_search_list, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        builder.setView(alertLayout);
        final SearchView searchView = alertLayout.findViewById(R.id.searchEt);
        searchView.setQueryHint("Search City");//Use for hint search
        // Expands the search box into an editable field and then drops focus, so the field does
        // not hold focus when the dialog appears.
        searchView.onActionViewExpanded();
        searchView.clearFocus();
        recyclerViewCity = alertLayout.findViewById(R.id.search_list);
        recyclerViewCity.setHasFixedSize(true);
        recyclerViewCity.setNestedScrollingEnabled(false);
        recyclerViewCity.setLayoutManager(new LinearLayoutManager(UpdateResumeActivity.this));
        final Button btnsearch = alertLayout.findViewById(R.id.submit_search);
        final Button btncancel = alertLayout.findViewById(R.id.cancel);
        // From here on, create points at this dialog, so the submit and cancel handlers below
        // dismiss it.
        create = builder.create();
        ExtraOperations extraOperations = new ExtraOperations();
        // Without a connection no request is queued. The toast shows, and the dialog still opens
        // with an empty, hidden list.
        if (extraOperations.haveNetworkConnection(UpdateResumeActivity.this)) {
            recyclerViewCity.setVisibility(View.GONE);
            jsonArrayRequestCity = new JsonArrayRequest(Constant.LIST_CITY_URL,
                    response -> {
                        // The list is cleared on every reply, so reopening the prompt replaces the
                        // entries instead of appending to them.
                        cityPojoList.clear();
                        for (int i = 0; i < response.length(); i++) {
                            CityPojo cityPojo = new CityPojo();
                            try {
                                JSONObject jsonObjectSt = response.getJSONObject(i);
                                cityPojo.setId(jsonObjectSt.getString("id"));
                                cityPojo.setState_id(jsonObjectSt.getString("state_id"));
                                cityPojo.setName(jsonObjectSt.getString("name"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            cityPojoList.add(cityPojo);
                        }
                        if (!cityPojoList.isEmpty()) {
                            // A new adapter is built for each reply. Later filter calls go to
                            // whichever adapterCity was assigned last, which may come from the
                            // city or the preferred-location prompt.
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
            // Each open uses the app's one request queue.
            requestQueueCity = MySingleton.getInstance(UpdateResumeActivity.this).getRequestQueue();
            requestQueueCity.add(jsonArrayRequestCity);
        } else {
            Toast.makeText(UpdateResumeActivity.this, "No internet connection", Toast.LENGTH_SHORT).show();
        }
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submitting only drops focus. The list has already been narrowed by
                // onQueryTextChange, and returning false leaves the default submit handling in
                // place.
                if (!searchView.isIconified()) {
                    searchView.setFocusable(false);
                    searchView.setIconified(false);
                    searchView.clearFocus();
                }
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // On a first opening, adapterCity is null until the reply arrives, so typing has
                // no visible effect. The filter runs on the current cityPojoList, which may still
                // be empty.
                List<CityPojo> modelList = filterCity(cityPojoList, newText);
                if (adapterCity != null) {
                    adapterCity.setFilterCity(modelList);
                }
                return true;
            }
        });
        btnsearch.setOnClickListener(view -> {
            try {
                // substring(2) drops the first two characters of the adapter's selection string,
                // so a 7-character value yields its last 5. A shorter value throws; the catch
                // leaves cityEt unchanged and the dialog still closes. The list and the selection
                // string are reset only when substring succeeds.
                cityEt.setText(CityListAdapter.strRegCity.substring(2));
                cityPojoList.clear();
                CityListAdapter.strRegCity = "";
            } catch (StringIndexOutOfBoundsException e) {
                e.printStackTrace();
            }
            create.dismiss();
        });
        // Cancel clears the list, so the next opening shows nothing until its own reply arrives.
        btncancel.setOnClickListener(view -> {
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
     * Follows the city prompt's flow against LIST_COUNTRY_URL and writes into countryEt. Each
     * CountryPojo also stores sortname and phonecode, which this class never reads.
     */
    private void showSelectCountryPrompt(Context ctx) {
        LayoutInflater inflater = LayoutInflater.from(ctx);
        View alertLayout = inflater.inflate(R.layout.dialog_search_list, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        builder.setView(alertLayout);
        final SearchView searchView = alertLayout.findViewById(R.id.searchEt);
        searchView.setQueryHint("Search Country");//Use for hint search
        searchView.onActionViewExpanded();
        searchView.clearFocus();
        recyclerViewCountry = alertLayout.findViewById(R.id.search_list);
        recyclerViewCountry.setHasFixedSize(true);
        recyclerViewCountry.setNestedScrollingEnabled(false);
        recyclerViewCountry.setLayoutManager(new LinearLayoutManager(UpdateResumeActivity.this));
        final Button btnsearch = alertLayout.findViewById(R.id.submit_search);
        final Button btncancel = alertLayout.findViewById(R.id.cancel);
        create = builder.create();
        ExtraOperations extraOperations = new ExtraOperations();
        // The connection check runs each time the prompt opens, so the country list is downloaded
        // again on every opening.
        if (extraOperations.haveNetworkConnection(UpdateResumeActivity.this)) {
            recyclerViewCountry.setVisibility(View.GONE);
            jsonArrayRequestCountry = new JsonArrayRequest(Constant.LIST_COUNTRY_URL,
                    response -> {
                        countryPojoList.clear();
                        for (int i = 0; i < response.length(); i++) {
                            CountryPojo countryPojo = new CountryPojo();
                            try {
                                JSONObject jsonObjectSt = response.getJSONObject(i);
                                countryPojo.setId(jsonObjectSt.getString("id"));
                                countryPojo.setSortname(jsonObjectSt.getString("sortname"));
                                countryPojo.setName(jsonObjectSt.getString("name"));
                                countryPojo.setPhonecode(jsonObjectSt.getString("phonecode"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            countryPojoList.add(countryPojo);
                        }
                        if (!countryPojoList.isEmpty()) {
                            adapterCountry = new CountryListAdapter(countryPojoList, getApplicationContext());
                            adapterCountry.notifyDataSetChanged();
                            recyclerViewCountry.setAdapter(adapterCountry);
                            recyclerViewCountry.setVisibility(View.VISIBLE);
                        } else {
                            recyclerViewCountry.setVisibility(View.GONE);
                        }
                    },
                    error -> {
                        error.printStackTrace();
                        recyclerViewCountry.setVisibility(View.GONE);
                    });
            // The queue comes from MySingleton rather than the dialog, so a request still in
            // flight when the dialog closes completes anyway and fills a list that is no longer
            // shown.
            requestQueueCountry = MySingleton.getInstance(UpdateResumeActivity.this).getRequestQueue();
            requestQueueCountry.add(jsonArrayRequestCountry);
        } else {
            Toast.makeText(UpdateResumeActivity.this, "No internet connection", Toast.LENGTH_SHORT).show();
        }
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                if (!searchView.isIconified()) {
                    searchView.setFocusable(false);
                    searchView.setIconified(false);
                    searchView.clearFocus();
                }
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Filters countryPojoList, which the cancel and submit handlers empty, so typing
                // after a reply has been cleared shows an empty list.
                List<CountryPojo> modelList = filterCountry(countryPojoList, newText);
                if (adapterCountry != null) {
                    adapterCountry.setFilterCountry(modelList);
                }
                return true;
            }
        });
        // Copies the adapter's selection string minus its first two characters into countryEt. A
        // string shorter than two characters leaves the field and the list unchanged but still
        // closes the dialog.
        btnsearch.setOnClickListener(view -> {
            try {
                countryEt.setText(CountryListAdapter.strRegCountry.substring(2));
                countryPojoList.clear();
                CountryListAdapter.strRegCountry = "";
            } catch (StringIndexOutOfBoundsException e) {
                e.printStackTrace();
            }
            create.dismiss();
        });
        // Cancel empties countryPojoList and only asks the list view to redraw; the adapter stays
        // attached until the dialog is dismissed.
        btncancel.setOnClickListener(view -> {
            try {
                countryPojoList.clear();
                recyclerViewCountry.invalidate();
                create.dismiss();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        });
        create.show();
    }

    /**
     * Offers Male or Female. Apply writes the gender member into the Gender preferences under
     * GENDER and into genderEt. Neither option starts checked, so applying without a tap writes
     * whatever gender already holds from the profile load, which may be null before that load.
     */
    private void showSelectGenderPrompt(Context ctx) {
        LayoutInflater inflater = LayoutInflater.from(ctx);
        View alertLayout = inflater.inflate(R.layout.dialog_select_gender, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        builder.setView(alertLayout);
        final CheckedTextView tvMale = alertLayout.findViewById(R.id.textMale);
        final CheckedTextView tvFemale = alertLayout.findViewById(R.id.textFemale);

        final Button btnapply = alertLayout.findViewById(R.id.apply);
        final Button btncancel = alertLayout.findViewById(R.id.cancel);
        builder.setCancelable(false);
        create = builder.create();
        btncancel.setOnClickListener(v -> create.cancel());
        create.setOnKeyListener((arg0, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                create.dismiss();
            }
            return Boolean.parseBoolean(null);
        });
        // Tapping the checked option does nothing, and tapping the other swaps both checks, so at
        // most one option stays checked.
        tvMale.setOnClickListener(v -> {
            if (!tvMale.isChecked()) {
                tvMale.setChecked(true);
                tvFemale.setChecked(false);
                gender = "Male";
            }
        });
        tvFemale.setOnClickListener(v -> {
            if (!tvFemale.isChecked()) {
                tvFemale.setChecked(true);
                tvMale.setChecked(false);
                gender = "Female";
            }
        });
        // The preference write and the field update both use the member gender, so they always
        // carry the same value.
        btnapply.setOnClickListener(view -> {
            Context context = getApplicationContext();
            SharedPreferences sharedPreferences = context.getSharedPreferences("Gender", MODE_PRIVATE);
            sharedPreferences.edit().putString("GENDER", gender).apply();
            genderEt.setText(gender);
            create.dismiss();
        });
        create.show();
    }

    /**
     * Uses the city endpoint for the preferred-location field. It shares recyclerViewCity,
     * cityPojoList and adapterCity with the city prompt, so whichever of the two prompts received
     * a reply last owns them.
     */
    private void showSelectLocationPrompt(Context ctx) {
        LayoutInflater inflater = LayoutInflater.from(ctx);
        View alertLayout = inflater.inflate(R.layout.dialog_search_list, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        builder.setView(alertLayout);
        final SearchView searchView = alertLayout.findViewById(R.id.searchEt);
        searchView.setQueryHint("Search Preferred Location");//Use for hint search
        searchView.onActionViewExpanded();
        searchView.clearFocus();
        recyclerViewCity = alertLayout.findViewById(R.id.search_list);
        recyclerViewCity.setHasFixedSize(true);
        recyclerViewCity.setNestedScrollingEnabled(false);
        recyclerViewCity.setLayoutManager(new LinearLayoutManager(UpdateResumeActivity.this));
        final Button btnsearch = alertLayout.findViewById(R.id.submit_search);
        final Button btncancel = alertLayout.findViewById(R.id.cancel);
        // create now refers to this dialog, and the cancel handler below cancels it through that
        // field.
        create = builder.create();
        ExtraOperations extraOperations = new ExtraOperations();
        if (extraOperations.haveNetworkConnection(UpdateResumeActivity.this)) {
            recyclerViewCity.setVisibility(View.GONE);
            jsonArrayRequestCity = new JsonArrayRequest(Constant.LIST_CITY_URL,
                    response -> {
                        cityPojoList.clear();
                        for (int i = 0; i < response.length(); i++) {
                            CityPojo cityPojo = new CityPojo();
                            try {
                                JSONObject jsonObjectSt = response.getJSONObject(i);
                                cityPojo.setId(jsonObjectSt.getString("id"));
                                cityPojo.setState_id(jsonObjectSt.getString("state_id"));
                                cityPojo.setName(jsonObjectSt.getString("name"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            cityPojoList.add(cityPojo);
                        }
                        if (!cityPojoList.isEmpty()) {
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
            requestQueueCity = MySingleton.getInstance(UpdateResumeActivity.this).getRequestQueue();
            requestQueueCity.add(jsonArrayRequestCity);
        } else {
            Toast.makeText(UpdateResumeActivity.this, "No internet connection", Toast.LENGTH_SHORT).show();
        }
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Unlike the other prompts, submitting a query here collapses the search view
                // instead of only clearing focus.
                if (!searchView.isIconified()) {
                    searchView.setIconified(true);
                }
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                List<CityPojo> modelList = filterCity(cityPojoList, newText);
                if (adapterCity != null) {
                    adapterCity.setFilterCity(modelList);
                }
                return true;
            }
        });
        btnsearch.setOnClickListener(view -> {
            try {
                // Unlike the city prompt, this handler keeps CityListAdapter.strRegCity and
                // cityPojoList after use; the next dialog's new adapter empties the string.
                locationEt.setText(CityListAdapter.strRegCity.substring(2));
            } catch (StringIndexOutOfBoundsException e) {
                e.printStackTrace();
            }
            create.dismiss();
        });
        // Cancel closes the dialog and leaves cityPojoList as it was loaded.
        btncancel.setOnClickListener(view -> create.cancel());
        create.show();
    }

    /**
     * Offers Yes or No for relocation. Apply writes willingToRelocation into the Relocate
     * preferences under RELOCATE and into relocateEt. Neither option starts checked, so applying
     * at once writes the value already held, which is the one from the profile load.
     */
    private void showSelectRelocatePrompt(Context ctx) {
        LayoutInflater inflater = LayoutInflater.from(ctx);
        View alertLayout = inflater.inflate(R.layout.dialog_radio_list, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        builder.setView(alertLayout);
        final CheckedTextView tvYes = alertLayout.findViewById(R.id.textYes);
        final CheckedTextView tvNo = alertLayout.findViewById(R.id.textNo);

        final Button btnapply = alertLayout.findViewById(R.id.apply);
        final Button btncancel = alertLayout.findViewById(R.id.cancel);
        builder.setCancelable(false);
        create = builder.create();
        btncancel.setOnClickListener(v -> create.cancel());
        create.setOnKeyListener((arg0, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                create.dismiss();
            }
            return Boolean.parseBoolean(null);
        });
        // The two options toggle each other off, so tapping Yes after No leaves only Yes checked
        // and sets the value to "Yes".
        tvYes.setOnClickListener(v -> {
            if (!tvYes.isChecked()) {
                tvYes.setChecked(true);
                tvNo.setChecked(false);
                willingToRelocation = "Yes";
            }
        });
        tvNo.setOnClickListener(v -> {
            if (!tvNo.isChecked()) {
                tvNo.setChecked(true);
                tvYes.setChecked(false);
                willingToRelocation = "No";
            }
        });
        // The preference write and relocateEt both take the member value, so the field and the
        // stored RELOCATE entry always agree after apply.
        btnapply.setOnClickListener(view -> {
            Context context = getApplicationContext();
            SharedPreferences sharedPreferences = context.getSharedPreferences("Relocate", MODE_PRIVATE);
            sharedPreferences.edit().putString("RELOCATE", willingToRelocation).apply();
            relocateEt.setText(willingToRelocation);
            create.dismiss();
        });
        create.show();
    }

    /**
     * Runs the city prompt's flow against LIST_SKILL_URL. Each entry keeps skill_id and skill,
     * filtering uses the skill text, and submit copies SkillListAdapter.strRegSkill minus its
     * first two characters into skillEt.
     */
    private void showSelectSkillPrompt(Context ctx) {
        LayoutInflater inflater = LayoutInflater.from(ctx);
        View alertLayout = inflater.inflate(R.layout.dialog_search_list, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        builder.setView(alertLayout);
        final SearchView searchView = alertLayout.findViewById(R.id.searchEt);
        searchView.setQueryHint("Search Skill");//Use for hint search
        searchView.onActionViewExpanded();
        searchView.clearFocus();
        recyclerViewSkill = alertLayout.findViewById(R.id.search_list);
        recyclerViewSkill.setHasFixedSize(true);
        recyclerViewSkill.setNestedScrollingEnabled(false);
        recyclerViewSkill.setLayoutManager(new LinearLayoutManager(UpdateResumeActivity.this));
        final Button btnsearch = alertLayout.findViewById(R.id.submit_search);
        final Button btncancel = alertLayout.findViewById(R.id.cancel);
        create = builder.create();
        ExtraOperations extraOperations = new ExtraOperations();
        if (extraOperations.haveNetworkConnection(UpdateResumeActivity.this)) {
            recyclerViewSkill.setVisibility(View.GONE);
            // The full skill list is requested on each opening, and the list view stays hidden
            // until the reply has been parsed.
            jsonArrayRequestSkill = new JsonArrayRequest(Constant.LIST_SKILL_URL,
                    response -> {
                        skillPojoList.clear();
                        for (int i = 0; i < response.length(); i++) {
                            SkillPojo skillPojo = new SkillPojo();
                            try {
                                JSONObject jsonObjectSt = response.getJSONObject(i);
                                skillPojo.setSkill_id(jsonObjectSt.getString("skill_id"));
                                skillPojo.setSkill(jsonObjectSt.getString("skill"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            skillPojoList.add(skillPojo);
                        }
                        if (!skillPojoList.isEmpty()) {
                            adapterSkill = new SkillListAdapter(skillPojoList, getApplicationContext());
                            adapterSkill.notifyDataSetChanged();
                            recyclerViewSkill.setAdapter(adapterSkill);
                            recyclerViewSkill.setVisibility(View.VISIBLE);
                        } else {
                            recyclerViewSkill.setVisibility(View.GONE);
                        }
                    },
                    error -> {
                        error.printStackTrace();
                        recyclerViewSkill.setVisibility(View.GONE);
                    });
            requestQueueSkill = MySingleton.getInstance(UpdateResumeActivity.this).getRequestQueue();
            requestQueueSkill.add(jsonArrayRequestSkill);
        } else {
            Toast.makeText(UpdateResumeActivity.this, "No internet connection", Toast.LENGTH_SHORT).show();
        }
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                if (!searchView.isIconified()) {
                    searchView.setFocusable(false);
                    searchView.setIconified(false);
                    searchView.clearFocus();
                }
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                List<SkillPojo> modelList = filterSkill(skillPojoList, newText);
                if (adapterSkill != null) {
                    adapterSkill.setFilterSkill(modelList);
                }
                return true;
            }
        });
        // A selection string shorter than two characters is caught. In that case skillEt keeps its
        // previous text and the static string is not reset.
        btnsearch.setOnClickListener(view -> {
            try {
                skillEt.setText(SkillListAdapter.strRegSkill.substring(2));
                skillPojoList.clear();
                SkillListAdapter.strRegSkill = "";
            } catch (StringIndexOutOfBoundsException e) {
                e.printStackTrace();
            }
            create.dismiss();
        });
        // Cancel drops the downloaded skills but leaves SkillListAdapter.strRegSkill as it was.
        btncancel.setOnClickListener(view -> {
            try {
                skillPojoList.clear();
                recyclerViewSkill.invalidate();
                create.dismiss();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        });
        create.show();
    }

    /**
     * Runs the city prompt's flow against LIST_STATE_URL and writes into stateEt. Every state is
     * downloaded regardless of the country in countryEt, and country_id is stored but never
     * compared.
     */
    private void showSelectStatePrompt(Context ctx) {
        LayoutInflater inflater = LayoutInflater.from(ctx);
        View alertLayout = inflater.inflate(R.layout.dialog_search_list, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        builder.setView(alertLayout);
        final SearchView searchView = alertLayout.findViewById(R.id.searchEt);
        searchView.setQueryHint("Search State");//Use for hint search
        searchView.onActionViewExpanded();
        searchView.clearFocus();
        recyclerViewState = alertLayout.findViewById(R.id.search_list);
        recyclerViewState.setHasFixedSize(true);
        recyclerViewState.setNestedScrollingEnabled(false);
        recyclerViewState.setLayoutManager(new LinearLayoutManager(UpdateResumeActivity.this));
        final Button btnsearch = alertLayout.findViewById(R.id.submit_search);
        final Button btncancel = alertLayout.findViewById(R.id.cancel);
        create = builder.create();
        ExtraOperations extraOperations = new ExtraOperations();
        if (extraOperations.haveNetworkConnection(UpdateResumeActivity.this)) {
            recyclerViewState.setVisibility(View.GONE);
            // Each state entry keeps id, country_id and name. Filtering and display depend only on
            // the name.
            jsonArrayRequestState = new JsonArrayRequest(Constant.LIST_STATE_URL,
                    response -> {
                        statePojoList.clear();
                        for (int i = 0; i < response.length(); i++) {
                            StatePojo statePojo = new StatePojo();
                            try {
                                JSONObject jsonObjectSt = response.getJSONObject(i);
                                statePojo.setId(jsonObjectSt.getString("id"));
                                statePojo.setCountry_id(jsonObjectSt.getString("country_id"));
                                statePojo.setName(jsonObjectSt.getString("name"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            statePojoList.add(statePojo);
                        }
                        if (!statePojoList.isEmpty()) {
                            adapterState = new StateListAdapter(statePojoList, getApplicationContext());
                            adapterState.notifyDataSetChanged();
                            recyclerViewState.setAdapter(adapterState);
                            recyclerViewState.setVisibility(View.VISIBLE);
                        } else {
                            recyclerViewState.setVisibility(View.GONE);
                        }
                    },
                    error -> {
                        error.printStackTrace();
                        recyclerViewState.setVisibility(View.GONE);
                    });
            requestQueueState = MySingleton.getInstance(UpdateResumeActivity.this).getRequestQueue();
            requestQueueState.add(jsonArrayRequestState);
        } else {
            Toast.makeText(UpdateResumeActivity.this, "No internet connection", Toast.LENGTH_SHORT).show();
        }
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                if (!searchView.isIconified()) {
                    searchView.setFocusable(false);
                    searchView.setIconified(false);
                    searchView.clearFocus();
                }
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                List<StatePojo> modelList = filterState(statePojoList, newText);
                if (adapterState != null) {
                    adapterState.setFilterState(modelList);
                }
                return true;
            }
        });
        // Same two-character trim as the other list prompts. The state list and
        // StateListAdapter.strRegState are reset only when the trim succeeds.
        btnsearch.setOnClickListener(view -> {
            try {
                stateEt.setText(StateListAdapter.strRegState.substring(2));
                statePojoList.clear();
                StateListAdapter.strRegState = "";
            } catch (StringIndexOutOfBoundsException e) {
                e.printStackTrace();
            }
            create.dismiss();
        });
        btncancel.setOnClickListener(view -> {
            try {
                statePojoList.clear();
                recyclerViewState.invalidate();
                create.dismiss();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        });
        create.show();
    }

    /**
     * Compresses the bitmap as PNG and Base64-encodes the bytes. PNG is lossless, so the quality
     * value of 100 does not change the output, and Base64.DEFAULT inserts line breaks in the text.
     * A null bitmap encodes zero bytes.
     */
    public String getStringImage(Bitmap bmp) {
        ByteArrayOutputStream bao = new ByteArrayOutputStream();
        if (bmp != null) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, bao);
        }
        byte[] imageBytes = bao.toByteArray();
        return Base64.encodeToString(imageBytes, Base64.DEFAULT);
    }

    @SuppressLint("NewApi")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PICK_IMAGE_REQUEST && resultCode == RESULT_OK && data != null && data.getData() != null) {
            Uri uri = data.getData();
            try {
                // Decodes the picked image at full size. If this throws IOException, nothing is
                // uploaded.
                bitmap = MediaStore.Images.Media.getBitmap(getApplicationContext().getContentResolver(), uri);
                // The preview is set only after encoding. An IOException from decoding leaves the
                // old avatar in place and returns before any upload starts.
                profileString = getStringImage(bitmap);
                profileImage.setImageBitmap(bitmap);
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }
            if (uri != null) {
                // The progress dialog is dismissed on every outcome of the request: a parsed
                // reply, a parse failure and a network error.
                final ProgressDialog loading = new ProgressDialog(UpdateResumeActivity.this);
                loading.setMessage("Uploading...");
                loading.show();
                // Form POST to PHOTO_UPDATE_URL. The reply must be a JSON array whose first object
                // has a message field, which is shown in a toast. A parse failure or network error
                // only closes the progress dialog.
                StringRequest stringRequest = new StringRequest(Request.Method.POST, Constant.PHOTO_UPDATE_URL,
                        response -> {
                            try {
                                JSONArray jsonObjectSt = new JSONArray(response);
                                JSONObject resultObject = jsonObjectSt.getJSONObject(0);
                                String message = resultObject.getString("message");
                                loading.dismiss();
                                Toast.makeText(getApplicationContext(), "" + message, Toast.LENGTH_LONG).show();
                            } catch (JSONException e) {
                                e.printStackTrace();
                                loading.dismiss();
                            }
                        },
                        error -> {
                            error.printStackTrace();
                            loading.dismiss();
                        }) {
                    @Override
                    protected Map<String, String> getParams() {
                        Map<String, String> params = new HashMap<>();
                        params.put("can_id", can_id);
                        params.put("pimg", profileString);
                        return params;
                    }
                };
                MySingleton.getInstance(getApplicationContext()).addToRequestque(stringRequest);
            }
        } else if (requestCode == PICK_PDF_REQUEST && resultCode == RESULT_OK && data != null && data.getData() != null) {
            filePath = data.getData();
            // get the real path for this choosen file
            String path = FilePath.getPath(UpdateResumeActivity.this, filePath);
            // A null path means FilePath could not map the picked URI to a file, so the user is
            // asked to move the file instead of an upload being attempted.
            if (path == null) {
                Toast.makeText(UpdateResumeActivity.this,
                        "Please move your .pdf file to internal storage and retry",
                        Toast.LENGTH_LONG).show();
            } else {
                // The file is queued under the field name resume together with can_id, with up to
                // five retries. The success toast appears as soon as the upload starts, not when
                // the server answers, and the resume member is not updated here.
                try {
                    //Creating a multi part request
                    new MultipartUploadRequest(this, Constant.RESUME_UPDATE_URL)
                            .addFileToUpload(path, "resume") //Adding file
                            .addParameter("can_id", can_id)
                            .setMaxRetries(5)
                            .startUpload(); //Starting the upload
                    Toast.makeText(this, "Uploading Successfully!", Toast.LENGTH_SHORT).show();
                } catch (Exception exception) {
                    Toast.makeText(UpdateResumeActivity.this,
                            exception.getMessage(),
                            Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Receives the date chosen in showDatePicker and stores it both in dob, which Save later
     * overwrites from birthdayEt, and in birthdayEt itself.
     */
    DatePickerDialog.OnDateSetListener ondate = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
            // DatePicker months start at 0, so 1 is added. Parts are not zero-padded, so month
            // index 2 with day 7 gives "-3-7" after the year.
            dob = year + "-" + (month + 1) + "-" + dayOfMonth;
            birthdayEt.setText(dob);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_resume);
        countryPojoList = new ArrayList<>();
        statePojoList = new ArrayList<>();
        cityPojoList = new ArrayList<>();
        skillPojoList = new ArrayList<>();
        departmentPojoList = new ArrayList<>();
        designationPojoList = new ArrayList<>();
        //Setup Toolbar
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setTitle(R.string.update_resume);
        Context context = getApplicationContext();
        SharedPreferences sharedPreferences = context.getSharedPreferences("Language", MODE_PRIVATE);
        // Seeds the language prompt from the saved LANGUAGE value. The default english matches one
        // of the three checkboxes.
        strLanguage = sharedPreferences.getString("LANGUAGE", "english");
        session = new SessionManager(getApplicationContext());
        // stores value from session manager into variable
        HashMap<String, String> user = session.getUserDetails();
        // can_id and strPassword come from SessionManager's map. can_id is concatenated into the
        // profile URL as it is, so a missing id appears there as "null".
        can_id = user.get("id");
        strPassword = user.get("password");
        profileImage = findViewById(R.id.profile_image);
        firstNameEt = findViewById(R.id.firstNameEt);
        lastNameEt = findViewById(R.id.lastNameEt);
        emailEt = findViewById(R.id.emailEt);
        phoneEt = findViewById(R.id.phoneEt);
        genderEt = findViewById(R.id.genderEt);
        birthdayEt = findViewById(R.id.birthdayEt);
        addressEt = findViewById(R.id.addressEt);
        countryEt = findViewById(R.id.countryEt);
        zipcodeEt = findViewById(R.id.zipcodeEt);
        cityEt = findViewById(R.id.cityEt);
        stateEt = findViewById(R.id.stateEt);
        highestQuaEt = findViewById(R.id.highestQuaEt);
        completedOnEt = findViewById(R.id.completedOnEt);
        highestQuaUniEt = findViewById(R.id.highestQuaUniEt);
        skillEt = findViewById(R.id.skillEt);
        currentPositionEt = findViewById(R.id.currentPositionEt);
        currentEmploymentEt = findViewById(R.id.currentEmploymentEt);
        currentExperienceEt = findViewById(R.id.currentExperienceEt);
        totalExperienceEt = findViewById(R.id.totalExperienceEt);
        designationEt = findViewById(R.id.designationEt);
        languageEt = findViewById(R.id.languageEt);
        relocateEt = findViewById(R.id.relocateEt);
        locationEt = findViewById(R.id.locationEt);
        salaryEt = findViewById(R.id.salaryEt);
        departmentEt = findViewById(R.id.departmentEt);
        // Asks for storage access once on entry, so the permission is settled before the document
        // picker hands a file path to the upload.
        requestStoragePermission();
        // load the current profile
        ExtraOperations extraOperations = new ExtraOperations();
        if (extraOperations.haveNetworkConnection(getApplicationContext())) {
            // can_id is appended to the URL and the POST body is empty, because getParams returns
            // an empty map.
            StringRequest someRequest = new StringRequest(Request.Method.POST, Constant.PROFILE_URL + "&can_id=" + can_id,
                    response -> {
                        try {
                            // Expects an object whose result array holds one entry. getString
                            // throws on any missing key, and the catch then skips every later
                            // assignment and every view update, leaving the form empty and doneSt
                            // unset.
                            JSONObject result = new JSONObject(response);
                            JSONArray jsonArray = result.getJSONArray("result");
                            JSONObject jsonObject = jsonArray.getJSONObject(0);
                            String success = jsonObject.getString("success");
                            // Any success value other than "1" leaves the form empty and doneSt
                            // unset, so submitProfileUpdateData sends nothing after such a load.
                            if (success.equals("1")) {
                                // org.json returns a JSON null as the text "null", which is why
                                // the checks below compare against that string rather than against
                                // null.
                                fname = jsonObject.getString("fname");
                                lname = jsonObject.getString("lname");
                                email = jsonObject.getString("email");
                                dob = jsonObject.getString("dob");
                                phone = jsonObject.getString("phone");
                                pimg = jsonObject.getString("pimg");
                                location = jsonObject.getString("location");
                                resume = jsonObject.getString("resume");
                                highestQuli = jsonObject.getString("highest_quli");
                                qualiCmpltOn = jsonObject.getString("quali_cmplt_on");
                                highestQualiUniversity = jsonObject.getString("highest_quali_university");
                                expJobTitle = jsonObject.getString("exp_job_title");
                                expCmpnyName = jsonObject.getString("exp_cmpny_name");
                                currentExp = jsonObject.getString("current_exp");
                                totalExp = jsonObject.getString("total_exp");
                                languages = jsonObject.getString("languages");
                                designation = jsonObject.getString("job_category");
                                willingToRelocation = jsonObject.getString("willing_to_relocation");
                                preferredLocation = jsonObject.getString("preferred_location");
                                expectedSalary = jsonObject.getString("expected_salary");
                                isVerify = jsonObject.getString("is_verify");
                                gender = jsonObject.getString("gender");
                                city = jsonObject.getString("city");
                                state = jsonObject.getString("state");
                                department = jsonObject.getString("department");
                                country = jsonObject.getString("country");
                                zipCode = jsonObject.getString("zip_code");
                                skills = jsonObject.getString("skills");
                                // doneSt becomes done, and INFO=done is written to the Info
                                // preferences, when at least one of these values differs from the
                                // text "null". phone and isVerify are not part of the test. When
                                // every listed value is "null", saving stays blocked.
                                if (!fname.equals("null") || !lname.equals("null") || !email.equals("null") ||
                                        !gender.equals("null") || !dob.equals("null") || !location.equals("null") ||
                                        !city.equals("null") || !state.equals("null") || !country.equals("null") ||
                                        !zipCode.equals("null") || !skills.equals("null") || !highestQuli.equals("null") ||
                                        !qualiCmpltOn.equals("null") || !highestQualiUniversity.equals("null") ||
                                        !expJobTitle.equals("null") || !expCmpnyName.equals("null") ||
                                        !currentExp.equals("null") || !totalExp.equals("null") ||
                                        !languages.equals("null") || !department.equals("null") ||
                                        !designation.equals("null") || !willingToRelocation.equals("null") ||
                                        !preferredLocation.equals("null") || !expectedSalary.equals("null") ||
                                        !pimg.equals("null") || !resume.equals("null")) {
                                    doneSt = "done";
                                    SharedPreferences infoPreferences = context.getSharedPreferences("Info", MODE_PRIVATE);
                                    SharedPreferences.Editor editor = infoPreferences.edit();
                                    editor.putString("INFO", "done");
                                    editor.apply();
                                }
                                // The avatar URL is Config.FILE_PATH_URL + "avatar/" + pimg.
                                // Picasso fits the image to the view and shows default_profile
                                // while it loads.
                                if (!pimg.isEmpty()) {
                                    Picasso.get().load(Config.FILE_PATH_URL + "avatar/" + pimg).fit().placeholder(R.drawable.default_profile).into(profileImage);
                                }
                                if (!fname.equals("null")) {
                                    firstNameEt.setText(fname);
                                }
                                if (!lname.equals("null")) {
                                    lastNameEt.setText(lname);
                                }
                                if (!email.equals("null")) {
                                    emailEt.setText(email);
                                }
                                if (!phone.equals("null")) {
                                    phoneEt.setText(phone);
                                }
                                if (!gender.equals("null")) {
                                    genderEt.setText(gender);
                                }
                                if (!dob.equals("null")) {
                                    birthdayEt.setText(dob);
                                }
                                // The server's location value fills the address field, and Save
                                // sends the address field back as location, so the two stay
                                // paired.
                                if (!location.equals("null")) {
                                    addressEt.setText(location);
                                }
                                if (!city.equals("null")) {
                                    cityEt.setText(city);
                                }
                                if (!state.equals("null")) {
                                    stateEt.setText(state);
                                }
                                if (!country.equals("null")) {
                                    countryEt.setText(country);
                                }
                                if (!zipCode.equals("null")) {
                                    zipcodeEt.setText(zipCode);
                                }
                                if (!skills.equals("null")) {
                                    skillEt.setText(skills);
                                }
                                if (!highestQuli.equals("null")) {
                                    highestQuaEt.setText(highestQuli);
                                }
                                if (!qualiCmpltOn.equals("null")) {
                                    completedOnEt.setText(qualiCmpltOn);
                                }
                                if (!highestQualiUniversity.equals("null")) {
                                    highestQuaUniEt.setText(highestQualiUniversity);
                                }
                                if (!department.equals("null")) {
                                    departmentEt.setText(department);
                                }
                                if (!expJobTitle.equals("null")) {
                                    currentPositionEt.setText(expJobTitle);
                                }
                                if (!expCmpnyName.equals("null")) {
                                    currentEmploymentEt.setText(expCmpnyName);
                                }
                                if (!currentExp.equals("null")) {
                                    currentExperienceEt.setText(currentExp);
                                }
                                if (!totalExp.equals("null")) {
                                    totalExperienceEt.setText(totalExp);
                                }
                                if (!designation.equals("null")) {
                                    designationEt.setText(designation);
                                }
                                if (!languages.equals("null")) {
                                    languageEt.setText(languages);
                                }
                                if (!willingToRelocation.equals("null")) {
                                    relocateEt.setText(willingToRelocation);
                                }
                                if (!preferredLocation.equals("null")) {
                                    locationEt.setText(preferredLocation);
                                }
                                if (!expectedSalary.equals("null")) {
                                    salaryEt.setText(expectedSalary);
                                }
                                // Refreshes the stored session with the loaded name, photo, email,
                                // phone, designation and city, and keeps the password already
                                // stored.
                                session.createLoginSession(
                                        can_id,
                                        fname,
                                        lname,
                                        pimg,
                                        email,
                                        phone,
                                        strPassword,
                                        designation,
                                        city
                                );
                            }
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
            MySingleton.getInstance(getApplicationContext()).addToRequestque(someRequest);
        } else {
            Toast.makeText(getApplicationContext(), "No internet connection", Toast.LENGTH_SHORT).show();
        }
        btnSave = findViewById(R.id.btn_save);
        // Overwrites every member with the trimmed field text, then submits. Fields that the load
        // left empty are sent as empty text, not as "null".
        btnSave.setOnClickListener(v -> {
            fname = firstNameEt.getText().toString().trim();
            lname = lastNameEt.getText().toString().trim();
            email = emailEt.getText().toString().trim();
            phone = phoneEt.getText().toString().trim();
            gender = genderEt.getText().toString().trim();
            dob = birthdayEt.getText().toString().trim();
            address = addressEt.getText().toString().trim();
            city = cityEt.getText().toString().trim();
            state = stateEt.getText().toString().trim();
            country = countryEt.getText().toString().trim();
            zipCode = zipcodeEt.getText().toString().trim();
            highestQuli = highestQuaEt.getText().toString().trim();
            expJobTitle = currentPositionEt.getText().toString().trim();
            expCmpnyName = currentEmploymentEt.getText().toString().trim();
            qualiCmpltOn = completedOnEt.getText().toString().trim();
            highestQualiUniversity = highestQuaUniEt.getText().toString().trim();
            currentExp = currentExperienceEt.getText().toString().trim();
            totalExp = totalExperienceEt.getText().toString().trim();
            languages = languageEt.getText().toString().trim();
            skills = skillEt.getText().toString().trim();
            willingToRelocation = relocateEt.getText().toString().trim();
            preferredLocation = locationEt.getText().toString().trim();
            expectedSalary = salaryEt.getText().toString().trim();
            // The designation field is sent as the job_category parameter, the same key the
            // profile load reads it from.
            designation = designationEt.getText().toString().trim();//jobCategory
            // location is filled from addressEt here, and submitProfileUpdateData sends location,
            // not the address member.
            location = addressEt.getText().toString().trim();
            department = departmentEt.getText().toString().trim();
            submitProfileUpdateData();
        });
        btnView = findViewById(R.id.btn_view);
        btnView.setOnClickListener(view -> {
            // resume stays null until the profile load sets it, and reads "null" when the server
            // holds none. It is a path relative to Config.FILE_PATH_URL.
            if (resume != null && !resume.isEmpty() && !resume.equals("null")) {
                // Opens the full file URL with an ACTION_VIEW intent, so the system chooses which
                // installed app displays the document.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(Config.FILE_PATH_URL + resume));
                safedk_Activity_startActivity(UpdateResumeActivity.this, intent);
            } else {
                Toast.makeText(UpdateResumeActivity.this, "Please upload resume first!!!", Toast.LENGTH_SHORT).show();
            }
        });
        btnUpload = findViewById(R.id.btn_upload);
        btnUpload.setOnClickListener(view -> {
            // These are the Word .doc and .docx types and PDF, the formats the document picker
            // offers.
            String[] mimeTypes =
                    {"application/msword", "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
                            "application/pdf"};
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                intent.setType(mimeTypes.length == 1 ? mimeTypes[0] : "*/*");
                if (mimeTypes.length > 0) {
                    intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
                }
            } else {
                String mimeTypesStr = "";
                for (String mimeType : mimeTypes) {
                    mimeTypesStr += mimeType + "|";
                }
                // Older versions get the types joined with |, and the trailing bar is cut off, so
                // "a|b|c|" becomes "a|b|c".
                intent.setType(mimeTypesStr.substring(0, mimeTypesStr.length() - 1));
            }
            // The chosen document comes back to onActivityResult under PICK_PDF_REQUEST, which is
            // 2.
            safedk_ComponentActivity_startActivityForResult(this, Intent.createChooser(intent, "ChooseFile"), PICK_PDF_REQUEST);
        });
        captureImage = findViewById(R.id.capture_image);
        captureImage.setOnClickListener(view -> {
            Intent pickIntent = new Intent();
            pickIntent.setType("image/*");
            pickIntent.setAction(Intent.ACTION_GET_CONTENT);
            safedk_ComponentActivity_startActivityForResult(UpdateResumeActivity.this, Intent.createChooser(pickIntent, "Select Picture"), PICK_IMAGE_REQUEST);
        });
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The toolbar's up arrow behaves like Back and returns to the previous screen instead of
        // starting a parent activity.
        toolbar.setNavigationOnClickListener(view -> {
            onBackPressed();
        });
        // Each tap opens the matching prompt, and the prompt writes its result back into the
        // tapped field. Birthday uses the date picker rather than an AlertDialog.
        genderEt.setOnClickListener(view -> showSelectGenderPrompt(UpdateResumeActivity.this));
        birthdayEt.setOnClickListener(view -> showDatePicker());
        countryEt.setOnClickListener(view -> showSelectCountryPrompt(UpdateResumeActivity.this));
        stateEt.setOnClickListener(view -> showSelectStatePrompt(UpdateResumeActivity.this));
        cityEt.setOnClickListener(view -> showSelectCityPrompt(UpdateResumeActivity.this));
        skillEt.setOnClickListener(view -> showSelectSkillPrompt(UpdateResumeActivity.this));
        departmentEt.setOnClickListener(view -> showDepartmentPrompt(UpdateResumeActivity.this));
        designationEt.setOnClickListener(view -> showDesignationPrompt(UpdateResumeActivity.this));
        languageEt.setOnClickListener(view -> showChangeLanguagePrompt(UpdateResumeActivity.this));
        locationEt.setOnClickListener(view -> showSelectLocationPrompt(UpdateResumeActivity.this));
        relocateEt.setOnClickListener(view -> showSelectRelocatePrompt(UpdateResumeActivity.this));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == STORAGE_PERMISSION_CODE) {
            //If permission is granted
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //Displaying a toast
                Toast.makeText(this, "Permission granted now you can read the storage", Toast.LENGTH_LONG).show();
            } else {
                //Displaying another toast if permission is not granted
                Toast.makeText(this, "Oops you just denied the permission", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Runs the city prompt's flow against LIST_DEPARTMENT_URL and writes into departmentEt. Each
     * entry also holds a designation id and name, but filtering uses only dep_name.
     */
    public void showDepartmentPrompt(Context ctx) {
        LayoutInflater inflater = LayoutInflater.from(ctx);
        View alertLayout = inflater.inflate(R.layout.dialog_search_list, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        builder.setView(alertLayout);
        final SearchView searchView = alertLayout.findViewById(R.id.searchEt);
        searchView.setQueryHint("Search Department");//Use for hint search
        searchView.onActionViewExpanded();
        searchView.clearFocus();
        recyclerViewDep = alertLayout.findViewById(R.id.search_list);
        recyclerViewDep.setHasFixedSize(true);
        recyclerViewDep.setNestedScrollingEnabled(false);
        recyclerViewDep.setLayoutManager(new LinearLayoutManager(UpdateResumeActivity.this));
        final Button btnsearch = alertLayout.findViewById(R.id.submit_search);
        final Button btncancel = alertLayout.findViewById(R.id.cancel);
        create = builder.create();
        ExtraOperations extraOperations = new ExtraOperations();
        if (extraOperations.haveNetworkConnection(UpdateResumeActivity.this)) {
            recyclerViewDep.setVisibility(View.GONE);
            // The department list is fetched on each opening, and the list view stays hidden until
            // the reply has been parsed into departmentPojoList.
            jsonArrayRequestDep = new JsonArrayRequest(Constant.LIST_DEPARTMENT_URL,
                    response -> {
                        departmentPojoList.clear();
                        for (int i = 0; i < response.length(); i++) {
                            DepartmentPojo countryPojo = new DepartmentPojo();
                            try {
                                JSONObject jsonObjectSt = response.getJSONObject(i);
                                countryPojo.setDep_id(jsonObjectSt.getString("dep_id"));
                                countryPojo.setDep_name(jsonObjectSt.getString("dep_name"));
                                countryPojo.setDesig_id(jsonObjectSt.getString("desig_id"));
                                countryPojo.setDesignation_name(jsonObjectSt.getString("designation_name"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            departmentPojoList.add(countryPojo);
                        }
                        if (!departmentPojoList.isEmpty()) {
                            adapterDep = new DepartmentAdapter(departmentPojoList, getApplicationContext());
                            adapterDep.notifyDataSetChanged();
                            recyclerViewDep.setAdapter(adapterDep);
                            recyclerViewDep.setVisibility(View.VISIBLE);
                        } else {
                            recyclerViewDep.setVisibility(View.GONE);
                        }
                    },
                    error -> {
                        error.printStackTrace();
                        recyclerViewDep.setVisibility(View.GONE);
                    });
            requestQueueDep = MySingleton.getInstance(UpdateResumeActivity.this).getRequestQueue();
            requestQueueDep.add(jsonArrayRequestDep);
        } else {
            Toast.makeText(UpdateResumeActivity.this, "No internet connection", Toast.LENGTH_SHORT).show();
        }
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                if (!searchView.isIconified()) {
                    searchView.setFocusable(false);
                    searchView.setIconified(false);
                    searchView.clearFocus();
                }
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                List<DepartmentPojo> modelList = filterDep(departmentPojoList, newText);
                if (adapterDep != null) {
                    adapterDep.setFilterDep(modelList);
                }
                return true;
            }
        });
        btnsearch.setOnClickListener(view -> {
            try {
                // Trims two characters from DepartmentAdapter.strRegDep. On success the list and
                // the static string are cleared so the next opening starts empty.
                departmentEt.setText(DepartmentAdapter.strRegDep.substring(2));
                departmentPojoList.clear();
                DepartmentAdapter.strRegDep = "";
            } catch (StringIndexOutOfBoundsException e) {
                e.printStackTrace();
            }
            create.dismiss();
        });
        btncancel.setOnClickListener(view -> {
            try {
                departmentPojoList.clear();
                recyclerViewDep.invalidate();
                create.dismiss();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        });
        create.show();
    }

    /**
     * Runs the city prompt's flow against LIST_DESIGNATION_URL and writes into designationEt.
     * Designations are not limited by the department in departmentEt, even though each entry
     * stores a dep_id.
     */
    public void showDesignationPrompt(Context ctx) {
        LayoutInflater inflater = LayoutInflater.from(ctx);
        View alertLayout = inflater.inflate(R.layout.dialog_search_list, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        builder.setView(alertLayout);
        final SearchView searchView = alertLayout.findViewById(R.id.searchEt);
        searchView.setQueryHint("Search Designation");//Use for hint search
        searchView.onActionViewExpanded();
        searchView.clearFocus();
        recyclerViewDes = alertLayout.findViewById(R.id.search_list);
        recyclerViewDes.setHasFixedSize(true);
        recyclerViewDes.setNestedScrollingEnabled(false);
        recyclerViewDes.setLayoutManager(new LinearLayoutManager(UpdateResumeActivity.this));
        final Button btnsearch = alertLayout.findViewById(R.id.submit_search);
        final Button btncancel = alertLayout.findViewById(R.id.cancel);
        create = builder.create();
        ExtraOperations extraOperations = new ExtraOperations();
        if (extraOperations.haveNetworkConnection(UpdateResumeActivity.this)) {
            recyclerViewDes.setVisibility(View.GONE);
            jsonArrayRequestDes = new JsonArrayRequest(Constant.LIST_DESIGNATION_URL,
                    response -> {
                        designationPojoList.clear();
                        for (int i = 0; i < response.length(); i++) {
                            DesignationPojo designationPojo = new DesignationPojo();
                            try {
                                JSONObject jsonObjectSt = response.getJSONObject(i);
                                // desig_id, dep_id and designation_name are stored. A missing key
                                // stops the remaining setters for that entry, and the entry is
                                // still added.
                                designationPojo.setDesig_id(jsonObjectSt.getString("desig_id"));
                                designationPojo.setDep_id(jsonObjectSt.getString("dep_id"));
                                designationPojo.setDesignation_name(jsonObjectSt.getString("designation_name"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            designationPojoList.add(designationPojo);
                        }
                        if (!designationPojoList.isEmpty()) {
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
            requestQueueDes = MySingleton.getInstance(UpdateResumeActivity.this).getRequestQueue();
            requestQueueDes.add(jsonArrayRequestDes);
        } else {
            Toast.makeText(UpdateResumeActivity.this, "No internet connection", Toast.LENGTH_SHORT).show();
        }
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                if (!searchView.isIconified()) {
                    searchView.setFocusable(false);
                    searchView.setIconified(false);
                    searchView.clearFocus();
                }
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                List<DesignationPojo> modelList = filterDes(designationPojoList, newText);
                if (adapterDes != null) {
                    adapterDes.setFilterDes(modelList);
                }
                return true;
            }
        });
        btnsearch.setOnClickListener(view -> {
            try {
                // designationEt feeds the job_category parameter on save, so the trimmed selection
                // string becomes that value.
                designationEt.setText(DesignationAdapter.strRegDes.substring(2));
                designationPojoList.clear();
                DesignationAdapter.strRegDes = "";
            } catch (StringIndexOutOfBoundsException e) {
                e.printStackTrace();
            }
            create.dismiss();
        });
        btncancel.setOnClickListener(view -> {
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
     * Sends all profile values as one GET query string built with encodeParam, but only when
     * doneSt is done and the device is online. With doneSt unset it returns without any feedback.
     * The first result entry decides the outcome: 1 refreshes the session and opens the dashboard,
     * 2 or 0 show msg, and any other value does nothing.
     */
    public void submitProfileUpdateData() {
        if ("done".equals(doneSt)) {
            ExtraOperations extraOperations = new ExtraOperations();
            if (extraOperations.haveNetworkConnection(UpdateResumeActivity.this)) {
                // A null member is sent as the text "null" because encodeParam applies
                // String.valueOf. pimg and resume are not part of this query; the photo and the
                // document have their own uploads.
                StringRequest registerRequest = new StringRequest(Request.Method.GET, Constant.PROFILE_UPDATE_URL + "&can_id=" + encodeParam(can_id) + "&fname=" + encodeParam(fname) + "&lname="
                        + encodeParam(lname) + "&email=" + encodeParam(email) + "&gender=" + encodeParam(gender) + "&dob=" + encodeParam(dob) + "&phone=" + encodeParam(phone) + "&location="
                        + encodeParam(location) + "&city=" + encodeParam(city) + "&state=" + encodeParam(state) + "&country=" + encodeParam(country) + "&zip_code=" + encodeParam(zipCode)
                        + "&skills=" + encodeParam(skills) + "&highest_quli=" + encodeParam(highestQuli) + "&quali_cmplt_on=" + encodeParam(qualiCmpltOn)
                        + "&highest_quali_university=" + encodeParam(highestQualiUniversity) + "&exp_job_title=" + encodeParam(expJobTitle)
                        + "&exp_cmpny_name=" + encodeParam(expCmpnyName) + "&current_exp=" + encodeParam(currentExp) + "&total_exp=" + encodeParam(totalExp)
                        + "&languages=" + encodeParam(languages) + "&department=" + encodeParam(department) + "&job_category=" + encodeParam(designation)
                        + "&willing_to_relocation=" + encodeParam(willingToRelocation) + "&preferred_location=" + encodeParam(preferredLocation)
                        + "&expected_salary=" + encodeParam(expectedSalary),
                        response -> {
                            try {
                                // Expects the same result-array shape as the profile load, with
                                // success and msg in the first entry. A missing msg throws before
                                // the switch, so even a success reply is then ignored.
                                JSONObject result = new JSONObject(response);
                                JSONArray jsonArray = result.getJSONArray("result");
                                JSONObject jsonObject = jsonArray.getJSONObject(0);
                                String success = jsonObject.getString("success");
                                String msg = jsonObject.getString("msg");
                                switch (success) {
                                    case "1":
                                        // Writes the same INFO=done flag that a successful profile
                                        // load writes.
                                        if (fname != null || lname != null || email != null ||
                                                gender != null || dob != null || location != null ||
                                                city != null || state != null || country != null ||
                                                zipCode != null || skills != null || highestQuli != null ||
                                                qualiCmpltOn != null || highestQualiUniversity != null ||
                                                expJobTitle != null || expCmpnyName != null ||
                                                currentExp != null || totalExp != null ||
                                                languages != null || department != null ||
                                                designation != null || willingToRelocation != null ||
                                                preferredLocation != null || expectedSalary != null ||
                                                pimg != null || resume != null) {
                                            Context context = getApplicationContext();
                                            SharedPreferences sharedPreferences = context.getSharedPreferences("Info", MODE_PRIVATE);
                                            SharedPreferences.Editor editor = sharedPreferences.edit();
                                            editor.putString("INFO", "done");
                                            editor.apply();
                                        }
                                        Toast.makeText(UpdateResumeActivity.this, "Information Update Successfully!", Toast.LENGTH_SHORT).show();
                                        session.createLoginSession(
                                                can_id,
                                                fname,
                                                lname,
                                                pimg,
                                                email,
                                                phone,
                                                strPassword,
                                                designation,
                                                city
                                        );
                                        // NEW_TASK with CLEAR_TASK replaces the whole task with
                                        // the dashboard, and finish() closes this screen, so Back
                                        // does not return here.
                                        Intent intent = new Intent(UpdateResumeActivity.this, DashboardActivity.class);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                        safedk_Activity_startActivity(UpdateResumeActivity.this, intent);
                                        finish();
                                        break;
                                    // Codes 2 and 0 both show the server's msg and leave the form
                                    // as it is, so the user can correct it and save again.
                                    case "2":
                                        Toast.makeText(getApplicationContext(), "" + msg, Toast.LENGTH_LONG).show();
                                        break;
                                    case "0":
                                        Toast.makeText(getApplicationContext(), "" + msg, Toast.LENGTH_LONG).show();
                                        break;
                                }
                            } catch (JSONException e) {
                                // A malformed reply is only logged, and the user gets no message.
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
                MySingleton.getInstance(getApplicationContext()).addToRequestque(registerRequest);
            } else {
                Toast.makeText(UpdateResumeActivity.this, "No internet connection", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
