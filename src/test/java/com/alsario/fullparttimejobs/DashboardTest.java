/*
 * Robolectric tests of the logged-in dashboard, run against the local jobs server that the base
 * class starts before each test. Each test logs in a fresh candidate and may store applications,
 * saved jobs or a plan on the server with direct calls. It then builds DashboardActivity, drives
 * its views and waits on the main looper until the server answers appear. The private helpers open
 * the dashboard, plan list and tile screens and read row texts. Two reflection helpers read or set
 * static flags on the OneSignal and Checkout classes.
 */
package com.alsario.fullparttimejobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alsario.fullparttimejobs.Activity.DashboardActivity;
import com.alsario.fullparttimejobs.Activity.JobAppliedActivity;
import com.alsario.fullparttimejobs.Activity.JobOpeningActivity;
import com.alsario.fullparttimejobs.Activity.JobSavedActivity;
import com.alsario.fullparttimejobs.Activity.JobSearchActivity;
import com.alsario.fullparttimejobs.Activity.MainActivity;
import com.alsario.fullparttimejobs.Activity.UpdateResumeActivity;
import com.alsario.fullparttimejobs.Fragment.MembershipFragment;
import com.alsario.fullparttimejobs.Session.SessionManager;
import com.alsario.fullparttimejobs.Utility.SharedPref;
import com.alsario.fullparttimejobs.common.Constant;
import com.onesignal.OneSignal;
import com.razorpay.Checkout;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

public class DashboardTest extends AppTest {

    /**
     * One plan and one application are stored before the dashboard opens. The test then checks the
     * header name, three featured jobs, the banner's link and the membership fields copied into
     * "MyPrefsFile".
     */
    @Test
    public void dashboardShowsNameFeaturedJobsBannerAndStoresMembership() throws Exception {
        String canId = loggedInCandidate();
        // The end_date of 2099-1-1 and post_validity of 40 stored here are the values that the
        // preference checks at the end of this test compare against.
        call(Constant.ADD_MEMBERSHIP_PLAN_URL + "&can_id=" + canId + "&package=Standard&start_date=2025-1-1&end_date=2099-1-1"
                + "&post_validity=40&item_id=2&order_id=o1&payment_id=p1&amount=499");
        // A single application is stored, and the stored no_post read at the end is expected to be
        // 1.
        call(Constant.ADD_APPLY_JOB_URL + "&job_id=5&can_id=" + canId + "&com_id=2&ans1=Yes&ans2=Yes");
        DashboardActivity dashboard = open();
        assertEquals("Asha Rao", ((TextView) dashboard.headerView.findViewById(R.id.candidate_name)).getText().toString());

        RecyclerView jobs = dashboard.findViewById(R.id.recyclerView);
        // waitFor idles the main looper until the server answer fills exactly three rows. Reading
        // the titles earlier could see an empty or partial list.
        waitFor(() -> jobs.getChildCount() == 3);
        assertEquals(List.of("Junior Java Developer", "Accountant", "Staff Nurse"), texts(jobs, R.id.txtTitle));

        View banner = dashboard.findViewById(R.id.mainCard);
        // The banner is clicked only after it has become visible, which the test waits for.
        waitFor(() -> banner.getVisibility() == View.VISIBLE);
        click(banner);
        // nextStarted takes the intent that Robolectric recorded. An ACTION_VIEW intent carrying
        // the careers address means the banner hands its link to a viewer rather than to an app
        // screen.
        Intent view = nextStarted(dashboard);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse("https://www.example.com/careers"), view.getData());

        SharedPreferences membership = context().getSharedPreferences("MyPrefsFile", 0);
        // The membership details arrive asynchronously, so the test waits for the no_post key
        // before it reads the other three keys.
        waitFor(() -> membership.contains("no_post"));
        assertEquals("Standard", membership.getString("package", null));
        assertEquals("2099-1-1", membership.getString("end_date", null));
        assertEquals(40, membership.getInt("post_validity", 0));
        assertEquals(1, membership.getInt("no_post", 0));
    }

    /**
     * Both fields are first opened and typed into before their lists load, then picked from. The
     * started JobSearchActivity intent must carry the picks as CAT and CITY extras.
     */
    @Test
    public void searchPickersThenSearchStartJobSearchWithCatAndCity() {
        loggedInCandidate();
        DashboardActivity dashboard = Robolectric.setupActivity(DashboardActivity.class);
        // Each call opens the picker, types before the list arrives, waits for the adapter and
        // dismisses the dialog. The later picks then run on the same fields.
        typeBeforeTheList(dashboard.findViewById(R.id.autocompletetextdes));
        typeBeforeTheList(dashboard.findViewById(R.id.autocompletetextcity));
        AccountTest.pick(dashboard, R.id.autocompletetextdes, 0, 3);
        AccountTest.pick(dashboard, R.id.autocompletetextcity, 1);
        click(dashboard.searchBt);
        Intent search = nextStarted(dashboard);
        assertEquals(JobSearchActivity.class.getName(), search.getComponent().getClassName());
        // CAT is expected to hold the two picked designations, positions 0 and 3, joined by ", "
        // in the order they were picked. CITY holds the single picked city.
        assertEquals("Software Developer, Accountant", search.getStringExtra("CAT"));
        assertEquals("Pune", search.getStringExtra("CITY"));
    }

    /**
     * One applied job and one saved job are stored, so the applied and saved screens are each
     * expected to list exactly one title.
     */
    @Test
    public void tilesOpenTheirScreensWhichListTheCandidatesJobs() throws Exception {
        String canId = loggedInCandidate();
        call(Constant.ADD_APPLY_JOB_URL + "&job_id=5&can_id=" + canId + "&com_id=2&ans1=Yes&ans2=Yes");
        call(Constant.ADD_SAVE_JOB_URL + "&job_id=9&can_id=" + canId + "&com_id=3");
        DashboardActivity dashboard = Robolectric.setupActivity(DashboardActivity.class);

        // openTile runs the started screen with the captured intent, so any extras the tile adds
        // reach that screen.
        RecyclerView applied = openTile(dashboard, dashboard.userProfilePhoto, JobAppliedActivity.class);
        assertEquals(List.of("Accountant"), texts(applied, R.id.txtTitle));
        RecyclerView saved = openTile(dashboard, dashboard.userProfilePhoto3, JobSavedActivity.class);
        assertEquals(List.of("Staff Nurse"), texts(saved, R.id.txtTitle));
        RecyclerView openings = openTile(dashboard, dashboard.userProfilePhoto1, JobOpeningActivity.class);
        // The openings endpoint is queried directly for the same candidate. The screen's adapter
        // must hold the same 12 items, and the titles are compared only over the rows laid out,
        // which can be fewer than the adapter holds.
        JSONArray all = new JSONArray(call(Constant.GET_OPENING_JOB_URL + "&can_id=" + canId));
        assertEquals(12, all.length());
        assertEquals(all.length(), openings.getAdapter().getItemCount());
        List<String> shown = texts(openings, R.id.txtTitle);
        for (int i = 0; i < shown.size(); i++) {
            assertEquals(all.getJSONObject(i).getString("title"), shown.get(i));
        }
        // viewBt and userProfilePhoto2 are checked only for the screen class they start. Those
        // screens are not run.
        click(dashboard.viewBt);
        assertEquals(JobOpeningActivity.class.getName(), nextStarted(dashboard).getComponent().getClassName());
        click(dashboard.userProfilePhoto2);
        assertEquals(UpdateResumeActivity.class.getName(), nextStarted(dashboard).getComponent().getClassName());
    }

    @Test
    public void notificationSwitchIsStoredAndHandedToPush() throws Exception {
        loggedInCandidate();
        DashboardActivity dashboard = Robolectric.setupActivity(DashboardActivity.class);
        // A fresh login starts with the switch on. One click stores false through SharedPref and
        // sets OneSignal's static pushDisabled flag.
        assertTrue(dashboard.switchNoti.isChecked());
        click(dashboard.switchNoti);
        assertFalse(new SharedPref(context()).getIsNotification());
        assertTrue(pushDisabled());

        // A second dashboard reads the stored setting, so its switch starts off. Clicking it
        // stores true again and clears pushDisabled.
        DashboardActivity again = Robolectric.setupActivity(DashboardActivity.class);
        assertFalse(again.switchNoti.isChecked());
        click(again.switchNoti);
        assertTrue(new SharedPref(context()).getIsNotification());
        assertFalse(pushDisabled());
    }

    @Test
    public void changePasswordChecksFieldsThenServerAndSessionGetNewOne() throws Exception {
        loggedInCandidate();
        DashboardActivity dashboard = open();
        shadowOf(dashboard).clickMenuItem(R.id.nav_forgot_password);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        EditText oldPass = dialog.findViewById(R.id.oldPassEt), newPass = dialog.findViewById(R.id.newPassEt),
                confirmPass = dialog.findViewById(R.id.confirmPassEt);
        TextView response = dialog.findViewById(R.id.passwordResetResponse);

        // The fields are checked in the order old, new, confirm, and the error goes on the first
        // empty one. Filling one more field per attempt therefore walks through all three
        // messages.
        changePassword(dialog, "", "", "");
        assertEquals("Enter Password", String.valueOf(oldPass.getError()));
        changePassword(dialog, "secret1", "", "");
        assertEquals("Enter New Password", String.valueOf(newPass.getError()));
        changePassword(dialog, "secret1", "secret2", "");
        assertEquals("Re-enter New Password", String.valueOf(confirmPass.getError()));
        // A wrong old password and a confirmation that doesn't match are shown in the response
        // TextView, not as field errors. The first of these must also make that view visible.
        changePassword(dialog, "wrong1", "secret2", "secret2");
        assertEquals(dashboard.getString(R.string.old_password_is_incorrect), response.getText().toString());
        assertEquals(View.VISIBLE, response.getVisibility());
        changePassword(dialog, "secret1", "secret2", "secret3");
        assertEquals(dashboard.getString(R.string.new_password_not_match), response.getText().toString());

        String email = new SessionManager(context()).getUserDetails().get("email");
        // sentUrls registers its listener only now, so it collects just the requests finished by
        // the successful change. The assertion needs at least one such request, and none whose URL
        // contains the new password text.
        List<String> sent = sentUrls();
        changePassword(dialog, "secret1", "secret2", "secret2");
        // The dialog closing is taken as the sign that the server accepted the change.
        waitFor(() -> !dialog.isShowing());
        assertFalse(sent.toString(), sent.isEmpty() || sent.toString().contains("secret2"));
        // The server must now accept only the new password, and the local session must store it as
        // well.
        assertEquals("1", result(call(Constant.LOGIN_URL + "&email=" + email + "&password=secret2")).getString("success"));
        assertEquals("0", result(call(Constant.LOGIN_URL + "&email=" + email + "&password=secret1")).getString("success"));
        assertEquals("secret2", new SessionManager(context()).getUserDetails().get("password"));

        shadowOf(dashboard).clickMenuItem(R.id.nav_forgot_password);
        AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
        // The second change uses a password containing & and #. The login check encodes it with
        // Uri.encode, because raw, those characters would end the value or the query in the
        // address.
        changePassword(again, "secret2", "Rain&Sun#5", "Rain&Sun#5");
        waitFor(() -> !again.isShowing());
        assertEquals("1", result(call(Constant.LOGIN_URL + "&email=" + email + "&password=" + Uri.encode("Rain&Sun#5"))).getString("success"));
    }

    @Test
    public void logoutClearsInfoAndSessionAndShowsGuestStart() {
        loggedInCandidate();
        DashboardActivity dashboard = open();
        // A logged-in dashboard has written "done" under INFO. A plan is stored by hand so the
        // test can check that logout empties that file too.
        SharedPreferences info = context().getSharedPreferences("Info", 0);
        assertEquals("done", info.getString("INFO", null));
        SharedPreferences membership = context().getSharedPreferences("MyPrefsFile", 0);
        membership.edit().putString("package", "Standard").commit();
        shadowOf(dashboard).clickMenuItem(R.id.nav_log_out);
        // Cancel must leave the session logged in.
        click(ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.cancel));
        assertTrue(new SessionManager(context()).isLoggedIn());

        shadowOf(dashboard).clickMenuItem(R.id.nav_log_out);
        // Confirming must empty both preference files and the session, then start MainActivity.
        click(ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.logout));
        assertTrue(info.getAll().isEmpty());
        assertTrue(membership.getAll().isEmpty());
        SessionManager session = new SessionManager(context());
        assertFalse(session.isLoggedIn());
        assertNull(session.getUserDetails().get("id"));
        // The start is read from the application's shadow, not from the dashboard's.
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), start.getComponent().getClassName());
        int newTask = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        // Masking with both flags checks that both are set while ignoring any other flags.
        assertEquals(newTask, start.getFlags() & newTask);
    }

    /**
     * The plans come from the server and are listed in the membership fragment. The choice is
     * reported into the dashboard's name, validity, post, id and price fields, and Pay goes
     * through the Checkout class.
     */
    @Test
    public void membershipPlansAreListedChosenAndPaidThroughBilling() throws Exception {
        String canId = loggedInCandidate();
        DashboardActivity dashboard = open();
        assertTrue(dashboard.navView.getMenu().findItem(R.id.nav_membership).isVisible());
        Toolbar toolbar = dashboard.findViewById(R.id.toolbar);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the toolbar fills its menu on the next frame
        assertTrue(toolbar.getMenu().findItem(R.id.nav_membership).isVisible());
        RecyclerView plans = openPlans(dashboard);
        assertEquals(List.of("Basic", "Standard", "Premium"), texts(plans, R.id.productListItem_name));
        // Basic, the first plan, is reported as soon as the list loads. Tapping row 1 switches the
        // report to Standard, with validity 3, post 40, id 2 and price 499.
        waitFor(() -> "Basic".equals(dashboard.name));
        click(plans.getChildAt(1));
        waitFor(() -> "Standard".equals(dashboard.name));
        assertEquals("3 40 2 499", dashboard.validity + " " + dashboard.post + " " + dashboard.id + " " + dashboard.price);
        // Reopened, the list reports the plan it shows checked, and Pay charges that one.
        plans = openPlans(dashboard);
        assertTrue(((RadioButton) plans.getChildAt(1).findViewById(R.id.productListItem_radio)).isChecked());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Standard", dashboard.name);

        View pay = dashboard.findViewById(R.id.payBt);
        // With paid false, Pay is expected to show a "Payment failed" toast and store nothing on
        // the server, so the membership details answer "0".
        click(pay);
        assertTrue(lastToast(), lastToast().startsWith("Payment failed"));
        String details = Constant.GET_MEMBERSHIP_DETAILS_URL + "&can_id=" + canId;
        assertEquals("0", result(call(details)).getString("success"));

        SharedPreferences membership = context().getSharedPreferences("MyPrefsFile", 0);
        // paid is a static field, so finally puts it back to false even when the wait throws.
        setPaid(true);
        try {
            click(pay);
            waitFor(() -> membership.contains("package"));
        } finally {
            setPaid(false);
        }
        // The server must hold the chosen plan. The local preferences must copy the server's
        // end_date, which the dashboard computes and the test does not fix.
        JSONObject stored = result(call(details));
        assertEquals("Standard 40", stored.getString("package") + " " + stored.getInt("post_validity"));
        assertEquals("Standard", membership.getString("package", null));
        assertEquals(stored.getString("end_date"), membership.getString("end_date", null));
        assertEquals(40, membership.getInt("post_validity", 0));
    }

    /** Opens the membership page from the toolbar menu and returns its plan list once loaded. */
    private static RecyclerView openPlans(DashboardActivity dashboard) {
        // idle lets the fragment transaction commit before the container is searched for the
        // fragment.
        shadowOf(dashboard).clickMenuItem(R.id.nav_membership);
        shadowOf(Looper.getMainLooper()).idle();
        Fragment fragment = dashboard.getSupportFragmentManager().findFragmentById(R.id.container);
        assertTrue(fragment instanceof MembershipFragment);
        RecyclerView plans = fragment.requireView().findViewById(R.id.recyclerView);
        // The server offers three plans, so the list counts as loaded when three rows are laid
        // out.
        waitFor(() -> plans.getChildCount() == 3);
        return plans;
    }

    /** The dashboard of the logged-in candidate, once its profile has loaded. */
    private static DashboardActivity open() {
        DashboardActivity dashboard = Robolectric.setupActivity(DashboardActivity.class);
        TextView name = dashboard.headerView.findViewById(R.id.candidate_name);
        // The header name is filled from the server's profile answer, so non-empty text shows that
        // the profile has loaded.
        waitFor(() -> name.getText().length() > 0);
        return dashboard;
    }

    /** Taps the tile, checks the screen it starts, runs that screen and returns its loaded job list. */
    private static RecyclerView openTile(DashboardActivity dashboard, View tile, Class<? extends Activity> screen) {
        click(tile);
        Intent intent = nextStarted(dashboard);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // setup() takes the screen through create, start and resume. The wait ends at the first
        // laid-out row.
        RecyclerView list = Robolectric.buildActivity(screen, intent).setup().get().findViewById(R.id.recyclerView);
        waitFor(() -> list.getChildCount() > 0);
        return list;
    }

    /** The text of the view with this id in each row the list shows. */
    private static List<String> texts(RecyclerView list, int id) {
        // Only rows currently laid out are read, not every adapter item.
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
        }
        return texts;
    }

    /**
     * All three fields are overwritten on each call, so text left from an earlier attempt can't
     * leak into the next.
     */
    private static void changePassword(AlertDialog dialog, String oldPass, String newPass, String confirmPass) {
        ((EditText) dialog.findViewById(R.id.oldPassEt)).setText(oldPass);
        ((EditText) dialog.findViewById(R.id.newPassEt)).setText(newPass);
        ((EditText) dialog.findViewById(R.id.confirmPassEt)).setText(confirmPass);
        click(dialog.findViewById(R.id.change));
    }

    private static boolean pushDisabled() throws Exception {
        // setAccessible allows reading a non-public field. The null receiver works because the
        // field is static.
        Field field = OneSignal.class.getDeclaredField("pushDisabled");
        field.setAccessible(true);
        return field.getBoolean(null);
    }

    private static void setPaid(boolean paid) throws Exception {
        // Same reflective access as pushDisabled, but writing the flag that the payment test
        // switches on and off.
        Field field = Checkout.class.getDeclaredField("paid");
        field.setAccessible(true);
        field.setBoolean(null, paid);
    }
}
