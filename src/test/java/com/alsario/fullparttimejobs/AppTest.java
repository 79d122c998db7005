package com.alsario.fullparttimejobs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;


import com.alsario.fullparttimejobs.Session.SessionManager;
import com.alsario.fullparttimejobs.Utility.MySingleton;
import com.alsario.fullparttimejobs.common.Config;
import com.alsario.fullparttimejobs.common.Constant;
import com.squareup.picasso.PicassoProvider;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import jobsserver.JobsServer;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Starts the jobs server replacement and gives the tests their common steps. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    private static final AtomicInteger candidates = new AtomicInteger();

    @Before
    public void startHost() {
        JobsServer.start(URI.create(Config.SERVER_URL).getPort());
        // The host creates the provider that the manifest declares, as a device would.
        Robolectric.setupContentProvider(PicassoProvider.class, "com.datazone.onlinejobs.com.squareup.picasso");
    }

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper until the condition holds (server answers arrive there), for at most 15 s. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Calls the server directly, to set up or read stored state. */
    public static String call(String url) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            try (InputStream in = c.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                in.transferTo(out);
                return out.toString(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    public static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Opens a field's search picker and types at once, before the list arrives; the list still comes. */
    public static void typeBeforeTheList(View field) {
        field.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((SearchView) dialog.findViewById(R.id.searchEt)).setQuery("a", false);
        RecyclerView list = dialog.findViewById(R.id.search_list);
        waitFor(() -> list.getAdapter() != null);
        dialog.dismiss();
    }

    /** The addresses of the requests that the app's queue finishes from now on. */
    public static List<String> sentUrls() {
        List<String> urls = new CopyOnWriteArrayList<>();
        MySingleton.getInstance(context()).getRequestQueue().addRequestFinishedListener(request -> urls.add(request.getUrl()));
        return urls;
    }

    /** Registers a new candidate on the server and returns its login answer ("id", "email", ...). */
    public static JSONObject newCandidate() {
        String email = "candidate" + candidates.incrementAndGet() + "." + System.nanoTime() + "@mail.example";
        call(Constant.REGISTER_URL + "fname=Asha&lname=Rao&email=" + email + "&phone=9876543210&dob=1995-4-12"
                + "&gender=Female&password=secret1&job_category=Accountant&city=Pune");
        return result(call(Constant.LOGIN_URL + "&email=" + email + "&password=secret1"));
    }

    /** A new candidate, logged in on this device with password "secret1"; returns its id. */
    public static String loggedInCandidate() {
        JSONObject c = newCandidate();
        try {
            new SessionManager(context()).createLoginSession(c.getString("id"), c.getString("fname"), c.getString("lname"),
                    c.getString("pimg"), c.getString("email"), c.getString("phone"), "secret1", c.getString("job_category"), c.getString("city"));
            return c.getString("id");
        } catch (JSONException e) {
            throw new AssertionError(e);
        }
    }

    /** The first object of a {"result":[...]} answer. */
    public static JSONObject result(String answer) {
        try {
            return new JSONObject(answer).getJSONArray("result").getJSONObject(0);
        } catch (JSONException e) {
            throw new AssertionError(answer, e);
        }
    }
}
