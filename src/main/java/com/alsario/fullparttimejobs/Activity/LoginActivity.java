/*
 * Signs a candidate in. After checks on the device, it posts to the login call with the email in
 * the query string and the password in the form body. A reply whose first result has success "1"
 * is saved as the session and opens DashboardActivity; any other reply shows the server's msg. The
 * register link opens RegisterActivity.
 */
package com.alsario.fullparttimejobs.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.alsario.fullparttimejobs.R;
import com.alsario.fullparttimejobs.Session.SessionManager;
import com.alsario.fullparttimejobs.Utility.ExtraOperations;
import com.alsario.fullparttimejobs.Utility.MySingleton;
import com.alsario.fullparttimejobs.common.Constant;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity {
    /**
     * Both fields are read again on each login click: the email is trimmed, and the password is
     * kept exactly as typed.
     */
    private EditText emailEt, passwordEt;
    private SessionManager session;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        session = new SessionManager(getApplicationContext());

        emailEt = findViewById(R.id.emailEt);
        passwordEt = findViewById(R.id.passwordEt);
        Button loginBt = findViewById(R.id.loginBt);
        TextView registerTv = findViewById(R.id.registerTv);

        loginBt.setOnClickListener(v -> login());
        registerTv.setOnClickListener(v -> startActivity(new Intent(LoginActivity.this, RegisterActivity.class)));
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    private void login() {
        String email = emailEt.getText().toString().trim();
        String password = passwordEt.getText().toString();
        // The checks stop at the first failure, so an empty email shows only its own error and
        // nothing is sent.
        if (email.isEmpty()) {
            emailEt.setError("Enter Email");
            return;
        }
        if (password.isEmpty()) {
            passwordEt.setError("Enter Password");
            return;
        }
        if (!new ExtraOperations().haveNetworkConnection(this)) {
            Toast.makeText(this, "No internet connection", Toast.LENGTH_SHORT).show();
            return;
        }
        StringRequest request = new StringRequest(Request.Method.POST, Constant.LOGIN_URL + "&email=" + encode(email), response -> {
            try {
                // The reply must be an object holding a "result" array, and only its first element
                // is read. A missing key or a malformed reply ends in the JSONException log, and
                // nothing is shown.
                JSONObject object = new JSONObject(response).getJSONArray("result").getJSONObject(0);
                if (object.getString("success").equals("1")) {
                    // The password saved here is the one typed on this screen, not a value from
                    // the reply.
                    session.createLoginSession(object.getString("id"), object.getString("fname"), object.getString("lname"),
                            object.getString("pimg"), object.getString("email"), object.getString("phone"), password,
                            object.getString("job_category"), object.getString("city"));
                    Intent intent = new Intent(LoginActivity.this, DashboardActivity.class);
                    // NEW_TASK together with CLEAR_TASK removes this screen and everything under
                    // it, so Back from the dashboard does not return to login.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    finish();
                } else {
                    Toast.makeText(getApplicationContext(), "" + object.getString("msg"), Toast.LENGTH_LONG).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }, Throwable::printStackTrace) {
            // Volley sends these params form-encoded as the POST body, which keeps the password
            // out of the URL.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("password", password);
                return params;
            }
        };
        MySingleton.getInstance(getApplicationContext()).addToRequestque(request);
    }
}
