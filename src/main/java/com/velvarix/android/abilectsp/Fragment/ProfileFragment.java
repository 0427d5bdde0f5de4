/*
 * Shows the signed-in supplier's profile and its services, and links to the screens that change
 * the account. onCreateView inflates the layout, creates the SessionManagement helper, and binds
 * the text views, the services RecyclerView and four action links. onResume then fills the text
 * from the session and, when a network is connected, POSTs the supplier id through the shared
 * Volley queue. The response's services array becomes a new ServicesAdapter on each resume. Fields
 * set in onCreateView are read later by onResume and by the request callbacks, so they depend on
 * the fragment lifecycle calling onCreateView first.
 */
package com.velvarix.android.abilectsp.Fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.velvarix.android.abilectsp.Utils.SingletonVolley;
import com.velvarix.android.abilectsp.Activities.AddService;
import com.velvarix.android.abilectsp.Activities.ChangePassword;
import com.velvarix.android.abilectsp.Activities.EditProfile;
import com.velvarix.android.abilectsp.Activities.LoginActivity;
import com.velvarix.android.abilectsp.Adapter.ServicesAdapter;
import com.velvarix.android.abilectsp.Pojo.BeanServices;
import com.velvarix.android.abilectsp.R;
import com.velvarix.android.abilectsp.SessionManager.SessionManagement;
import com.velvarix.android.abilectsp.Utils.CheckConnection;
import com.velvarix.android.abilectsp.Utils.Constants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Profile tab of a Business or an Individual: the session's details, the supplier's services and
 * the account actions.
 */
public class ProfileFragment extends Fragment {
    TextView name, email, mobile, businessName, businessDesc;
    TextView editProfile, changePassword, addService, logout;
    RecyclerView recyclerView;
    /**
     * Replaced by a new list on each response and handed straight to a new adapter; no other code
     * in this class reads it.
     */
    ArrayList<BeanServices> services;
    /**
     * Created once per view in onCreateView; onResume, the logout link and the request parameters
     * all read user details through it.
     */
    SessionManagement session;
    /**
     * Reassigned on every getServices call, and dismissed by whichever Volley callback runs for
     * that request.
     */
    private ProgressDialog loading;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.profile_fragment, container, false);
        session = new SessionManagement(getActivity());
        name = (TextView) view.findViewById(R.id.profile_name);
        email = (TextView) view.findViewById(R.id.profile_email);
        mobile = (TextView) view.findViewById(R.id.profile_mobile);
        businessName = (TextView) view.findViewById(R.id.profile_business_name);
        businessDesc = (TextView) view.findViewById(R.id.profile_business_desc);
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_services);
        editProfile = (TextView) view.findViewById(R.id.edit_profile);
        changePassword = (TextView) view.findViewById(R.id.change_password);
        addService = (TextView) view.findViewById(R.id.add_service);
        logout = (TextView) view.findViewById(R.id.logout_user);
        // A RecyclerView lays out nothing without a layout manager, so a vertical linear one is
        // set before getServices supplies an adapter.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        editProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), EditProfile.class));
            }
        });
        changePassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), ChangePassword.class));
            }
        });
        addService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), AddService.class));
            }
        });
        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The session is logged out before LoginActivity starts. Nothing here finishes the
                // hosting activity.
                session.logoutUser();
                startActivity(new Intent(getActivity(), LoginActivity.class));
            }
        });
        return view;
    }

    /**
     * Runs again when the tab comes back from EditProfile or AddService, so their changes show.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Read fresh on every resume. A key missing from the map gives null, which
        // TextView.setText shows as empty text.
        HashMap<String, String> user = session.getUserDetails();
        name.setText(user.get(SessionManagement.KEY_FULLNAME));
        email.setText(user.get(SessionManagement.KEY_EMAIL));
        mobile.setText(user.get(SessionManagement.KEY_MOBILE));
        businessName.setText(user.get(SessionManagement.BUSINESS_NAME));
        businessDesc.setText(user.get(SessionManagement.BUSINESS_DESC));
        // With no connected network, no request is queued, only a toast appears, and the list
        // keeps whatever adapter it had.
        if (CheckConnection.haveNetworkConnection(getContext())) {
            getServices();
        } else {
            Toast.makeText(getContext(), R.string.network, Toast.LENGTH_SHORT).show();
        }
    }

    private void getServices() {
        // Shows a progress dialog with an empty title and message; only the two Volley callbacks
        // below dismiss it.
        loading = ProgressDialog.show(getContext(), "", "");
        StringRequest request = new StringRequest(Request.Method.POST, Constants.GET_SUP_SERVICES,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        loading.dismiss();
                        Log.d("ProfileFragment", response);
                        // A fresh list for each response, so repeated resumes never add duplicates
                        // of earlier results.
                        services = new ArrayList<>();
                        // Expects an object whose supplierservices array items each carry
                        // services_name; two items give two rows. A parse error ends the loop and
                        // keeps the items already read.
                        try {
                            JSONArray array = new JSONObject(response).getJSONArray("supplierservices");
                            for (int i = 0; i < array.length(); i++) {
                                services.add(new BeanServices(array.getJSONObject(i).getString("services_name")));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Also runs after a parse error, so the list then shows only the items
                        // parsed before the error, possibly none.
                        recyclerView.setAdapter(new ServicesAdapter(getContext(), services));
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        loading.dismiss();
                        // On any Volley error the previous adapter stays in place and only this
                        // toast reports the failure.
                        Toast.makeText(getContext(), "Error Connecting to Server", Toast.LENGTH_SHORT).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                // Joining with the empty string turns a missing ID into the text null instead of
                // throwing.
                params.put("supplier_id", session.getUserDetails().get("ID") + "");
                return params;
            }

            @Override
            public String getBodyContentType() {
                return "application/x-www-form-urlencoded; charset=UTF-8";
            }
        };
        // Queued on the app-wide queue; by Volley's default the callbacks run later on the main
        // thread, after this method has returned.
        SingletonVolley.getInstance(getContext()).addToRequestQueue(request);
    }
}
