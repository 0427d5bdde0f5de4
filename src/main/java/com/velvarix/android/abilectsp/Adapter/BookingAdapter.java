/*
 * Binds booking records to cards and runs the flow that assigns a booking to one of the supplier's
 * individuals. Each card's controls depend on its status: "Completed" hides the actions, "Task
 * Assigned" shows the message button and calls findName to fetch the assignee, which then shows a
 * change control, and any other status shows the assign button. Assign and change both POST the
 * session's supplier ID to load the supplier's individuals, and showJson turns the reply into a
 * radio-button dialog whose Done button calls assignTask with the picked individual and the card's
 * booking uid. Every request goes through the shared Volley queue, and the loading field always
 * holds the progress dialog shown most recently.
 */
package com.velvarix.android.abilectsp.Adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.velvarix.android.abilectsp.Utils.SingletonVolley;
import com.velvarix.android.abilectsp.Activities.HomeActivity;
import com.velvarix.android.abilectsp.Activities.TicketActivity;
import com.velvarix.android.abilectsp.Pojo.BeanBookings;
import com.velvarix.android.abilectsp.Pojo.BeanIndividuals;
import com.velvarix.android.abilectsp.Pojo.NameInd;
import com.velvarix.android.abilectsp.R;
import com.velvarix.android.abilectsp.SessionManager.SessionManagement;
import com.velvarix.android.abilectsp.Utils.CheckConnection;
import com.velvarix.android.abilectsp.Utils.PrefUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One adapter instance owns the picker state (text, individual_id, indList) and the nameInd
 * holder, so all cards share them rather than each card keeping its own.
 */
public class BookingAdapter extends RecyclerView.Adapter<BookingHolder> {

    Context ctx;
    SessionManagement session;
    /**
     * Kept by reference and read by position in every bind; getItemCount reports its size, so
     * whoever changes this list must notify the adapter.
     */
    ArrayList<BeanBookings> bookings;
    /**
     * Replaced with a new list on each showJson call, so it only reflects the most recent reply.
     */
    ArrayList<BeanIndividuals> indList;
    /**
     * A single reference shared by the assign, change and assignTask requests; each listener
     * dismisses whatever dialog was stored here last.
     */
    private ProgressDialog loading;

    /**
     * Shared by all holders; findName writes the name and reads it back right away on the main
     * thread, so one response never sees another's value.
     */
    NameInd nameInd;

    /**
     * The session is built here because every supplier-individuals request reads the supplier ID
     * from it inside getParams.
     */
    public BookingAdapter(Context ctx, ArrayList<BeanBookings> bookings) {
        this.ctx = ctx;
        this.bookings = bookings;
        this.session = new SessionManagement(ctx);
        nameInd = new NameInd();
    }

    /**
     * Hold the last radio selection made in the picker dialog. Each picker starts individual_id at
     * null, and the Done button refuses to proceed until a radio button is checked.
     */
    String text = "";
    /**
     * Set from the checked radio button's view id, and showJson gives each button the parsed
     * individual_id as its id, so this value is sent back to the server as that individual's id.
     */
    Integer individual_id;

    @NonNull
    @Override
    public BookingHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the card to its parent itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.booking_card, parent, false);
        return new BookingHolder(view);


    }

    @Override
    public void onBindViewHolder(@NonNull final BookingHolder holder, final int position) {
        // Concatenating with "" turns the value into a String, so a null uid shows as the text
        // "null" rather than throwing.
        holder.booking_uid.setText(bookings.get(position).getBooking_uid() + "");
        holder.address.setText(bookings.get(position).getAddress() + "");
        // Date and time are joined with a comma, e.g. date D and time T show as "D, T".
        holder.time.setText(bookings.get(position).getDate() + ", " + bookings.get(position).getTime());
        holder.cusDetails.setText(bookings.get(position).getCust_name() + ", " + bookings.get(position).getCust_mobile());
        holder.status.setText(bookings.get(position).getStatus());

        // The status string is compared exactly and case-sensitively with equals called on it, so
        // it must not be null; any text other than the two known values falls to the assign
        // branch.
        if (bookings.get(position).getStatus().equals("Completed")) {
            holder.submit.setVisibility(View.GONE);
            holder.sendMessage.setVisibility(View.GONE);
            holder.submit.setEnabled(false);
            holder.change.setVisibility(View.GONE);
            holder.pdetails.setVisibility(View.VISIBLE);
            holder.pdetails.setVisibility(View.VISIBLE);
        } else if (bookings.get(position).getStatus().equals("Task Assigned")) {
            holder.submit.setVisibility(View.GONE);
            holder.sendMessage.setVisibility(View.VISIBLE);
            holder.pdetails.setVisibility(View.VISIBLE);
            holder.pdetails.setVisibility(View.VISIBLE);

            // The assignee's name arrives asynchronously. findName updates this holder's views
            // when the response comes back, unless the holder shows another booking by then.
            findName(bookings.get(position).getAssign_to(), holder);

            // The listener captures the bound position, so it opens the ticket screen for the
            // booking that was at this position when the card was bound.
            holder.sendMessage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ctx, TicketActivity.class);
                    // The booking id is written to PrefUtils before TicketActivity is started, so
                    // the value is already stored when that screen opens.
                    PrefUtils.getInstance(ctx).setBookingFCMidt(bookings.get(position).getBookID());
                    Log.d("shshssa", "" + bookings.get(position).getBookID());
                    ctx.startActivity(intent);

                }
            });
        } else {
            // Resets every control a recycled holder may still show from an earlier booking, then
            // offers only the assign button.
            holder.submit.setVisibility(View.VISIBLE);
            holder.submit.setEnabled(true);
            holder.change.setVisibility(View.GONE);
            holder.sendMessage.setVisibility(View.GONE);
            holder.pdetails.setVisibility(View.GONE);
            holder.pdetailtv.setVisibility(View.GONE);
            holder.submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (holder.booking_uid.getText().toString() != null) {
                        // Without a connection only a toast appears and nothing is sent or shown.
                        if (!CheckConnection.haveNetworkConnection(ctx))
                            Toast.makeText(ctx, "Network not available", Toast.LENGTH_SHORT).show();
                        else {
                            // Empty title and message; both the success and the error listener
                            // dismiss it.
                            loading = ProgressDialog.show(ctx, "", "");
                            StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://supplier.example/supplierapi/AllIndivisualOfSupplier", new Response.Listener<String>() {
                                @Override
                                public void onResponse(String response) {
                                    loading.dismiss();
                                    try {
                                        JSONObject jsonObject = new JSONObject(response);

                                        JSONArray jsonArray = jsonObject.getJSONArray("supplierIndivisual");
                                        Log.d("JsonLEngth", "" + jsonArray.length());
                                        // The booking uid is read from the holder when the
                                        // response arrives, then passed on so the picker's Done
                                        // button can assign that booking.
                                        showJson(jsonArray, holder.booking_uid.getText().toString());

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }, new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    loading.dismiss();
                                    Toast.makeText(ctx, "Error Connecting to Server", Toast.LENGTH_SHORT).show();
                                }
                            }) {
                                @Override
                                protected Map<String, String> getParams() throws AuthFailureError {
                                    Map<String, String> map = new HashMap<>();

                                    // A missing "ID" entry in the session map is sent as the
                                    // literal text "null", since it is concatenated onto an empty
                                    // string.
                                    map.put("supplier_id", "" + session.getUserDetails().get("ID"));

                                    return map;
                                }

                                @Override
                                public String getBodyContentType() {
                                    // Declares form encoding so the map from getParams is sent as
                                    // URL-encoded fields in the POST body.
                                    return "application/x-www-form-urlencoded; charset=UTF-8";
                                }
                            };

                            // The app-wide queue from SingletonVolley runs the request and
                            // delivers the listener callbacks on the main thread.
                            RequestQueue requestQueue = SingletonVolley.getInstance(ctx).getRequestQueue();
                            requestQueue.add(stringRequest);

                        }

                    }
                }
            });
        }
    }


    /**
     * Looks up one individual by id and, on a matching reply, fills the person-details views and
     * replaces the assign button with a change control that reopens the picker.
     */
    private void findName(final String id, final BookingHolder holder) {
        if (!CheckConnection.haveNetworkConnection(ctx))
            Toast.makeText(ctx, "Network not available", Toast.LENGTH_SHORT).show();
        else {
            // Captures the card's uid at request time; the response compares it with the holder's
            // current text before touching any view.
            final String booking_uid = holder.booking_uid.getText().toString();
            StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://supplier.example/supplierapi/getParticularIndividual", new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.d("responseIndividual:", "" + response);
                    // If the holder has been rebound to another booking, the reply is dropped
                    // silently so it cannot overwrite the new card.
                    if (!booking_uid.equals(holder.booking_uid.getText().toString())) return;
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        JSONArray jsonArray = jsonObject.getJSONArray("particular_individual");

                        // Only the first entry is used; an empty array throws JSONException, which
                        // is caught below and leaves the card as bound.
                        JSONObject jsonObject1 = jsonArray.getJSONObject(0);
                        // Produces text such as "First Last, Mobile" from the three fields.
                        nameInd.setName(jsonObject1.getString("individual_fname")
                                + " " + jsonObject1.getString("individual_lname")
                                + ", " + jsonObject1.getString("individual_mobile"));

                        holder.pdetails.setVisibility(View.VISIBLE);
                        holder.pdetailtv.setVisibility(View.VISIBLE);
                        holder.pdetails.setText(nameInd.getName());

                        // Hides and disables the assign button so an assigned card offers only the
                        // change control.
                        holder.submit.setEnabled(false);
                        holder.submit.setVisibility(View.GONE);

                        holder.change.setVisibility(View.VISIBLE);
                        holder.change.setEnabled(true);

                        // Change repeats the same supplier-individuals request and picker as the
                        // assign button, so picking someone else reassigns the booking.
                        holder.change.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (holder.booking_uid.getText().toString() != null) {
                                    if (!CheckConnection.haveNetworkConnection(ctx))
                                        Toast.makeText(ctx, "Network not available", Toast.LENGTH_SHORT).show();
                                    else {
                                        loading = ProgressDialog.show(ctx, "", "");
                                        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://supplier.example/supplierapi/AllIndivisualOfSupplier", new Response.Listener<String>() {
                                            @Override
                                            public void onResponse(String response) {
                                                loading.dismiss();
                                                try {
                                                    JSONObject jsonObject = new JSONObject(response);

                                                    JSONArray jsonArray = jsonObject.getJSONArray("supplierIndivisual");
                                                    Log.d("JsonLEngth", "" + jsonArray.length());
                                                    showJson(jsonArray, holder.booking_uid.getText().toString());

                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }, new Response.ErrorListener() {
                                            @Override
                                            public void onErrorResponse(VolleyError error) {
                                                loading.dismiss();
                                                Toast.makeText(ctx, "Error Connecting to Server", Toast.LENGTH_SHORT).show();
                                            }
                                        }) {
                                            @Override
                                            protected Map<String, String> getParams() throws AuthFailureError {
                                                Map<String, String> map = new HashMap<>();

                                                // Same supplier_id parameter as the assign path,
                                                // read from the session each time the request is
                                                // built.
                                                map.put("supplier_id", "" + session.getUserDetails().get("ID"));
                                                Log.d("getId", "" + session.getUserDetails().get("ID"));

                                                return map;
                                            }

                                            @Override
                                            public String getBodyContentType() {
                                                return "application/x-www-form-urlencoded; charset=UTF-8";
                                            }
                                        };

                                        RequestQueue requestQueue = SingletonVolley.getInstance(ctx).getRequestQueue();
                                        requestQueue.add(stringRequest);

                                    }

                                }

                            }
                        });
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                    // No progress dialog was shown for this lookup, so the error path only shows a
                    // toast.
                    Toast.makeText(ctx, "Error Connecting to Server", Toast.LENGTH_SHORT).show();
                }
            }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> map = new HashMap<>();

                    // The assignee id comes from the booking's getAssign_to; a null value is sent
                    // as the text "null".
                    map.put("individual_id", "" + id);

                    return map;
                }

                @Override
                public String getBodyContentType() {
                    return "application/x-www-form-urlencoded; charset=UTF-8";
                }
            };

            RequestQueue requestQueue = SingletonVolley.getInstance(ctx).getRequestQueue();
            requestQueue.add(stringRequest);

        }
    }


    /**
     * Turns the supplier-individuals array into a single-choice dialog and wires its Done button
     * to assignTask for the given booking uid.
     */
    private void showJson(JSONArray jsonArray, final String booking_uid) {
        indList = new ArrayList<>();
        // Clears any choice left from an earlier picker so Done cannot reuse it.
        individual_id = null;
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);

                // This local String shadows the Integer field of the same name; the field is only
                // set later from the checked button.
                String individual_id = jsonObject.getString("individual_id");
                String individual_name = jsonObject.getString("individual_fname")
                        + " " + jsonObject.getString("individual_lname");

                // Each entry must carry all five keys; a missing key throws, and the outer catch
                // then skips the dialog entirely.
                String email = jsonObject.getString("individual_email");
                String mobile = jsonObject.getString("individual_mobile");

                BeanIndividuals beanIndividuals = new BeanIndividuals(individual_id, individual_name, email, mobile);
                indList.add(beanIndividuals);


            }

            LayoutInflater inflater = LayoutInflater.from(ctx);
            // Inflated with no parent because the AlertDialog supplies its own container through
            // setView.
            View newView = inflater.inflate(R.layout.dialog_layout, null);

            final RadioGroup radioIndiGrp = (RadioGroup) newView.findViewById(R.id.radiogroup);

            for (int count = 0; count < indList.size(); count++) {
                RadioButton button = new RadioButton(ctx);
                // The radio button's view id is the individual's id, which is how the selection
                // listener recovers it; a non-numeric id throws NumberFormatException, caught
                // below, and no dialog appears.
                button.setId(Integer.parseInt(indList.get(count).getId()));
                button.setText(indList.get(count).getName() + "");
                radioIndiGrp.addView(button);

            }

            final AlertDialog.Builder alertdialog = new AlertDialog.Builder(ctx);
            alertdialog.setTitle("Select Individual");
            alertdialog.setView(newView);

            // Scans the group's children for the one whose id matches checkedId and records its
            // label and id; a checkedId that matches no child leaves the previous values
            // unchanged.
            radioIndiGrp.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // get selected radio button from radioGroup
                    int childCount = group.getChildCount();

                    for (int x = 0; x < childCount; x++) {
                        RadioButton btn = (RadioButton) group.getChildAt(x);
                        if (btn.getId() == checkedId) {
                            Log.e("selected RadioButton->", btn.getText().toString());
                            text = btn.getText().toString();
                            individual_id = btn.getId();

                        }
                    }

                }
            });

            // An empty listener is enough to make the dialog create a positive button; its real
            // handler is attached after show.
            alertdialog.setPositiveButton("Done", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });

            final AlertDialog dialog = alertdialog.create();
            dialog.show();

            // getButton returns the button only after show(); replacing its click listener
            // overrides the dialog's automatic dismiss, so the dialog stays open until a valid
            // choice is made.
            Button buttonpositive = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
            buttonpositive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d("IN DIALOG", "");
                    if (individual_id == null) Toast.makeText(ctx, "Please select an Individual", Toast.LENGTH_SHORT).show();
                    else {
                        // For example, a checked button with id 42 sends "42" with this card's
                        // uid, then the dialog closes.
                        assignTask(individual_id.toString(), "" + booking_uid);
                        dialog.dismiss();
                    }
                }
            });


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * POSTs the chosen individual and booking; on any successful response it shows a toast and
     * starts HomeActivity, and on failure it shows a toast.
     */
    private void assignTask(final String id, final String booking_uid) {
        if (!CheckConnection.haveNetworkConnection(ctx))
            Toast.makeText(ctx, "Network not available", Toast.LENGTH_SHORT).show();
        else {
            loading = ProgressDialog.show(ctx, "", "");
            StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://supplier.example/supplierapi/TaskAssignbySupplier", new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    loading.dismiss();
                    // The response body is not inspected; any success reply counts as assigned.
                    Toast.makeText(ctx, "Task Assigned", Toast.LENGTH_SHORT).show();
                    ctx.startActivity(new Intent(ctx, HomeActivity.class));

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    loading.dismiss();
                    Toast.makeText(ctx, "Error Connecting to Server", Toast.LENGTH_SHORT).show();
                }
            }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> map = new HashMap<>();
                    // Both values are concatenated onto "", so a null arrives as the text "null".
                    map.put("individual_id", "" + id);
                    map.put("booking_id", "" + booking_uid);

                    return map;
                }

                @Override
                public String getBodyContentType() {
                    return "application/x-www-form-urlencoded; charset=UTF-8";
                }
            };

            RequestQueue requestQueue = SingletonVolley.getInstance(ctx).getRequestQueue();
            requestQueue.add(stringRequest);
        }
    }

    @Override
    public int getItemCount() {
        // Reads the size of the caller's list, so changes to that list only appear after a notify
        // call.
        return bookings.size();
    }
}
