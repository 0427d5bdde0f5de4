/*
 * Lets a user request a password-reset code by entering a phone number, country code, email and
 * account type. The submit handler checks the number length and that the email is non-empty, then
 * picks a request by the type text. "Business" goes to sendOtp and "Employee" goes to
 * sendOtpToInd. Each sends a Volley POST and, on any successful reply, opens ForgotOtpScreen with
 * the entered values as extras. The spinner listener stores the chosen type in a field that the
 * click handler and the success callbacks read later.
 */
package com.velvarix.android.abilectsp.Activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.velvarix.android.abilectsp.Utils.SingletonVolley;
import com.velvarix.android.abilectsp.R;
import com.velvarix.android.abilectsp.Utils.CheckConnection;

import java.util.HashMap;
import java.util.Map;

public class ForgotPassword extends AppCompatActivity {
    EditText num_entered, email_entered;
    Spinner pcode, bus_type;
    Button submit;
    /**
     * Country codes offered by the pcode spinner. The selected item's text, e.g. "+49", is sent as
     * country_code and passed on to the OTP screen.
     */
    String[] pcode_Val = {"+33", "+49", "+41",};

    /**
     * Progress dialog for whichever request is in flight. Each send replaces it, and both request
     * callbacks dismiss it.
     */
    ProgressDialog loading;
    /**
     * Account type chosen in the bus_type spinner. It is empty until the spinner's first selection
     * callback, and the submit handler compares it by exact text.
     */
    String type="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);

        num_entered = (EditText)findViewById(R.id.number_entered);
        email_entered = (EditText)findViewById(R.id.email_entered);
        pcode = (Spinner)findViewById(R.id.pCode);
        submit = (Button)findViewById(R.id.submit_num);
        bus_type = (Spinner) findViewById(R.id.forgot_business_type);

        // Spinner order is Individual, Business, Employee; only the last two lead to a request.
        final String[] business_types = {"Individual", "Business", "Employee"};


        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.spinner_item, pcode_Val);

        pcode.setAdapter(adapter);
        pcode.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                int val = pcode.getSelectedItemPosition();

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        ArrayAdapter<String> bus_adapter = new ArrayAdapter<>(this, R.layout.spinner_item, business_types);

        bus_type.setAdapter(bus_adapter);

        bus_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
               int position= bus_type.getSelectedItemPosition();
                 // Stores the label text, not the position, so the checks in the click handler
                 // depend on these exact strings.
                 type = (String) adapterView.getItemAtPosition(i);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });



     submit.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View view) {
             // Accepts numbers of 6 to 11 characters inclusive and any non-empty email. For
             // example, a 10-digit number with "a@b" passes, while a 5-digit number or a blank
             // email fails.
             if (num_entered.getText().toString().length() >= 6 &&
                     num_entered.getText().toString().length() <= 11 && !(email_entered.getText().toString().equals(""))){

               // Business uses the supplier endpoint and Employee the individual one. Individual,
               // or a still-empty type, shows a toast and sends nothing.
               if (type.equals("Business")){

                   if (CheckConnection.haveNetworkConnection(getApplicationContext())){
                       sendOtp();
                   }
                   else {
                       Toast.makeText(ForgotPassword.this, R.string.network, Toast.LENGTH_SHORT).show();
                   }

               }
               else if (type.equals("Employee")){
                   if (CheckConnection.haveNetworkConnection(getApplicationContext())){

                       sendOtpToInd();
                   }
                   else {
                       Toast.makeText(ForgotPassword.this, R.string.network, Toast.LENGTH_SHORT).show();
                   }
               }
               else {
                   Toast.makeText(ForgotPassword.this, "Invalid Choice", Toast.LENGTH_SHORT).show();
               }


             }else{
                 // Both fields are flagged whenever either check fails, because the combined
                 // condition doesn't say which one did.
                 num_entered.setError("Invalid number");
                 email_entered.setError("Invalid email");
             }

         }
     });

    }


    private void sendOtpToInd() {

        // Connectivity is checked again here, although the click handler already checked before
        // calling, so the method shows its own toast if offline.
        if (!CheckConnection.haveNetworkConnection(this)) {
            Toast.makeText(this, "Network not available", Toast.LENGTH_SHORT).show();
        }
        else {

            loading = ProgressDialog.show(this,"","Connecting");
            // Posts the form fields from getParams. Volley delivers either callback on the main
            // thread, so the callbacks can touch views directly.
            StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://supplier.example/supplierapi/IndividualUnderSupplierForgotPassword",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            // The response body is not inspected: any successful reply leads to
                            // the OTP screen carrying the entered email, type, phone and country
                            // code.
                            loading.dismiss();
                            Intent intent=new Intent(ForgotPassword.this,ForgotOtpScreen.class);
                            intent.putExtra("email", "" + email_entered.getText().toString());
                            intent.putExtra("type", "" + type);
                            intent.putExtra("phone", "" + num_entered.getText().toString());
                            intent.putExtra("pcode", "" + pcode.getSelectedItem().toString());
                            Log.d("getnumber", "" + pcode.getSelectedItem().toString());
                            startActivity(intent);
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Network or HTTP errors only dismiss the dialog and show a toast,
                            // leaving the user on this screen to try again.
                            loading.dismiss();
                            Toast.makeText(ForgotPassword.this, "Error", Toast.LENGTH_SHORT).show();
                        }
                    }){
                @Override
                protected Map<String,String> getParams() throws AuthFailureError {
                    // Read when Volley builds the request body, so the values are whatever the
                    // fields hold at that moment, sent under individual_ prefixed keys.
                    Map<String,String> params = new HashMap<String, String>();
                     params.put("individual_mobile",""+num_entered.getText().toString());
                     params.put("country_code",pcode.getSelectedItem().toString());
                     params.put("individual_email",""+email_entered.getText().toString());

                    return params;
                }
            };

            RequestQueue requestQueue = SingletonVolley.getInstance(this).getRequestQueue();
            // The method returns at once; the outcome arrives later through the listeners above.
            requestQueue.add(stringRequest);
        }

    }

    /**
     * Same flow as sendOtpToInd, but against the supplier endpoint with supplier_ prefixed keys.
     * The OTP screen receives identical extras.
     */
    private void sendOtp() {

        if (!CheckConnection.haveNetworkConnection(this)) {
            Toast.makeText(this, "Network not available", Toast.LENGTH_SHORT).show();
        }
        else {

            loading = ProgressDialog.show(this,"","Connecting");
            StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://supplier.example/supplierapi/SupplierForgotPassword",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            loading.dismiss();
                            Intent intent=new Intent(ForgotPassword.this,ForgotOtpScreen.class);
                            intent.putExtra("email", "" + email_entered.getText().toString());
                            intent.putExtra("type", "" + type);
                            intent.putExtra("phone", "" + num_entered.getText().toString());
                            intent.putExtra("pcode", "" + pcode.getSelectedItem().toString());
                            startActivity(intent);
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            loading.dismiss();
                            Toast.makeText(ForgotPassword.this, "Error", Toast.LENGTH_SHORT).show();
                        }
                    }){
                @Override
                protected Map<String,String> getParams() throws AuthFailureError {
                    Map<String,String> params = new HashMap<String, String>();
                     params.put("supplier_mobile",""+num_entered.getText().toString());
                     params.put("country_code",pcode.getSelectedItem().toString());
                     params.put("supplier_email",""+email_entered.getText().toString());

                    return params;
                }
            };

            RequestQueue requestQueue = SingletonVolley.getInstance(this).getRequestQueue();
            requestQueue.add(stringRequest);
        }

    }

}
