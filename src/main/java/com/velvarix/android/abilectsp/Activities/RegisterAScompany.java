/*
 * Finishes a company registration: it checks that the name, phone and description are not blank
 * and that the network is up, then posts them as a form with the sup_id extra and the employee
 * number already held in the session. A reply whose status is the string "true" must carry
 * company_reg[0].supplier_id. That id and the company fields are merged with the name, email,
 * mobile and employee number already in SessionManagement into a Business session. HomeActivity
 * then opens as the root of a fresh task. The fields are read again inside the response callback,
 * so the session gets what is on screen when the reply arrives.
 */
package com.velvarix.android.abilectsp.Activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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
 * Last registration step for a company: its details are posted with the verified sup_temp_id and
 * the new supplier is signed in as a Business.
 */
public class RegisterAScompany extends AppCompatActivity {
    EditText companyName, companyPhone, companyAbout;
    Button submit;
    /**
     * Comes from the caller's "sup_id" extra and is sent as sup_temp_id; it is null when the extra
     * is absent.
     */
    String sup_id;
    SessionManagement session;
    private ProgressDialog loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_company);

        companyName = (EditText) findViewById(R.id.company_name);
        companyPhone = (EditText) findViewById(R.id.company_phone);
        companyAbout = (EditText) findViewById(R.id.company_about);
        submit = (Button) findViewById(R.id.company_submit);
        sup_id = getIntent().getStringExtra("sup_id");
        session = new SessionManagement(this);

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All three values are trimmed before the blank test, so whitespace-only input is
                // refused.
                if (companyName.getText().toString().trim().equals("") || companyPhone.getText().toString().trim().equals("")
                        || companyAbout.getText().toString().trim().equals("")) {
                    Toast.makeText(RegisterAScompany.this, "Please select/enter all the values", Toast.LENGTH_SHORT).show();
                } else if (CheckConnection.haveNetworkConnection(getApplicationContext())) {
                    registerCompany();
                } else {
                    Toast.makeText(getApplicationContext(), getString(R.string.network), Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    private void registerCompany() {
        loading = ProgressDialog.show(RegisterAScompany.this, "Please wait...", "Connecting...", false, false);
        StringRequest request = new StringRequest(Request.Method.POST, Constants.BUSINESS_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        loading.dismiss();
                        Log.d("RegisterAScompany", response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // A missing status key throws into the catch below and nothing changes
                            // on screen; a failed status shows the server's message, or
                            // "Registration failed" when it sends none.
                            if (!TextUtils.equals(jsonObject.getString("status"), "true")) {
                                Toast.makeText(RegisterAScompany.this, jsonObject.optString("message", "Registration failed"), Toast.LENGTH_SHORT).show();
                                return;
                            }
                            // Only the first company_reg entry is read, and an empty array throws
                            // before any session data changes.
                            String supplierId = jsonObject.getJSONArray("company_reg").getJSONObject(0).getString("supplier_id");
                            // Details stored in earlier steps are read back so that the Business
                            // session keeps the person's name, email, mobile and employee number
                            // next to the company fields.
                            HashMap<String, String> user = session.getUserDetails();
                            session.createRegisterCompanySession("Business", user.get(SessionManagement.KEY_FULLNAME), user.get(SessionManagement.KEY_EMAIL),
                                    user.get(SessionManagement.KEY_MOBILE), user.get(SessionManagement.KEY_EMPLOYEE_NO), companyName.getText().toString().trim(),
                                    companyPhone.getText().toString().trim(), companyAbout.getText().toString().trim(), supplierId);
                            Intent intent = new Intent(RegisterAScompany.this, HomeActivity.class);
                            // NEW_TASK together with CLEAR_TASK drops every registration screen
                            // below, so Back from HomeActivity leaves the app instead of returning
                            // to the forms.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                            finish();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        loading.dismiss();
                        Toast.makeText(RegisterAScompany.this, "Error Connecting to Server", Toast.LENGTH_SHORT).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Built when Volley encodes the body; supplier_employee is taken from the session
                // rather than from this screen, so it has to be stored there before this step.
                Map<String, String> params = new HashMap<>();
                params.put("sup_temp_id", sup_id);
                params.put("supplier_company", companyName.getText().toString().trim());
                params.put("supplier_phone", companyPhone.getText().toString().trim());
                params.put("supplier_aboutus", companyAbout.getText().toString().trim());
                params.put("supplier_employee", session.getUserDetails().get(SessionManagement.KEY_EMPLOYEE_NO));
                return params;
            }

            @Override
            public String getBodyContentType() {
                return "application/x-www-form-urlencoded; charset=UTF-8";
            }
        };
        RequestQueue requestQueue = SingletonVolley.getInstance(RegisterAScompany.this).getRequestQueue();
        requestQueue.add(request);
    }
}
