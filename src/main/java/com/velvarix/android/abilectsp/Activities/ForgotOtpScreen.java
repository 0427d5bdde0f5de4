/*
 * Final step of a password reset. The user enters the code they received, and the screen posts it
 * with the email from the intent. The intent's "type" picks the endpoint and the email key:
 * "Business" goes to the supplier endpoint, "Employee" to the individual endpoint. The resend
 * control stays hidden for the first minute. Every finished request, success or error, and the
 * back key all lead to LoginActivity.
 */
package com.velvarix.android.abilectsp.Activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.velvarix.android.abilectsp.Utils.SingletonVolley;
import com.chaos.view.PinView;
import com.velvarix.android.abilectsp.R;
import com.velvarix.android.abilectsp.Utils.CheckConnection;

import java.util.HashMap;
import java.util.Map;

public class ForgotOtpScreen extends AppCompatActivity {

    TextView timer, tvPhone;
    Button submit;
    LinearLayout resend;
    PinView pv;
    CountDownTimer ct;
    String email = "";
    String type = "";
    String phone = "";
    /**
     * Dial prefix shown directly in front of the phone number.
     */
    String code = "";

    private ProgressDialog loading;
    String sup_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_otp_screen);


        timer = findViewById(R.id.timer);
        submit = findViewById(R.id.submit_code);
        resend = findViewById(R.id.resend_code);
        pv = findViewById(R.id.pinView);
        // Resend starts hidden and disabled until the delayed task below reveals it. No click
        // handler is attached to it here.
        resend.setEnabled(false);
        resend.setVisibility(View.INVISIBLE);

        tvPhone = findViewById(R.id.phone_No);
        Intent intent = getIntent();
        email = intent.getStringExtra("email");
        type = intent.getStringExtra("type");
        phone = intent.getStringExtra("phone");
        code = intent.getStringExtra("pcode");
        // Concatenates the two values with no separator, e.g. code "+44" and phone "7000" show
        // "+447000". A missing extra shows as "null".
        tvPhone.setText(code + phone);

        // The handler belongs to the UI thread. After 60000 ms, one minute, it enables and shows
        // the resend row.
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                resend.setEnabled(true);
                resend.setVisibility(View.VISIBLE);
            }
        }, 60000);

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Requires the "type" extra, because calling equals on a null type throws here.
                if (type.equals("Business")) {
                    Log.d("REgisterVerify", pv.getText().toString());
                    if (!CheckConnection.haveNetworkConnection(ForgotOtpScreen.this)) {
                        Toast.makeText(ForgotOtpScreen.this, "Network not available", Toast.LENGTH_SHORT).show();
                    } else {
                        // The dialog cannot be cancelled, so the screen is blocked until Volley
                        // calls back.
                        loading = ProgressDialog.show(ForgotOtpScreen.this, "Please wait...", "Connecting...", false, false);
                        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://backend.example/supplierapi/SupplierForgotPasswordUpdate",
                                new Response.Listener<String>() {
                                    @Override
                                    public void onResponse(String response) {
                                        // Any reply counts as success: the body is only logged
                                        // before the toast and the move to login.
                                        loading.dismiss();
                                        Log.d("RegisterPage", response.toString());
                                        Toast.makeText(ForgotOtpScreen.this, "Password Updated", Toast.LENGTH_SHORT).show();
                                        Intent intent = new Intent(ForgotOtpScreen.this, LoginActivity.class);
                                        startActivity(intent);
                                        finish();
                                    }
                                },
                                new Response.ErrorListener() {
                                    @Override
                                    public void onErrorResponse(VolleyError error) {
                                        loading.dismiss();
                                        Log.d("RegPage", error.toString());
                                        Toast.makeText(ForgotOtpScreen.this, "Connection Error", Toast.LENGTH_SHORT).show();
                                        // A failure also returns to login, so a retry means
                                        // starting the reset flow again.
                                        Intent intent = new Intent(ForgotOtpScreen.this, LoginActivity.class);
                                        startActivity(intent);
                                        finish();
                                    }
                                }) {
                            @Override
                            protected Map<String, String> getParams() throws AuthFailureError {
                                Map<String, String> params = new HashMap<String, String>();
                                // The entered pin goes under "forgot_password", with the email
                                // keyed for a business supplier.
                                params.put("forgot_password", pv.getText().toString());
                                params.put("supplier_email", "" + email);
                                return params;
                            }
                        };

                        SingletonVolley.getInstance(ForgotOtpScreen.this).addToRequestQueue(stringRequest);
                    }
                } else if (type.equals("Employee")) {
                    if (!CheckConnection.haveNetworkConnection(ForgotOtpScreen.this)) {
                        Toast.makeText(ForgotOtpScreen.this, "Network not available", Toast.LENGTH_SHORT).show();
                    } else {
                        loading = ProgressDialog.show(ForgotOtpScreen.this, "Please wait...", "Connecting...", false, false);
                        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://backend.example/supplierapi/individualSupplierForgotPasswordUpdate",
                                new Response.Listener<String>() {
                                    @Override
                                    public void onResponse(String response) {
                                        loading.dismiss();
                                        Log.d("RegisterPage", response.toString());
                                        Toast.makeText(ForgotOtpScreen.this, "Password Updated", Toast.LENGTH_SHORT).show();
                                        Intent intent = new Intent(ForgotOtpScreen.this, LoginActivity.class);
                                        startActivity(intent);
                                        finish();
                                    }
                                },
                                new Response.ErrorListener() {
                                    @Override
                                    public void onErrorResponse(VolleyError error) {
                                        loading.dismiss();
                                        Log.d("RegPage", error.toString());
                                        Toast.makeText(ForgotOtpScreen.this, "Connection Error", Toast.LENGTH_SHORT).show();
                                        Intent intent = new Intent(ForgotOtpScreen.this, LoginActivity.class);
                                        startActivity(intent);
                                        finish();
                                    }
                                }) {
                            @Override
                            protected Map<String, String> getParams() throws AuthFailureError {
                                Map<String, String> params = new HashMap<String, String>();
                                params.put("forgot_password", pv.getText().toString());
                                // The email is keyed as an individual for this endpoint.
                                params.put("individual_email", "" + email);
                                return params;
                            }
                        };

                        SingletonVolley.getInstance(ForgotOtpScreen.this).addToRequestQueue(stringRequest);
                    }

                } else
                    Toast.makeText(ForgotOtpScreen.this, "Invalid Code", Toast.LENGTH_SHORT).show();

            }
        });

    }

    /**
     * Back always leads to the login screen rather than the previous screen.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, LoginActivity.class));
        finish();

    }
}
