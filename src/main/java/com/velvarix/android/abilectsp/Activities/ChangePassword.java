/*
 * Changes the signed-in user's password by posting the old and new values to one of two endpoints.
 * The submit listener first requires the confirmation field to equal the new password. It then
 * calls changeEmpPwd when HomeActivity.category equals employee, ignoring case, and changePwd
 * otherwise, each only when a network is present. Both methods read the fields inside getParams
 * and add the session's ID under a key that differs per endpoint. Both close the screen on success
 * and on failure alike.
 */
package com.velvarix.android.abilectsp.Activities;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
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

import java.util.HashMap;
import java.util.Map;

public class ChangePassword extends AppCompatActivity {
    /**
     * Old, new and confirmation password fields; only the first two are sent.
     */
    EditText olpass,newpass,cpass;
    AppCompatButton submit;
    private ProgressDialog loading;
    /**
     * Title view bound from text_title; nothing here sets its text.
     */
    TextView text;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_change_password);
        olpass=(EditText)findViewById(R.id.olPassword);
        newpass=(EditText)findViewById(R.id.newPassword);
        cpass=(EditText)findViewById(R.id.cnewPassword);
        submit=(AppCompatButton) findViewById(R.id.btn_reset);
        text=(TextView)findViewById(R.id.text_title);

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The comparison uses untrimmed text while getParams sends trimmed values: "abc "
                // in both fields matches and is sent as "abc", but "abc " against "abc" is
                // rejected here.
                if(!cpass.getText().toString().equals(newpass.getText().toString())){
                    Toast.makeText(ChangePassword.this, "Passwords do not match", Toast.LENGTH_SHORT).show();
                }else if(HomeActivity.category.equalsIgnoreCase("employee")){
                    if(CheckConnection.haveNetworkConnection(getApplicationContext())){
                        changeEmpPwd();
                    }else{
                        Toast.makeText(getApplicationContext(),getString(R.string.network),Toast.LENGTH_LONG).show();

                    }

                } else {
                    if(CheckConnection.haveNetworkConnection(getApplicationContext())) {

                        changePwd();
                    }else{
                        Toast.makeText(getApplicationContext(),getString(R.string.network),Toast.LENGTH_LONG).show();

                    }
                }
            }
        });


    }

    /**
     * Sends the business variant: old and new password, the session ID as supplierid, and the
     * fixed type Business.
     */
    public void changePwd() {
        if (!CheckConnection.haveNetworkConnection(ChangePassword.this)) {
            Toast.makeText(ChangePassword.this,"Network not available",Toast.LENGTH_SHORT).show();

        } else {
            // The dialog cannot be cancelled by the user; both listeners dismiss it before closing
            // the activity.
            loading = ProgressDialog.show(ChangePassword.this, "Please wait...", "Connecting...", false, false);
            StringRequest postRequest = new StringRequest(Request.Method.POST, "https://supplier.example/supplierapi/businessChangePassword",

                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            loading.dismiss();
                            // Any response Volley counts as a success is reported as a changed
                            // password; the body is not read.
                            Toast.makeText(ChangePassword.this,"Password Changed.",Toast.LENGTH_SHORT).show();
                            finish();

                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            loading.dismiss();
                            // Logs the cause's message when Volley wraps an exception, and
                            // otherwise the error's own text.
                            Log.d("LoginActivity",""+(error.getCause() != null ? error.getCause().getMessage() : error.toString()));
                            Toast.makeText(ChangePassword.this, "Error Connecting to Server.", Toast.LENGTH_SHORT).show();
                            // Closing on error as well means the user must reopen the screen to
                            // try again.
                            finish();
                        }
                    }

            ) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("old_password", olpass.getText().toString().trim());
                    params.put("new_password", newpass.getText().toString().trim());
                    // A new SessionManagement is built each time the body is encoded, and the ID
                    // comes from its stored user details.
                    SessionManagement session=new SessionManagement(ChangePassword.this);
                    params.put("supplierid",session.getUserDetails().get("ID"));
                    params.put("supplier_businestype","Business");

                    return params;
                }

                @Override
                public String getBodyContentType() {
                    return "application/x-www-form-urlencoded; charset=UTF-8";
                }

            };
            RequestQueue requestQueue = SingletonVolley.getInstance(ChangePassword.this).getRequestQueue();
            requestQueue.add(postRequest);

        }
    }

    /**
     * Same flow as changePwd against the individual endpoint, sending the session ID as
     * individual_id and no type field.
     */
    public void changeEmpPwd() {
        if (!CheckConnection.haveNetworkConnection(ChangePassword.this)) {
            Toast.makeText(ChangePassword.this,"Network not available",Toast.LENGTH_SHORT).show();

        } else {
            loading = ProgressDialog.show(ChangePassword.this, "Please wait...", "Connecting...", false, false);
            StringRequest postRequest = new StringRequest(Request.Method.POST, "https://supplier.example/supplierapi/indvidualChangePassword",

                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            loading.dismiss();
                            Toast.makeText(ChangePassword.this,"Password Changed.",Toast.LENGTH_SHORT).show();
                            finish();

                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            loading.dismiss();
                            Log.d("LoginActivity",""+(error.getCause() != null ? error.getCause().getMessage() : error.toString()));
                            Toast.makeText(ChangePassword.this, "Error Connecting to Server.", Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    }

            ) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("old_password", olpass.getText().toString().trim());
                    params.put("new_password", newpass.getText().toString().trim());
                    SessionManagement session=new SessionManagement(ChangePassword.this);
                    params.put("individual_id",session.getUserDetails().get("ID"));


                    return params;
                }

                @Override
                public String getBodyContentType() {
                    return "application/x-www-form-urlencoded; charset=UTF-8";
                }

            };
            RequestQueue requestQueue = SingletonVolley.getInstance(ChangePassword.this).getRequestQueue();
            requestQueue.add(postRequest);

        }
    }

    /**
     * Its View parameter gives it the signature an android:onClick handler needs; it closes the
     * screen without sending anything.
     */
    public void onBack(View view){
        finish();
    }
}
