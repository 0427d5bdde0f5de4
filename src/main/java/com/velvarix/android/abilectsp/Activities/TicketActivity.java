/*
 * Loads the comment thread of one booking and lets the supplier add to it. onCreate reads the
 * booking id from PrefUtils, binds a MessageAdapter to ticketList and fetches the thread once.
 * getMessages appends each comment from the reply to that list, and sendMessage appends the sent
 * text. Each append is followed by notifyDataSetChanged so the ListView redraws. Both requests
 * share the list, the adapter and the booking id, and the list is only appended to, never cleared.
 */
package com.velvarix.android.abilectsp.Activities;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.velvarix.android.abilectsp.Utils.SingletonVolley;
import com.velvarix.android.abilectsp.Adapter.MessageAdapter;
import com.velvarix.android.abilectsp.Pojo.BeanTicketDetail;
import com.velvarix.android.abilectsp.R;
import com.velvarix.android.abilectsp.SessionManager.SessionManagement;
import com.velvarix.android.abilectsp.Utils.CheckConnection;
import com.velvarix.android.abilectsp.Utils.Constants;
import com.velvarix.android.abilectsp.Utils.PrefUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The chat of one booking. The booking id comes from preferences, written by BookingAdapter
 * before this screen opens.
 */
public class TicketActivity extends AppCompatActivity {
    TextView bookingIdView;
    ListView messages;
    EditText message;
    Button send;
    String bookingId;
    /**
     * Backing list of the adapter; a change shows only after notifyDataSetChanged.
     */
    ArrayList<BeanTicketDetail> ticketList;
    MessageAdapter adapter;
    SessionManagement session;
    private ProgressDialog loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ticket);

        bookingIdView = (TextView) findViewById(R.id.ticket_booking_id);
        messages = (ListView) findViewById(R.id.message_list);
        message = (EditText) findViewById(R.id.message_text);
        send = (Button) findViewById(R.id.message_send);
        session = new SessionManagement(this);
        // Read once, and every request from this screen uses this id.
        bookingId = PrefUtils.getInstance(getApplicationContext()).getBookingFCMid();
        bookingIdView.setText(bookingId);

        ticketList = new ArrayList<>();
        adapter = new MessageAdapter(this, ticketList);
        messages.setAdapter(adapter);

        // The thread is fetched only here, once per creation of the screen; when offline the list
        // stays empty until the screen is opened again.
        if (CheckConnection.haveNetworkConnection(getApplicationContext())) {
            getMessages();
        } else {
            Toast.makeText(getApplicationContext(), getString(R.string.network), Toast.LENGTH_LONG).show();
        }

        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = message.getText().toString().trim();
                // Blank or whitespace-only text is ignored without a message.
                if (TextUtils.isEmpty(text)) {
                    return;
                }
                if (CheckConnection.haveNetworkConnection(getApplicationContext())) {
                    sendMessage(text);
                } else {
                    Toast.makeText(getApplicationContext(), getString(R.string.network), Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    private void getMessages() {
        loading = ProgressDialog.show(TicketActivity.this, "", "");
        StringRequest request = new StringRequest(Request.Method.POST, Constants.getSendMessage,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        loading.dismiss();
                        Log.d("TicketActivity", response);
                        try {
                            // A reply without a comments array throws and the list stays empty; a
                            // bad entry stops the loop, and entries added before it stay in the
                            // list but are not drawn until a later notify.
                            JSONArray comments = new JSONObject(response).getJSONArray("comments");
                            for (int i = 0; i < comments.length(); i++) {
                                JSONObject c = comments.getJSONObject(i);
                                // Each entry holds both the customer and the supplier text, in the
                                // order booking id, comment id, customer message, supplier
                                // message, then supplier, customer and individual ids.
                                ticketList.add(new BeanTicketDetail(c.getString("booking_id"), c.getString("comments_id"),
                                        c.getString("customer_msg"), c.getString("supplier_msg"), c.getString("supplier_id"),
                                        c.getString("customer_id"), c.getString("individual_id")));
                            }
                            adapter.notifyDataSetChanged();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        loading.dismiss();
                        Toast.makeText(TicketActivity.this, "Error Connecting to Server", Toast.LENGTH_SHORT).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("booking_id", bookingId);
                return params;
            }

            @Override
            public String getBodyContentType() {
                return "application/x-www-form-urlencoded; charset=UTF-8";
            }
        };
        RequestQueue requestQueue = SingletonVolley.getInstance(TicketActivity.this).getRequestQueue();
        requestQueue.add(request);
    }

    /**
     * Unlike getMessages, no dialog is shown while the message is sent.
     */
    private void sendMessage(final String text) {
        StringRequest request = new StringRequest(Request.Method.POST, Constants.sendChantMessage,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("TicketActivity", response);
                        // Appended on any reply, whatever its body, as a supplier message with an
                        // empty comment id and empty customer fields, with the sender id taken
                        // from the session.
                        ticketList.add(new BeanTicketDetail(bookingId, "", "", text, session.getUserDetails().get("ID"), "", ""));
                        adapter.notifyDataSetChanged();
                        // The input is cleared only after the request answers, so on a network
                        // error the typed text stays for another try.
                        message.setText("");
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(TicketActivity.this, "Error Connecting to Server", Toast.LENGTH_SHORT).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                // Only the booking id and the text go into the form.
                params.put("booking_id", bookingId);
                params.put("supplier_msg", text);
                return params;
            }

            @Override
            public String getBodyContentType() {
                return "application/x-www-form-urlencoded; charset=UTF-8";
            }
        };
        RequestQueue requestQueue = SingletonVolley.getInstance(TicketActivity.this).getRequestQueue();
        requestQueue.add(request);
    }
}
