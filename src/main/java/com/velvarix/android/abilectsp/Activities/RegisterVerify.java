/*
 * Verifies the one-time code sent after registration, then lets the supplier continue as a company
 * or as an individual. sup_id and sup_phone come from the Intent, and sup_id is the key in the
 * verify, resend and individual-registration requests. The resend control stays hidden for 60
 * seconds at start and again after each resend, re-shown by a delayed Handler post. A successful
 * verify response opens a choice dialog: the company option opens RegisterAScompany, and the
 * individual option posts a freelancer registration that, on success, stores the individual id and
 * opens LoginActivity.
 */
package com.velvarix.android.abilectsp.Activities;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.velvarix.android.abilectsp.Utils.SingletonVolley;
import com.chaos.view.PinView;
import com.velvarix.android.abilectsp.R;
import com.velvarix.android.abilectsp.SessionManager.SessionManagement;
import com.velvarix.android.abilectsp.Utils.CheckConnection;
import com.velvarix.android.abilectsp.Utils.PrefUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class RegisterVerify extends AppCompatActivity {
    PinView pv;
    TextView phone,timer;
    SessionManagement  session;
    private ProgressDialog loading;
    String sup_id;
    String sup_phone;
    LinearLayout resend;
    Button submit;
    CountDownTimer ct;
    /**
     * Static, so other code can reach it through the class once onCreate has run; before that it
     * is null.
     */
    public static SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_verify);

        phone = (TextView) findViewById(R.id.phoneNumber);
        timer = (TextView) findViewById(R.id.timer);
        submit = (Button) findViewById(R.id.submit_code);
        resend = (LinearLayout) findViewById(R.id.resend_code);
        pv = (PinView) findViewById(R.id.pinView);

        Intent intent = getIntent();
        sup_id = intent.getStringExtra("sup_id");
        sup_phone = intent.getStringExtra("sup_phone");

        phone.setText(sup_phone);

        resend.setEnabled(false);
        resend.setVisibility(View.INVISIBLE);

        // 60000 ms is 60 seconds. new Handler() here binds to the main thread's looper, so the
        // runnable may change views.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                resend.setEnabled(true);
                resend.setVisibility(View.VISIBLE);
            }
        }, 60000);
        session = new SessionManagement(this);

        sharedPreferences = getSharedPreferences("AbilectPref", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Only the length of the entered code is logged; it is not checked before sending.
                Log.d("REgisterVerify", "code length: " + pv.getText().length());
                String url = "https://backend.example/supplierapi/VerifyOTP";

                // When offline, no dialog is shown and no request is queued.
                if (!CheckConnection.haveNetworkConnection(RegisterVerify.this)) {
                    Toast.makeText(RegisterVerify.this, "Network not available", Toast.LENGTH_SHORT).show();
                } else {

                    loading = ProgressDialog.show(RegisterVerify.this,"Please wait...","Connecting...",false,false);

                    StringRequest request = new StringRequest(Request.Method.POST, url,
                            new Response.Listener<String>() {

                                @Override
                                public void onResponse(String response) {
                                    // Any successful HTTP response counts as verified; the body is
                                    // logged but not parsed before the choice dialog opens.
                                    loading.dismiss();
                                    Log.d("RegisterPage", response);

                                    showDialog();
                                }

                            },
                            new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    // Volley reports non-2xx statuses as errors, so any error
                                    // status or network failure is handled as a wrong code. The
                                    // session is cleared, and the app returns to login with the
                                    // task cleared and this activity finished.
                                    loading.dismiss();
                                    Log.d("RegPage", error.toString());
                                    session.logoutUser();
                                    Toast.makeText(RegisterVerify.this, "The OTP entered is incorrect!", Toast.LENGTH_SHORT).show();
                                    Intent intent = new Intent(RegisterVerify.this, LoginActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    startActivity(intent);
                                    finish();
                                }
                            }
                    ) {
                        @Override
                        protected Map<String, String> getParams() throws AuthFailureError {
                            Map<String, String> params = new HashMap<>();
                            // The pin text is read when Volley builds the body, which is after the
                            // click.
                            params.put("mobile_verification_code", pv.getText().toString());
                            Log.d("RV", "" +sup_id);
                            params.put("sup_temp_id", sup_id );

                            return params;
                        }
                    };

                    RequestQueue requestQueue = SingletonVolley.getInstance(RegisterVerify.this).getRequestQueue();
                    requestQueue.add(request);
                }

            }
        });

        resend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides resend again for another 60 seconds, so a second request cannot be sent
                // from this control in that window.
                resend.setEnabled(false);
                resend.setVisibility(View.INVISIBLE);

                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        resend.setVisibility(View.VISIBLE);
                        resend.setEnabled(true);
                    }
                }, 60000);



                Log.d("REgisterVerify", "code length: " + pv.getText().length());
                String url = "https://backend.example/supplierapi/ResendOTP";

                if (!CheckConnection.haveNetworkConnection(RegisterVerify.this)) {
                    Toast.makeText(RegisterVerify.this, "Network not available", Toast.LENGTH_SHORT).show();
                } else {

                    loading = ProgressDialog.show(RegisterVerify.this,"Please wait...","Connecting...",false,false);

                    StringRequest request = new StringRequest(Request.Method.POST, url,
                            new Response.Listener<String>() {

                                @Override
                                public void onResponse(String response) {
                                    // Success only dismisses the dialog and logs the body; the
                                    // screen otherwise stays unchanged.
                                    loading.dismiss();
                                    Log.d("RegisterPage", response);

                                }

                            },
                            new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    loading.dismiss();
                                    // A resend error clears the session but, unlike a verify
                                    // error, keeps the user on this screen.
                                    session.logoutUser();
                                    Toast.makeText(RegisterVerify.this, "Connection Error", Toast.LENGTH_SHORT).show();

                                }
                            }
                    ) {
                        @Override
                        protected Map<String, String> getParams() throws AuthFailureError {
                            Map<String, String> params = new HashMap<>();
                            params.put("sup_temp_id", sup_id);

                            return params;
                        }
                    };

                    RequestQueue requestQueue = SingletonVolley.getInstance(RegisterVerify.this).getRequestQueue();
                    requestQueue.add(request);
                }

            }
        });

    }
    /**
     * Builds the two-option dialog from R.layout.dialogbox. The width is set to MATCH_PARENT after
     * the content is set and before show. The dialog is not dismissed when an option is picked.
     * The company option passes sup_id to RegisterAScompany, and the individual option calls
     * ApplyAsRegister.
     */
    public void showDialog() {
        final Dialog Dialog = new Dialog(RegisterVerify.this);
        Dialog.setContentView(R.layout.dialogbox);
        TextView companyView = Dialog.findViewById(R.id.text_company);
        TextView individualView = Dialog.findViewById(R.id.text_individual);

        companyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RegisterVerify.this, RegisterAScompany.class);
                intent.putExtra("sup_id", sup_id);
                startActivity(intent);
            }
        });

        individualView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                ApplyAsRegister(sup_id);

            }
        });

        Dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        Dialog.show();


    }
    /**
     * Registers the verified supplier as an individual. A status of "true" with a non-empty
     * individual_reg array stores individual_id through PrefUtils and opens LoginActivity without
     * clearing flags. A status of "false" shows the server's message. Any other status only
     * dismisses the dialog. A missing key lands in the catch and shows "Registration failed".
     */
    private void ApplyAsRegister( final String sup_id) {
        loading = ProgressDialog.show(this,"Please wait...","Connecting...",false,false);
        StringRequest request = new StringRequest(Request.Method.POST, "https://backend.example/supplierapi/FreelancerRegister", new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                loading.dismiss();
                try {
                    JSONObject jsonobject = new JSONObject(response);
                    String status = jsonobject.getString("status");
                    // The status is compared as a string, so the JSON text "true" and the boolean
                    // true both match, because getString converts the boolean to text.
                    if (TextUtils.equals(status, "true")) {
                        JSONArray jsonArray = jsonobject.getJSONArray("individual_reg");
                        if(jsonArray.length()>0){
                            JSONObject jsonObject = jsonArray.getJSONObject(0);
                            String individualId = jsonObject.getString("individual_id");
                            PrefUtils.getInstance(RegisterVerify.this).setIndidual_id(individualId);
                            Intent intent = new Intent(RegisterVerify.this, LoginActivity.class);
                            RegisterVerify.this.startActivity(intent);
                        }

                    }else if (TextUtils.equals(status, "false")){
                        // optString falls back to "Registration failed" when the response carries
                        // no message key.
                        Toast.makeText(RegisterVerify.this, jsonobject.optString("message", "Registration failed"), Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(RegisterVerify.this, "Registration failed", Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loading.dismiss();
                Log.d("RegPage", error.toString());
                // A network or HTTP error clears the session but leaves this screen and the dialog
                // in place.
                session.logoutUser();
                Toast.makeText(RegisterVerify.this, "Connection Error", Toast.LENGTH_SHORT).show();

            }
        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                Map<String, String> params = new HashMap<>();
                // The parameter shadows the field of the same name, but showDialog passes that
                // field, so both hold the same id.
                params.put("sup_temp_id", sup_id);

                return params;
            }
        };
        RequestQueue requestQueue = SingletonVolley.getInstance(this).getRequestQueue();
        requestQueue.add(request);
    }

}
