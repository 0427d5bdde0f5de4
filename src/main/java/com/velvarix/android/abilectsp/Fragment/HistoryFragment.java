/*
 * Lists the signed-in user's past bookings in a RecyclerView, choosing the request by
 * HomeActivity.category. Employee accounts post to the individual history endpoint, business
 * accounts post to the supplier history endpoint, and individual accounts only hide the list.
 * onCreateView stores the context, fragment manager, session and views in static fields. The two
 * static fetch methods read ctx, recyclerView, session and loading from those fields, so
 * onCreateView must run first. Each fetch shows a progress dialog and posts the user ID with
 * Volley. The JSON helper's boolean result then decides between showing the list and showing the
 * empty-booking layout.
 */
package com.velvarix.android.abilectsp.Fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.velvarix.android.abilectsp.Utils.SingletonVolley;
import com.velvarix.android.abilectsp.Activities.HomeActivity;
import com.velvarix.android.abilectsp.Activities.LoginActivity;
import com.velvarix.android.abilectsp.Adapter.EmpHistoryAdapter;
import com.velvarix.android.abilectsp.Adapter.HistoryAdapter;
import com.velvarix.android.abilectsp.JSONS.EmpHistoryJson;
import com.velvarix.android.abilectsp.JSONS.HistoryJson;
import com.velvarix.android.abilectsp.Pojo.EmpHistory;
import com.velvarix.android.abilectsp.Pojo.History;
import com.velvarix.android.abilectsp.R;
import com.velvarix.android.abilectsp.SessionManager.SessionManagement;
import com.velvarix.android.abilectsp.Utils.CheckConnection;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class HistoryFragment extends Fragment {
    /**
     * Static so the static fetch methods and their callbacks can reach the context set in
     * onCreateView; it always holds the latest fragment's context.
     */
    static Context ctx;
    static FragmentManager fragmentManager;
    static FragmentTransaction ftrxn;
    static LayoutInflater layoutInflater;

    RelativeLayout relativeLayout;
    /**
     * Static for the same reason as ctx: the response listeners set its adapter and visibility
     * without a fragment instance.
     */
    static RecyclerView recyclerView;
    private static HistoryAdapter historyAdapter;
    private static EmpHistoryAdapter empHistoryAdapter;
    private static ProgressDialog loading;
    private LinearLayoutManager layoutManager;
    private static ImageView imageView;
    private static TextView tvOne;
    private static TextView tvTwo;
    /**
     * Public and static; each response replaces it with a new empty list before the JSON helper
     * runs, and the adapter is then built over that list.
     */
    public static ArrayList<History> mHistoryList;
    public static ArrayList<EmpHistory> mEmpHistoryList;
    SwipeRefreshLayout swipeRefreshLayout;
    static SessionManagement session;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.history_fragment, container, false);
        recyclerView = v.findViewById(R.id.rv_history_fragment);
        imageView = v.findViewById(R.id.tvdum);
        tvOne = v.findViewById(R.id.txtv);
        tvTwo = v.findViewById(R.id.bookser);

        relativeLayout = v.findViewById(R.id.emptybooking);
        swipeRefreshLayout = v.findViewById(R.id.hbooking_fresh);
        // A pull does not refetch in place: it starts HomeActivity with the FromBookings extra and
        // stops the spinner at once.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                Intent intent = new Intent(ctx, HomeActivity.class);
                intent.putExtra("FromBookings", "Booking");
                startActivity(intent);
                swipeRefreshLayout.setRefreshing(false);
            }
        });


        layoutInflater = getLayoutInflater();
        fragmentManager = getFragmentManager();
        // ctx is assigned after the refresh listener is set, which works because the listener
        // reads ctx only when a pull happens.
        ctx = getContext();
        session = new SessionManagement(getContext());

        // A missing ID means no logged-in user, so the login screen opens and no request is sent;
        // the inflated view is still returned.
        if (session.getUserDetails().get("ID") == null) {
            startActivity(new Intent(getActivity(), LoginActivity.class));
        } else {
            layoutManager = new LinearLayoutManager(getContext());
            recyclerView.setLayoutManager(layoutManager);
            // Category matching ignores case; a category other than these three leaves the
            // recycler with a layout manager but no adapter and sends no request.
            if (HomeActivity.category.equalsIgnoreCase("employee")) {
                getEmpHistoryBookings(relativeLayout);
            } else if (HomeActivity.category.equalsIgnoreCase("business")) {
                getHistoryBookings(relativeLayout);
            } else if (HomeActivity.category.equalsIgnoreCase("individual")) {
                recyclerView.setVisibility(View.GONE);
            }
        }
        return v;
    }

    /**
     * Posts individual_id to the individual history endpoint. Without a network connection it only
     * shows a toast and leaves the list untouched.
     */
    public static void getEmpHistoryBookings(RelativeLayout relativeLayout) {
        if (!CheckConnection.haveNetworkConnection(ctx)) {
            Toast.makeText(ctx, "Network not available", Toast.LENGTH_SHORT).show();
        } else {
            // Held in a static field so both listeners can dismiss it when the reply or error
            // arrives.
            loading = ProgressDialog.show(ctx, "", "");
            String URL = "https://booking-service.example/supplierapi/AllBookingHistoryIndivisual";
            StringRequest stringRequest = new StringRequest(Request.Method.POST, URL,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            loading.dismiss();
                            mEmpHistoryList = new ArrayList<>();
                            // getEmpHis receives the empty-state layout along with the raw
                            // response and returns true when the reply should be shown as a list.
                            if (EmpHistoryJson.getEmpHis(response, relativeLayout)) {
                                empHistoryAdapter = new EmpHistoryAdapter(ctx, mEmpHistoryList);
                                recyclerView.setAdapter(empHistoryAdapter);
                            } else {
                                // On a false result an adapter is still attached, but the recycler
                                // is hidden and the empty-booking layout is shown instead.
                                empHistoryAdapter = new EmpHistoryAdapter(ctx, mEmpHistoryList);
                                recyclerView.setAdapter(empHistoryAdapter);
                                relativeLayout.setVisibility(View.VISIBLE);
                                recyclerView.setVisibility(View.GONE);
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            loading.dismiss();
                            // A network or server error hides the list without showing the empty
                            // layout or any message.
                            recyclerView.setVisibility(View.GONE);
                        }
                    }

            ) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<>();
                    Log.i("KEYID ", session.getUserDetails().get("ID"));
                    // Concatenating with an empty string turns a missing ID into the text "null"
                    // rather than a null value in the map.
                    params.put("individual_id", session.getUserDetails().get("ID") + "");
                    return params;
                }
            };
            // Each call goes onto the shared SingletonVolley queue.
            SingletonVolley.getInstance(ctx).addToRequestQueue(stringRequest);
        }
    }

    /**
     * Same flow as getEmpHistoryBookings but for business accounts: posts supplier_id to the
     * supplier history endpoint and parses the reply with HistoryJson.
     */
    public static void getHistoryBookings(RelativeLayout relativeLayout) {
        if (!CheckConnection.haveNetworkConnection(ctx)) {
            Toast.makeText(ctx, "Network not available", Toast.LENGTH_SHORT).show();
        } else {
            loading = ProgressDialog.show(ctx, "", "");
            String URL = "https://booking-service.example/supplierapi/AllBookingHistorySupplier";
            StringRequest stringRequest = new StringRequest(Request.Method.POST, URL,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            loading.dismiss();
                            mHistoryList = new ArrayList<>();
                            if (HistoryJson.getHis(response, relativeLayout)) {
                                historyAdapter = new HistoryAdapter(ctx, mHistoryList);
                                recyclerView.setAdapter(historyAdapter);
                            } else {
                                // Unlike the employee path, no new adapter is attached on a false
                                // result; any earlier adapter stays on the now hidden recycler.
                                recyclerView.setVisibility(View.GONE);
                                relativeLayout.setVisibility(View.VISIBLE);
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            loading.dismiss();
                            recyclerView.setVisibility(View.GONE);
                        }
                    }

            ) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<>();
                    Log.i("KEYID ", session.getUserDetails().get("ID"));
                    params.put("supplier_id", session.getUserDetails().get("ID") + "");
                    return params;
                }
            };
            // Queued on the same SingletonVolley queue as the employee request.
            SingletonVolley.getInstance(ctx).addToRequestQueue(stringRequest);

        }
    }

}
