/*
 * Turns an employee history response into EmpHistory objects appended to
 * HistoryFragment.mEmpHistoryList, and shows the given layout when the server sends an empty
 * array. The one method reads the "individualHistorydetail" array and builds one object from
 * seventeen string fields per element. It reports success through a static field that every call
 * overwrites.
 */
package com.velvarix.android.abilectsp.JSONS;

import android.view.View;
import android.widget.RelativeLayout;

import com.velvarix.android.abilectsp.Fragment.HistoryFragment;
import com.velvarix.android.abilectsp.Pojo.EmpHistory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EmpHistoryJson {

    /**
     * Shared by every call. Each call starts it at false, so a null response or a parse failure
     * returns false.
     */
    static Boolean status= false;

    /**
     * Touches relativeLayout, so call it on the UI thread. Returns true when every entry of a
     * non-empty array was read. The list is not cleared here.
     */
    public static boolean getEmpHis(String response, RelativeLayout relativeLayout) {


        status = false;
        if (response != null) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                // getJSONArray throws JSONException when the key is absent or not an array, so
                // such a response returns false without touching the layout.
                JSONArray jsonArray = jsonObject.getJSONArray("individualHistorydetail");
                if (jsonArray.length() == 0) {
                    status = false;
                    // Only this branch changes the layout, and nothing here hides it again, so
                    // after a later non-empty response it stays visible unless the caller hides
                    // it.
                    relativeLayout.setVisibility(View.VISIBLE);



                } else {
                    // Set before the loop, so it survives only if every element parses; a throw
                    // partway through is reset to false in the catch.
                    status = true;
                    for(int i =0; i<jsonArray.length();i++){
                        // optJSONObject gives null for an element that is not an object, and the
                        // getString below then throws NullPointerException, which the catch does
                        // not handle.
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
                        // getString also turns a numeric value into text, so a total of 250.5
                        // becomes "250.5".
                        String bTotal = jo.getString("invoice_gtotal");

                        EmpHistory mEmpHistories = new EmpHistory(bId,bUId,bCustId,bSupId,bDate,bSDate,bSTime,bStatus,bConfirm,bLat,bLon,bSerName,bCustName,bCustMob,bCustEmail,bAddress,bTotal);

                        // These setters pass the same values the constructor already received.
                        mEmpHistories.setbId(bId);
                        mEmpHistories.setbUId(bUId);
                        mEmpHistories.setbCustId(bCustId);
                        mEmpHistories.setbSupId(bSupId);
                        mEmpHistories.setbDate(bDate);
                        mEmpHistories.setbSDate(bSDate);
                        mEmpHistories.setbSTime(bSTime);
                        mEmpHistories.setbStatus(bStatus);
                        mEmpHistories.setbConfirm(bConfirm);
                        mEmpHistories.setbLat(bLat);
                        mEmpHistories.setbLon(bLon);
                        mEmpHistories.setbSerName(bSerName);
                        mEmpHistories.setbCustName(bCustName);
                        mEmpHistories.setbCustMob(bCustMob);
                        mEmpHistories.setbCustEmail(bCustEmail);
                        mEmpHistories.setbAddress(bAddress);
                        mEmpHistories.setbTotal(bTotal);
                        // Rows go in array order, after whatever the list already held.
                        HistoryFragment.mEmpHistoryList.add(mEmpHistories);

                    }


                }



            } catch (JSONException je) {
                je.printStackTrace();
                // Rows added before the failure stay in the list even though false is returned.
                status = false;
            }
        }

        return status;
    }
}
