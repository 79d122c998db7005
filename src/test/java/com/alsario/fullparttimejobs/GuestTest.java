/*
 * Robolectric tests of the logged-out start screen, MainActivity, against the local jobs server.
 * They cover the department grid, the designation and city pickers, search into JobSearchActivity,
 * the drawer pages, the share and rate intents and the language dialog. openPicker, row and settle
 * drive the picker dialog row by row. search fills the fields directly, and results binds every
 * item of the results adapter. After each test the stored language is cleared and the default
 * locale restored, because the Hindi test changes both.
 */
package com.alsario.fullparttimejobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.alsario.fullparttimejobs.Activity.JobSearchActivity;
import com.alsario.fullparttimejobs.Activity.MainActivity;
import com.google.android.material.navigation.NavigationView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

public class GuestTest extends AppTest {
    /**
     * JUnit builds a new instance for each test, so this holds the default locale from before that
     * test ran.
     */
    private final Locale locale = Locale.getDefault();

    @After
    public void restoreLanguage() {
        // Clearing the "Language" file means the next test's activity starts without a stored
        // language.
        context().getSharedPreferences("Language", 0).edit().clear().commit();
        Locale.setDefault(locale);
    }

    @Test
    public void startShowsDepartmentGridFromServer() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        RecyclerView grid = activity.findViewById(R.id.recyclerViewDept);
        waitFor(() -> grid.getAdapter() != null);
        // The grid must hold six departments. The direct call only checks that the server answer
        // names departments with dep_name.
        assertEquals(6, grid.getAdapter().getItemCount());
        assertTrue(call(com.alsario.fullparttimejobs.common.Constant.LIST_DEPARTMENT_URL).contains("dep_name"));
    }

    @Test
    public void designationPickerFiltersByPrefixAndFillsTheField() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // Typing before the list loads must not stop the list from arriving, and the later picker
        // runs still work.
        typeBeforeTheList(activity.findViewById(R.id.autocompletetextdes));
        // Ticks of a cancelled dialog don't reach the field.
        RecyclerView cancelled = openPicker(activity, R.id.autocompletetextdes);
        click(row(cancelled, 3));
        click(ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.cancel));
        // The field opens a new dialog, so the list is looked up afresh and awaited.
        click(activity.findViewById(R.id.autocompletetextdes));
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        RecyclerView list = dialog.findViewById(R.id.search_list);
        waitFor(() -> list.getAdapter() != null && list.getChildCount() > 0);
        ((SearchView) dialog.findViewById(R.id.searchEt)).setQuery("s", false);
        // The prefix "s" leaves four rows, and rows 0 and 2 are ticked.
        waitFor(() -> list.getChildCount() == 4);
        click(list.getChildAt(0));
        click(list.getChildAt(2));
        // Unticking a name that begins another ticked name leaves that one whole.
        ((SearchView) dialog.findViewById(R.id.searchEt)).setQuery("acc", false);
        // The prefix "acc" leaves two rows. Ticking both and then unticking row 0 must remove only
        // that name, and the final text keeps "Accountant & Tax Assistant".
        waitFor(() -> list.getChildCount() == 2);
        click(list.getChildAt(0));
        click(list.getChildAt(1));
        click(list.getChildAt(0));
        click(dialog.findViewById(R.id.submit_search));
        // Names appear in the order they were ticked, across the different filters.
        assertEquals("Software Developer, Sales Executive, Accountant & Tax Assistant", text(activity, R.id.autocompletetextdes));
    }

    @Test
    public void cityPickerFiltersByPrefixAndFillsTheField() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        typeBeforeTheList(activity.findViewById(R.id.autocompletetextcity));
        RecyclerView list = openPicker(activity, R.id.autocompletetextcity);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ((SearchView) dialog.findViewById(R.id.searchEt)).setQuery("m", false);
        // The prefix "m" leaves exactly the two rows checked next.
        waitFor(() -> list.getChildCount() == 2);
        assertEquals(List.of("Mumbai", "Mysuru"), List.of(row(list, 0).getText().toString(), row(list, 1).getText().toString()));
        click(row(list, 1));
        // The rows are ticked in reverse list order, and the field text follows tick order:
        // "Mysuru, Mumbai".
        click(row(list, 0));
        assertTrue(row(list, 0).isChecked() && row(list, 1).isChecked());
        click(dialog.findViewById(R.id.submit_search));
        // Submitting must close the dialog as well as fill the field.
        assertFalse(dialog.isShowing());
        assertEquals("Mysuru, Mumbai", text(activity, R.id.autocompletetextcity));
    }

    @Test
    public void searchButtonOpensResultsForThePickedDesignationAndCity() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // search sets the field text directly, skipping the pickers. The one Accountant job in
        // Pune is expected.
        Intent search = search(activity, "Accountant", "Pune");
        assertEquals(JobSearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("Accountant", search.getStringExtra("CAT"));
        assertEquals("Pune", search.getStringExtra("CITY"));
        assertEquals(List.of("Part Time Accountant | Accountant | Pune | Sagar Finance & Co"), results(search));

        // When no job matches, the screen must show noContent and hide both the list and the
        // progress bar.
        JobSearchActivity none = Robolectric.buildActivity(JobSearchActivity.class, search(activity, "Staff Nurse", "Pune")).setup().get();
        waitFor(() -> none.findViewById(R.id.noContent).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, none.findViewById(R.id.recyclerView).getVisibility());
        assertEquals(View.GONE, none.findViewById(R.id.progressBar).getVisibility());
    }

    @Test
    public void departmentTileListsThatDepartmentsJobsOnly() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        RecyclerView grid = activity.findViewById(R.id.recyclerViewDept);
        waitFor(() -> grid.getChildCount() > 0);
        // Only laid-out tiles are searched for the Finance label. assertNotNull fails if that tile
        // is not among them.
        View finance = null;
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (((TextView) grid.getChildAt(i).findViewById(R.id.dep_name)).getText().toString().equals("Finance")) {
                finance = grid.getChildAt(i);
            }
        }
        assertNotNull(finance);
        click(finance);
        Intent intent = nextStarted(activity);
        assertEquals(JobSearchActivity.class.getName(), intent.getComponent().getClassName());
        // The tile passes its department as a dep_id extra, "2" for Finance, and exactly that
        // department's three jobs are expected.
        assertEquals("2", intent.getStringExtra("dep_id"));
        assertEquals(List.of("Accountant | Accountant | Mumbai | Sagar Finance & Co",
                "Part Time Accountant | Accountant | Pune | Sagar Finance & Co",
                "Financial Analyst | Financial Analyst | New Delhi | Sagar Finance & Co"), results(intent));
    }

    @Test
    public void drawerPagesShowTheirTextAndBackReturnsHome() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        NavigationView nav = activity.findViewById(R.id.nav_view);
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // Each pair holds a drawer item and the string resource its page must show.
        int[][] pages = {{R.id.nav_faq, R.string.faq_text}, {R.id.nav_about_us, R.string.about_us_text},
                {R.id.nav_term, R.string.terms_text}, {R.id.nav_privacy, R.string.privacy_text}, {R.id.nav_emails, R.string.contact_us_text}};
        for (int[] page : pages) {
            // The handler is called directly rather than through an opened drawer. idle then
            // commits the page.
            activity.onNavigationItemSelected(nav.getMenu().findItem(page[0]));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(View.VISIBLE, activity.findViewById(R.id.container).getVisibility());
            assertEquals(View.GONE, activity.findViewById(R.id.container1).getVisibility());
            // texts collects the visible non-empty TextViews under the container, which must be
            // exactly the page's one text.
            assertEquals(List.of(activity.getString(page[1])), texts(activity.findViewById(R.id.container)));
            assertEquals(nav.getMenu().findItem(page[0]).getTitle().toString(), toolbar.getTitle().toString());

            // Back must hide the page, show container1 again, restore the app name as title and
            // keep the activity running, so the loop can open the next page.
            activity.onBackPressed();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(View.GONE, activity.findViewById(R.id.container).getVisibility());
            assertEquals(View.VISIBLE, activity.findViewById(R.id.container1).getVisibility());
            assertEquals(activity.getString(R.string.app_name), toolbar.getTitle().toString());
            assertFalse(activity.isFinishing());
        }
    }

    @Test
    public void shareOpensChooserWithStoreLinkAndRateOpensMarketPage() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        NavigationView nav = activity.findViewById(R.id.nav_view);
        String pkg = activity.getPackageName();

        // Share is expected to wrap a plain-text ACTION_SEND carrying the store link, built from
        // the package name, in a chooser.
        activity.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_shareus));
        Intent chooser = nextStarted(activity);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals("https://play.google.com/store/apps/details?id=" + pkg, send.getStringExtra(Intent.EXTRA_TEXT));

        // Rate is expected to view the market page for the same package name.
        activity.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_promoteus));
        Intent rate = nextStarted(activity);
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=" + pkg, rate.getDataString());
    }

    @Test
    public void hindiChosenInLanguageDialogIsSavedAndShown() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // The toolbar menu is filled after setup, so the language item is awaited before it is
        // invoked.
        waitFor(() -> toolbar.getMenu().findItem(R.id.nav_change_langauge) != null);
        toolbar.getMenu().performIdentifierAction(R.id.nav_change_langauge, 0);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // With nothing stored, English starts checked. Clicking Hindi must move the single check
        // to it.
        assertTrue(((CheckedTextView) dialog.findViewById(R.id.textEnglish)).isChecked());
        click(dialog.findViewById(R.id.textHindi));
        assertTrue(((CheckedTextView) dialog.findViewById(R.id.textHindi)).isChecked());
        assertFalse(((CheckedTextView) dialog.findViewById(R.id.textEnglish)).isChecked());
        click(dialog.findViewById(R.id.apply));
        shadowOf(Looper.getMainLooper()).idle();

        SharedPreferences prefs = context().getSharedPreferences("Language", 0);
        assertEquals("hi", prefs.getString("My_Lang", null));
        // The expected label comes from a Hindi configuration context. Requiring it to differ from
        // "Search" means the equality below proves the button really changed language.
        Configuration hi = new Configuration();
        hi.setLocale(new Locale("hi"));
        String hindiSearch = context().createConfigurationContext(hi).getString(R.string.search);
        assertFalse(hindiSearch.equals("Search"));
        assertEquals(hindiSearch, text(controller.get(), R.id.button));
    }

    @Test
    public void pickerTakesAtMostFiveAndUntickingRemovesTheName() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        RecyclerView list = openPicker(activity, R.id.autocompletetextdes);
        // Six rows are ticked, but only the first five may stay checked, so five is the cap.
        for (int i = 0; i < 6; i++) {
            click(row(list, i));
        }
        settle();
        for (int i = 0; i < 6; i++) {
            assertEquals("row " + i, i < 5, row(list, i).isChecked());
        }
        // Unticking row 1 frees a slot, so row 5 can now be ticked.
        click(row(list, 1));
        settle();
        assertFalse(row(list, 1).isChecked());
        click(row(list, 5));
        settle();
        assertTrue(row(list, 5).isChecked());
        click(((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).findViewById(R.id.submit_search));
        // The field lists rows 0, 2, 3 and 4 and then row 5, in tick order, without row 1.
        assertEquals("Software Developer, System Administrator, Accountant, Financial Analyst, Sales Executive",
                text(activity, R.id.autocompletetextdes));
    }

    @Test
    public void searchSendsEveryPickedDesignationAndCityToTheServer() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // Two designations in one field must both be searched, with one Pune job expected for
        // each.
        assertEquals(List.of("Junior Java Developer | Software Developer | Pune | Brightpath Software Pvt Ltd",
                        "Web Designer (Part Time) | Web Designer | Pune | Brightpath Software Pvt Ltd"),
                results(search(activity, "Software Developer, Web Designer", "Pune")));
        // Here one of the two names contains &, and only the Financial Analyst job in New Delhi is
        // expected.
        assertEquals(List.of("Financial Analyst | Financial Analyst | New Delhi | Sagar Finance & Co"),
                results(search(activity, "Accountant & Tax Assistant, Financial Analyst", "New Delhi")));
    }

    /** Taps a picker field and waits for the dialog's list to show rows from the server. */
    private static RecyclerView openPicker(MainActivity activity, int field) {
        // The dialog the click opens is taken as the latest AlertDialog.
        click(activity.findViewById(field));
        RecyclerView list = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.search_list);
        waitFor(() -> list.getAdapter() != null && list.getChildCount() > 0);
        return list;
    }

    /** The row at an adapter position, scrolled into view. */
    private static CheckedTextView row(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition returns null for rows that are not laid out. Scrolling
        // and idling first binds the row, and the assert names any row still missing.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position, holder);
        return (CheckedTextView) holder.itemView;
    }

    /** Lets the rows' delayed rebinds run. */
    private static void settle() {
        // idleFor advances the paused clock by 2 s, so posted work with a delay runs. Plain idle()
        // runs only tasks already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** Fills the home fields as the pickers leave them, taps Search and returns the intent it started. */
    private static Intent search(MainActivity activity, String designations, String cities) {
        ((EditText) activity.findViewById(R.id.autocompletetextdes)).setText(designations);
        ((EditText) activity.findViewById(R.id.autocompletetextcity)).setText(cities);
        click(activity.findViewById(R.id.button));
        // nextStarted returns null when the click starts nothing, hence the assert.
        Intent intent = nextStarted(activity);
        assertNotNull(intent);
        return intent;
    }

    /** Runs JobSearchActivity with the intent and returns its rows as "title | designation | city | company". */
    private static List<String> results(Intent intent) {
        // Unlike the dashboard's row reading, every adapter position is bound into a fresh holder.
        // Rows not laid out on screen are therefore still read.
        JobSearchActivity screen = Robolectric.buildActivity(JobSearchActivity.class, intent).setup().get();
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        waitFor(() -> list.getVisibility() == View.VISIBLE && list.getAdapter() != null);
        // Once the list shows, the no-results view must be hidden.
        assertEquals(View.GONE, screen.findViewById(R.id.noContent).getVisibility());
        List<String> rows = new ArrayList<>();
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = screen.adapter;
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            View v = holder.itemView;
            rows.add(String.join(" | ", text(v, R.id.txtTitle), text(v, R.id.txtDesignation), text(v, R.id.txtCity), text(v, R.id.txtCompany)));
        }
        return rows;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The non-empty texts a view shows, in layout order. */
    private static List<String> texts(View view) {
        // The walk is depth first. A TextView is skipped when it is itself not visible, but
        // children of a hidden ViewGroup are still visited.
        List<String> out = new ArrayList<>();
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }
}
