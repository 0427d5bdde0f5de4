/*
 * Activity screen where a signed-in business user edits their profile and sends it to the server.
 * onCreate fills fields from the stored session and starts the country download. setCountryAdapter
 * binds the country spinner, and each selection fetches that country's cities. The first city
 * load, while conCode is still null, calls setAddressFromJson, which fills the address fields and
 * selects the stored country. On submit, editProfile posts every field and rebuilds the session.
 * The callbacks share state through countryCity, countryList, cc, conCode and the single loading
 * dialog.
 */
package com.velvarix.android.abilectsp.Activities;

import android.app.ProgressDialog;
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
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.velvarix.android.abilectsp.Utils.SingletonVolley;
import com.velvarix.android.abilectsp.Pojo.CitiesCountries;
import com.velvarix.android.abilectsp.R;
import com.velvarix.android.abilectsp.SessionManager.SessionManagement;
import com.velvarix.android.abilectsp.Utils.CheckConnection;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EditProfile extends AppCompatActivity {
    Spinner  edit_country,edit_city;
    EditText edit_mob, edit_fname, edit_email, edit_address, edit_zip, edit_about, edit_employee, edit_phone, edit_company_name;
    AppCompatAutoCompleteTextView citys;
    String city = "";
    Button edit_submit;
    /**
     * countryCity maps each country name to the id the server gave it, and the country id sent to
     * the server is always looked up here. cityAddress does the same for the cities of the
     * selected country.
     */
    HashMap<String, String> countryCity,cityAddress;
    /**
     * Raw country and city codes read from the business details response. conCode stays null until
     * that response succeeds, which is what gates the one-time address fetch.
     */
    String conCode,cityCode ;
    /**
     * Name of the country last picked in the spinner, read when the city request builds its
     * parameters.
     */
    String country;
    ArrayList<String> countryList,cityList;
    SessionManagement session;
    TextView title, textView;
    /**
     * Holds the selected country name so editProfile can turn it back into an id. It is created
     * only when the country adapter is bound.
     */
    CitiesCountries cc;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile);

        edit_fname = (EditText) findViewById(R.id.edit_fname);
        edit_mob = (EditText) findViewById(R.id.edit_mob);
        edit_email = (EditText) findViewById(R.id.edit_email);
        edit_about = (EditText) findViewById(R.id.edit_about);
        edit_employee = (EditText) findViewById(R.id.edit_employee_num);
        edit_phone = (EditText) findViewById(R.id.edit_phone);
        edit_zip = (EditText) findViewById(R.id.edit_zip);
        edit_company_name = (EditText) findViewById(R.id.edit_company_name);
        citys = (AppCompatAutoCompleteTextView) findViewById(R.id.suggestBox);
        edit_address = (EditText) findViewById(R.id.edit_address);
        edit_country = (Spinner) findViewById(R.id.edit_country);
        edit_city = (Spinner) findViewById(R.id.edit_city);
        edit_submit = (Button) findViewById(R.id.edit_submit);
        session = new SessionManagement(EditProfile.this);
        title = (TextView) findViewById(R.id.text_title);
        title.setText("EDIT PROFILE");
        countryCity = new HashMap<>();
        countryList = new ArrayList<>();

        // Reflection reaches the Spinner's private popup and caps the dropdown at 500 pixels so a
        // long country list scrolls. If the field is missing or is not a ListPopupWindow, the
        // exception is swallowed and the default popup height stays.
        try {
            Field popup = Spinner.class.getDeclaredField("mPopup");
            popup.setAccessible(true);
            // Get private mPopup member variable and try cast to ListPopupWindow
            android.widget.ListPopupWindow popupWindow = (android.widget.ListPopupWindow) popup.get(edit_country);

            // Set popupWindow height to 500px
            popupWindow.setHeight(500);

        } catch (NoClassDefFoundError | ClassCastException | NoSuchFieldException | IllegalAccessException e) {

        }

        textView = (TextView) findViewById(R.id.text_title);
        // Without a connection no country list is requested, so the spinner stays empty and the
        // city and address fetches that depend on it never start.
        if (CheckConnection.haveNetworkConnection(getApplicationContext())) {
            setCountry();
        } else {
            Toast.makeText(getApplicationContext(), getString(R.string.network), Toast.LENGTH_LONG).show();
        }

        // Contact and business fields come from the locally stored session. Name, address and zip
        // are filled later by setAddressFromJson from the server.
        edit_mob.setText(session.getUserDetails().get("mobile"));
        edit_email.setText(session.getUserDetails().get("email"));
        edit_about.setText(session.getUserDetails().get("business_desc"));
        edit_phone.setText(session.getUserDetails().get("business_mobile"));
        edit_employee.setText(session.getUserDetails().get("employee_no"));
        edit_company_name.setText(session.getUserDetails().get("business_name"));
        edit_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The connection is checked again on each tap because it may have dropped since
                // the screen opened.
                if (CheckConnection.haveNetworkConnection(getApplicationContext())) {
                    editProfile();
                } else {
                    Toast.makeText(getApplicationContext(), getString(R.string.network), Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Fetches every country with a GET, fills countryCity and countryList in server order, then
     * binds the spinner. If two entries share a name, the map keeps the last id while the list
     * shows both.
     */
    private void setCountry() {
        if(!CheckConnection.haveNetworkConnection(EditProfile.this)){
            Toast.makeText(EditProfile.this,"Network not available",Toast.LENGTH_SHORT).show();
        }else{
        // The dialog cannot be cancelled by the user, so each listener below must dismiss it.
        loading = ProgressDialog.show(EditProfile.this, "", "", false, false);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, "https://service-host.example/api/allcountrylist",
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        loading.dismiss();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            JSONArray jsonArrayCover = jsonObject.getJSONArray("country");
                            for (int i = 0; i < jsonArrayCover.length(); i++) {
                                JSONObject c = jsonArrayCover.getJSONObject(i);
                                String countryName = c.getString("country_name");
                                String countryId = c.getString("country_id");

                                // For an entry like {"country_name":"India","country_id":"101"},
                                // the map gains India→101 and the list gains India at the same
                                // position the spinner will show.
                                countryCity.put(countryName, countryId);
                                countryList.add(c.getString("country_name"));
                            }
                            Log.d("EPJson", "size:" + countryList.size());
                            Log.d("EPJSON", countryList.get(0) + "");
                            setCountryAdapter(countryList);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        loading.dismiss();
                        Log.d("EditProfileActivity", error.toString());
                        Toast.makeText(
                                EditProfile.this,
                                "Error Connecting to Server",
                                Toast.LENGTH_SHORT).show();

                    }
                }) {

            // Declares a form-encoded body. This request adds no parameters.
            @Override
            public String getBodyContentType() {
                return "application/x-www-form-urlencoded; charset=UTF-8";
            }

        };
        RequestQueue requestQueue = SingletonVolley.getInstance(EditProfile.this).getRequestQueue();
        requestQueue.add(stringRequest);
    }
    }

    /**
     * Posts the whole form to the update endpoint. On success the local session is replaced with
     * the values just sent, so other screens reading the session see the edits. The response body
     * is only logged, not checked.
     */
    public void editProfile() {
        if(!CheckConnection.haveNetworkConnection(EditProfile.this)){
            Toast.makeText(EditProfile.this,"Network not available",Toast.LENGTH_SHORT).show();
        }else{
        loading = ProgressDialog.show(EditProfile.this, "Please wait...", "Connecting...", false, false);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://service-host.example/supplierapi/businessUpdate",
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        loading.dismiss();
                        // The user id is read before logoutUser so it can be carried into the new
                        // session.
                        String sid = session.getUserDetails().get("ID");
                        session.logoutUser();
                        // Appending "" to sid turns a null id into the text "null". The EditText
                        // values are never null.
                        session.createLoginBusSession("business", edit_fname.getText().toString() + "",
                                edit_email.getText().toString() + "", edit_mob.getText().toString() + "", edit_phone.getText().toString() + "", edit_company_name.getText().toString() + ""
                                , sid + "", edit_employee.getText().toString() + "", edit_about.getText().toString() + "");
                        Log.d("EditProfile", response);
                    }
                },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        loading.dismiss();
                        Log.d("EditProfile", error.toString());
                        Toast.makeText(
                                EditProfile.this,
                                "Connection Error.",
                                Toast.LENGTH_SHORT).show();

                    }
                }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("supplier_fname", edit_fname.getText().toString());
                params.put("supplier_mobile", edit_mob.getText().toString());
                params.put("supplier_email", edit_email.getText().toString());
                params.put("supplier_aboutus", edit_about.getText().toString());
                params.put("supplier_id", session.getUserDetails().get("ID"));
                // The selected country name is turned back into its id through countryCity. For
                // example, India selected with India→101 sends 101.
                params.put("suppad_country",countryCity.get(cc.getCountry()));
                Log.d("city",""+citys.getText().toString());
                // The city is sent as the typed or chosen text from the autocomplete box, not as a
                // city id.
                params.put("suppad_city",citys.getText().toString());
                params.put("suppad_address",edit_address.getText().toString());
                params.put("suppad_zipcode",edit_zip.getText().toString());
                params.put("supplier_employee",edit_employee.getText().toString());
                params.put("supplier_phone",edit_phone.getText().toString());
                params.put("supplier_company",edit_company_name.getText().toString());
                return params;
            }



            @Override
            public String getBodyContentType() {
                return "application/x-www-form-urlencoded; charset=UTF-8";
            }

        };
        RequestQueue requestQueue = SingletonVolley.getInstance(EditProfile.this).getRequestQueue();
        requestQueue.add(stringRequest);

    }
    }

    /**
     * Loads the stored business details for this supplier id, using the first entry of
     * business_details. It fills name, address, zip and city text, records the raw codes, and
     * moves the spinner to the stored country.
     */
    public void setAddressFromJson() {
        if(!CheckConnection.haveNetworkConnection(EditProfile.this)){
            Toast.makeText(EditProfile.this,"Network not available",Toast.LENGTH_SHORT).show();
        }else{
        loading = ProgressDialog.show(EditProfile.this, "", "", false, false);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://service-host.example/supplierapi/getbusinessSupplier",
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        loading.dismiss();
                        try {
                            JSONObject moniterObject1 = new JSONObject(response);
                            JSONArray moniterArray = moniterObject1.getJSONArray("business_details");
                            JSONObject moniterObject = moniterArray.getJSONObject(0);
                            edit_address.setText(moniterObject.getString("suppad_address"));
                            edit_zip.setText(moniterObject.getString("suppad_zipcode"));
                            edit_fname.setText(moniterObject.getString("supplier_fname"));
                            String con = moniterObject.getString("suppad_country");
                            String cityadd = moniterObject.getString("suppad_city");

                            // Setting conCode here is what stops the city loader from calling this
                            // method again.
                            cityCode = cityadd;
                            conCode = con;
                            citys.setText(cityCode);
                            // A reverse lookup on countryCity finds the name whose id equals
                            // conCode, then selects that name's index in countryList. With
                            // {"India":"101"} and conCode 101, the spinner jumps to India. If
                            // several names share the id, the last one iterated wins.
                            for (Map.Entry<String, String> e : countryCity.entrySet())
                                if (e.getValue().equals(conCode)) edit_country.setSelection(countryList.indexOf(e.getKey()), false);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        loading.dismiss();
                        Log.d("EditProfile", error.toString());
                        Toast.makeText(
                                EditProfile.this,
                                "Connection Error.",
                                Toast.LENGTH_SHORT).show();

                    }
                }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("supplier_id", session.getUserDetails().get("ID"));
                return params;
            }


            @Override
            public String getBodyContentType() {
                return "application/x-www-form-urlencoded; charset=UTF-8";
            }

        };
        RequestQueue requestQueue = SingletonVolley.getInstance(EditProfile.this).getRequestQueue();
        requestQueue.add(stringRequest);
    }}

    /**
     * Binds the country names to the spinner and registers the listener that downloads cities for
     * each selection. Android reports the initial selection once the spinner is laid out, so the
     * first city fetch, and through it the address fetch, start without any user action.
     */
    public void setCountryAdapter(ArrayList<String> countryList) {
        Log.d("CountryAdapter", countryList.size() + "");
        Log.d("HAshMAp Size", countryCity.size() + "");


        ArrayAdapter<String> adapter = new ArrayAdapter<String>(EditProfile.this, R.layout.spinner_item, countryList) {
        };

        edit_country.setAdapter(adapter);
        cc = new CitiesCountries();

        edit_country.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                int index1 = edit_country.getSelectedItemPosition();
                // The name comes from the adapter at the reported position, and the matching id is
                // found later through countryCity.
                country = (String) parent.getItemAtPosition(position);
                Log.d("country", country);
                cc.setCountry(country);
                // Fresh collections for each selection keep the previous country's cities out of
                // the new list.
                cityAddress = new HashMap<>();
                cityList = new ArrayList<>();
                if(!CheckConnection.haveNetworkConnection(EditProfile.this)){
                    Toast.makeText(EditProfile.this,"Network not available",Toast.LENGTH_SHORT).show();
                }else{
                // Every selection shows a new blocking dialog. The reference is stored in the
                // shared loading field that the listeners below dismiss.
                loading = ProgressDialog.show(EditProfile.this, "", "", false, false);
                StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://service-host.example/api/allcitylist",
                        new com.android.volley.Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                loading.dismiss();
                                try {
                                    JSONObject jsonObject = new JSONObject(response);
                                    JSONArray jsonArrayCover = jsonObject.getJSONArray("city");
                                    for (int i = 0; i < jsonArrayCover.length(); i++) {
                                        JSONObject c = jsonArrayCover.getJSONObject(i);
                                        String cityName = c.getString("city_name");
                                        String cityId = c.getString("city_id");

                                        cityAddress.put(cityName, cityId);
                                        cityList.add(c.getString("city_name"));
                                    }
                                    setCityAdapter(cityList);
                                    // Runs only while no business details have loaded. If the
                                    // address request fails, conCode stays null and the next
                                    // country selection tries again.
                                    if (conCode == null) setAddressFromJson();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }


                            }
                        },
                        new com.android.volley.Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                loading.dismiss();
                                Log.d("EditProfileActivity", error.toString());
                                Toast.makeText(
                                        EditProfile.this,
                                        "Error Connecting to Server",
                                        Toast.LENGTH_SHORT).show();

                            }
                        }) {
                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {
                        Map<String, String> params = new HashMap<>();
                        // Reads the country field when the request is sent and maps it to the id
                        // the city endpoint expects.
                        params.put("country_id", countryCity.get(country));
                        return params;
                    }

                    @Override
                    public String getBodyContentType() {
                        return "application/x-www-form-urlencoded; charset=UTF-8";
                    }

                };
                RequestQueue requestQueue = SingletonVolley.getInstance(EditProfile.this).getRequestQueue();
                requestQueue.add(stringRequest);
            }
        }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
                Log.d("Not Selected  Country", "no country");
            }
        });

    }

    /**
     * Gives the autocomplete city box the new country's city names as suggestions. The user can
     * still type any text, and that text is what gets submitted.
     */
    public void setCityAdapter(ArrayList<String> cityList) {

        ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(EditProfile.this, R.layout.spinner_item, cityList) {
        };

        adapter1.notifyDataSetChanged();
        citys.setAdapter(adapter1);
    }

    /**
     * One dialog reference is shared by every request. Each request overwrites it when it starts,
     * and its listeners dismiss whichever dialog is stored at that moment.
     */
    private ProgressDialog loading;

    /**
     * A public method taking a View matches the signature Android needs for a layout's onClick
     * attribute. It closes this screen and returns to the previous one.
     */
    public void onBack(View view) {
        finish();
    }
}
