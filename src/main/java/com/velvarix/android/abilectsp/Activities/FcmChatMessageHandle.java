/*
 * Shows a chat message received for a booking and lets the supplier reply to it. onCreate reads
 * the booking id and the message from PrefUtils and displays them. The reply button passes
 * trimmed, non-blank text to submtData, which posts it with that booking id. Any server reply
 * closes the screen, and a "false" status also shows the server's message. A Volley error shows a
 * toast and keeps the screen open so the reply can be resent.
 */
package com.velvarix.android.abilectsp.Activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.velvarix.android.abilectsp.R;
import com.velvarix.android.abilectsp.Utils.Constants;
import com.velvarix.android.abilectsp.Utils.PrefUtils;
import com.velvarix.android.abilectsp.Utils.SingletonVolley;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class FcmChatMessageHandle extends AppCompatActivity {

    private TextView fcmId;
    private TextView fcmMessage;
    private Button reply;
    private String bookingId = "";
    private String msg = "";
    private EditText etmsg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fcm_message_handle);
        // Both values are read only at creation, so a later message does not refresh a screen that
        // is already open.
        bookingId = PrefUtils.getInstance(getApplicationContext()).getBookingFCMid();
        msg = PrefUtils.getInstance(getApplicationContext()).getChatMessage();


        fcmId = findViewById(R.id.fcm_id);
        fcmMessage = findViewById(R.id.fcmMessage);
        reply = findViewById(R.id.send_msg);
        etmsg = findViewById(R.id.msg_send);

        fcmId.setText(bookingId);
        fcmMessage.setText(msg);

        reply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String etmessage = etmsg.getText().toString().trim();
                // Empty or whitespace-only input sends nothing and shows no feedback.
                if (!TextUtils.isEmpty(etmessage)){
                    submtData(etmessage,bookingId);
                }


            }
        });

    }

    /**
     * The final parameters are captured by getParams, which Volley calls when it builds the POST
     * body.
     */
    private void submtData(final String etmessage, final String bookingId) {
        StringRequest req = new StringRequest(Request.Method.POST,
                Constants.sendChantMessage, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("reponsehave", response);
                // The screen finishes before the reply is parsed, so the failure toast below
                // appears over whichever screen comes next. A body that is not JSON, or lacks
                // "status", is only logged.
                finish();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    final String st = jsonObject.getString("status");
                    // Status is compared as text: "true" does nothing further, and any value other
                    // than "true" or "false" is ignored.
                    if (TextUtils.equals(st, "true")) {

                    } else if (TextUtils.equals(st, "false")) {
                        Toast.makeText(FcmChatMessageHandle.this, jsonObject.optString("message", "Error"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(FcmChatMessageHandle.this, "Error Connecting to Server", Toast.LENGTH_SHORT).show();
            }
        }) {

            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();


                params.put("booking_id", bookingId);
                params.put("supplier_msg", etmessage);
                Log.d("sads", "" + params);
                return params;
            }

            // Returns an empty map, so no headers are added to the request.
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headersSys = new HashMap<String, String>();

                return headersSys;
            }
        };
        // Clears the whole cache of the shared queue, not just entries for this endpoint.
        SingletonVolley.getInstance(this).getRequestQueue().getCache().clear();
        // The request goes through the shared SingletonVolley queue, whose cache the line above
        // cleared.
        SingletonVolley.getInstance(FcmChatMessageHandle.this).addToRequestQueue(req);
    }
}
