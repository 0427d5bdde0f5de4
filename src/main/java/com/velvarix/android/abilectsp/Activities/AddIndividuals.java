/*
 * Collects a new individual's details under the signed-in supplier and posts them to the server as
 * a form. On create it binds the views, fills the dial-code spinner and, when a network is
 * present, fetches the country list. The country reply fills a name-to-id map and a name list, and
 * the list backs the country spinner. Each country selection posts that country's id for its
 * cities, and the city reply becomes the suggestion list of the city box. Submit posts every field
 * and, on a success reply, opens the home screen and finishes; the loading dialog field is shared
 * by all these steps.
 */
package com.velvarix.android.abilectsp.Activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatAutoCompleteTextView;
import android.support.v7.widget.AppCompatSpinner;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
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

public class AddIndividuals extends AppCompatActivity {

    SessionManagement session;
    private ProgressDialog loading;
    EditText fname, lname, mobile, email, password, experience, address, zipcode;
    AppCompatSpinner mCode, add_country, add_city;
    Button add_ind;
    /**
     * Country name to id, filled from the country reply; if a name repeats, the map keeps the last
     * id read while the list keeps every entry.
     */
    HashMap<String, String> countryCity;
    /**
     * Names in reply order, used as the country spinner's backing list, so spinner positions match
     * reply order.
     */
    ArrayList<String> countryList;
    /**
     * City name to id for the current country; replaced with a new map on each country selection.
     */
    HashMap<String, String> cityAddress;
    ArrayList<String> cityList;
    /**
     * Name of the country last selected; it stays null until the first selection, and the submit
     * form then sends "" + null, which is the text "null".
     */
    String country;
    String city = "";
    CitiesCountries cc;
    AppCompatAutoCompleteTextView cityS;


    /**
     * Dial codes shown by the code spinner; the selected text itself is sent as country_code, and
     * a non-empty adapter makes the spinner start on the first entry.
     */
    String mcodeValue[] = {"+33", "+49", "+41"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_individuals);
        // Must follow setContentView, because findViewById searches the inflated layout; every
        // listener and adapter below uses the fields it sets.
        bindView();

        //Session for fetching the supplier id
        session = new SessionManagement(this);

        //Mobile code spinner
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.spinner_item, mcodeValue);
        mCode.setAdapter(adapter);
        mCode.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                int pCode = mCode.getSelectedItemPosition();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        //Dynamic country spinner for new supplier
        countryCity = new HashMap<>();
        countryList = new ArrayList<>();
        // When offline only a toast is shown: no dialog opens, the country spinner stays empty and
        // no city fetch can start.
        if (!CheckConnection.haveNetworkConnection(AddIndividuals.this)) {
            Toast.makeText(AddIndividuals.this, "Network not available", Toast.LENGTH_SHORT).show();
        } else {

            // Shown non-cancelable. The country success path never dismisses it. It is closed by
            // the city listeners, which run once the country spinner selects its first entry after
            // the adapter is set, or by the country listener when its reply can't be read.
            loading = ProgressDialog.show(AddIndividuals.this, "", "", false, false);
            StringRequest cstRequest = new StringRequest(Request.Method.GET,
                    "https://service.example/api/allcountrylist", new Response.Listener<String>() {

                @Override
                public void onResponse(final String response) {

                    try {
                        JSONObject jsonRootObject = new JSONObject(response);
                        JSONArray jsonArray = jsonRootObject.getJSONArray("country");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jo = jsonArray.getJSONObject(i);
                            // For an entry such as {"country_name":"X","country_id":"7"}, the map
                            // gets X→7 and the list gets X, so selecting X later sends country_id
                            // 7.
                            countryCity.put(jo.getString("country_name"), jo.getString("country_id"));


                            countryList.add(jo.getString("country_name"));

                        }
                        Log.d("EPJson", "size:" + countryList.size());
                        // Guards the get(0) log; an empty list still reaches setCountryAdapter,
                        // where an empty spinner selects nothing and starts no city request.
                        if (!countryList.isEmpty()) {
                            Log.d("EPJSON", "" + countryList.get(0));
                        }
                        setCountryAdapter(countryList);


                    } catch (JSONException e) {
                        e.printStackTrace();
                        loading.dismiss();
                        Toast.makeText(AddIndividuals.this, "Error Connecting to Server", Toast.LENGTH_SHORT).show();
                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // A network failure or non-2xx status lands here, so the dialog opened before
                    // the request is closed on this path too.
                    loading.dismiss();
                    Log.d("EditProfileActivity", error.toString());
                    Toast.makeText(AddIndividuals.this, "Error Connecting to Server", Toast.LENGTH_SHORT).show();
                }
            }) {
                @Override
                public String getBodyContentType() {
                    return "application/x-www-form-urlencoded; charset=UTF-8";
                }
            };

            // Each request goes onto the shared SingletonVolley queue.
            RequestQueue requestQueue = SingletonVolley.getInstance(this).getRequestQueue();
            requestQueue.add(cstRequest);


        }


        //Add Submit button
        add_ind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!CheckConnection.haveNetworkConnection(AddIndividuals.this)) {
                    Toast.makeText(AddIndividuals.this, "Network not available", Toast.LENGTH_SHORT).show();
                } else {

                    // This overload shows the dialog non-cancelable; each of the two listeners
                    // below closes it.
                    loading = ProgressDialog.show(AddIndividuals.this, "", "");

                    StringRequest confirmRequest = new StringRequest(Request.Method.POST,
                            "https://service.example/supplierapi/BusinessServicesindreg", new Response.Listener<String>() {
                        //Successful Response

                        @RequiresApi(api = Build.VERSION_CODES.M)
                        @Override
                        public void onResponse(String response) {
                            // Any reply Volley delivers as success leads here; the body is only
                            // shown in a toast and never checked before moving on.
                            loading.dismiss();
                            Toast.makeText(AddIndividuals.this, "" + response, Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(AddIndividuals.this, HomeActivity.class);
                            startActivity(intent);
                            // Finishing removes this form from the back stack, so Back from the
                            // home screen does not return to it.
                            finish();

                        }

                    }, new Response.ErrorListener() {
                        @RequiresApi(api = Build.VERSION_CODES.M)
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            //Handle Error
                            loading.dismiss();
                            Toast.makeText(AddIndividuals.this, "Error Connecting to Server", Toast.LENGTH_SHORT).show();

                        }

                    }) {

                        // Volley calls getParams when it builds the body, so the fields are read
                        // at send time rather than at the click.
                        @Override
                        protected Map<String, String> getParams() throws AuthFailureError {
                            //Adding post parameters
                            Map<String, String> params = new HashMap<>();
                            // Reads the stored ID from the session; "" + turns a missing value
                            // into the text "null".
                            params.put("individual_supplier_id", "" + session.getUserDetails().get("ID"));
                            params.put("individual_fname", "" + fname.getText().toString());
                            params.put("individual_lname", "" + lname.getText().toString());
                            params.put("individual_email", "" + email.getText().toString());
                            // Sends the dial code text itself, for example "+49" when the second
                            // entry is chosen.
                            params.put("country_code", "" + mCode.getSelectedItem().toString() + "");
                            params.put("individual_mobile", "" + mobile.getText().toString());
                            params.put("individual_password", "" + password.getText().toString());
                            params.put("individual_experience", "" + experience.getText().toString());
                            // Sends the country name, not the id held in countryCity.
                            params.put("individual_country", "" + country);
                            // Sends the city box text as typed, so the value need not appear in
                            // the fetched city list.
                            params.put("individual_city", "" + cityS.getText().toString());
                            params.put("individual_address", "" + address.getText().toString());
                            params.put("individual_zipcode", "" + zipcode.getText().toString());
                            return params;

                        }

                        @Override
                        public String getBodyContentType() {
                            return "application/x-www-form-urlencoded; charset=UTF-8";
                        }

                    };

                    //Volley Request Queue
                    RequestQueue requestQueue = SingletonVolley.getInstance(AddIndividuals.this).getRequestQueue();
                    requestQueue.add(confirmRequest);

                }

            }

        });

    }


    //Fills the country spinner and loads the cities of the selected country
    private void setCountryAdapter(final ArrayList<String> countryList) {
        Log.d("CountryAdapter", "" + countryList.size());
        Log.d("HAshMAp Size", "" + countryCity.size());
        ArrayAdapter<String> Countryadapter = new ArrayAdapter<String>
                (this, R.layout.spinner_item, countryList) {

        };

        add_country.setAdapter(Countryadapter);
        cc = new CitiesCountries();
        // The listener fires once for the first entry after setAdapter and again on each change,
        // so every selection starts a new city request.
        add_country.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                int countryPosition = add_country.getSelectedItemPosition();
                // Read through the adapter at the given position, which equals
                // countryList.get(position).
                country = (String) adapterView.getItemAtPosition(position);
                Log.d("country", country);
                cc.setCountry(country);
                // New objects per selection keep the cities of an earlier country out of the next
                // lists.
                cityAddress = new HashMap<>();
                cityList = new ArrayList<>();

                //City spinner
                if (!CheckConnection.haveNetworkConnection(AddIndividuals.this)) {
                    Toast.makeText(AddIndividuals.this, "Network not available", Toast.LENGTH_SHORT).show();
                } else {

                    StringRequest citRequest = new StringRequest(Request.Method.POST,
                            "https://service.example/api/allcitylist", new Response.Listener<String>() {

                        @Override
                        public void onResponse(String response) {
                            // Dismissed before parsing so a bad reply still closes the dialog; the
                            // JSONException below only prints its trace.
                            loading.dismiss();
                            try {
                                JSONObject jsonRootObject = new JSONObject(response);
                                JSONArray jsonArray = jsonRootObject.getJSONArray("city");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jo = jsonArray.getJSONObject(i);
                                    // A repeated city name keeps the last id read, while cityList
                                    // keeps each entry.
                                    cityAddress.put(jo.getString("city_name"), jo.getString("city_id"));

                                    cityList.add(jo.getString("city_name"));

                                }
                                setCityAdapter(cityList);

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            loading.dismiss();
                            Log.d("EditProfileActivity", error.toString());
                            Toast.makeText(AddIndividuals.this, "Error Connecting to Server", Toast.LENGTH_SHORT).show();
                        }
                    }) {

                        @Override
                        protected Map<String, String> getParams() throws AuthFailureError {
                            Map<String, String> params = new HashMap<>();
                            // Turns the selected name back into its id through countryCity; with
                            // X→7 this posts country_id=7.
                            params.put("country_id", countryCity.get(country));
                            return params;

                        }

                        @Override
                        public String getBodyContentType() {
                            return "application/x-www-form-urlencoded; charset=UTF-8";
                        }
                    };

                    RequestQueue requestQueue = SingletonVolley.getInstance(AddIndividuals.this).getRequestQueue();
                    requestQueue.add(citRequest);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                Log.d("Not Selected  Country", "no country");

            }

        });

    }
    /**
     * Gives the city box a new adapter over cList, whose entries then appear as suggestions
     * filtered by what the user types.
     */
    public void setCityAdapter(final ArrayList<String> cList) {

        ArrayAdapter<String> adpCity = new ArrayAdapter<String>(this,
                R.layout.spinner_item, cList) {

        };
        adpCity.notifyDataSetChanged();
        cityS.setAdapter(adpCity);

    }



    /**
     * Looks up each input view once by its layout id and caches it in the fields the rest of the
     * activity reads.
     */
    private void bindView() {

        cityS = (AppCompatAutoCompleteTextView) findViewById(R.id.cityBox);
        mCode = (AppCompatSpinner) findViewById(R.id.pICode);
        fname = (EditText) findViewById(R.id.add_fname);
        lname = (EditText) findViewById(R.id.add_lname);
        mobile = (EditText) findViewById(R.id.add_mob);
        email = (EditText) findViewById(R.id.add_email);
        password = (EditText) findViewById(R.id.add_password);
        experience = (EditText) findViewById(R.id.add_experience);
        address = (EditText) findViewById(R.id.add_address);
        zipcode = (EditText) findViewById(R.id.add_zip);
        add_country = (AppCompatSpinner) findViewById(R.id.edit_country);
        add_city = (AppCompatSpinner) findViewById(R.id.edit_city);
        add_ind = (Button) findViewById(R.id.add_submit);
    }
}
