/*
 * Keeps the signed-in user's profile in the private shared-preferences file named by PREF_NAME.
 * Each create...Session method marks the user as signed in, writes its own set of keys and commits
 * at once. getUserDetails reads a fixed set of keys back, and isSignedIn reads the flag.
 * logoutUser wipes the whole file and reopens HomeActivity. Keys that a create method does not
 * write keep whatever an earlier session stored, because only logoutUser clears the file.
 */
package com.velvarix.android.abilectsp.SessionManager;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.velvarix.android.abilectsp.Activities.HomeActivity;

import java.util.HashMap;

public class SessionManagement {

    public static final String PREF_NAME = "AbilectPref"; // Shared preference file name

    public static final String KEY_FULLNAME = "fullname";
    public static final String KEY_LNAME = "lname";
    public static final String KEY_EMAIL = "email";
    public static final String KEY_MOBILE = "mobile";
    public static final String KEY_ID = "ID";
    public static final String KEY_ABOUT = "about";
    public static final String KEY_ADDRESS = "address";
    public static final String KEY_EMPLOYEE_NO = "employee_no";
    public static final String BUSINESS_NAME = "business_name";
    public static final String BUSINESS_DESC = "business_desc";
    public static final String BUSINESS_MOBILE = "business_mobile";
    public static final String SUPPLIER_CATEGORY = "supplierCategory";
    public static final String KEY_FNAME = "fname";
    public static final String KEY_TELEPHONE = "telephone";
    public static final String KEY_PASSWORD = "password";
    /**
     * Every create method sets this flag to true. isSignedIn reads it with a default of false, so
     * once logoutUser clears the file the user counts as signed out.
     */
    public static final String IS_SIGNED_IN = "IsSignedIn";
    public static final String KEY_IND_SUPPLIER_ID = "individual_supplier_id";

    /**
     * The file and its editor are opened once in the constructor and shared by all methods. Edits
     * queue on this one editor until a commit writes them.
     */
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    Context _context;

    int PRIVATE_MODE = Context.MODE_PRIVATE;

    /**
     * Nothing is read or written here; the file is created on disk only when the first commit
     * stores data.
     */
    public SessionManagement(Context context) {
        this._context = context;
        pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = pref.edit();
    }


    /**
     * Writes fullname, category, email, mobile, ID and the individual supplier id. Business keys
     * from an earlier session stay in the file untouched.
     */
    public void createLoginIndSession(String supplier_category, String fullname, String email, String mobile, String ID, String individual_supplier_id) {
        editor.putBoolean(IS_SIGNED_IN, true);
        editor.putString(KEY_FULLNAME, fullname);
        editor.putString(SUPPLIER_CATEGORY, supplier_category);
        editor.putString(KEY_EMAIL, email);
        editor.putString(KEY_MOBILE, mobile);
        editor.putString(KEY_ID, ID);
        editor.putString(KEY_IND_SUPPLIER_ID, individual_supplier_id);
        editor.commit();
    }

    /**
     * The employee and supplier fields go under literal key names that are not among the class
     * constants, so getUserDetails does not return them. Only ID and the individual supplier id
     * overlap with the other sessions.
     */
    public void createLoginEmpSession(String supplierCategory, String empName, String empMobile, String empEmail, String aboutMe, String photo, String companyName, String companyMobile, String companyEmail, String empId, String individualSupplierId) {
        editor.putBoolean(IS_SIGNED_IN, true);
        editor.putString(SUPPLIER_CATEGORY, supplierCategory);
        editor.putString("empName", empName);
        editor.putString("empMob", empMobile);
        editor.putString("empEmail", empEmail);
        editor.putString("aboutEmp", aboutMe);
        editor.putString("empPhotoUrl", photo);

        editor.putString("supName", companyName);
        editor.putString("supMob", companyMobile);
        editor.putString("supEmail", companyEmail);

        editor.putString(KEY_ID, empId);
        editor.putString(KEY_IND_SUPPLIER_ID, individualSupplierId);
        editor.commit();
    }

    /**
     * Writes the same keys as createLoginBusSession, but the parameters come in a different order.
     * Check each argument's position against this signature before passing it.
     */
    public void createRegisterCompanySession(String supplierCategory, String companyName, String companyEmail, String companyNumber, String employeeNumber, String businessName, String businessMobile, String businessDesc, String supplierId) {
        editor.putBoolean(IS_SIGNED_IN, true);
        editor.putString(SUPPLIER_CATEGORY, supplierCategory);
        editor.putString(KEY_FULLNAME, companyName);
        editor.putString(KEY_EMAIL, companyEmail);
        editor.putString(KEY_MOBILE, companyNumber);
        editor.putString(KEY_EMPLOYEE_NO, employeeNumber);
        editor.putString(BUSINESS_NAME, businessName);
        editor.putString(BUSINESS_DESC, businessDesc);
        editor.putString(BUSINESS_MOBILE, businessMobile);

        editor.putString(KEY_ID, supplierId);
        editor.commit();
    }

    /**
     * Parameter order differs from createRegisterCompanySession: businessMobile comes before
     * businessName, and supplierId comes before employeeNumber.
     */
    public void createLoginBusSession(String supplierCategory, String companyName, String companyEmail, String companyNumber, String businessMobile, String businessName, String supplierId, String employeeNumber, String businessDesc) {
        editor.putBoolean(IS_SIGNED_IN, true);
        editor.putString(KEY_FULLNAME, companyName);
        editor.putString(SUPPLIER_CATEGORY, supplierCategory);
        editor.putString(KEY_EMAIL, companyEmail);
        editor.putString(BUSINESS_MOBILE, businessMobile);
        editor.putString(KEY_MOBILE, companyNumber);
        editor.putString(BUSINESS_NAME, businessName);
        editor.putString(KEY_ID, supplierId);
        editor.putString(KEY_EMPLOYEE_NO, employeeNumber);
        editor.putString(BUSINESS_DESC, businessDesc);
        editor.commit();
    }


    /**
     * Also drops any stored password, so getUserDetails returns null for it until it is written
     * again. This method does not write ID or supplier category, so older values of those remain.
     */
    public void createRegisterSession(String fName, String email, String mobile, String telephone, String employeeNo) {
        editor.putBoolean(IS_SIGNED_IN, true);
        editor.putString(KEY_FULLNAME, fName);
        editor.putString(KEY_EMAIL, email);
        editor.putString(KEY_TELEPHONE, telephone);
        editor.putString(KEY_MOBILE, mobile);
        editor.putString(KEY_EMPLOYEE_NO, employeeNo);
        editor.remove(KEY_PASSWORD);
        editor.commit();
    }

    /**
     * Builds a new map on each call. Any key never written, or erased by logoutUser, maps to null
     * rather than being left out, so callers must null-check the values.
     */
    public HashMap<String, String> getUserDetails() {
        HashMap<String, String> user = new HashMap<>();
        user.put(KEY_FNAME, pref.getString(KEY_FNAME, null));
        user.put(KEY_LNAME, pref.getString(KEY_LNAME, null));
        user.put(KEY_EMAIL, pref.getString(KEY_EMAIL, null));
        user.put(KEY_MOBILE, pref.getString(KEY_MOBILE, null));
        user.put(KEY_ID, pref.getString(KEY_ID, null));
        user.put(KEY_ABOUT, pref.getString(KEY_ABOUT, null));
        user.put(KEY_ADDRESS, pref.getString(KEY_ADDRESS, null));
        user.put(KEY_EMPLOYEE_NO, pref.getString(KEY_EMPLOYEE_NO, null));

        user.put(KEY_FULLNAME, pref.getString(KEY_FULLNAME, null));
        user.put(BUSINESS_DESC, pref.getString(BUSINESS_DESC, null));
        user.put(BUSINESS_NAME, pref.getString(BUSINESS_NAME, null));
        user.put(BUSINESS_MOBILE, pref.getString(BUSINESS_MOBILE, null));
        user.put(KEY_PASSWORD, pref.getString(KEY_PASSWORD, null));
        user.put(KEY_IND_SUPPLIER_ID, pref.getString(KEY_IND_SUPPLIER_ID, null));


        return user;
    }

    /**
     * clear() erases every key in this file, not only the login ones, and commit writes the
     * erasure before navigation. FLAG_ACTIVITY_NEW_TASK lets the start succeed even when the
     * stored context is not an Activity.
     */
    public void logoutUser() {
        editor.clear();
        editor.commit();

        Intent i = new Intent(_context, HomeActivity.class);
// Closing all the Activities
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
// Add new Flag to start new Activity
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
// Starting Home Activity
        _context.startActivity(i);
    }

    public boolean isSignedIn() {
        return pref.getBoolean(IS_SIGNED_IN, false);
    }
}
