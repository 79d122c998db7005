/*
 * Robolectric tests cover the resume screen: the stored profile loading into the form, fields
 * filled through choice dialogs, a date picker and searchable lists, photo and resume uploads, and
 * saving. Each test logs a candidate in and opens the form with openForm, which waits until the
 * profile has filled the first name. It then acts on the dialogs its taps open and reads the
 * stored result back from the server through profile or profileField. choose and pick drive the
 * two dialog kinds, and pickFile answers the chooser the activity started with a file URI, as a
 * picker app would.
 */
package com.alsario.fullparttimejobs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.alsario.fullparttimejobs.Activity.DashboardActivity;
import com.alsario.fullparttimejobs.Activity.UpdateResumeActivity;
import com.alsario.fullparttimejobs.Session.SessionManager;
import com.alsario.fullparttimejobs.common.Config;
import com.alsario.fullparttimejobs.common.Constant;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class ResumeTest extends AppTest {

    @Test
    public void profileLoadsIntoTheForm() throws JSONException {
        String canId = loggedInCandidate();
        UpdateResumeActivity activity = openForm();
        assertEquals("Asha", text(activity, R.id.firstNameEt));
        assertEquals("Rao", text(activity, R.id.lastNameEt));
        // The email comes from the server profile rather than a literal, so the check holds
        // whatever address the login used.
        assertEquals(profile(canId).getString("email"), text(activity, R.id.emailEt));
        assertEquals("9876543210", text(activity, R.id.phoneEt));
        assertEquals("Female", text(activity, R.id.genderEt));
        // Dates appear with unpadded month and day.
        assertEquals("1995-4-12", text(activity, R.id.birthdayEt));
        assertEquals("Pune", text(activity, R.id.cityEt));
        assertEquals("Accountant", text(activity, R.id.designationEt));
        // Fields the candidate never filled stay empty.
        assertEquals("", text(activity, R.id.stateEt));
        // Loading a profile writes the same INFO flag that JobsTest sets by hand in profileDone.
        assertEquals("done", activity.getSharedPreferences("Info", Context.MODE_PRIVATE).getString("INFO", ""));
        // The session is refreshed from the profile and keeps the password.
        assertEquals("secret1", new SessionManager(context()).getUserDetails().get("password"));
    }

    @Test
    public void choicePickersAndSaveSendTheProfileAndOpenTheDashboard() throws JSONException {
        String canId = loggedInCandidate();
        // The zip code is set on the server and then cleared in the form, so the save must send an
        // empty value that overwrites it.
        call(Constant.PROFILE_UPDATE_URL + "&can_id=" + canId + "&zip_code=411001");
        UpdateResumeActivity activity = openForm();
        ((TextView) activity.findViewById(R.id.zipcodeEt)).setText("");

        click(activity.findViewById(R.id.genderEt));
        choose(R.id.textMale);
        click(activity.findViewById(R.id.birthdayEt));
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The month is zero-based here, so 5 means June and the saved dob reads 1990-6-15.
        date.updateDate(1990, 5, 15);
        click(date.getButton(DialogInterface.BUTTON_POSITIVE));
        click(activity.findViewById(R.id.languageEt));
        // English is tapped twice in one dialog before Apply, and the field still reads english
        // afterwards.
        click(ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.textEnglish));
        choose(R.id.textEnglish);
        assertEquals("english", text(activity, R.id.languageEt));
        click(activity.findViewById(R.id.languageEt));
        choose(R.id.textHindi);
        // Ticking English again keeps Hindi.
        click(activity.findViewById(R.id.languageEt));
        choose(R.id.textEnglish);
        click(activity.findViewById(R.id.relocateEt));
        choose(R.id.textYes);
        assertEquals("english, hindi", text(activity, R.id.languageEt));

        click(activity.findViewById(R.id.btn_save));
        // The screen finishes only after the save, so waiting for that means the server has the
        // new profile before it is read back.
        waitFor(activity::isFinishing);
        assertEquals(DashboardActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        JSONObject saved = profile(canId);
        assertEquals("Male", saved.getString("gender"));
        assertEquals("1990-6-15", saved.getString("dob"));
        assertEquals("english, hindi", saved.getString("languages"));
        assertEquals("Yes", saved.getString("willing_to_relocation"));
        // A field the test never touched keeps its loaded value in the save.
        assertEquals("Asha", saved.getString("fname"));
        assertEquals("", saved.getString("zip_code"));
    }

    @Test
    public void searchPickersAndSaveSendPlacesSkillsAndWork() throws JSONException {
        String canId = loggedInCandidate();
        UpdateResumeActivity activity = openForm();

        for (int field : new int[]{R.id.countryEt, R.id.stateEt, R.id.cityEt, R.id.locationEt, R.id.skillEt, R.id.departmentEt,
                R.id.designationEt}) {
            typeBeforeTheList(activity.findViewById(field));
        }
        pick(activity.findViewById(R.id.countryEt), "India");
        pick(activity.findViewById(R.id.stateEt), "Maharashtra");
        // Preferred location and city are picked with different names so the save shows that each
        // field maps to its own key.
        pick(activity.findViewById(R.id.locationEt), "Pune");
        pick(activity.findViewById(R.id.cityEt), "Mumbai");
        // Unticking a name that begins another ticked name leaves that one whole.
        pick(activity.findViewById(R.id.skillEt), "Java", "JavaScript", "Java", "SQL");
        // Unticking Finance leaves Finance & Accounts, the same prefix case as Java and
        // JavaScript.
        pick(activity.findViewById(R.id.departmentEt), "Finance", "Finance & Accounts", "Finance");
        pick(activity.findViewById(R.id.designationEt), "Financial Analyst");
        assertEquals("JavaScript, SQL", text(activity, R.id.skillEt));

        click(activity.findViewById(R.id.btn_save));
        waitFor(activity::isFinishing);
        JSONObject saved = profile(canId);
        assertEquals("India", saved.getString("country"));
        assertEquals("Maharashtra", saved.getString("state"));
        assertEquals("Mumbai", saved.getString("city"));
        assertEquals("Pune", saved.getString("preferred_location"));
        assertEquals("JavaScript, SQL", saved.getString("skills"));
        assertEquals("Finance & Accounts", saved.getString("department"));
        assertEquals("Financial Analyst", saved.getString("job_category"));
    }

    @Test
    public void pickedPhotoIsStoredAsTheAvatar() throws Exception {
        String canId = loggedInCandidate();
        UpdateResumeActivity activity = openForm();
        File png = File.createTempFile("photo", ".png");
        png.deleteOnExit();
        // An 8 by 8 RGB image written by ImageIO gives a real PNG, since only the file's URI is
        // handed to the activity.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", png);

        click(activity.findViewById(R.id.capture_image));
        pickFile(activity, png);
        waitFor(() -> "Profile photo updated successfully".equals(lastToast()));
        String pimg = profile(canId).getString("pimg");
        byte[] served = bytes(Config.FILE_PATH_URL + "avatar/" + pimg);
        // Only the four-byte PNG signature is compared, so the served file may differ from the
        // written one in its other bytes.
        assertEquals("\u0089PNG", new String(served, 0, 4, StandardCharsets.ISO_8859_1));
    }

    @Test
    public void uploadedResumeIsStoredAndViewOpensIt() throws Exception {
        String canId = loggedInCandidate();
        UpdateResumeActivity activity = openForm();
        File pdf = File.createTempFile("resume", ".pdf");
        pdf.deleteOnExit();
        // A minimal PDF text is enough because the check compares bytes, not rendering.
        Files.write(pdf.toPath(), "%PDF-1.4\n1 0 obj << /Type /Catalog >> endobj\n%%EOF\n".getBytes(StandardCharsets.US_ASCII));

        click(activity.findViewById(R.id.btn_upload));
        pickFile(activity, pdf);
        // The toast shows as soon as the file is picked, before the upload has finished.
        assertEquals("Uploading Successfully!", lastToast());
        // The upload runs on its own thread; waitFor bounds the wait.
        waitFor(() -> !profileField(canId, "resume").equals("null"));
        String resume = profileField(canId, "resume");
        // The served resume must match the uploaded file byte for byte.
        assertArrayEquals(Files.readAllBytes(pdf.toPath()), bytes(Config.FILE_PATH_URL + resume));

        // A freshly opened form is used so the view button sees the resume that is now stored.
        UpdateResumeActivity reopened = openForm();
        click(reopened.findViewById(R.id.btn_view));
        Intent view = nextStarted(reopened);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse(Config.FILE_PATH_URL + resume), view.getData());
    }

    @Test
    public void viewResumeWithoutOneAsksForAnUpload() {
        loggedInCandidate();
        UpdateResumeActivity activity = openForm();
        // Clearing earlier starts means any intent found afterwards can only come from the view
        // tap.
        shadowOf(activity).clearNextStartedActivities();
        click(activity.findViewById(R.id.btn_view));
        Intent started = nextStarted(activity);
        // If something was started, the failure message names the URI it opened.
        assertNull(started == null ? "" : "opened " + started.getData(), started);
        assertEquals("Please upload resume first!!!", lastToast());
    }

    /** The resume screen of the logged-in candidate, once the profile has filled it. */
    private static UpdateResumeActivity openForm() {
        UpdateResumeActivity activity = Robolectric.setupActivity(UpdateResumeActivity.class);
        // A non-empty first name shows that the profile request has answered and filled the form.
        waitFor(() -> !text(activity, R.id.firstNameEt).isEmpty());
        return activity;
    }

    /** Taps a choice in the latest choice dialog, then its Apply button. */
    private static void choose(int choice) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Choices are views in the dialog's layout, found by id, and nothing is applied until
        // Apply is tapped.
        click(dialog.findViewById(choice));
        click(dialog.findViewById(R.id.apply));
    }

    /** Opens a search picker from its field, searches each name, taps its row, then Select. */
    private static void pick(View field, String... names) {
        click(field);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        RecyclerView list = dialog.findViewById(R.id.search_list);
        // The list's adapter is set only after the picker's data arrives, so both conditions are
        // waited for.
        waitFor(() -> list.getAdapter() != null && list.getChildCount() > 0);
        for (String name : names) {
            ((SearchView) dialog.findViewById(R.id.searchEt)).setQuery(name, false);
            // A one-element array lets the lambda hand the matching row out, since a captured
            // local must stay effectively final.
            View[] row = new View[1];
            // The wait ends only when every shown row starts with the name and one row equals it:
            // searching Java with rows Java and JavaScript picks Java, while a leftover SQL row
            // means the filter has not applied yet.
            waitFor(() -> {
                row[0] = null;
                for (int i = 0; i < list.getChildCount(); i++) {
                    String shown = ((TextView) list.getChildAt(i)).getText().toString();
                    if (!shown.startsWith(name)) {
                        return false;
                    }
                    if (shown.equals(name)) {
                        row[0] = list.getChildAt(i);
                    }
                }
                return row[0] != null;
            });
            click(row[0]);
        }
        // Select is tapped once, after every name has been toggled.
        click(dialog.findViewById(R.id.submit_search));
    }

    /** Answers the chooser the last tap opened with the given file, as a file picker would. */
    private static void pickFile(Activity activity, File file) {
        // The tap must have started a chooser for a result; anything else fails here.
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The result comes back as RESULT_OK with the file's URI as data, the same shape a file
        // picker returns.
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    private static JSONObject profile(String canId) {
        // The profile is fetched fresh on each call, so values reflect what the server stored, not
        // what the form shows.
        return result(call(Constant.PROFILE_URL + "&can_id=" + canId));
    }

    private static String profileField(String canId, String name) {
        // optString gives an empty string for an absent key; the upload test waits for the text
        // null to change.
        return profile(canId).optString(name);
    }

    private static byte[] bytes(String url) throws Exception {
        // try-with-resources closes the stream after the whole body has been read.
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }
}
