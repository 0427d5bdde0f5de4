package com.velvarix.android.abilectsp.JSONS;

import com.velvarix.android.abilectsp.Fragment.BookingFragments;
import com.velvarix.android.abilectsp.Pojo.EmpBookings;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses a bookings response into EmpBookings rows and appends them to the shared
 * BookingFragments.mBookingsList.
 */
public class EmpBookingsJson {

    /**
     * Shared by every call. Each call starts it at false, so a null response or a parse failure
     * returns false.
     */
    static Boolean status= false;

    /**
     * Returns true when every booking of a non-empty array was read. The list is never cleared
     * here, so callers must clear it first or rows pile up across calls.
     */
    public static boolean getEmpBookingList(String response) {


        status = false;
        if (response != null) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                JSONArray jsonArray = jsonObject.getJSONArray("individualbookingdetail");
                // An empty array reports false and adds nothing to the list.
                if (jsonArray.length() == 0) {
                    status = false;



                } else {
                    status = true;
                    for(int i =0; i<jsonArray.length();i++){
                        JSONObject jo = jsonArray.optJSONObject(i);
                        // getString throws JSONException on a missing key. The loop then stops,
                        // keeping rows already added, and the catch sets status false.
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
                        // Argument order must match the EmpBookings constructor.
                        EmpBookings mBookings = new EmpBookings(bId,bUId,bCustId,bSupId,bDate,bSDate,bSTime,bStatus,bConfirm,bLat,bLon,bSerName,bCustName,bCustMob,bCustEmail,bAddress);

                        mBookings.setbId(bId);
                        mBookings.setbUId(bUId);
                        mBookings.setbCustId(bCustId);
                        mBookings.setbSupId(bSupId);
                        mBookings.setbDate(bDate);
                        mBookings.setbSDate(bSDate);
                        mBookings.setbSTime(bSTime);
                        mBookings.setbStatus(bStatus);
                        mBookings.setbConfirm(bConfirm);
                        mBookings.setbLat(bLat);
                        mBookings.setbLon(bLon);
                        mBookings.setbSerName(bSerName);
                        mBookings.setbCustName(bCustName);
                        mBookings.setbCustMob(bCustMob);
                        mBookings.setbCustEmail(bCustEmail);
                        mBookings.setbAddress(bAddress);

                        BookingFragments.mBookingsList.add(mBookings);

                    }


                }



            } catch (JSONException je) {
                je.printStackTrace();
                status = false;
            }
        }

        return status;
    }
}
