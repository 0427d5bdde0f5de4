/*
 * Lets the signed-in supplier edit one individual's profile and post the changes. The country
 * reply fills countryCity (name to id) and countryList, and these drive the country spinner. Each
 * country selection fetches that country's cities as suggestions for the typed city field. The
 * first city reply fetches the record named by the intent's "supplier_id", fills the form, and
 * maps the saved country id back to a spinner position. Submitting converts the selected country
 * name back to an id through countryCity and posts it with the form text, the session's "ID" and
 * the record id, then opens HomeActivity.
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
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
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

/**
 * Edits an individual supplier record. Loading runs as a chain: the country list loads first, the
 * spinner's first selection requests that country's cities, and the first city response then loads
 * the supplier's saved details into the form.
 */
public class EditSupplierInd extends AppCompatActivity {

    EditText fname, lname, mobile, email, password, address, zipcode, experience;
    /**
     * The user types the city here, and the suggestions come from the selected country's city
     * list. Its raw text, not a city id, is what gets submitted.
     */
    AppCompatAutoCompleteTextView cityS;
    AppCompatSpinner add_country, add_city;
    Button add_ind;

    /**
     * countryList keeps names in the server's order, so an index in it is also a country spinner
     * position. cityList is replaced on every country selection.
     */
    ArrayList<String> countryList, cityList;
    /**
     * Stays null until the record has loaded. The city reply checks for null to decide whether to
     * fetch the record.
     */
    String city;
    /**
     * Name of the country currently selected in the spinner. Both the city request and the submit
     * convert it to an id through countryCity when their bodies are built.
     */
    String country;
    CitiesCountries cc;
    /**
     * One field is reused for every progress dialog. Each show replaces the reference, so a later
     * dismiss acts on the most recent dialog.
     */
    private ProgressDialog loading;

    SessionManagement session;
    /**
     * Record id from the intent. It is sent as individual_id both when the record is fetched and
     * when it is updated. If the extra is missing, string concatenation sends the text "null".
     */
    String supp_id;
    /**
     * Both maps go from name to id, e.g. a row with country_name "A" and country_id "3" stores
     * A→3. cityAddress is rebuilt for each selected country.
     */
    HashMap<String, String> cityAddress, countryCity;
    TextView title;

    /**
     * Binds the views and reads the record id. The load chain starts only if a network is present,
     * and without one the form stays empty with no retry.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_supplier_ind);

        bindView();
        session = new SessionManagement(this);
        // Must exist before setCountry's reply writes into it, and before setDetailsFromJson reads
        // it back.
        countryCity = new HashMap<>();
        supp_id = getIntent().getStringExtra("supplier_id");
        Log.d("ind_id","" + supp_id);
        countryList = new ArrayList<>();
        if (!CheckConnection.haveNetworkConnection(getApplicationContext())) {
            Toast.makeText(getApplicationContext(), getString(R.string.network), Toast.LENGTH_LONG).show();
        } else {
            setCountry();
        }

        add_ind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (CheckConnection.haveNetworkConnection(getApplicationContext())) {
                    submitform();
                } else {
                    Toast.makeText(getApplicationContext(), getString(R.string.network), Toast.LENGTH_LONG).show();
                }

            }
        });
    }

    /**
     * On any reply, whatever its content, the raw body is shown as a toast and HomeActivity opens
     * while this screen finishes. On a Volley error the screen stays open with the user's edits
     * intact.
     */
    private void submitform() {
        if (!CheckConnection.haveNetworkConnection(this)) {
            Toast.makeText(EditSupplierInd.this, "Network not available", Toast.LENGTH_SHORT).show();
        } else {
            this.loading = ProgressDialog.show(this, "", "");
            StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://backend.example/supplierapi/ServicesindividualUpdate", new Response.Listener<String>() {
                @RequiresApi(api = Build.VERSION_CODES.M)
                public void onResponse(String response) {
                    loading.dismiss();
                    Toast.makeText(EditSupplierInd.this, "" + response, Toast.LENGTH_SHORT).show();

                    startActivity(new Intent(EditSupplierInd.this, HomeActivity.class));
                    finish();
                }

            }, new Response.ErrorListener() {
                @RequiresApi(api = Build.VERSION_CODES.M)
                public void onErrorResponse(VolleyError volleyError) {
                    loading.dismiss();
                    Toast.makeText(EditSupplierInd.this, "Error Connecting to Server", Toast.LENGTH_SHORT).show();
                }
            }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> hashMap = new HashMap<>();
                    // The owner id comes from the session's "ID", and the record id from the
                    // intent. The update therefore names both the supplier and the individual.
                    hashMap.put("individual_supplier_id", "" + session.getUserDetails().get("ID"));
                    hashMap.put("individual_fname", "" + fname.getText().toString());
                    hashMap.put("individual_lname", "" + lname.getText().toString());
                    hashMap.put("individual_email", "" + email.getText().toString());
                    hashMap.put("individual_mobile", "" + mobile.getText().toString());
                    hashMap.put("individual_experience", "" + experience.getText().toString());
                    // Looks up the id for the spinner's current name. If no selection has happened
                    // yet, the lookup gives null and the text "null" is posted.
                    hashMap.put("individual_country", "" + countryCity.get(country));
                    // The typed text is sent as is. cityAddress is not consulted here, so a name
                    // outside the list is still accepted.
                    hashMap.put("individual_city", "" + cityS.getText().toString());
                    hashMap.put("individual_address", "" + address.getText().toString());
                    hashMap.put("individual_zipcode", "" + zipcode.getText().toString());
                    hashMap.put("individual_id", "" + supp_id);
                    Log.d("params", hashMap.toString());
                    return hashMap;
                }

                @Override
                public String getBodyContentType() {
                    return "application/x-www-form-urlencoded; charset=UTF-8";
                }
            };
            SingletonVolley.getInstance(this).addToRequestQueue(stringRequest);
        }
    }

    /**
     * Fetches every country by GET. The names and ids are filled in response order, and the list
     * is then handed to setCountryAdapter to continue the chain.
     */
    private void setCountry() {

        if (!CheckConnection.haveNetworkConnection(this)) {
            Toast.makeText(EditSupplierInd.this, "Network not available", Toast.LENGTH_SHORT).show();
        } else {
            // Success here does not dismiss this dialog. The city response for the first selected
            // country dismisses it, so the screen stays blocked until both lists arrive, unless the
            // country reply can't be read.
            this.loading = ProgressDialog.show(this, "", "", false, false);
            StringRequest stringRequest = new StringRequest(Request.Method.GET, "https://backend.example/api/allcountrylist", new Response.Listener<String>() {
                public void onResponse(String response) {
                    try {
                        // Expects an object whose "country" array holds country_name and
                        // country_id strings. A missing key drops into the catch below, which also
                        // releases the dialog.
                        JSONArray jsonArray = new JSONObject(response).getJSONArray("country");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            // A repeated name keeps only its last id in the map, while countryList
                            // lists it twice.
                            countryCity.put(jsonObject.getString("country_name"), jsonObject.getString("country_id"));
                            countryList.add(jsonObject.getString("country_name"));
                        }
                        Log.d("EPJson", "size:" + countryList.size());
                        Log.d("EPJSON", "" + countryList.get(0));
                        setCountryAdapter(countryList);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        loading.dismiss();
                        Toast.makeText(EditSupplierInd.this, "Error Connecting to Server", Toast.LENGTH_SHORT).show();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    loading.dismiss();
                    Log.d("EditProfileActivity", volleyError.toString());
                    Toast.makeText(EditSupplierInd.this, "Error Connecting to Server", Toast.LENGTH_SHORT).show();
                }
            }) {
                @Override
                public String getBodyContentType() {
                    return "application/x-www-form-urlencoded; charset=UTF-8";
                }
            };
            SingletonVolley.getInstance(this).addToRequestQueue(stringRequest);
        }
    }

    /**
     * Attaching the adapter makes the spinner select position 0 on its first layout. That fires
     * onItemSelected once, and the resulting city request continues the load chain.
     */
    private void setCountryAdapter(ArrayList<String> arrayList) {
        Log.d("CountryAdapter", "" + arrayList.size());
        Log.d("HAshMAp Size", "" + countryCity.size());
        ArrayAdapter dataAdapter = new ArrayAdapter<String>(EditSupplierInd.this, R.layout.spinner_item, arrayList) {
        };
        add_country.setAdapter(dataAdapter);
        cc = new CitiesCountries();
        add_country.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(final AdapterView<?> adapterView, View view, int position, long id) {
                add_country.getSelectedItemPosition();
                // The name is stored before the request is built, because getParams reads the
                // country field when Volley sends the request.
                country = (String) adapterView.getItemAtPosition(position);
                Log.d("country", country);
                cc.setCountry(country);
                // New containers are made on each selection, so the previous country's cities are
                // not offered.
                cityAddress = new HashMap<>();
                cityList = new ArrayList<>();
                if (!CheckConnection.haveNetworkConnection(EditSupplierInd.this)) {
                    Toast.makeText(EditSupplierInd.this, "Network not available", Toast.LENGTH_SHORT).show();
                } else {
                    StringRequest cityRequest = new StringRequest(Request.Method.POST,
                            "https://backend.example/api/allcitylist", new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            // On the first pass this closes the dialog opened in setCountry. On
                            // later selections the referenced dialog may already be closed.
                            loading.dismiss();
                            try {
                                JSONObject jsonObj = new JSONObject(response);
                                JSONArray arr = jsonObj.getJSONArray("city");
                                for (int i = 0; i < arr.length(); i++) {
                                    JSONObject json = arr.getJSONObject(i);
                                    // Each name is mapped to its city_id. The list alone feeds the
                                    // suggestions.
                                    cityAddress.put(json.getString("city_name"), json.getString("city_id"));
                                    cityList.add(json.getString("city_name"));
                                }
                                setCityAdapter(cityList);
                                // Runs until the record has loaded, so a later country change keeps
                                // the text the user has typed.
                                if (city == null) setDetailsFromJson();

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // After an error the chain stops here, so the record is never fetched
                            // and the fields stay empty.
                            loading.dismiss();
                            Log.d("EditProfileActivity", error.toString());
                            Toast.makeText(EditSupplierInd.this, "Error Connecting to Server", Toast.LENGTH_SHORT).show();
                        }
                    }) {
                        @Override
                        protected Map<String, String> getParams() throws AuthFailureError {
                            Map<String, String> params = new HashMap<>();
                            // Converts the current name to the id the city endpoint expects.
                            params.put("country_id", countryCity.get(country));
                            return params;
                        }

                        @Override
                        public String getBodyContentType() {
                            return "application/x-www-form-urlencoded; charset=UTF-8";
                        }
                    };
                    SingletonVolley.getInstance(EditSupplierInd.this).addToRequestQueue(cityRequest);

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                Log.d("Not Selected  Country", "no country");
            }
        });
    }

    /**
     * Fetches the record by supp_id and copies its fields into the form. It is reached only from
     * the city reply, so countryCity is already filled when the saved country id is matched back
     * to a name.
     */
    private void setDetailsFromJson() {
        if (!CheckConnection.haveNetworkConnection(EditSupplierInd.this)) {
            Toast.makeText(EditSupplierInd.this, "Network not available", Toast.LENGTH_SHORT).show();
        } else {
            this.loading = ProgressDialog.show(this, "", "");
            StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://backend.example/supplierapi/getParticularIndividual", new Response.Listener<String>() {
                @RequiresApi(api = Build.VERSION_CODES.M)
                public void onResponse(String response) {
                    loading.dismiss();
                    try {
                        // Uses the first entry of "particular_individual". An empty array or a
                        // missing field throws JSONException, which is only logged and leaves the
                        // later fields unset.
                        JSONObject jsonObject = new JSONObject(response).getJSONArray("particular_individual").getJSONObject(0);
                        fname.setText("" + jsonObject.getString("individual_fname"));
                        lname.setText("" + jsonObject.getString("individual_lname"));
                        mobile.setText("" + jsonObject.getString("individual_mobile"));
                        email.setText("" + jsonObject.getString("individual_email"));
                        address.setText("" + jsonObject.getString("individual_address"));
                        zipcode.setText("" + jsonObject.getString("individual_zipcode"));
                        experience.setText("" + jsonObject.getString("individual_experience"));
                        // Setting city to a non-null value is what keeps later city replies from
                        // fetching the record again.
                        city = jsonObject.getString("individual_city");
                        cityS.setText(city);
                        // Reverse-searches the map values for the saved country id, then selects
                        // that name's index in countryList. If the position changes, the spinner
                        // listener requests the new country's cities while the typed city text
                        // remains.
                        for (Map.Entry<String, String> e : countryCity.entrySet())
                            if (e.getValue().equals(jsonObject.getString("individual_country"))) add_country.setSelection(countryList.indexOf(e.getKey()), false);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                @RequiresApi(api = Build.VERSION_CODES.M)
                public void onErrorResponse(VolleyError volleyError) {
                    loading.dismiss();
                    Toast.makeText(EditSupplierInd.this, "Error Connecting to Server", Toast.LENGTH_SHORT).show();
                }
            }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> hashMap = new HashMap<>();
                    hashMap.put("individual_id", "" + supp_id);
                    Log.d("params", hashMap.toString());
                    return hashMap;
                }

                @Override
                public String getBodyContentType() {
                    return "application/x-www-form-urlencoded; charset=UTF-8";
                }


            };
            SingletonVolley.getInstance(this).addToRequestQueue(stringRequest);
        }
    }

    /**
     * Gives the city field the supplied names as suggestions. The list object is shared with the
     * adapter, not copied.
     */
    public void setCityAdapter(ArrayList<String> cityList) {
        ArrayAdapter adapter1 = new ArrayAdapter<String>(EditSupplierInd.this, R.layout.spinner_item, cityList) {
        };

        adapter1.notifyDataSetChanged();
        cityS.setAdapter(adapter1);

    }


    /**
     * Must run after setContentView and before anything touches the views. It also sets the header
     * text.
     */
    private void bindView() {
        cityS = findViewById(R.id.editCity);
        fname = findViewById(R.id.add_fname);
        lname = findViewById(R.id.add_lname);
        mobile = findViewById(R.id.add_mob);
        email = findViewById(R.id.add_email);
        password = findViewById(R.id.add_password);
        experience = findViewById(R.id.add_experience);
        address = findViewById(R.id.add_address);
        zipcode = findViewById(R.id.add_zip);
        add_country = findViewById(R.id.edit_country);
        add_city = findViewById(R.id.edit_city);
        add_ind = findViewById(R.id.add_submit);

        title = findViewById(R.id.text_title);


        title.setText("Edit Profile");

    }

    /**
     * Takes a View so it can serve as a click handler, and simply closes the screen.
     */
    public void onBack(View v) {
        finish();
    }


}
