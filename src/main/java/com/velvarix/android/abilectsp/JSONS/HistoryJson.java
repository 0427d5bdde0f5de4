/*
 * Turns a supplier's booking response into History objects appended to
 * HistoryFragment.mHistoryList, and shows the given layout when the array is empty. The one method
 * reads the "supplierbookingdetail" array and builds one object from nineteen string fields per
 * element, including the assigned person's name and mobile and the invoice total. Success is
 * reported through a static field that every call overwrites.
 */
package com.velvarix.android.abilectsp.JSONS;

import android.view.View;
import android.widget.RelativeLayout;

import com.velvarix.android.abilectsp.Fragment.HistoryFragment;
import com.velvarix.android.abilectsp.Pojo.History;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HistoryJson {
    /**
     * Shared by every call. Each call starts it at false, so a null response or a parse failure
     * returns false.
     */
    static Boolean status= false;

    /**
     * Like EmpHistoryJson.getEmpHis, but reads a different key and fills a different list. Touches the view, so call it on the UI thread.
     */
    public static boolean getHis(String response, RelativeLayout relativeLayout) {


        status = false;
        if (response != null) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                // A missing or non-array key throws JSONException, so the method returns false and
                // leaves the layout as it was.
                JSONArray jsonArray = jsonObject.getJSONArray("supplierbookingdetail");
                if (jsonArray.length() == 0) {
                    status = false;
                    // Only the empty case shows the layout, and it is not hidden again here.
                    relativeLayout.setVisibility(View.VISIBLE);



                } else {
                    // Stays true only if every element parses, because the catch resets it.
                    status = true;
                    for(int i =0; i<jsonArray.length();i++){
                        // A non-object element yields null, and the getString calls below then
                        // throw NullPointerException, which the catch does not handle.
                        JSONObject jo = jsonArray.optJSONObject(i);
                        // A missing key throws JSONException and ends the loop, keeping rows
                        // already added, and the catch sets status false.
                        String bId = jo.getString("booking_id");
                        String bUId = jo.getString("booking_uid");
                        String bCustId = jo.getString("booking_customer_id");
                        String bSupId = jo.getString("booking_supplier_id");
                        String bDate = jo.getString("booking_date");
                        String bSDate = jo.getString("booking_startdate");
                        String bSTime = jo.getString("booking_starttime");
                        String bStatus = jo.getString("booking_status");
                        String bConfirm = jo.getString("booking_confirm");
                        String bLat = jo.getString("latitude");
                        String bLon = jo.getString("longitude");
                        String bSerName = jo.getString("service_name");
                        String bCustName = jo.getString("customer_fname");
                        String bCustMob = jo.getString("customer_mobile");
                        String bCustEmail = jo.getString("customer_email");
                        String bAddress = jo.getString("booking_address");
                        // This value reaches History only as the constructor's last argument,
                        // since no setter below passes it.
                        String bAssignedMobto = jo.getString("individual_mobile");
                        String bAssignedTo = jo.getString("individual_fname");
                        String bTotal = jo.getString("invoice_gtotal");


                        // The last three arguments go in the order bAssignedTo, bTotal,
                        // bAssignedMobto, which differs from the order they are read, so any
                        // change must follow the History constructor's parameter order.
                        History mHistories = new History(bId,bUId,bCustId,bSupId,bDate,bSDate,bSTime,bStatus,bConfirm,bLat,bLon,bSerName,bCustName,bCustMob,bCustEmail,bAddress,bAssignedTo,bTotal,bAssignedMobto);

                        // These setters pass the same values the constructor already received.
                        mHistories.setbId(bId);
                        mHistories.setbUId(bUId);
                        mHistories.setbCustId(bCustId);
                        mHistories.setbSupId(bSupId);
                        mHistories.setbDate(bDate);
                        mHistories.setbSDate(bSDate);
                        mHistories.setbSTime(bSTime);
                        mHistories.setbStatus(bStatus);
                        mHistories.setbConfirm(bConfirm);
                        mHistories.setbLat(bLat);
                        mHistories.setbLon(bLon);
                        mHistories.setbSerName(bSerName);
                        mHistories.setbCustName(bCustName);
                        mHistories.setbCustMob(bCustMob);
                        mHistories.setbCustEmail(bCustEmail);
                        mHistories.setbAddress(bAddress);
                        mHistories.setbAssignedTo(bAssignedTo);
                        mHistories.setbTotal(bTotal);


                        // Each row is appended after whatever the list already held, in array
                        // order.
                        HistoryFragment.mHistoryList.add(mHistories);

                    }


                }



            } catch (JSONException je) {
                je.printStackTrace();
                // Rows added before the failure remain in the list while false is returned.
                status = false;
            }
        }

        return status;
    }

}
