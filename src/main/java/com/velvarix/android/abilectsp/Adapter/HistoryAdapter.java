/*
 * Lists past bookings as RecyclerView cards, each showing address, date and time, booking UID,
 * customer, assigned individual, total and status, and opens an invoice dialog on demand.
 * onCreateViewHolder inflates a history card and MyViewHolder holds its views; onBindViewHolder
 * fills them from one History item and wires the invoice view to a click handler bound to index i.
 * The handler builds a dialog, fills the UID and date straight away, and posts the booking's ids
 * to the invoice endpoint through the SingletonVolley queue. The reply's charges are written into
 * the already visible dialog when it arrives.
 */
package com.velvarix.android.abilectsp.Adapter;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.velvarix.android.abilectsp.Pojo.History;
import com.velvarix.android.abilectsp.R;
import com.velvarix.android.abilectsp.Utils.SingletonVolley;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.MyViewHolder>{
  /**
   * The list passed in is held by reference, so later changes to it show up in getItemCount and in
   * later binds and clicks.
   */
  public ArrayList<History> myValues;
    /**
     * Used to build the invoice dialog; the toast and the request queue take the dialog's context
     * instead.
     */
    Context ctx;

    public HistoryAdapter(Context ctx, ArrayList<History> myValues) {
        this.myValues = myValues;
        this.ctx = ctx;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Not attached to the parent here because RecyclerView adds the card itself, while passing
        // the parent lets the card's layout parameters apply.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.history_card, viewGroup, false);
        return new HistoryAdapter.MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int i) {
        // The time line and the customer line each join two item fields with ", ", so a date "D"
        // and a time "T" read "D, T".
        holder.bCity.setText(myValues.get(i).getbAddress());
        holder.bTime.setText(myValues.get(i).getbSDate()+", "+myValues.get(i).getbSTime());
        holder.bUidEmp.setText(myValues.get(i).getbUId());
        holder.bCustName.setText(myValues.get(i).getbCustName()+", "+myValues.get(i).getbCustMob());
        // The assigned line pairs the assigned name with the individual's mobile, for example "N,
        // M".
        holder.bAssignedTo.setText(myValues.get(i).getbAssignedTo()+", "+ myValues.get(i).getIndiMob());
        holder.bTotal.setText(myValues.get(i).getbTotal());
        holder.bStatus.setText(myValues.get(i).getbStatus());

        // Rebinding a recycled card sets a new listener over the old one, so the dialog always
        // opens for the item bound last at index i.
        holder.invoivce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Every tap creates a new dialog, so no invoice figures are carried between taps.
                final Dialog dialog = new Dialog(ctx, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.invoicedetail);
                Window window = dialog.getWindow();
                WindowManager.LayoutParams wlp = window.getAttributes();

                wlp.gravity = Gravity.CENTER_HORIZONTAL;
                wlp.gravity = Gravity.CENTER_VERTICAL;
                wlp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                wlp.width = ViewGroup.LayoutParams.MATCH_PARENT;

                TextView booking_uid;
                TextView invoive_dt;
                TextView scBaseCharge, scNoOfHour, scTotal;
                TextView adBaseCharge, adNoOfHour, adTotal;
                TextView dBaseCharge, dNoOfHour, dTotal;
                TextView vatBaseCharge, vatNoOfHour, vatTotal;
                TextView invoive_total;

                final TextView submitIn;

                booking_uid = (TextView) dialog.findViewById(R.id.booking_udi);
                invoive_dt = (TextView) dialog.findViewById(R.id.invoive_dt);
                scBaseCharge = (TextView) dialog.findViewById(R.id.scBaseCharge);
                scNoOfHour = (TextView) dialog.findViewById(R.id.scNoOfHour);
                scTotal = (TextView) dialog.findViewById(R.id.scTotal);
                adBaseCharge = (TextView) dialog.findViewById(R.id.adBaseCharge);
                adNoOfHour = (TextView) dialog.findViewById(R.id.adNoHour);
                submitIn = (TextView) dialog.findViewById(R.id.submitIn);
                adTotal = (TextView) dialog.findViewById(R.id.adTotal);
                dBaseCharge = (TextView) dialog.findViewById(R.id.dBaseCharge);
                dNoOfHour = (TextView) dialog.findViewById(R.id.dNoHout);
                dTotal = (TextView) dialog.findViewById(R.id.dTotal);
                vatBaseCharge = (TextView) dialog.findViewById(R.id.vatBaseCharge);
                vatNoOfHour = (TextView) dialog.findViewById(R.id.vatNoHour);
                vatTotal = (TextView) dialog.findViewById(R.id.vatTotal);
                invoive_total = (TextView) dialog.findViewById(R.id.finalAmmount);


                // These two values come from the list item and are shown before the server
                // replies.
                booking_uid.setText(myValues.get(i).getbUId());
                invoive_dt.setText(myValues.get(i).getbSDate()+", "+myValues.get(i).getbSTime());
                // The invoice layout's submit control is hidden, leaving the dialog view-only.
                submitIn.setVisibility(View.GONE);

                TextView can = (TextView) dialog.findViewById(R.id.can);
                // Dismisses the dialog only; the queued request keeps running.
                can.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                try {
                    // Sent as a POST whose form body comes from getParams, and the whole reply is
                    // handled as one string in onResponse.
                    StringRequest eqReq = new StringRequest(Request.Method.POST,
                            "https://service-host.example/api/CustomerInvoiceView",
                            new Response.Listener<String>() {
                                @Override
                                public void onResponse(String response) {
                                    Log.d("getresponse", "" + response);


                                    try {
                                        JSONObject obj = new JSONObject(response);
                                        // The dialog is filled only when "status" equals the
                                        // string "true"; other values leave the charge fields
                                        // untouched, and a missing key throws and is caught below.
                                        if (TextUtils.equals(obj.getString("status"), "true")) {
                                            JSONArray dataArry = obj.getJSONArray("invoiceview");

                                            // Just the first "invoiceview" entry is read; an empty
                                            // array throws here, is caught, and leaves all charge
                                            // fields unfilled.
                                            JSONObject jsonObject = dataArry.getJSONObject(0);
                                            String invoice_price = jsonObject.getString("invoice_price");
                                            String invoice_duration = jsonObject.getString("invoice_duration");
                                            String invoice_sunit = jsonObject.getString("invoice_sunit");
                                            String invoice_total = jsonObject.getString("invoice_total");
                                            String invoice_addcomnt = jsonObject.getString("invoice_addcomnt");
                                            String invoice_addamt = jsonObject.getString("invoice_addamt");
                                            String invoice_disamt = jsonObject.getString("invoice_disamt");
                                            String invoice_vatrate = jsonObject.getString("invoice_vatrate");
                                            String invoice_vatamt = jsonObject.getString("invoice_vatamt");
                                            String invoice_currency = jsonObject.getString("invoice_currency");
                                            String invoice_gtotal = jsonObject.getString("invoice_gtotal");


                                            // Each of these four strings must parse as a whole
                                            // number; a decimal such as "100.5" throws, and
                                            // because all setText calls come after, no charge is
                                            // then shown.
                                            int scTFinal = Integer.parseInt(invoice_total);
                                            int adSum = Integer.parseInt(invoice_addamt);
                                            int sub = Integer.parseInt(invoice_disamt);
                                            int vatRate = Integer.parseInt(invoice_vatrate);

                                            // Taxable amount is service total plus additional
                                            // amount minus discount; a total of 200 with 50 added
                                            // and 30 off gives vt = 220.
                                            int vt = scTFinal + adSum - sub;


                                            // vt becomes a double before it is multiplied, so the
                                            // result keeps fractions: 220 * 15 / 100.0 gives 33.0.
                                            double vatAmt = (double) vt * vatRate / 100.00;

                                            // Double.toString always includes a decimal point, so
                                            // 33 shows as "33.0".
                                            String getVatF = new Double(vatAmt).toString();


                                            scBaseCharge.setText(invoice_price);
                                            scNoOfHour.setText(invoice_duration);
                                            scTotal.setText(invoice_total);

                                            adTotal.setText(invoice_addamt);
                                            dTotal.setText(invoice_disamt);
                                            // The rate is wrapped into the label, so "15" shows as
                                            // "VAT(15)%".
                                            vatBaseCharge.setText("VAT(" + invoice_vatrate + ")%");
                                            vatTotal.setText(getVatF);
                                            // The grand total is the server's value as sent, not a
                                            // sum of the figures above.
                                            invoive_total.setText(invoice_gtotal);
                                        }

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }


                                }
                            },
                            new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError volleyError) {
                                    // One message covers every Volley failure, and the dialog
                                    // stays open showing only the UID and date.
                                    Toast.makeText(dialog.getContext(), "Connection Error", Toast.LENGTH_LONG).show();

                                }
                            }

                    ) {
                        // Volley reads these parameters when it builds the POST body, taking the
                        // item at index i at that time.
                        @Override
                        protected Map<String, String> getParams() {


                            Map<String, String> params = new HashMap<>();
                            // Both ids of the booking are sent so the server can select its
                            // invoice.
                            params.put("booking_id", myValues.get(i).getbId());
                            params.put("booking_uid", myValues.get(i).getbUId());

                            Log.d("getParams: ", "" + params.toString());

                            return params;
                        }

                        // Returning an empty map adds no headers beyond Volley's defaults.
                        @Override
                        public Map<String, String> getHeaders() throws AuthFailureError {
                            Map<String, String> params = new HashMap<String, String>();

                            return params;
                        }
                    };

                    // The cache of the shared SingletonVolley queue is cleared before queueing on
                    // it.
                    SingletonVolley.getInstance(dialog.getContext()).getRequestQueue().getCache().clear();
                    SingletonVolley.getInstance(dialog.getContext()).addToRequestQueue(eqReq);

                } catch (Exception error) {
                    // Errors while building or queueing the request are only printed; the dialog
                    // is still shown below.
                    error.printStackTrace();
                }

                // Draw background
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                //open dialog
                dialog.show();
            }
        });
    }

    @Override
    public int getItemCount() {
        // Count comes from the list's current size, so list changes need an adapter notification
        // before the next layout.
        return myValues.size();
    }


    /**
     * Keeps a history card's text views, found once per inflated card, so each bind only sets
     * text.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView bCity, bDate, bTime, bUidEmp, bCustName, bAssignedTo, bTotal, bStatus, bCustEmail, bCustMob;
        private TextView invoivce;

        public MyViewHolder(View itemView) {
            super(itemView);
            bCity = (TextView) itemView.findViewById(R.id.bAddress_his);
            bDate = itemView.findViewById(R.id.hDateTv);
            bTime = itemView.findViewById(R.id.bTime_his);
            bUidEmp = itemView.findViewById(R.id.bUID__his);
            bCustName = itemView.findViewById(R.id.hcusDetails);
            bAssignedTo = itemView.findViewById(R.id.assigned_to_his);
            bTotal = itemView.findViewById(R.id.total_price_his);
            bStatus = itemView.findViewById(R.id.status_his);
            invoivce = itemView.findViewById(R.id.incoiveView);

        }
    }

}
