/*
 * Robolectric tests that drive the login and register screens through their views, then check what
 * those screens start, store and show. Each test fills fields and clicks. It then uses waitFor to
 * wait for the asynchronous server reply before asserting on the next started activity, the latest
 * toast, the session preferences or a field's error. Several tests also call the server directly
 * through call and result, to compare with what the screen did. They also check that typed
 * passwords never appear in the request URLs gathered by sentUrls.
 */
package com.alsario.fullparttimejobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.alsario.fullparttimejobs.Activity.DashboardActivity;
import com.alsario.fullparttimejobs.Activity.LoginActivity;
import com.alsario.fullparttimejobs.Activity.MainActivity;
import com.alsario.fullparttimejobs.Activity.RegisterActivity;
import com.alsario.fullparttimejobs.Session.SessionManager;
import com.alsario.fullparttimejobs.common.Constant;

import java.util.List;
import java.util.stream.IntStream;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class AccountTest extends AppTest {
    /**
     * Order of the register screen's fields, shared by fill and by the field index in each
     * validation case. For example, index 3 is phoneEt and index 5 is birthday.
     */
    private static final int[] FIELDS = {R.id.first_name_etd_txt, R.id.last_name_etd_txt, R.id.emailEt, R.id.phoneEt,
            R.id.passwordEt, R.id.birthday, R.id.genderEt, R.id.designationEt, R.id.cityEt};

    @Test
    public void headerLoginWithRightPasswordOpensDashboardWithSession() throws Exception {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        click(main.navView.getHeaderView(0).findViewById(R.id.loginLl));
        Intent toLogin = nextStarted(main);
        assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());

        JSONObject candidate = newCandidate();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
        // The list is taken before the click and read after it, so the test relies on it gaining
        // the URLs of requests sent in between.
        List<String> sent = sentUrls();
        login(login, candidate.getString("email"), "secret1");
        // The login screen finishes only on a success reply, so this waits for the whole round
        // trip.
        waitFor(() -> login.isFinishing());
        // Fails if no request was sent at all, or if the password shows up in any URL;
        // LoginActivity puts the password in the form body instead.
        assertFalse(sent.toString(), sent.isEmpty() || sent.toString().contains("secret1"));
        Intent next = nextStarted(login);
        assertEquals(DashboardActivity.class.getName(), next.getComponent().getClassName());
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        SessionManager session = new SessionManager(context());
        assertTrue(session.isLoggedIn());
        assertEquals(candidate.getString("id"), session.getUserDetails().get("id"));
        // The session keeps the password typed on the login screen, not one from the server.
        assertEquals("secret1", session.getUserDetails().get("password"));
    }

    @Test
    public void loginRefusesEmptyFieldsAndShowsServerMessageForWrongPassword() throws Exception {
        String email = newCandidate().getString("email");
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        // Each empty field must be refused on the device with its own error, before any network
        // call.
        login(login, "", "secret1");
        assertEquals("Enter Email", ((EditText) login.findViewById(R.id.emailEt)).getError().toString());
        login(login, email, "");
        assertEquals("Enter Password", ((EditText) login.findViewById(R.id.passwordEt)).getError().toString());
        // Waits one second, so that a toast from a request sent by mistake would have had time to
        // appear.
        settle();
        assertNull("nothing was sent", lastToast());

        login(login, email, "wrong1");
        // The expected message is fetched from the server with the same wrong password rather than
        // hard-coded, so the test follows whatever text the server uses.
        String msg = result(call(Constant.LOGIN_URL + "&email=" + email + "&password=wrong1")).getString("msg");
        waitFor(() -> msg.equals(lastToast()));
        // A failed login must start nothing and leave no session behind.
        assertNull(nextStarted(login));
        assertFalse(new SessionManager(context()).isLoggedIn());
    }

    @Test
    public void registerPickersFillFieldsAndNewCandidateCanLogIn() throws Exception {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        click(login.findViewById(R.id.registerTv));
        Intent toRegister = nextStarted(login);
        assertEquals(RegisterActivity.class.getName(), toRegister.getComponent().getClassName());
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, toRegister).setup().get();
        typeBeforeTheList(register.findViewById(R.id.designationEt));
        typeBeforeTheList(register.findViewById(R.id.cityEt));
        // nanoTime makes the email new on every run, so registration does not meet "Email already
        // registered".
        String email = "new." + System.nanoTime() + "@mail.example";
        fill(register, "Ravi", "Kumar", email, "9123456780", "pass123");

        click(register.findViewById(R.id.birthday));
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from 0, so month 7 is August and the field must show
        // "1994-8-21".
        date.updateDate(1994, 7, 21);
        click(date.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("1994-8-21", text(register, R.id.birthday));

        click(register.findViewById(R.id.genderEt));
        AlertDialog gender = ShadowAlertDialog.getLatestAlertDialog();
        click(gender.findViewById(R.id.textFemale));
        click(gender.findViewById(R.id.apply));
        assertEquals("Female", text(register, R.id.genderEt));

        // Rows are chosen by position, so the expected names depend on the order the server lists
        // them in.
        pick(register, R.id.designationEt, 3);
        assertEquals("Accountant", text(register, R.id.designationEt));
        pick(register, R.id.stateEt, 2);
        assertEquals("Maharashtra", text(register, R.id.stateEt));
        pick(register, R.id.cityEt, 1);
        assertEquals("Pune", text(register, R.id.cityEt));

        List<String> sent = sentUrls();
        click(register.findViewById(R.id.proceed_next));
        // Waits for any started activity, since registering starts one only after the server has
        // answered.
        waitFor(() -> shadowOf(register).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), nextStarted(register).getComponent().getClassName());
        // The password must be kept out of every URL sent during registration too.
        assertFalse(sent.toString(), sent.isEmpty() || sent.toString().contains("pass123"));
        // Logs in straight against the server, to prove the new account accepts the password typed
        // at registration.
        JSONObject loggedIn = result(call(Constant.LOGIN_URL + "&email=" + email + "&password=pass123"));
        assertEquals("1", loggedIn.getString("success"));
        JSONObject profile = result(call(Constant.PROFILE_URL + "&can_id=" + loggedIn.getString("id")));
        // Compared as one joined string, so a mismatch shows every profile field at once.
        assertEquals("Ravi Kumar 9123456780 1994-8-21 Female Accountant Pune", profile.getString("fname") + " " + profile.getString("lname")
                + " " + profile.getString("phone") + " " + profile.getString("dob") + " " + profile.getString("gender")
                + " " + profile.getString("job_category") + " " + profile.getString("city"));
    }

    @Test
    public void registerStatePickerIsSingleChoiceAndStartsAfreshWhenReopened() {
        RegisterActivity register = Robolectric.setupActivity(RegisterActivity.class);
        // Rows 2 then 1 are tapped in one opening of the picker; a single-choice list must keep
        // row 2.
        pick(register, R.id.stateEt, 2, 1); // the second tap is ignored
        assertEquals("Maharashtra", text(register, R.id.stateEt));
        // Opening the picker again must let a different row replace the earlier choice.
        pick(register, R.id.stateEt, 1); // the candidate changes their mind
        assertEquals("Karnataka", text(register, R.id.stateEt));
    }

    @Test
    public void registerChecksEachFieldAndRefusesARegisteredEmail() throws Exception {
        RegisterActivity register = Robolectric.setupActivity(RegisterActivity.class);
        String[] valid = {"Asha", "Rao", "a@mail.example", "9876543210", "pw", "1995-4-12", "Male", "Accountant", "Pune"};
        // Each case is {field index, bad value, expected error}. For example, {0, "Asha1", ...}
        // puts a digit in the first name and expects "Enter valid first name" on FIELDS[0].
        Object[][] cases = {{0, "", "Enter First Name"}, {0, "Asha1", "Enter valid first name"}, {1, "", "Enter Last Name"},
                {2, "a@mail", "Enter Valid Email Address"}, {4, "", "Enter Password"},
                {3, "987654321", "Mobile Number should be of 10 Digits"}, {5, "", "Select Birthday"}, {6, "", "Select Gender"}};
        for (Object[] c : cases) {
            // Cloning keeps every other field valid, so only the field under test can fail.
            String[] values = valid.clone();
            values[(int) c[0]] = (String) c[1];
            fill(register, values);
            EditText field = register.findViewById(FIELDS[(int) c[0]]);
            // Clears the error left by an earlier submit, so a stale message cannot make the
            // assertion pass.
            field.setError(null);
            click(register.findViewById(R.id.proceed_next));
            assertEquals(c[2], String.valueOf(field.getError()));
        }
        // No case may have reached the server, so after a second no toast should exist.
        settle();
        assertNull("nothing was sent", lastToast());

        // An email that newCandidate has already registered, so the server must refuse it.
        valid[2] = newCandidate().getString("email");
        fill(register, valid);
        click(register.findViewById(R.id.proceed_next));
        waitFor(() -> "Email already registered".equals(lastToast()));
        assertNull(nextStarted(register));
    }

    @Test
    public void employerLinkOpensItsWebAddress() {
        RegisterActivity register = Robolectric.setupActivity(RegisterActivity.class);
        click(register.findViewById(R.id.redirect_now));
        Intent view = nextStarted(register);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse("https://jobs-portal.example/onlinejobs/employer/"), view.getData());
    }

    /**
     * Fills both login fields and presses the login button; the reply, if any, arrives later.
     */
    private static void login(LoginActivity login, String email, String password) {
        ((EditText) login.findViewById(R.id.emailEt)).setText(email);
        ((EditText) login.findViewById(R.id.passwordEt)).setText(password);
        click(login.findViewById(R.id.loginBt));
    }

    /** Types the values into the register screen's fields, in the order of FIELDS. */
    private static void fill(RegisterActivity register, String... values) {
        for (int i = 0; i < values.length; i++) {
            ((EditText) register.findViewById(FIELDS[i])).setText(values[i]);
        }
    }

    /** Opens the search-list picker of the field, taps the rows at these positions and submits. */
    static void pick(Activity activity, int field, int... rows) {
        click(activity.findViewById(field));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        RecyclerView list = dialog.findViewById(R.id.search_list);
        // Waits until the list has more children than the highest row asked for; rows {2, 1} need
        // at least 3. rows must not be empty, because max() of nothing has no value.
        waitFor(() -> list.getChildCount() > IntStream.of(rows).max().getAsInt());
        for (int row : rows) {
            click(list.getChildAt(row));
        }
        click(dialog.findViewById(R.id.submit_search));
    }

    /** Gives an answer that should not come the time to arrive. */
    private static void settle() {
        // Waits until one second of wall-clock time has passed, polling through waitFor.
        long end = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > end);
    }
}
