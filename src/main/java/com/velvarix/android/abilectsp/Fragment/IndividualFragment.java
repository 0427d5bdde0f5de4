/*
 * Shows the individuals registered under the current supplier and, for business accounts, a button
 * that opens the AddIndividuals screen. onCreateView attaches an empty adapter straight away, then
 * getIndividuals posts the session ID as supplier_id. The reply's "supplierIndivisual" array goes
 * to showJson, which builds BeanIndividuals entries and replaces the adapter. addIndividuals posts
 * a form to the registration endpoint and toasts the raw reply. Several methods and callbacks are
 * marked as requiring API level 23.
 */
package com.velvarix.android.abilectsp.Fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.velvarix.android.abilectsp.Utils.SingletonVolley;
import com.velvarix.android.abilectsp.Activities.AddIndividuals;
import com.velvarix.android.abilectsp.Activities.HomeActivity;
import com.velvarix.android.abilectsp.Adapter.IndividualAdapter;
import com.velvarix.android.abilectsp.Pojo.BeanIndividuals;
import com.velvarix.android.abilectsp.R;
import com.velvarix.android.abilectsp.SessionManager.SessionManagement;
import com.velvarix.android.abilectsp.Utils.CheckConnection;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IndividualFragment extends Fragment {

    RecyclerView recyclerView;
    private IndividualAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * showJson replaces this with a fresh list, so the list given to the first adapter is not the
     * one later filled.
     */
    ArrayList<BeanIndividuals> individualsArrayList;
    private ProgressDialog loading;
    SessionManagement session;
    Button add_ind;

    @Nullable
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_individual_assign, container, false);
        session = new SessionManagement(getContext());
        recyclerView = view.findViewById(R.id.rv_ind_list);
        add_ind = view.findViewById(R.id.add_ind);
        // An anonymous subclass with an empty body, so it behaves as a plain LinearLayoutManager.
        layoutManager = new LinearLayoutManager(getContext()) {
        };
        recyclerView.setLayoutManager(layoutManager);
        individualsArrayList = new ArrayList<>();

        // Attaching an empty adapter first gives the recycler an adapter before any reply arrives.
        adapter = new IndividualAdapter(getContext(), individualsArrayList);
        recyclerView.setAdapter(adapter);
        recyclerView.setNestedScrollingEnabled(false);
        // The request is sent before the category check, so every category fetches the list; only
        // the add button depends on category.
        getIndividuals();
        // Matching ignores case; for any category other than these two, the button stays visible
        // but has no click handler.
        if (HomeActivity.category.equalsIgnoreCase("Business")) {
            add_ind.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(getContext(), AddIndividuals.class));
                }
            });
        } else if (HomeActivity.category.equalsIgnoreCase("individual")) {
            add_ind.setVisibility(View.GONE);
        }

        return view;
    }


    /**
     * Posts to the registration endpoint; on success the raw server reply is shown as a toast, and
     * on failure a fixed error message is shown.
     */
    private void addIndividuals() {
        loading = ProgressDialog.show(getContext(), "", "");
        String URL = "https://booking-service.example/supplierapi/BusinessServicesindreg";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL,
                new Response.Listener<String>() {
                    @RequiresApi(api = Build.VERSION_CODES.M)
                    @Override
                    public void onResponse(String response) {
                        loading.dismiss();
                        Toast.makeText(getContext(), response + "", Toast.LENGTH_SHORT).show();

                    }
                },
                new Response.ErrorListener() {
                    @RequiresApi(api = Build.VERSION_CODES.M)
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        loading.dismiss();
                        Toast.makeText(getContext(), "Error Connecting to Server", Toast.LENGTH_SHORT).show();
                    }
                }

        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                // Each field's value is built from the session ID plus an empty string, so a
                // missing ID is sent as the text "null".
                params.put("individual_supplier_id", session.getUserDetails().get("ID") + "");
                params.put("individual_fname", session.getUserDetails().get("ID") + "");
                params.put("individual_lname", session.getUserDetails().get("ID") + "");
                params.put("individual_email", session.getUserDetails().get("ID") + "");
                params.put("individual_mobile", session.getUserDetails().get("ID") + "");
                params.put("individual_password", session.getUserDetails().get("ID") + "");
                params.put("individual_experience", session.getUserDetails().get("ID") + "");
                params.put("individual_country", session.getUserDetails().get("ID") + "");
                params.put("individual_city", session.getUserDetails().get("ID") + "");
                params.put("individual_address", session.getUserDetails().get("ID") + "");
                params.put("individual_zipcode", session.getUserDetails().get("ID") + "");
                return params;
            }

            @Override
            public String getBodyContentType() {
                // Form encoding matches the flat key-value map returned by getParams.
                return "application/x-www-form-urlencoded; charset=UTF-8";
            }
        };
        SingletonVolley.getInstance(getContext()).addToRequestQueue(stringRequest);
    }

    /**
     * Fetches the supplier's individuals; without a network connection it only shows a toast, and
     * the empty adapter stays attached.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    private void getIndividuals() {
        if (!CheckConnection.haveNetworkConnection(getContext())) {
            Toast.makeText(getContext(), "Network not available", Toast.LENGTH_SHORT).show();
        } else {
            loading = ProgressDialog.show(getContext(), "", "");
            String URL = "https://booking-service.example/supplierapi/AllIndivisualOfSupplier";
            StringRequest request = new StringRequest(Request.Method.POST, URL,
                    new Response.Listener<String>() {
                        @RequiresApi(api = Build.VERSION_CODES.M)
                        @Override
                        public void onResponse(String response) {
                            loading.dismiss();
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                // getJSONArray throws JSONException if the key is missing or not
                                // an array; that case, like unparsable text, is only logged, and
                                // the list stays as it was.
                                JSONArray jsonarray = jsonObject.getJSONArray("supplierIndivisual");
                                Log.d("JsonLEngth", jsonarray.length() + "");
                                Log.d("IF", "Success");
                                showJson(jsonarray);


                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    },
                    new Response.ErrorListener() {
                        @RequiresApi(api = Build.VERSION_CODES.M)
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            loading.dismiss();
                            Log.d("EditProfileActivity", error.toString());
                            // A failed request also hides the add button, whatever the category.
                            add_ind.setVisibility(View.GONE);
                            Toast.makeText(getContext(), "Error Connecting to Server", Toast.LENGTH_SHORT).show();
                        }
                    }

            ) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<>();
                    // The supplier's own session ID selects whose individuals are returned.
                    params.put("supplier_id", session.getUserDetails().get("ID") + "");

                    return params;
                }

                @Override
                public String getBodyContentType() {
                    return "application/x-www-form-urlencoded; charset=UTF-8";
                }

            };
            SingletonVolley.getInstance(getContext()).addToRequestQueue(request);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    private void showJson(JSONArray response) {
        // Starts from a new list on each call, so entries never accumulate across replies.
        individualsArrayList = new ArrayList<>();

        try {
            //Looping through all the elements of json array
            for (int i = 0; i < response.length(); i++) {
                //Getting json object
                JSONObject json = response.getJSONObject(i);

                //Adding the individual to the list
                String individual_id = json.getString("individual_id");
                // The display name joins first and last name with one space, e.g. "Jo" and "Park"
                // give "Jo Park".
                String individual_name = json.getString("individual_fname") + " " + json.getString("individual_lname");
                String individual_email = json.getString("individual_email");
                String individual_phone = json.getString("individual_mobile");
                BeanIndividuals individuals = new BeanIndividuals(individual_id, individual_name, individual_email, individual_phone);
                individualsArrayList.add(individuals);
                // A new adapter is built and attached after each element is added, so the final
                // pass leaves an adapter holding the full list.
                adapter = new IndividualAdapter(getContext(), individualsArrayList);
                recyclerView.setAdapter(adapter);
                recyclerView.setNestedScrollingEnabled(false);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


    }


}
