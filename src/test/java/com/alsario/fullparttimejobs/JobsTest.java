/*
 * Robolectric tests drive the job list, job description and apply flows, then check both what the
 * screen shows and the saved or applied job lists the server returns. Each test first puts login,
 * profile and membership state in place through loggedInCandidate, profileDone and membership, and
 * only then opens a screen through searchDepartment, openJob or setupActivity. Server answers
 * arrive asynchronously, so checks on loaded data run only after waitFor has seen the screen
 * change. jobIds reads the server's lists back, so a test proves that a tap changed stored state
 * and not just a button label.
 */
package com.alsario.fullparttimejobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alsario.fullparttimejobs.Activity.JobDescriptionActivity;
import com.alsario.fullparttimejobs.Activity.JobOpeningActivity;
import com.alsario.fullparttimejobs.Activity.JobSearchActivity;
import com.alsario.fullparttimejobs.Adapter.JobListAdapter;
import com.alsario.fullparttimejobs.common.Constant;
import com.android.volley.NetworkDispatcher;
import com.applovin.mediation.ads.MaxAdView;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * click, waitFor, lastToast, nextStarted, text, context, call and loggedInCandidate are not
 * declared here and come from AppTest.
 */
public class JobsTest extends AppTest {

    @Test
    public void listRowOpensTheJobEvenOnTheAdClickWhenNoAdIsReady() {
        // searchDepartment waits for at least two rows, which the clicks on row 1 need; row 0
        // holds job 1 and row 1 holds job 2.
        JobSearchActivity activity = searchDepartment("1");
        LinearLayout content = activity.findViewById(R.id.content);
        // Only the ad view's place as the last child of the content layout is checked, not whether
        // an ad loaded.
        assertTrue(content.getChildAt(content.getChildCount() - 1) instanceof MaxAdView);

        // Card and apply button taps alternate across both rows, and each one must start
        // JobDescriptionActivity with that row's job id.
        click(row(activity, 0).mainCard);
        assertOpens(activity, "1");
        click(row(activity, 1).applyBt);
        assertOpens(activity, "2");
        click(row(activity, 1).mainCard);
        assertOpens(activity, "2");
        // The fourth click belongs to the interstitial, which never has an ad ready, so it opens the job.
        click(row(activity, 0).applyBt);
        assertOpens(activity, "1");
    }

    @Test
    public void listRowSaveAsksGuestsToLogInAndSavesAndUnsavesForCandidates() {
        // With no session yet, the save tap answers with the login toast instead of a request.
        click(row(searchDepartment("1"), 0).saveBt);
        assertEquals("Please login your account to save this job!!!", lastToast());

        String canId = loggedInCandidate();
        JobOpeningActivity openings = Robolectric.setupActivity(JobOpeningActivity.class);
        RecyclerView list = openings.findViewById(R.id.recyclerView);
        // Rows come from the server, so the list is read only once it has children.
        waitFor(() -> list.getChildCount() > 0);
        assertEquals("Financial Analyst", row(openings, 0).txtTitle.getText().toString());
        assertEquals("SAVE", row(openings, 0).saveBt.getText().toString());

        click(row(openings, 0).saveBt);
        waitFor(() -> row(openings, 0).saveBt.getText().toString().equals("SAVED"));
        // Row 0, the Financial Analyst opening, is job 7, so the saved list holds exactly that one
        // id.
        assertEquals(List.of("7"), jobIds(Constant.GET_SAVE_JOB_URL, canId));
        // A rebound row still shows the job as saved.
        list.getAdapter().notifyDataSetChanged();
        // Waiting for the layout pass to finish makes row() return the rebound holder rather than
        // a stale one.
        waitFor(() -> !list.isLayoutRequested());
        assertEquals("SAVED", row(openings, 0).saveBt.getText().toString());
        click(row(openings, 0).saveBt);
        waitFor(() -> row(openings, 0).saveBt.getText().toString().equals("SAVE"));
        assertEquals(List.of(), jobIds(Constant.GET_SAVE_JOB_URL, canId));

        // Opening the screen again starts no new network threads.
        long dispatchers = Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count();
        Robolectric.setupActivity(JobOpeningActivity.class);
        // Counting threads by type keeps the check valid while unrelated threads start or stop
        // between the two counts.
        assertEquals(dispatchers, Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count());
    }

    @Test
    public void descriptionShowsTheJobAndHidesCardsWithoutData() {
        // Job 1 fills every card, so each field can be checked against a fixed value.
        JobDescriptionActivity activity = openJob("1");
        assertEquals("Junior Java Developer", text(activity, R.id.txtTitle));
        assertEquals("Information Technology", text(activity, R.id.txtDepartment));
        assertEquals("Software Developer", text(activity, R.id.txtDesignation));
        assertEquals("Full Time", text(activity, R.id.txtJobType));
        assertEquals("25000 - 40000 INR", text(activity, R.id.txtPaySalary));
        assertEquals("0 - 2", text(activity, R.id.txtExperience));
        assertEquals("Brightpath Software Pvt Ltd", text(activity, R.id.txtName));
        assertEquals("A mid-sized software house building business apps for retail and logistics.", text(activity, R.id.txtAbout));
        WebView description = activity.findViewById(R.id.txtDescription);
        // The description is loaded into a WebView as HTML, so the shadow's last loaded data is
        // matched by prefix instead of being read as text.
        assertTrue(shadowOf(description).getLastLoadData().data.startsWith("<p><b>Junior Java Developer</b> at Brightpath"));
        // Job 1 has PF and ESIC benefits but no accommodation benefit.
        assertFalse(((CheckBox) activity.findViewById(R.id.txtAcco_bene)).isChecked());
        assertTrue(((CheckBox) activity.findViewById(R.id.txtPf_bene)).isChecked());
        assertTrue(((CheckBox) activity.findViewById(R.id.txtEsic_bene)).isChecked());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.mainCard4).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.mainCard6).getVisibility());
        LinearLayout content = activity.findViewById(R.id.content);
        assertTrue(content.getChildAt(content.getChildCount() - 1) instanceof MaxAdView);

        // A job with no benefits, at a company with no "about" text.
        JobDescriptionActivity tutor = openJob("12");
        assertEquals("Home Tutor", text(tutor, R.id.txtTitle));
        // Only the visibility of the two cards is checked for job 12, not which card holds which
        // content.
        assertEquals(View.GONE, tutor.findViewById(R.id.mainCard4).getVisibility());
        assertEquals(View.GONE, tutor.findViewById(R.id.mainCard6).getVisibility());
    }

    @Test
    public void applyNeedsLoginProfileAndAValidMembershipWithPostsLeft() {
        // Each applyToast opens job 2 again, so every gate is checked against the preferences as
        // they stand at that moment.
        assertEquals("Please login your account to apply this job!!!", applyToast());
        String canId = loggedInCandidate();
        assertEquals("Please update your account details to apply this job!!!", applyToast());
        profileDone();
        assertEquals("Please subscribe your account for apply jobs.", applyToast());
        // An end date one day in the past with no posts used means only expiry can cause the renew
        // toast.
        membership(-1, 10, 0);
        assertEquals("Please renew your account for apply jobs.", applyToast());
        // The membership is in date but all 10 of 10 posts are used, and the same renew message
        // covers that case.
        membership(30, 10, 10);
        assertEquals("Please renew your account for apply jobs.", applyToast());
        // None of the refused taps reached the server.
        assertEquals(List.of(), jobIds(Constant.GET_APPLY_JOB_URL, canId));
    }

    @Test
    public void applyIsRecordedOpensTheAboutDialogAndTappingAppliedWithdraws() {
        String canId = loggedInCandidate();
        profileDone();
        // Thirty days left and 0 of 10 posts used pass every gate from the previous test.
        membership(30, 10, 0);
        JobDescriptionActivity activity = openJob("2");
        Button apply = activity.findViewById(R.id.apply_now);

        click(apply);
        waitFor(() -> apply.getText().toString().equals("APPLIED"));
        assertEquals(List.of("2"), jobIds(Constant.GET_APPLY_JOB_URL, canId));
        // no_post going from 0 to 1 shows that a successful apply counts one post against the
        // membership.
        assertEquals(1, activity.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE).getInt("no_post", 0));
        Dialog about = ShadowDialog.getLatestDialog();
        assertTrue(about.isShowing());
        click(about.findViewById(R.id.bt_rate));
        // The rate button must open the market URI for this app's own package; the other button
        // must start a chooser.
        assertEquals(Uri.parse("market://details?id=" + context().getPackageName()), nextStarted(activity).getData());
        click(about.findViewById(R.id.bt_getcode));
        assertEquals(Intent.ACTION_CHOOSER, nextStarted(activity).getAction());

        // A tap while the button reads APPLIED withdraws, and the server list empties again.
        click(apply);
        waitFor(() -> apply.getText().toString().equals("APPLY"));
        assertEquals(List.of(), jobIds(Constant.GET_APPLY_JOB_URL, canId));
    }

    @Test
    public void jobWithQuestionsAppliesThroughTheQuestionSheetOnlyWithAnswers() {
        String canId = loggedInCandidate();
        profileDone();
        membership(30, 10, 0);
        JobDescriptionActivity activity = openJob("1");
        Button apply = activity.findViewById(R.id.apply_now);

        click(apply);
        // Job 1 has questions, so Apply opens a bottom sheet instead of sending a request.
        BottomSheetDialog sheet = (BottomSheetDialog) ShadowDialog.getLatestDialog();
        assertEquals("1. Do you have at least one year of relevant experience?",
                ((TextView) sheet.findViewById(R.id.que1Tv)).getText().toString());
        // Applying with no answer chosen gives a toast and records nothing.
        click(sheet.findViewById(R.id.apply));
        assertEquals("Please give ans of the que.", lastToast());
        assertEquals(List.of(), jobIds(Constant.GET_APPLY_JOB_URL, canId));

        click(sheet.findViewById(R.id.que1Yes));
        click(sheet.findViewById(R.id.que2No));
        // Apply and cancel are tapped back to back with performClick, and only then does waitFor
        // run, so the answer comes in with the sheet already dismissed.
        sheet.findViewById(R.id.apply).performClick();
        // The sheet closed before the answer arrives.
        sheet.findViewById(R.id.cancel).performClick();
        waitFor(() -> apply.getText().toString().equals("APPLIED"));
        assertEquals(List.of("1"), jobIds(Constant.GET_APPLY_JOB_URL, canId));
        // The answer must not bring the sheet back.
        assertFalse(sheet.isShowing());
    }

    @Test
    public void descriptionSaveButtonSavesAndUnsaves() {
        String canId = loggedInCandidate();
        // Only a session is set up, with no profile or membership, so saving needs nothing more
        // than login.
        JobDescriptionActivity activity = openJob("3");
        Button save = activity.findViewById(R.id.save_now);

        click(save);
        waitFor(() -> save.getText().toString().equals("SAVED"));
        assertEquals(List.of("3"), jobIds(Constant.GET_SAVE_JOB_URL, canId));
        click(save);
        waitFor(() -> save.getText().toString().equals("SAVE"));
        assertEquals(List.of(), jobIds(Constant.GET_SAVE_JOB_URL, canId));
    }

    @Test
    public void shareMenuSendsTheJobTitleAndCompany() {
        JobDescriptionActivity activity = openJob("5");
        shadowOf(activity).clickMenuItem(R.id.nav_share);
        Intent chooser = nextStarted(activity);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real SEND intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("Job Title - Accountant", send.getStringExtra(Intent.EXTRA_SUBJECT));
        String body = send.getStringExtra(Intent.EXTRA_TEXT);
        // The body is passed as the failure message, so a wrong prefix shows the whole text.
        assertTrue(body, body.startsWith("Company Name - Sagar Finance & Co\nJob Name - Accountant\n"));
    }

    /** JobSearchActivity as a department tile opens it, once its rows are laid out. */
    private static JobSearchActivity searchDepartment(String depId) {
        // dep_id is the only extra, and its value is a string, not an int.
        Intent intent = new Intent(context(), JobSearchActivity.class).putExtra("dep_id", depId);
        JobSearchActivity activity = Robolectric.buildActivity(JobSearchActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // More than one child is needed because the tests use rows 0 and 1.
        waitFor(() -> list.getChildCount() > 1);
        return activity;
    }

    private static JobListAdapter.TargetViewHolder row(Activity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // findViewHolderForAdapterPosition returns null for a position that is not laid out, so
        // callers must wait for rows first.
        return (JobListAdapter.TargetViewHolder) list.findViewHolderForAdapterPosition(position);
    }

    private static void assertOpens(Activity activity, String jobId) {
        Intent next = nextStarted(activity);
        assertEquals(JobDescriptionActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(jobId, next.getStringExtra("job_id"));
        // A job that is neither saved nor applied for carries the literal text "null" in both ids,
        // not a missing extra.
        assertEquals("null", next.getStringExtra("save_id"));
        assertEquals("null", next.getStringExtra("apply_id"));
    }

    /** The description of a job neither saved nor applied for, once the server's answer is shown. */
    private static JobDescriptionActivity openJob(String jobId) {
        Intent intent = new Intent(context(), JobDescriptionActivity.class)
                .putExtra("job_id", jobId).putExtra("save_id", "null").putExtra("apply_id", "null");
        JobDescriptionActivity activity = Robolectric.buildActivity(JobDescriptionActivity.class, intent).setup().get();
        // A non-empty title marks the point where the server's answer has been shown.
        waitFor(() -> !text(activity, R.id.txtTitle).isEmpty());
        return activity;
    }

    /** Opens job 2 (no questions), taps Apply and returns the toast that answers. */
    private static String applyToast() {
        JobDescriptionActivity activity = openJob("2");
        // Clearing toasts first means a toast left by opening the screen or by an earlier step
        // cannot be mistaken for the answer to this tap.
        ShadowToast.reset();
        click(activity.findViewById(R.id.apply_now));
        return lastToast();
    }

    /** What the resume screen stores once the profile is complete. */
    private static void profileDone() {
        // commit writes synchronously, so the flag is in place before the next screen opens.
        context().getSharedPreferences("Info", Context.MODE_PRIVATE).edit().putString("INFO", "done").commit();
    }

    /** What the dashboard stores from the server's membership details. */
    private static void membership(int endInDays, int posts, int used) {
        // endInDays shifts today's date: -1 gives yesterday and 30 gives thirty days ahead, while
        // start_date is always today.
        Calendar end = Calendar.getInstance();
        end.add(Calendar.DAY_OF_MONTH, endInDays);
        // The single d leaves the day unpadded, so the 5th is written as -5 rather than -05.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-d");
        // posts is stored as post_validity and used as no_post, the count that a successful apply
        // raises by one.
        context().getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE).edit()
                .putString("package", "Basic").putString("start_date", format.format(Calendar.getInstance().getTime()))
                .putString("end_date", format.format(end.getTime())).putInt("post_validity", posts).putInt("no_post", used).commit();
    }

    /** The job ids of a job list call for the candidate. */
    private static List<String> jobIds(String url, String canId) {
        try {
            // The URL constants already carry a query string, so can_id is appended with an
            // ampersand.
            JSONArray rows = new JSONArray(call(url + "&can_id=" + canId));
            List<String> ids = new ArrayList<>();
            for (int i = 0; i < rows.length(); i++) {
                ids.add(rows.getJSONObject(i).getString("job_id"));
            }
            return ids;
        } catch (JSONException e) {
            // A reply that is not a JSON array of objects with job_id fails the test instead of
            // forcing callers to declare JSONException.
            throw new AssertionError(e);
        }
    }
}
