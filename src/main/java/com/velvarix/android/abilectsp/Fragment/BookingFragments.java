/*
 * Shows the signed-in user's bookings in a RecyclerView and runs an invoice flow for a single
 * booking. onCreateView branches on HomeActivity.category: "employee" loads through getEmpBookings
 * into an EmpBookingsAdapter, "Business" loads through getBookings and showJson into a
 * BookingAdapter, and "Individual" hides the list. If the session holds no "ID", it opens
 * LoginActivity instead. The static fields ctx, recyclerView, session and layoutInflater are only
 * assigned in onCreateView, so the static methods work only after a view has been created. The
 * invoice path runs from generateInvoice (entry and totals) to showDialogViewInvoices (summary and
 * POST), then to taskCompletedNotification, which reloads the employee list through
 * getEmpBookings. Every network call is a Volley POST added to the SingletonVolley queue.
 */
package com.velvarix.android.abilectsp.Fragment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.velvarix.android.abilectsp.Utils.SingletonVolley;
import com.velvarix.android.abilectsp.Activities.HomeActivity;
import com.velvarix.android.abilectsp.Activities.LoginActivity;
import com.velvarix.android.abilectsp.Adapter.BookingAdapter;
import com.velvarix.android.abilectsp.Adapter.EmpBookingsAdapter;
import com.velvarix.android.abilectsp.JSONS.EmpBookingsJson;
import com.velvarix.android.abilectsp.Pojo.BeanBookings;
import com.velvarix.android.abilectsp.Pojo.EmpBookings;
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

public class BookingFragments extends Fragment {
    private LinearLayoutManager layoutManager;
    /**
     * showJson overwrites both on every row, so after a load they hold the last row's values, even
     * when that row was skipped as Completed.
     */
    String BookingId = null, BookingUid = null;
    private String serviceName = null;
    private BookingAdapter adapter;
    /**
     * Replaced by a new list in showJson, so the list given to the adapter in onCreateView is not
     * the one that gets filled.
     */
    ArrayList<BeanBookings> bookingIds;
    /**
     * Static so that getEmpBookings can rebuild it. It is replaced by a new adapter on every
     * response.
     */
    private static EmpBookingsAdapter empBookingsAdapter;
    /**
     * Static so that the static request callbacks can show, hide or re-adapt it. It points at the
     * list of the most recently created view.
     */
    static RecyclerView recyclerView;
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Shown by getBookings and dismissed in both its success and error callbacks.
     */
    private ProgressDialog loadBookings;
    /**
     * Read inside each request's getParams, so the user "ID" is taken at the time Volley sends the
     * request, not when the request is built.
     */
    static SessionManagement session;

    /**
     * getEmpBookings assigns a fresh list here before calling EmpBookingsJson.getEmpBookingList,
     * then builds the adapter on this field. Whatever that call leaves in it is what gets shown.
     */
    public static ArrayList<EmpBookings> mBookingsList;
    /**
     * The fragment context captured in onCreateView. Every static method uses it for toasts,
     * dialogs and the Volley queue.
     */
    static Context ctx;
    static FragmentManager fmanager;
    static FragmentTransaction fragmentTransaction;
    /**
     * Used by generateInvoice to inflate the invoice entry dialog.
     */
    static LayoutInflater layoutInflater;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Assigned first because the refresh listener, the session and the adapters below all use
        // it.
        ctx = getContext();
        // HomeActivity.category must be non-null from this point on, since equalsIgnoreCase is
        // called on it here and in each branch.
        Log.d("sasd", HomeActivity.category.equalsIgnoreCase("Individual") + "");
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.bookingfragment, container, false);
        layoutInflater = this.getLayoutInflater();
        fmanager = getFragmentManager();
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_bookings_fragment);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.booking_fresh);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull-to-refresh does not re-request data. It restarts HomeActivity with the
                // extra FromBookings="Booking" and clears the spinner at once.
                Intent i = new Intent(ctx, HomeActivity.class);
                i.putExtra("FromBookings", "Booking");
                startActivity(i);
                swipeRefreshLayout.setRefreshing(false);
            }
        });
        session = new SessionManagement(ctx);
        // A missing "ID" is treated as signed out. LoginActivity is started and none of the list
        // branches run.
        if (session.getUserDetails().get("ID") != null) {


            if (HomeActivity.category.equalsIgnoreCase("employee")) {
                layoutManager = new LinearLayoutManager(ctx);
                recyclerView.setLayoutManager(layoutManager);
                mBookingsList = new ArrayList<>();
                empBookingsAdapter = new EmpBookingsAdapter(ctx, mBookingsList);
                recyclerView.setAdapter(empBookingsAdapter);

                // Checks connectivity here to hide the list and show the network message.
                // getEmpBookings also checks again on its own.
                if (CheckConnection.haveNetworkConnection(getContext())) {
                    getEmpBookings();
                } else {
                    recyclerView.setVisibility(View.GONE);
                    Toast.makeText(getContext(), R.string.network, Toast.LENGTH_SHORT).show();
                }
            } else if (HomeActivity.category.equalsIgnoreCase("Business")) {
                // Looks up the same view id as above before setting up the Business list.
                recyclerView = (RecyclerView) view.findViewById(R.id.rv_bookings_fragment);
                layoutManager = new LinearLayoutManager(ctx);
                recyclerView.setLayoutManager(layoutManager);
                bookingIds = new ArrayList<BeanBookings>();
                adapter = new BookingAdapter(ctx, bookingIds);
                recyclerView.setAdapter(adapter);
                if (CheckConnection.haveNetworkConnection(getContext())) {
                    getBookings();
                } else {
                    recyclerView.setVisibility(View.GONE);
                    Toast.makeText(getContext(), R.string.network, Toast.LENGTH_SHORT).show();
                }

            } else if (HomeActivity.category.equalsIgnoreCase("Individual")) {
                // Individual accounts get a hidden list and no request. Any category matching none
                // of the three branches leaves the list visible but empty.
                recyclerView.setVisibility(View.GONE);
            }
        } else {
            startActivity(new Intent(getActivity(), LoginActivity.class));
        }

        return view;
    }

    /**
     * Loads the supplier's bookings by posting supplier_id from the session. The reply must be a
     * JSON object with the array "supplierbookingdetail". An empty array hides the list; otherwise
     * showJson builds the rows.
     */
    public void getBookings() {

        if (!CheckConnection.haveNetworkConnection(getContext())) {

            Toast.makeText(getContext(), "Network not available", Toast.LENGTH_SHORT).show();
        } else {
            // An empty title and message give a bare spinner. It blocks until one of the two
            // callbacks dismisses it.
            loadBookings = ProgressDialog.show(getContext(), "", "");

            StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://bookings.example/supplierapi/AllBookinglistSupplier",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            loadBookings.dismiss();
                            // If the reply is not JSON or lacks the array, the exception is only
                            // logged. The spinner is already dismissed and the list keeps its
                            // previous state.
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                JSONArray array = jsonObject.getJSONArray("supplierbookingdetail");
                                if (array.length() == 0) {
                                    recyclerView.setVisibility(View.GONE);
                                } else {
                                    Log.d("JsonLEngth", array.length() + "");
                                    showJson(array);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            loadBookings.dismiss();
                            recyclerView.setVisibility(View.GONE);
                        }
                    }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    // A null session ID becomes the text "null" through the string concatenation,
                    // so the request is still sent.
                    Map<String, String> params = new HashMap<String, String>();
                    HashMap<String, String> user = session.getUserDetails();
                    String rID = user.get("ID");
                    params.put("supplier_id", rID + "");
                    Log.d("sassaa", rID + "");
                    return params;
                }

                @Override
                public String getBodyContentType() {
                    // Together with getParams, this makes Volley send the parameters as a
                    // URL-encoded form body.
                    return "application/x-www-form-urlencoded; charset=UTF-8";
                }
            };
//            we use the queue to call the request

            RequestQueue requestQueue = SingletonVolley.getInstance(getContext()).getRequestQueue();
            requestQueue.add(stringRequest);
        }
    }

    /**
     * Turns each array element into a BeanBookings row, skipping Completed bookings, and shows the
     * rows through a new BookingAdapter. Every getString throws JSONException if its key is
     * missing. The catch at the end then stops the loop, but rows added before the bad element
     * stay on screen because the adapter is set inside the loop.
     */
    private void showJson(JSONArray response) {
        String customerId = "", supplierId = "", bookingId = "", serviceName = "", bookingUid = ""
                , bookingStatus = "", bookingAddress = "", bookingTime = "", bookingDate = "";
        // The local declarations above hold each row's values in turn.
        bookingIds = new ArrayList<BeanBookings>();
        try {
            for (int c = 0; c < response.length(); c++) {

                JSONObject jsonObject = response.getJSONObject(c);

                customerId = jsonObject.getString("booking_customer_id");
                supplierId = jsonObject.getString("booking_supplier_id");
                bookingId = jsonObject.getString("booking_id");
                serviceName = jsonObject.getString("service_name");
                bookingUid = jsonObject.getString("booking_uid");
                bookingStatus = jsonObject.getString("booking_status");
                String assignTo = jsonObject.getString("assign_to");
                bookingAddress = jsonObject.getString("booking_address");
                bookingDate = jsonObject.getString("booking_startdate");
                bookingTime = jsonObject.getString("booking_starttime");
                String customerName = jsonObject.getString("customer_fname");
                String customerEmail = jsonObject.getString("customer_email");
                String customerPhone = jsonObject.getString("customer_mobile");

                // Stores each row's supplier id in turn, so the preference ends up with the last
                // element's value.
                PrefUtils prefUtils = PrefUtils.getInstance(getActivity());
                prefUtils.setUserId(supplierId);

                BookingUid = bookingUid;
                this.serviceName = serviceName;
                BookingId = bookingId;
                // completed bookings are not listed
                if (!bookingStatus.equals("Completed")) {
                    BeanBookings bookings = new BeanBookings(bookingId, bookingUid, bookingStatus, assignTo, bookingDate,
                            bookingTime, bookingAddress, customerName, customerEmail, customerPhone, customerId, supplierId);

                    bookingIds.add(bookings);
                }
                // A new adapter is set for every element. With 3 elements, 3 adapters are created
                // and the last one, holding all kept rows, stays on screen.
                adapter = new BookingAdapter(ctx, bookingIds);
                recyclerView.setAdapter(adapter);

            }

            // Runs when the array had elements but all were Completed. For example, 2 rows both
            // marked Completed leave the list empty, so it is hidden and the toast is shown.
            if (bookingIds.isEmpty()) {
                recyclerView.setVisibility(View.GONE);
                Toast.makeText(ctx, "No Bookings Yet", Toast.LENGTH_SHORT).show();
            }

        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Tells the server that an individual finished a booking by posting individual_supplier_id,
     * booking_id and individual_id from the session. Any successful reply, whatever its body,
     * shows the toast and reloads the employee list through getEmpBookings. It needs ctx and
     * session from onCreateView.
     */
    public static void taskCompletedNotification(final String indSupId, final String bId) {
        if (!CheckConnection.haveNetworkConnection(ctx)) {

            Toast.makeText(ctx, "Network not available", Toast.LENGTH_SHORT).show();
        } else {

            StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://bookings.example/supplierapi/TaskCompletebyIndivisal",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            Toast.makeText(ctx, "Notified to Supplier", Toast.LENGTH_SHORT).show();
                            getEmpBookings();
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            // On failure, only a toast is shown and the list is not reloaded.
                            Toast.makeText(ctx, "Error Connecting to Server", Toast.LENGTH_SHORT).show();
                        }
                    }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<String, String>();

                    params.put("individual_supplier_id", indSupId);
                    params.put("booking_id", bId);
                    HashMap<String, String> user = session.getUserDetails();
                    String rID = user.get("ID");
                    Log.i("INDIVIDUAL ID", rID);
                    params.put("individual_id", rID + "");


                    return params;
                }

                @Override
                public String getBodyContentType() {
                    return "application/x-www-form-urlencoded; charset=UTF-8";
                }
            };

//            we use the queue to call the request

            RequestQueue requestQueue = SingletonVolley.getInstance(ctx).getRequestQueue();
            requestQueue.add(stringRequest);
        }
    }

    /**
     * Opens the invoice entry dialog for one booking. serviceName only chooses the duration unit
     * label. Submit validates the fields, computes the totals and passes everything to
     * showDialogViewInvoices along with supId, bookingUId and Date.
     */
    public static void generateInvoice(final String supId, final String bookingUId, String serviceName, final String Date) {

        AlertDialog.Builder mBuilder = new AlertDialog.Builder(ctx);
        View mView = layoutInflater.inflate(R.layout.dialog_invoice, null);
        final TextView minvoiceId = (TextView) mView.findViewById(R.id.invoice);
        final TextView mbookingId = (TextView) mView.findViewById(R.id.bookingId_invoice);
        final EditText serviceCharges = (EditText) mView.findViewById(R.id.serviceCharges);
        final TextView serviceCharges_unit = (TextView) mView.findViewById(R.id.tvservice);
        final EditText duration = (EditText) mView.findViewById(R.id.duration);


        final EditText comments = (EditText) mView.findViewById(R.id.comments);
        final EditText extraCharges = (EditText) mView.findViewById(R.id.extraCharges);


        final EditText dcommment = (EditText) mView.findViewById(R.id.dcomment);
        final EditText disinPercentage = (EditText) mView.findViewById(R.id.disInPer);
        final EditText vat = (EditText) mView.findViewById(R.id.vat);

        final TextView mSubmit = (TextView) mView.findViewById(R.id.submitInvoice);
        final TextView mCancel = (TextView) mView.findViewById(R.id.cancelInvoice);
        // Matches "Driving lessons" in any letter case. The chosen label text is later sent to the
        // server as the service unit.
        if (serviceName.equalsIgnoreCase("Driving lessons")) {
            serviceCharges_unit.setText("Duration (in Km)");
        } else {
            serviceCharges_unit.setText("Duration (in Hr)");
        }


        mBuilder.setView(mView);
        final AlertDialog dialog = mBuilder.create();
        dialog.show();

        mbookingId.setText(bookingUId + "");

        // The invoice number is the last three characters of bookingUId, so "BK10457" gives "457".
        // A bookingUId shorter than three characters throws StringIndexOutOfBoundsException.
        minvoiceId.setText(bookingUId.substring(bookingUId.length() - 3));

        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        mSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String invoiceNumber = minvoiceId.getText().toString();
                String mbId = mbookingId.getText().toString();
                String mvat = vat.getText().toString();
                String mDuration = duration.getText().toString();
                String mCommet = comments.getText().toString();
                String mDiscountpercenteg = disinPercentage.getText().toString();
//                for charges calculation
                String mServiceCharges = serviceCharges.getText().toString();
                String mExtraCharges = extraCharges.getText().toString();
                String mDiscount = disinPercentage.getText().toString();


                // All listed fields must be non-empty to go on; the if-branch is empty on purpose.
                // Otherwise a toast is shown and the method returns with the entry dialog still
                // open.
                if (!mServiceCharges.equals("") &&
                        !duration.getText().toString().equals("") &&
                        !comments.getText().toString().equals("") &&
                        !extraCharges.getText().toString().equals("") &&
                        !disinPercentage.getText().toString().equals("") &&
                        !mCommet.equals("") &&
                        !mDiscountpercenteg.equals("") &&
                        !dcommment.getText().toString().equals("") &&
                        !vat.getText().toString().equals("")) {


                } else {
                    Toast.makeText(ctx, "Please provide all data..", Toast.LENGTH_LONG).show();
                    return;
                }
                // cost calculation
                int scValue = Integer.parseInt(serviceCharges.getText().toString());
                int ad_value = Integer.parseInt(extraCharges.getText().toString());
                int discount = Integer.parseInt(disinPercentage.getText().toString());
                int vatValue = Integer.parseInt(vat.getText().toString());

                // Worked example: a charge of 20 for a duration of 3 gives 60. Adding extra 10 and
                // subtracting discount 5 gives 65. A VAT of 20 adds 13.0, for a grand total of
                // 78.0. The discount is subtracted as a flat amount.
                double stotal = scValue * Integer.parseInt(duration.getText().toString());
                double subtotal = (stotal + ad_value) - discount;
                double vatTotal = (vatValue * subtotal) / 100;
                double gTotal = subtotal + vatTotal;

                // Double.toString gives text such as "60.0", so these strings are never empty.
                String stx = new Double(stotal).toString();
                String vTot = new Double(vatTotal).toString();
                String subTotal = subtotal + "";
                String grand_total = gTotal + "";


                if (CheckConnection.haveNetworkConnection(dialog.getContext())) {

                    // Of these conditions, only supId, bookingUId and Date can still be empty
                    // here. The other fields were already checked above or are formatted numbers.
                    if (!supId.equals("") && !bookingUId.equals("") && !Date.equals("") && !serviceCharges.getText().toString().equals("")
                            && !duration.getText().toString().equals("") && !stx.equals("")
                            && !extraCharges.getText().toString().equals("")
                            && !disinPercentage.getText().toString().equals("")
                            && !subTotal.equals("") && !vat.getText().toString().equals("") && !vTot.equals("")
                            && !grand_total.equals("") && !dcommment.getText().toString().equals("")
                            && !comments.getText().toString().equals("") && !serviceCharges_unit.getText().toString().equals("")) {

                        showDialogViewInvoices(supId, bookingUId, Date, serviceCharges.getText().toString(),
                                duration.getText().toString(), stx, extraCharges.getText().toString(),
                                disinPercentage.getText().toString(),
                                subTotal, vat.getText().toString(), vTot,
                                grand_total, dcommment.getText().toString(), comments.getText().toString(), serviceCharges_unit.getText().toString());
                    } else {
                        Toast.makeText(dialog.getContext(), "Enter All the Values", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(dialog.getContext(), R.string.network, Toast.LENGTH_SHORT).show();
                }

                // The entry dialog closes whenever this point is reached, including when there is
                // no network or an id is empty. The user must then start again.
                dialog.dismiss();


            }
        });


    }

    private static void submitInvoices(String supId, String bookingUId, String Date, String serviceCharges, String
            duration, String stx, String extraCharges, String
                                               disinPercentage, String subTotal, String vat, String vTot, String grand_total, String dcommment, String comments) {

    }

    /**
     * Shows a read-only summary of the computed invoice. Submit posts it to the server. On
     * success, it calls taskCompletedNotification with supid and bookingUId and closes the
     * summary. On error, only a toast is shown and the summary stays open so it can be resent.
     */
    private static void showDialogViewInvoices(final String supid, final String bookingUId, final String Date, final String serviceCharges,
                                               final String duration, final String stx, final String extraCharges, final String
                                                       disinPercentage, final String subTotal, final String vat, final String vTot,
                                               final String grand_total, final String dcommment, final String comments, final String servicechargesunit1) {
        final Dialog dialog1 = new Dialog(ctx, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar);
        dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog1.setContentView(R.layout.invoicedetail);

        Window window = dialog1.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.CENTER_HORIZONTAL;
        // This second assignment replaces the first, so gravity ends as CENTER_VERTICAL alone.
        wlp.gravity = Gravity.CENTER_VERTICAL;

        wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;

        TextView bookingid = (TextView) dialog1.findViewById(R.id.booking_udi);
        TextView invoiceDate = (TextView) dialog1.findViewById(R.id.invoive_dt);
        TextView scharge = (TextView) dialog1.findViewById(R.id.scBaseCharge);
        TextView scno_hours = (TextView) dialog1.findViewById(R.id.scNoOfHour);
        TextView sctotal = (TextView) dialog1.findViewById(R.id.scTotal);
        TextView adcharge = (TextView) dialog1.findViewById(R.id.adBaseCharge);
        TextView adno_hours = (TextView) dialog1.findViewById(R.id.adNoHour);
        TextView adtotal = (TextView) dialog1.findViewById(R.id.adTotal);
        TextView dicharge = (TextView) dialog1.findViewById(R.id.dBaseCharge);
        TextView dino_hours = (TextView) dialog1.findViewById(R.id.dNoHout);
        TextView ditotal = (TextView) dialog1.findViewById(R.id.dTotal);
        TextView vatcharge = (TextView) dialog1.findViewById(R.id.vatBaseCharge);
        TextView vatno_hours = (TextView) dialog1.findViewById(R.id.vatNoHour);
        TextView vattotal = (TextView) dialog1.findViewById(R.id.vatTotal);


        TextView final_total = (TextView) dialog1.findViewById(R.id.finalAmmount);
        bookingid.setText(bookingUId);
        invoiceDate.setText(Date);
        scharge.setText(serviceCharges);
        scno_hours.setText(duration);
        sctotal.setText(stx);
        adtotal.setText(extraCharges);
        ditotal.setText(disinPercentage);
        // A VAT of 20 is shown as "VAT(20)%".
        vatcharge.setText("VAT(" + vat + ")" + "%");
        vattotal.setText(vTot);
        final_total.setText(grand_total);


        TextView mCancel = (TextView) dialog1.findViewById(R.id.can);
        TextView mSubmit = (TextView) dialog1.findViewById(R.id.submitIn);
        mSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!CheckConnection.haveNetworkConnection(ctx)) {

                    Toast.makeText(ctx, "Network not available", Toast.LENGTH_SHORT).show();
                } else {
                    StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://bookings.example/supplierapi/genrateInvoiceByIndivisual",
                            new Response.Listener<String>() {
                                @Override
                                public void onResponse(String response) {
                                    taskCompletedNotification(supid, bookingUId);
                                    Toast.makeText(ctx, "Invoice Submitted", Toast.LENGTH_SHORT).show();
                                    dialog1.dismiss();
                                }
                            },
                            new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError volleyError) {
                                    Toast.makeText(ctx, "Error Connecting to Server", Toast.LENGTH_SHORT).show();
                                }
                            }) {
                        @Override
                        protected Map<String, String> getParams() throws AuthFailureError {
                            Map<String, String> params = new HashMap<String, String>();

                            // The mapping is not name-to-name: supid is sent as invoice_bookingid
                            // and bookingUId as invoice_name.
                            params.put("invoice_bookingid", supid + "");
                            params.put("invoice_name", bookingUId + "");
                            params.put("invoice_price", serviceCharges + "");
                            params.put("invoice_duration", duration + "");
                            params.put("invoice_total", stx + "");
                            params.put("invoice_addcomnt", comments + "");
                            params.put("invoice_addamt", extraCharges + "");
                            params.put("invoice_discomnt", dcommment + "");
                            params.put("invoice_disamt", disinPercentage + "");
                            params.put("invoice_gtotal", grand_total + "");
                            params.put("invoice_vatrate", vat + "");
                            params.put("invoice_sunit", servicechargesunit1 + "");
                            // The currency is fixed, whatever the booking.
                            params.put("invoice_currency", "EUR");
                            params.put("invoice_vatamt", vTot + "");
                            Log.d("sss", params.toString() + "");

                            return params;
                        }

                        @Override
                        public String getBodyContentType() {
                            return "application/x-www-form-urlencoded; charset=UTF-8";
                        }
                    };

//            we use the queue to call the request

                    RequestQueue requestQueue = SingletonVolley.getInstance(ctx).getRequestQueue();
                    requestQueue.add(stringRequest);

                }


            }
        });
        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog1.dismiss();

            }
        });


        // Replaces the theme's window background with a transparent one before the dialog is
        // shown.
        dialog1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog1.show();

    }

    /**
     * Loads the individual's bookings by posting individual_id from the session. On every reply,
     * it replaces mBookingsList and builds a new EmpBookingsAdapter on it. When
     * EmpBookingsJson.getEmpBookingList returns false, the list is also hidden. The local spinner
     * is dismissed on every path.
     */
    public static void getEmpBookings() {
        if (!CheckConnection.haveNetworkConnection(ctx)) {

            Toast.makeText(ctx, "Network not available", Toast.LENGTH_SHORT).show();
        } else {
            final ProgressDialog loading = ProgressDialog.show(ctx, "", "");
            String url = "https://bookings.example/supplierapi/AllBookinglistofSupplierIndivisual";

            StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String s) {
                            // Replaced before the parse call, so a reload never shows rows left
                            // over from an earlier reply.
                            mBookingsList = new ArrayList<>();
                            if (EmpBookingsJson.getEmpBookingList(s)) {
                                empBookingsAdapter = new EmpBookingsAdapter(ctx, mBookingsList);
                                recyclerView.setAdapter(empBookingsAdapter);
                                loading.dismiss();
                            } else {
                                empBookingsAdapter = new EmpBookingsAdapter(ctx, mBookingsList);
                                recyclerView.setAdapter(empBookingsAdapter);
                                loading.dismiss();
                                recyclerView.setVisibility(View.GONE);
                            }
                        }

                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            loading.dismiss();
                            // A request failure hides the list but keeps the existing adapter.
                            recyclerView.setVisibility(View.GONE);
                        }
                    }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<String, String>();
                    HashMap<String, String> user = session.getUserDetails();
                    String rID = user.get("ID");
                    Log.i("KEYID ", rID);
                    params.put("individual_id", rID + "");

                    return params;
                }

            };

            // Requests from separate calls share the one SingletonVolley queue.
            RequestQueue requestQueue = SingletonVolley.getInstance(ctx).getRequestQueue();
            requestQueue.add(stringRequest);
        }
    }


}
