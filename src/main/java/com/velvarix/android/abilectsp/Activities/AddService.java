/*
 * Lets the signed-in supplier pick a service category, a unit, a currency, VAT and a rate, and
 * posts them as a new service. onCreate fills the currency and unit spinners from fixed arrays. If
 * a network is present, it then fetches the category list with a GET; the response fills
 * serviceIds and services and hands the names to setServiceAdapter, whose listener stores the
 * chosen name in service. The add button calls sendRequest only once service and the rate field
 * are non-empty, and sendRequest maps the chosen name to its id through serviceIds. A successful
 * post shows the server's reply and closes the screen.
 */
package com.velvarix.android.abilectsp.Activities;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatSpinner;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddService extends AppCompatActivity {
    AppCompatSpinner currency,serviceUnit,service_list;
    Button add_service;
    EditText vat,rate;
    TextView title;
    /**
     * Name of the category picked in service_list; it stays empty until the fetched list is shown
     * and an item is selected, and the add button checks it before posting.
     */
    String service="";
    private ProgressDialog loading;
    /**
     * Currency codes offered in the currency spinner; the selected string itself is sent as
     * currency_code.
     */
    String[] curValue = new String[]{
            "EUR",
            "CHF"
    };
    /**
     * Unit labels shown in the unit spinner; the selected label text is sent unchanged as
     * service_unit.
     */
    String[] serviceUnits=new String[]{
        "Per/Hour","Per/Km","Etc"
    };
    // service name -> service id
    HashMap<String,String> serviceIds;
    /**
     * Category names in server order, used as the items of service_list; filled once by the
     * category response.
     */
    ArrayList<String> services;
    SessionManagement session;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_add_service);
        // Views must be bound before the adapters below are attached, since bindView assigns every
        // spinner and field used here.
        bindView();
        ArrayAdapter adapter=new ArrayAdapter(this,R.layout.spinner_item,curValue);
        currency.setAdapter(adapter);
        currency.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                currency.getSelectedItemPosition();

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        ArrayAdapter adapter1=new ArrayAdapter(this,R.layout.spinner_item,serviceUnits);
        serviceUnit.setAdapter(adapter1);
        serviceUnit.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                serviceUnit.getSelectedItemPosition();

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Both collections are created before the request is queued, so the response listener,
        // which runs later, finds them non-null.
        serviceIds=new HashMap<>();
        services=new ArrayList<>();
        session=new SessionManagement(this);
        // Without a network the category list is never fetched, so service stays empty and every
        // tap on the add button only shows the missing-values message.
        if (!CheckConnection.haveNetworkConnection(AddService.this)) {
            Toast.makeText(AddService.this,"Network not available",Toast.LENGTH_SHORT).show();

        } else {
            // The dialog cannot be cancelled by the user; both the response and the error listener
            // dismiss it.
            loading = ProgressDialog.show(AddService.this, "", "Connecting", false, false);
            StringRequest postRequest = new StringRequest(Request.Method.GET, "https://supplier.example/supplierapi/servicecategory",

                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            loading.dismiss();
                            JSONObject serviceCategory=null;
                            try {
                                // Expects an object with a servicecategory array whose entries
                                // carry services_name and services_id. A missing key throws
                                // JSONException, which is only printed, and setServiceAdapter is
                                // then not reached, so the spinner gets no items.
                                serviceCategory=new JSONObject(response);
                                JSONArray servicecategory=serviceCategory.getJSONArray("servicecategory");
                                for(int i=0;i<servicecategory.length();i++){
                                    JSONObject category=servicecategory.getJSONObject(i);

                                    // A repeated name keeps the last id seen in the map but
                                    // appears twice in the list, so either spinner entry posts
                                    // that last id.
                                    serviceIds.put(category.getString("services_name"),category.getString("services_id"));
                                    services.add(category.getString("services_name"));


                                }
                                Log.d("EPJson","size:"+services.size());
                                if(!services.isEmpty()) {
                                    Log.d("EPJSON", "" + services.get(0));
                                }
                                setServiceAdapter(services);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }



                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            loading.dismiss();
                            Log.d("EditProfileActivity", error.toString());
                            Toast.makeText(AddService.this,"Error Connecting to Server",Toast.LENGTH_SHORT).show();

                        }
                    }

            )
            {

                @Override
                public String getBodyContentType() {
                    return "application/x-www-form-urlencoded; charset=UTF-8";
                }

            };
            RequestQueue requestQueue = SingletonVolley.getInstance(AddService.this).getRequestQueue();
            requestQueue.add(postRequest);
        }
        add_service.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // VAT is not part of this check, so an empty VAT field is posted as an empty
                // string.
                if(!service.equals("")&& !rate.getText().toString().equals("")){
                    sendRequest();
                }
                else {
                    Toast.makeText(AddService.this,"Please Enter All Values",Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    /**
     * Posts the new service as form fields. The values are read inside getParams, which Volley
     * calls when it encodes the body, so they reflect the fields at send time.
     */
    public void sendRequest() {
        if (!CheckConnection.haveNetworkConnection(AddService.this)) {
            Toast.makeText(AddService.this,"Network not available",Toast.LENGTH_SHORT).show();

        } else {
            loading = ProgressDialog.show(AddService.this, "", "Connecting", false, false);
            StringRequest postRequest = new StringRequest(Request.Method.POST, "https://supplier.example/supplierapi/SupplierAddServices",

                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            loading.dismiss();
                            // The raw response body becomes the toast text, and the activity
                            // closes whatever that text says, as long as Volley counted the
                            // request a success.
                            Toast.makeText(AddService.this,response,Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            loading.dismiss();
                            Log.d("EditProfileActivity", error.toString());
                            // On failure the activity stays open with its inputs, so the user can
                            // tap again.
                            Toast.makeText(AddService.this,"Error Connecting to Server",Toast.LENGTH_SHORT).show();

                        }
                    }

            ) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<String, String>();
                    // Only the service_list listener sets service, and it sets it to a name taken
                    // from services, which were all put into serviceIds, so this lookup finds that
                    // name's id.
                    params.put("supps_services_id",serviceIds.get(service));
                    params.put("service_unit", serviceUnit.getSelectedItem().toString());
                    params.put("service_vat", vat.getText().toString());
                    params.put("service_rate", rate.getText().toString());
                    params.put("currency_code", currency.getSelectedItem().toString());
                    // The supplier id comes from the session's stored user details under the ID
                    // key.
                    params.put("supps_suplier_id",session.getUserDetails().get("ID"));

                    return params;
                }

                @Override
                public String getBodyContentType() {
                    return "application/x-www-form-urlencoded; charset=UTF-8";
                }

            };
            RequestQueue requestQueue = SingletonVolley.getInstance(AddService.this).getRequestQueue();
            requestQueue.add(postRequest);
        }
    }

    /**
     * Shows the fetched names in service_list and records each selection in service, which
     * sendRequest later maps to an id through serviceIds.
     */
    public void setServiceAdapter(ArrayList<String>  serviceNames){

        Log.d("CountryAdapter",""+serviceNames.size());
        Log.d("HAshMAp Size",""+serviceIds.size());


        ArrayAdapter adapter=new ArrayAdapter(AddService.this,R.layout.spinner_item,serviceNames);
        service_list.setAdapter(adapter);
        service_list.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                service_list.getSelectedItemPosition();
                // The item is read from the adapter by position, so it is always one of the names
                // added to services.
                service=(String)parent.getItemAtPosition(position);
                Log.d("service",""+service);

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                Log.d("Not Selected  Country","no country");
            }
        });
    }
    /**
     * Looks up every view from activity_add_service and sets the title text. Call it after
     * setContentView, because findViewById finds views only in the layout that has been set.
     */
    public void bindView(){

        currency=(AppCompatSpinner)findViewById(R.id.currency);
        serviceUnit=(AppCompatSpinner)findViewById(R.id.serviceUnitList);
        add_service=(Button)findViewById(R.id.btn_add);
        service_list=(AppCompatSpinner)findViewById(R.id.service_list);
        vat=(EditText)findViewById(R.id.vat);
        rate=(EditText)findViewById(R.id.rate);
        title=(TextView)findViewById(R.id.text_title);
        title.setText("Add Service");

    }

    /**
     * Its View parameter gives it the signature an android:onClick handler needs; it closes the
     * screen without posting.
     */
    public void onBack(View view){
        finish();
    }

}
