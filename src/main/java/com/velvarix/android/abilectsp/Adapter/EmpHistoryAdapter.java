/*
 * Shows an employee's booking history as RecyclerView cards and, when a card's invoice view is
 * tapped, opens a dialog that fetches and shows that booking's invoice. onCreateViewHolder
 * inflates a card and MyViewHolder keeps its text views; onBindViewHolder copies one EmpHistory
 * item into them and attaches the invoice listener, which captures the bound index i. On a tap the
 * listener builds the dialog and fills the booking UID and date from the list item. It then queues
 * a Volley POST on the SingletonVolley queue and shows the dialog, and the charge fields are
 * filled later when the response arrives.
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
import com.velvarix.android.abilectsp.Pojo.EmpHistory;
import com.velvarix.android.abilectsp.R;
import com.velvarix.android.abilectsp.Utils.SingletonVolley;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class EmpHistoryAdapter extends RecyclerView.Adapter<EmpHistoryAdapter.MyViewHolder> {
    /**
     * The adapter keeps the caller's list itself rather than a copy, so getItemCount, every bind
     * and every click read whatever the list holds at that moment, indexed by adapter position.
     */
    public ArrayList<EmpHistory> myValues;
    /**
     * Context the invoice dialog is built on; the error toast and the Volley queue use the
     * dialog's own context instead.
     */
    Context ctx;

    public EmpHistoryAdapter(Context ctx,ArrayList<EmpHistory> myValues) {
        this.myValues = myValues;
        this.ctx = ctx;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView attaches the card itself; the parent is still
        // passed so the card's root layout parameters are resolved against it.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.emp_history_card, viewGroup, false);

        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int i) {

        // Each text comes straight from the item; the date line and the customer line join two
        // fields with ", ", so a date "D" and a time "T" show as "D, T".
        holder.pdetail.setText(myValues.get(i).getbSerName());

        holder.bCity.setText(myValues.get(i).getbAddress());
        holder.bTime.setText(myValues.get(i).getbSDate()+", "+myValues.get(i).getbSTime());
        holder.bUidEmp.setText(myValues.get(i).getbUId());
        holder.bCustName.setText(myValues.get(i).getbCustName()+", "+myValues.get(i).getbCustMob());
        holder.bStatus.setText(myValues.get(i).getbStatus());
        holder.bTotal.setText(myValues.get(i).getbTotal());


    // A recycled card gets a new listener on every bind, replacing the old one, so a tap always
    // uses the index i of the latest bind.
    holder.invoice.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // A fresh dialog is built on every tap, so nothing from an earlier invoice view
            // carries over.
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


            // These two fields come from the list item and are visible at once, before any network
            // reply.
            booking_uid.setText(myValues.get(i).getbUId());
            invoive_dt.setText(myValues.get(i).getbSDate()+", "+myValues.get(i).getbSTime());
            // The shared invoice layout's submit control is hidden here, so this dialog only
            // displays the invoice.
            submitIn .setVisibility(View.GONE);

            TextView can = (TextView) dialog.findViewById(R.id.can);
            // Closes the dialog; the request already queued is not cancelled by this.
            can.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            try {
                // The body of this POST is built from getParams as form fields, and the reply is
                // taken as a raw string and parsed in onResponse.
                StringRequest eqReq = new StringRequest(Request.Method.POST,
                        "https://service-host.example/api/CustomerInvoiceView",
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                Log.d("getresponse", "" + response);


                                try {
                                    JSONObject obj = new JSONObject(response);
                                    // Only a "status" of exactly "true" fills the dialog; any
                                    // other value leaves the charge fields as the layout defines
                                    // them, and a missing key throws a JSONException caught below.
                                    if (TextUtils.equals(obj.getString("status"), "true")) {
                                        JSONArray dataArry = obj.getJSONArray("invoiceview");

                                        // Only the first entry of "invoiceview" is used; an empty
                                        // array throws here and is caught, leaving every charge
                                        // field unfilled.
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


                                        // All four amounts must be whole-number strings; a value
                                        // such as "100.5" makes parseInt throw, and since every
                                        // setText comes after these parses, the dialog then shows
                                        // no charges at all.
                                        int scTFinal = Integer.parseInt(invoice_total);
                                        int adSum = Integer.parseInt(invoice_addamt);
                                        int sub = Integer.parseInt(invoice_disamt);
                                        int vatRate = Integer.parseInt(invoice_vatrate);

                                        // Taxable base is the service total plus the additional
                                        // amount minus the discount; for example a total of 100,
                                        // an additional 20 and a discount of 10 give vt = 110.
                                        int vt = scTFinal + adSum - sub;


                                        // The cast applies to vt before the multiplication, so no
                                        // integer truncation happens: 110 * 5 / 100.0 gives 5.5.
                                        double vatAmt = (double) vt * vatRate / 100.00;

                                        // Double.toString always yields a decimal point, so 5.5
                                        // shows as "5.5" and a 0 rate shows "0.0" rather than "0".
                                        String getVatF = new Double(vatAmt).toString();


                                        scBaseCharge.setText(invoice_price);
                                        scNoOfHour.setText(invoice_duration);
                                        scTotal.setText(invoice_total);

                                        adTotal.setText(invoice_addamt);
                                        dTotal.setText(invoice_disamt);
                                        // The label carries the rate, so a rate of "5" shows as
                                        // "VAT(5)%".
                                        vatBaseCharge.setText("VAT(" + invoice_vatrate + ")%");
                                        vatTotal.setText(getVatF);
                                        // The grand total is shown exactly as the server sent it,
                                        // not recomputed from the figures above.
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
                                // Every Volley failure, such as a timeout or an error status, gets
                                // this same message, and the dialog stays open with only the UID
                                // and date filled.
                                Toast.makeText(dialog.getContext(), "Connection Error", Toast.LENGTH_LONG).show();

                            }
                        }

                ) {
                    // Volley calls this when it encodes the POST body, so it reads the item at
                    // index i at send time.
                    @Override
                    protected Map<String, String> getParams() {


                        Map<String, String> params = new HashMap<>();
                        // The booking id and the booking UID together identify which invoice the
                        // server returns.
                        params.put("booking_id", myValues.get(i).getbId());
                        params.put("booking_uid", myValues.get(i).getbUId());

                        Log.d("getParams: ", "" + params.toString());

                        return params;
                    }

                    // An empty map adds no headers beyond Volley's defaults.
                    @Override
                    public Map<String, String> getHeaders() throws AuthFailureError {
                        Map<String, String> params = new HashMap<String, String>();

                        return params;
                    }
                };

                // The cache of the shared SingletonVolley queue is cleared before the request goes
                // onto it.
                SingletonVolley.getInstance(dialog.getContext()).getRequestQueue().getCache().clear();
                SingletonVolley.getInstance(dialog.getContext()).addToRequestQueue(eqReq);

            } catch (Exception error) {
                // Failures while building or queueing the request are only printed, and the dialog
                // below is still shown.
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
        // The item count follows the list's current size, so the list must not be changed without
        // notifying the adapter.
        return myValues.size();
    }


    /**
     * Holds the card's text views, looked up once when the card is inflated, so each bind sets
     * text without searching the view tree again.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView bCity, bDate, bTime, bUidEmp, bCustName, bTotal, bStatus,invoice;
        private TextView pdetailtv,pdetail;
        private TextView tvAmount;

        public MyViewHolder(View itemView) {
            super(itemView);
            bCity = itemView.findViewById(R.id.bAddress_his);
            bDate = itemView.findViewById(R.id.hDateTv);
            bTime = itemView.findViewById(R.id.bTime_his);
            bUidEmp = itemView.findViewById(R.id.bUID_emp_his);
            bCustName = itemView.findViewById(R.id.hcusDetails);
            bStatus = itemView.findViewById(R.id.status_emp_his);
            bTotal = itemView.findViewById(R.id.finalAmount);

            pdetailtv = itemView.findViewById(R.id.assigned_to_his_tv);
            pdetail = itemView.findViewById(R.id.assigned_to_his);
            tvAmount = itemView.findViewById(R.id.total_price_his_tv);

            invoice = itemView.findViewById(R.id.invoice_View);
        }
    }

}
