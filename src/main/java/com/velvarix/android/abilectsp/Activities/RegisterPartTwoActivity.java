/*
 * Collects the second half of a supplier sign-up (address, zip code, nationality, country and
 * city) and posts it together with the first-half values that arrive in the Intent. On creation it
 * loads the country list. Choosing a country in the spinner then fetches that country's cities
 * into the auto-complete city box. The countryCity map, filled by the country response, turns the
 * selected name into the id sent in the city request, so the country fetch must finish before a
 * city lookup can carry a real id. A successful registration stores a register session and opens
 * RegisterVerify with the temporary supplier id and the full phone number, clearing the task.
 */
package com.velvarix.android.abilectsp.Activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatAutoCompleteTextView;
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
import com.velvarix.android.abilectsp.Pojo.CitiesCountries;
import com.velvarix.android.abilectsp.R;
import com.velvarix.android.abilectsp.SessionManager.SessionManagement;
import com.velvarix.android.abilectsp.Utils.CheckConnection;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RegisterPartTwoActivity extends AppCompatActivity {

    final Context context = this;
    Spinner reg_city, reg_country;
    EditText address;
    EditText zipcode, nationality;
    Button submit;
    String email, mobile, fullname, employee_no, password, language, dob, cCode, telephone;
    AppCompatAutoCompleteTextView cityS;
    /**
     * country holds the name last picked in the spinner; it starts empty, and registerUser sends
     * it as sup_country.
     */
    String country = "" , city = "";
    /**
     * Temporary supplier id taken from the registration response and forwarded to RegisterVerify.
     */
    String sup_id = "";
    SessionManagement session;

    /**
     * Country name to country id, as received from the server; if a name repeats, the later id
     * wins while countryList keeps both entries.
     */
    HashMap<String, String> countryCity;
    /**
     * City name to city id for the currently selected country; a fresh map is built on every
     * country selection.
     */
    HashMap<String, String> cityAddress;

    /**
     * Shared by the country and city fetches; each fetch replaces the reference, so a callback's
     * dismiss acts on whichever dialog the field holds when it runs.
     */
    private ProgressDialog loading;

    ArrayList<String> countryList;
    ArrayList<String> cityList;
    CitiesCountries cc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register_part_two);

        session = new SessionManagement(RegisterPartTwoActivity.this);
        countryCity = new HashMap<>();
        countryList = new ArrayList<>();


        // The fetch only queues a request; Volley delivers the response on the main thread after
        // onCreate returns, so reg_country is already bound when setCountryAdapter runs.
        if (CheckConnection.haveNetworkConnection(getApplicationContext())) {
            getCountry();
        } else {
            Toast.makeText(getApplicationContext(), getString(R.string.network), Toast.LENGTH_LONG).show();
        }

        // Values entered on the first registration screen; a missing extra yields null, and these
        // fields are read again later in getParams and the session call.
        Intent intent = getIntent();
        fullname = intent.getStringExtra("fullName");
        email = intent.getStringExtra("email");
        mobile = intent.getStringExtra("mobile");
        cCode = intent.getStringExtra("CountryCode");
        telephone = intent.getStringExtra("telephone");
        employee_no = intent.getStringExtra("employeeNo");
        password = intent.getStringExtra("password");
        language = intent.getStringExtra("language");

        dob = intent.getStringExtra("dob");

        Log.d("showValue", "" +mobile);




        // The city sent to the server is the free text in this auto-complete box, so the user may
        // type a city that is not in the suggestion list.
        cityS = findViewById(R.id.getCity);

        address = (EditText) findViewById(R.id.address);

        nationality = (EditText) findViewById(R.id.nationality);

        zipcode = (EditText) findViewById(R.id.zipcode);

        reg_city = (Spinner) findViewById(R.id.reg_city);
        reg_country = (Spinner) findViewById(R.id.reg_country);
        submit = (Button) findViewById(R.id.button_r);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Every text field must be non-blank after trimming, and a country must be
                // selected. The null check comes before toString so that an empty spinner
                // (countries not loaded, or the load failed) falls to the else branch instead of
                // throwing.
                if (!address.getText().toString().trim().equals("") &&
                        !zipcode.getText().toString().trim().equals("")&&
                        reg_country.getSelectedItem() != null &&
                        !reg_country.getSelectedItem().toString().trim().equals("")&&
                        !cityS.getText().toString().trim().equals("")&&
                        !nationality.getText().toString().trim().equals("")) {

                    if (zipcode.equals(""))
                        Toast.makeText(RegisterPartTwoActivity.this, "Please Enter Zip Code", Toast.LENGTH_SHORT).show();
                    else if (address.equals(""))
                        Toast.makeText(RegisterPartTwoActivity.this, "Please Enter Address", Toast.LENGTH_SHORT).show();
                    else if (reg_country.equals(""))
                        Toast.makeText(RegisterPartTwoActivity.this, "Please Select a Country", Toast.LENGTH_SHORT).show();
                    else if (nationality.equals(""))
                        Toast.makeText(RegisterPartTwoActivity.this, "Please Enter Nationality", Toast.LENGTH_SHORT).show();
                    else if (cityS.equals(""))
                        Toast.makeText(RegisterPartTwoActivity.this, "Please Select a City", Toast.LENGTH_SHORT).show();




                    else if (CheckConnection.haveNetworkConnection(getApplicationContext())) {
                        // The connection is checked here and checked again inside registerUser;
                        // when offline, the same network toast as in onCreate is shown.
                        registerUser();
                    } else {
                        Toast.makeText(getApplicationContext(), getString(R.string.network), Toast.LENGTH_LONG).show();
                    }


                } else {
                    // Reached when any field is blank or no country is selected; the message does
                    // not say which field.
                    Toast.makeText(getApplicationContext(), "Please select/enter all the values", Toast.LENGTH_SHORT).show();
                }


            }
        });

}

    /**
     * Fetches every country with a GET request. The response must be an object whose "country"
     * array holds entries with country_name and country_id. Names are added to both countryCity
     * and countryList in server order, and then the spinner adapter is set. A JSONException is
     * only printed, which leaves the dialog dismissed and the spinner empty.
     */
    private void getCountry() {

        String url = "https://backend.example/api/allcountrylist";

        // Repeats the onCreate connectivity check with a different message, so the method still
        // guards itself when called from elsewhere.
        if (!CheckConnection.haveNetworkConnection(RegisterPartTwoActivity.this)) {
            Toast.makeText(RegisterPartTwoActivity.this, "Network not available", Toast.LENGTH_SHORT).show();
        } else {

            // The arguments after the message are indeterminate=false and cancelable=false, so the
            // dialog blocks the screen until the success or error listener dismisses it.
            this.loading = ProgressDialog.show(RegisterPartTwoActivity.this,
                    "","Loading",false,false);

            StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {

                            loading.dismiss();

                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                JSONArray jArray = jsonObject.getJSONArray("country");

                                // Example: [{"country_name":"A","country_id":"1"}] gives
                                // countryCity {A→1} and countryList [A].
                                for (int i = 0; i < jArray.length(); i++) {
                                    JSONObject jsonObject1 = jArray.getJSONObject(i);

                                    countryCity.put(jsonObject1.getString("country_name"),jsonObject1.getString("country_id"));

                                    countryList.add(jsonObject1.getString("country_name"));

                                }
                                Log.d("EPJson", "size:" + countryList.size());
                                Log.d("EPJSON", "" +countryList.get(0));

                                // Setting the adapter normally selects the first item, which fires
                                // onItemSelected and starts the city fetch for that country
                                // without any user action.
                                setCountryAdapter(countryList);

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
                            Toast.makeText(RegisterPartTwoActivity.this, "Error Connecting to Server", Toast.LENGTH_SHORT).show();
                        }
                    }
            ) {
                @Override
                public String getBodyContentType() {
                    return "application/x-www-form-urlencoded; charset=UTF-8";
                }
            };
            // The queue comes from SingletonVolley, so all of this screen's requests share one
            // queue.
            RequestQueue requestQueue = SingletonVolley.getInstance(RegisterPartTwoActivity.this).getRequestQueue();
            requestQueue.add(stringRequest);
        }

    }

    /**
     * POSTs all sign-up fields as form data, with no progress dialog. The response must hold a
     * "supplier register" array whose first element carries sup_temp_id. After that id is stored,
     * a register session is created and RegisterVerify is started. A missing key or an empty array
     * throws JSONException, which is caught and shown as "Registration failed"; a Volley error
     * shows "Error Connecting to Server".
     */
    public void registerUser() {

        String url = "https://backend.example/supplierapi/SupplierapiRegister";
        StringRequest request;
        if (CheckConnection.haveNetworkConnection(this)) {
            request = new StringRequest(Request.Method.POST, url,
                    new Response.Listener<String>() {

                        @Override
                        public void onResponse(String response) {
                            Log.d("RESPONSE", "" + response);

                            try {
                                JSONObject jsonObj = new JSONObject(response);


                                // getting JSON Array node
                                JSONArray userObject = jsonObj.getJSONArray("supplier register");
                                // getJSONObject(0) on an empty array throws JSONException, which
                                // lands in the catch below.
                                JSONObject jsonObject = userObject.getJSONObject(0);
                             sup_id = jsonObject.getString("sup_temp_id");

                             // The stored phone is the country code followed by the mobile number;
                             // for example "+44" and "7000" give "+447000". The same string goes
                             // out as sup_phone.
                             session.createRegisterSession("" + fullname, "" + email, cCode + mobile, "" + telephone, "" + employee_no);

                                Intent intent = new Intent(RegisterPartTwoActivity.this, RegisterVerify.class);
                                intent.putExtra("sup_id", sup_id);
                                intent.putExtra("sup_phone",cCode + mobile);
                                // NEW_TASK together with CLEAR_TASK removes this form and earlier
                                // screens from the back stack, so Back on the verify screen cannot
                                // return here.
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

                                startActivity(intent);


                            } catch (JSONException e) {
                                e.printStackTrace();
                                Toast.makeText(RegisterPartTwoActivity.this, "Registration failed", Toast.LENGTH_SHORT).show();
                            }

                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Log.d("EditProfileActivity", error.toString());
                            Toast.makeText(RegisterPartTwoActivity.this, "Error Connecting to Server", Toast.LENGTH_SHORT).show();
                        }
                    }
            ) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<>();
                    params.put("sup_name", fullname);
                    params.put("sup_dob", dob);
                    params.put("sup_email", email);
                    params.put("sup_phone", telephone);
                    params.put("sup_mobile", mobile);
                    params.put("countrycode", cCode);
                    params.put("sup_lang", language);
              
                    params.put("sup_address", address.getText().toString());
                    params.put("sup_country",  country);
                    params.put("sup_city", cityS.getText().toString());
                    params.put("sup_password", password);
                    params.put("sup_zipcode", zipcode.getText().toString());
                    
                    params.put("sup_nationality",nationality.getText().toString());
                    // Only the key names are logged, not the values.
                    Log.d("AbilectSP", "getParams: " +params.keySet().toString());


                    return params;
                }

                @Override
                public String getBodyContentType() {
                    return "application/x-www-form-urlencoded; charset=UTF-8";
                }
            };
            RequestQueue requestQueue = SingletonVolley.getInstance(RegisterPartTwoActivity.this).getRequestQueue();
            requestQueue.add(request);
        } else {
            Toast.makeText(RegisterPartTwoActivity.this, "Network not available", Toast.LENGTH_SHORT).show();
        }
    }



    ///******************Setting country Adapter******************/////

    public void setCountryAdapter(ArrayList<String> countryList) {
        Log.d("CountryAdapter", countryList.size() + "");
        Log.d("HAshMAp Size", countryCity.size() + "");
        // Binds the country names to the spinner and installs the selection listener. Each
        // selection records the name, resets cityAddress and cityList, and POSTs the country's id
        // to fetch its cities, which are then handed to setCityAdapter.
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item, countryList) {
        };
        reg_country.setAdapter(dataAdapter);
        cc = new CitiesCountries();
        reg_country.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                reg_country.getSelectedItemPosition();
                // The name is read from the adapter, so it matches a countryCity key exactly as
                // the server sent it.
                country = (String) parent.getItemAtPosition(position);
                Log.d("country", country);

                cc.setCountry(country);

                // New collections per selection keep a previous country's cities out of the new
                // suggestion list.
                cityAddress = new HashMap<>();
                cityList = new ArrayList<>();
                String url = "https://backend.example/api/allcitylist";
                // When offline, the country is still recorded, but the city list stays empty until
                // another selection happens with a connection.
                if (!CheckConnection.haveNetworkConnection(RegisterPartTwoActivity.this)) {
                    Toast.makeText(RegisterPartTwoActivity.this, "Network not available", Toast.LENGTH_SHORT).show();
                } else {

                    // This dialog has an empty title and message and, like the country dialog,
                    // cannot be cancelled.
                    loading = ProgressDialog.show(RegisterPartTwoActivity.this, "", "", false, false);

                    StringRequest request = new StringRequest(Request.Method.POST, url,
                            new Response.Listener<String>() {

                                @Override
                                public void onResponse(String response) {
                                    loading.dismiss();

                                    try {
                                        JSONObject jsonObject = new JSONObject(response);
                                        // Expects a "city" array whose entries carry city_name and
                                        // city_id; a parse error is only printed, so the city box
                                        // keeps no new suggestions.
                                        JSONArray jsonArray = jsonObject.getJSONArray("city");

                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                            cityAddress.put(jsonObject1.getString("city_name"), jsonObject1.getString("city_id"));
                                            cityList.add(jsonObject1.getString("city_name"));
                                        }

                                        setCityAdapter(cityList);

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
                                    Toast.makeText(RegisterPartTwoActivity.this, "Error Connecting to Server", Toast.LENGTH_SHORT).show();
                                }
                            }
                    ) {
                        @Override
                        protected Map<String, String> getParams() throws AuthFailureError {
                            Map<String, String> params = new HashMap<>();
                            // The id is looked up when the request is sent; a name missing from
                            // countryCity gives null here.
                            params.put("country_id", countryCity.get(country));

                            return params;
                        }

                        @Override
                        public String getBodyContentType() {
                            return "application/x-www-form-urlencoded; charset=UTF-8";
                        }
                    };

                    RequestQueue requestQueue = SingletonVolley.getInstance(RegisterPartTwoActivity.this).getRequestQueue();
                    requestQueue.add(request);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                // Only logs; country keeps its last value, so registerUser still sends the
                // previous selection.
                Log.d("Not Selected  Country", "no country");
            }

        });

    }


    ///******************Setting city Adapter******************/////
    public void setCityAdapter(ArrayList<String> cityList) {
        // Sets a new adapter for each city list. AutoCompleteTextView filters these names by the
        // typed prefix to offer suggestions, but it does not restrict what can be entered.
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item, cityList) {
        };

        dataAdapter.notifyDataSetChanged();
        cityS.setAdapter(dataAdapter);
    }

    private void bindView() {
    }

}
