/*
 * Shows one booking's id, address, date and time from PrefUtils and, on a tap, posts that booking
 * id with the signed-in supplier's id to the accept endpoint. The booking id is read once in
 * onCreate and kept in a field, so a later change to the stored values does not change what this
 * screen accepts while it is open. When the reply's status is the string "true", HomeActivity
 * replaces this screen. Any other status leaves the screen open with the server's message shown.
 */
package com.velvarix.android.abilectsp.Activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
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
import com.velvarix.android.abilectsp.Utils.Constants;
import com.velvarix.android.abilectsp.Utils.PrefUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Opened from the "Lock the Booking" push: shows the pushed booking, which MyFirebaseMessagingService
 * stored in preferences, and lets the signed-in supplier take it.
 */
public class TestNotifs extends AppCompatActivity {
    TextView bookingIdView, address, date, time;
    Button accept;
    String bookingId;
    SessionManagement session;
    private ProgressDialog loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_notifs);

        bookingIdView = (TextView) findViewById(R.id.notif_booking_id);
        address = (TextView) findViewById(R.id.notif_address);
        date = (TextView) findViewById(R.id.notif_date);
        time = (TextView) findViewById(R.id.notif_time);
        accept = (Button) findViewById(R.id.accept_booking);
        session = new SessionManagement(this);

        PrefUtils prefUtils = PrefUtils.getInstance(getApplicationContext());
        bookingId = prefUtils.getBookingId();
        bookingIdView.setText(bookingId);
        address.setText(prefUtils.getBookingAddress());
        date.setText(prefUtils.getBookingDate());
        time.setText(prefUtils.getBookingTime());

        accept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the network is checked here; the dialog opened in acceptBooking cannot be
                // cancelled and covers the screen until a reply or an error arrives.
                if (CheckConnection.haveNetworkConnection(getApplicationContext())) {
                    acceptBooking();
                } else {
                    Toast.makeText(getApplicationContext(), getString(R.string.network), Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    private void acceptBooking() {
        loading = ProgressDialog.show(TestNotifs.this, "Please wait...", "Connecting...", false, false);
        StringRequest request = new StringRequest(Request.Method.POST, Constants.ACCEPT_BOOKING,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        loading.dismiss();
                        Log.d("TestNotifs", response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // The message is shown on success and failure alike; a missing message
                            // key throws before status is read, so the screen stays as it is.
                            Toast.makeText(TestNotifs.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                            if (TextUtils.equals(jsonObject.getString("status"), "true")) {
                                startActivity(new Intent(TestNotifs.this, HomeActivity.class));
                                finish();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        loading.dismiss();
                        Toast.makeText(TestNotifs.this, "Error Connecting to Server", Toast.LENGTH_SHORT).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("booking_id", bookingId);
                // Appending "" turns a missing session value into the text "null" rather than a
                // null map entry.
                params.put("supplier_id", session.getUserDetails().get("ID") + "");
                return params;
            }

            @Override
            public String getBodyContentType() {
                return "application/x-www-form-urlencoded; charset=UTF-8";
            }
        };
        RequestQueue requestQueue = SingletonVolley.getInstance(TestNotifs.this).getRequestQueue();
        requestQueue.add(request);
    }
}
