/*
 * Reads an email, a password and an account category, checks that the fields are filled and the
 * network is up, then posts the credentials as a form to one of three login endpoints chosen by
 * the category. On Volley's callback a status other than the string "true" shows the server's
 * message. Otherwise the first details record is written into SessionManagement through the
 * session builder that matches the category, and HomeActivity replaces this screen. The click
 * handler and login share the EditText fields, and getParams reads them when Volley builds the
 * body rather than when login is called.
 */
package com.velvarix.android.abilectsp.Activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.velvarix.android.abilectsp.Utils.SingletonVolley;
import com.velvarix.android.abilectsp.R;
import com.velvarix.android.abilectsp.SessionManager.SessionManagement;
import com.velvarix.android.abilectsp.Utils.CheckConnection;
import com.velvarix.android.abilectsp.Utils.Constants;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Signs a Business, an Employee or an Individual in and makes the session HomeActivity reads.
 */
public class LoginActivity extends AppCompatActivity {
    EditText email, password;
    Spinner type;
    Button login;
    TextView forgot, register;
    SessionManagement session;
    private ProgressDialog loading;
    /**
     * Spinner choices; login compares the selected text with these exact strings, so any other
     * text takes the Individual path: LOGIN_FREELAUNCER, supplier_ keys and createLoginIndSession.
     */
    String[] types = {"Business", "Employee", "Individual"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        email = (EditText) findViewById(R.id.login_email);
        password = (EditText) findViewById(R.id.login_password);
        type = (Spinner) findViewById(R.id.login_type);
        login = (Button) findViewById(R.id.login_button);
        forgot = (TextView) findViewById(R.id.forgot_password);
        register = (TextView) findViewById(R.id.register_link);
        session = new SessionManagement(this);

        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.spinner_item, types);
        type.setAdapter(adapter);

        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The email is trimmed before the blank test but the password is not, so a
                // password of spaces passes and is sent as typed.
                if (email.getText().toString().trim().equals("") || password.getText().toString().equals("")) {
                    Toast.makeText(LoginActivity.this, "Please enter email and password", Toast.LENGTH_SHORT).show();
                } else if (CheckConnection.haveNetworkConnection(getApplicationContext())) {
                    // The spinner's text, not its position, decides the endpoint, the key prefix
                    // and the session builder.
                    login(type.getSelectedItem().toString());
                } else {
                    Toast.makeText(getApplicationContext(), getString(R.string.network), Toast.LENGTH_LONG).show();
                }
            }
        });

        forgot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActivity.this, ForgotPassword.class));
            }
        });

        register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActivity.this, RegisterPartOneActivity.class));
            }
        });
    }

    /**
     * Business and Individual accounts sign in with supplier_* keys, an Employee with
     * individual_* keys.
     */
    private void login(final String category) {
        // Business and Employee each have their own endpoint; every other category goes to
        // Constants.LOGIN_FREELAUNCER.
        String url = category.equals("Business") ? Constants.LOGIN_BUSINESS
                : category.equals("Employee") ? Constants.LOGIN_EMPLOYEE : Constants.LOGIN_FREELAUNCER;
        final String prefix = category.equals("Employee") ? "individual_" : "supplier_";

        // The dialog is modal and cannot be cancelled, and both callbacks dismiss it first, so it
        // stays up until the server answers or Volley reports an error.
        loading = ProgressDialog.show(LoginActivity.this, "Please wait...", "Connecting...", false, false);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        loading.dismiss();
                        Log.d("LoginActivity", response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // A missing status key throws into the catch below, which leaves the
                            // user on this screen with no message; a failed status shows the
                            // server's message, or "Login failed" when it sends none.
                            if (!TextUtils.equals(jsonObject.getString("status"), "true")) {
                                Toast.makeText(LoginActivity.this, jsonObject.optString("message", "Login failed"), Toast.LENGTH_SHORT).show();
                                return;
                            }
                            // Only element 0 of the details array is used, and an empty array or
                            // any missing key throws before a session is written.
                            if (category.equals("Employee")) {
                                JSONObject emp = jsonObject.getJSONArray("individual_details").getJSONObject(0);
                                // The full name is built as individual_fname, one space, then
                                // individual_lname, and the employing supplier's company, mobile
                                // and email are stored too.
                                session.createLoginEmpSession(category, emp.getString("individual_fname") + " " + emp.getString("individual_lname"),
                                        emp.getString("individual_mobile"), emp.getString("individual_email"), emp.getString("individual_experience"),
                                        emp.getString("individual_photo"), emp.getString("supplier_company"), emp.getString("supplier_mobile"),
                                        emp.getString("supplier_email"), emp.getString("individual_id"), emp.getString("individual_supplier_id"));
                            } else {
                                JSONObject sup = jsonObject.getJSONArray("supplier_details").getJSONObject(0);
                                if (category.equals("Business")) {
                                    session.createLoginBusSession(category, sup.getString("supplier_fname"), sup.getString("supplier_email"),
                                            sup.getString("supplier_mobile"), sup.getString("supplier_phone"), sup.getString("supplier_company"),
                                            sup.getString("supplier_id"), sup.getString("supplier_employee"), sup.getString("supplier_aboutus"));
                                } else {
                                    // An Individual is read from supplier_details like a Business
                                    // but keeps fewer fields.
                                    session.createLoginIndSession(category, sup.getString("supplier_fname"), sup.getString("supplier_email"),
                                            sup.getString("supplier_mobile"), sup.getString("supplier_id"), sup.getString("supplier_id"));
                                }
                            }
                            startActivity(new Intent(LoginActivity.this, HomeActivity.class));
                            // Finishing removes the login screen from the back stack, so Back from
                            // HomeActivity does not come back here.
                            finish();
                        } catch (Exception e) {
                            // The dialog is already gone, so a parse failure only prints the trace
                            // and the user can press login again.
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        loading.dismiss();
                        // Network failures, timeouts and HTTP error statuses all end here with the
                        // same text.
                        Toast.makeText(LoginActivity.this, "Error Connecting to Server", Toast.LENGTH_SHORT).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put(prefix + "email", email.getText().toString().trim());
                params.put(prefix + "password", password.getText().toString());
                return params;
            }

            @Override
            public String getBodyContentType() {
                // Declares the form encoding that matches the parameter map Volley encodes into
                // the body.
                return "application/x-www-form-urlencoded; charset=UTF-8";
            }
        };
        RequestQueue requestQueue = SingletonVolley.getInstance(LoginActivity.this).getRequestQueue();
        requestQueue.add(stringRequest);
    }
}
