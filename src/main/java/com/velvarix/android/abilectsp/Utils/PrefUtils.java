/*
 * Wraps a private shared-preferences file, separate from the session file, that stores vendor
 * details, the push token and the latest booking and chat data taken from push messages. A single
 * instance opens the file once. Each setter commits its own editor synchronously, and each getter
 * returns an empty string for a key that was never set. SessionManagement.logoutUser clears only
 * its own file, so values stored here remain after logout.
 */
package com.velvarix.android.abilectsp.Utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefUtils {

    /**
     * Built once from the first context passed to getInstance and shared by every caller after
     * that.
     */
    private static PrefUtils instance;

    private SharedPreferences preferences;

    private final String KeyLogin = "isLogin";
    private final String KeyVendorname = "vendorname";
    private final String KeyVendorid = "vendorid";
    private final String KeyPickupNumber = "pickupnumber";
    private final String KeyVendorEmail = "vendoremail";
    private final String KeyAddress = "address";
    private static final String KeyToken = "tagtoken";
    private static final String chatMessage = "msg";
    private static final String bookingFCMid = "bookingFCMid";
    /**
     * Name of the backing preferences file, so the "address" key here never collides with the one
     * in the session file.
     */
    private String prefText = "com.velvarix.android.abilectsp";


    private PrefUtils(Context context) {
        preferences = context.getSharedPreferences(prefText, Context.MODE_PRIVATE);

    }

    /**
     * Synchronized so concurrent first calls, such as the messaging service and the UI, create
     * only one instance.
     */
    public static synchronized PrefUtils getInstance(Context context) {
        if (PrefUtils.instance == null) {
            PrefUtils.instance = new PrefUtils(context);
        }
        return PrefUtils.instance;
    }


    /**
     * The login state is kept as a string, not a boolean, so callers compare text. An unset value
     * reads as "".
     */
    public String getLogin() {
        return preferences.getString(KeyLogin, "");
    }


    //booking address
    private final String bookingAddress = "bookingaddress";
    public String getBookingAddress() {
        return preferences.getString(bookingAddress, "");
    }

    /**
     * commit() writes synchronously before returning. The messaging service relies on this when it
     * reads values straight after setting them.
     */
    public void setBookingAddress(String address) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(bookingAddress, address);
        editor.commit();
    }

    //booking date
    private final String bookingDate = "bookingdate";
    public String getBookingDate() {
        return preferences.getString(bookingDate, "");
    }

    public void setBookingDate(String date) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(bookingDate, date);
        editor.commit();
    }

    //booking time
    private final String bookingTime = "bookingtime";
    public String getBookingTime() {
        return preferences.getString(bookingTime, "");
    }

    public void setBookingTime(String time) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(bookingTime, time);
        editor.commit();
    }

    //booking id of a lock-the-booking notification
    private final String bookingId = "bookingid";
    public String getBookingId() {
        return preferences.getString(bookingId, "");
    }

    public void setBookingId(String id) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(bookingId, id);
        editor.commit();
    }

    public void setIsLogin(String isLogin) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(KeyLogin, isLogin);
        editor.commit();
    }

    public String getUserId() {
        return preferences.getString(KeyVendorid, "");
    }

    public void setUserId(String userId) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(KeyVendorid, userId);
        editor.commit();
    }

    public void setUsername(String username) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(KeyVendorname, username);
        editor.commit();
    }
    public String getUsername(){
        return preferences.getString(KeyVendorname, "");
    }

    public String getPickupphone() {
        return preferences.getString(KeyPickupNumber, "");
    }

    public void setPickupphone(String pickup) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(KeyPickupNumber, pickup);
        editor.commit();
    }

    public String getUserEmail() {
        return preferences.getString(KeyVendorEmail, "");
    }

    public void setUserEmail(String userEmail) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(KeyVendorEmail, userEmail);
        editor.commit();
    }

    public String getKeyAddress(){

        return preferences.getString(KeyAddress, "");

    }



    /**
     * The key text "id" is separate from the "vendorid" key that setUserId writes, so the two ids
     * are stored independently.
     */
    private static String indidual_id = "id";
    public void setIndidual_id(String userId) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(indidual_id, userId);
        editor.commit();
    }

    public String getIndidual_id() {
        return preferences.getString(indidual_id, "");
    }

    public void setAddress(String address) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(KeyAddress, address);
        editor.commit();
    }

    public String getKeyToken(){
        return preferences.getString(KeyToken, "");
    }

    public void setToken(String token) {

        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(KeyToken, token);
        editor.commit();
    }

    /**
     * Holds the body of the latest chat push. MyNotificationManager compares notification titles
     * against it to decide when to open the chat screen.
     */
    public String getBookingFCMid(){
        return preferences.getString(bookingFCMid, "");
    }

    public void setBookingFCMidt(String mess) {

        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(bookingFCMid, mess);
        editor.commit();
    }

    public String getChatMessage(){
        return preferences.getString(chatMessage, "");
    }

    /**
     * Despite the name, this stores the title of the latest chat push, while the body goes under
     * bookingFCMid.
     */
    public void setChatMessage(String mess) {

        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(chatMessage, mess);
        editor.commit();
    }
}
