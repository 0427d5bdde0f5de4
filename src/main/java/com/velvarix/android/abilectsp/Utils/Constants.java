/*
 * Holds compile-time endpoint URLs for the supplier and customer web APIs, plus the notification
 * channel settings shared by the notification classes. Most endpoints are a base URL joined to a
 * path segment when the class initialises. The channel id, name and description are read by
 * MyFirebaseMessagingService to create the channel and by both notification builders to post to
 * it.
 */
package com.velvarix.android.abilectsp.Utils;

public class Constants {

    /**
     * Supplier endpoints below are built on this base, and it keeps its trailing slash so plain
     * concatenation forms a valid path. Changing the host here moves every supplier endpoint at
     * once.
     */
    public static final String BASE_URL = "https://service.example/supplierapi/";
    /**
     * Base for the customer-side API, used only by the country and city lists.
     */
    public static final String BASE_CUSTOMER_URL = "https://service.example/api/";

    /**
     * Registration, verification and password-reset endpoints; each is this base plus a fixed
     * resource name.
     */
    public static final String REGISTER_URL = BASE_URL + "SupplierapiRegister";
    public static final String VERIFICATION_URL = BASE_URL + "SupplierForgotPasswordUpdate";
    public static final String VERIFICATION_URL_OTP = BASE_URL + "VerifyOTP";
    public static final String BUSINESS_URL = BASE_URL + "SupplierapiCompreg";
    public static final String TAX_ID = BASE_URL + "businesssuppliertaxid";
    public static final String LICENCE = BASE_URL + "supplierbusinessid";
    public static final String ADDRESS_ID = BASE_URL + "supplieraddressid";
    public static final String IndividualUnderSupplierForgotPassword = BASE_URL + "IndividualUnderSupplierForgotPassword";
    public static final String SUPPLIER_FORGOT_PASSWORD = BASE_URL + "SupplierForgotPassword";
    public static final String EMPLOYEE_PASSWORD_UPDATE = BASE_URL + "individualSupplierForgotPasswordUpdate";

    /**
     * One login endpoint for each account kind: business, employee under a supplier, and
     * independent individual.
     */
    public static final String LOGIN_BUSINESS = BASE_URL + "loginsupplier";
    public static final String LOGIN_EMPLOYEE = BASE_URL + "loginindividualUnderSupplier";
    public static final String LOGIN_FREELAUNCER = BASE_URL + "loginindividual";

    public static final String GET_INDIVIDUALS = BASE_URL + "AllIndivisualOfSupplier";
    public static final String GET_SUP_SERVICES = BASE_URL + "ServicesofSupplier";
    public static final String GET_SERVICES = BASE_URL + "servicecategory";
    public static final String GET_IND = BASE_URL + "getParticularIndividual";
    public static final String GET_IND_NAME = BASE_URL + "getParticularIndividual";
    public static final String ADD_INDIVIDUALS = BASE_URL + "BusinessServicesindreg";
    public static final String ADD_INDIVIDUALS_UPDATE = BASE_URL + "ServicesindividualUpdate";
    public static final String ADD_SERVICE = BASE_URL + "SupplierAddServices";
    public static final String GET_BOOKINGS = BASE_URL + "AllBookinglistSupplier";
    public static final String GET_HISTORY_BOOKINGS = BASE_URL + "AllBookingHistorySupplier";
    public static final String GET_EMP_BOOKINGS = BASE_URL + "AllBookinglistofSupplierIndivisual";
    public static final String GET_EMP_HISTORY_BOOKINGS = BASE_URL + "AllBookingHistoryIndivisual";
    public static final String TASK_COMPPLETED = BASE_URL + "TaskCompletebyIndivisal";
    public static final String ACCEPT_BOOKING = BASE_URL + "lockBooking";
    /**
     * These two chat endpoints are not final, so unlike the rest they can be reassigned at
     * runtime. Any such change affects every later reader.
     */
    public static  String sendChantMessage = BASE_URL + "SupplierSendMessageNotification";
    public static  String getSendMessage = BASE_URL + "SuppliergetComments";

    public static final String ASSIGN_INDIVIDUAL = BASE_URL + "TaskAssignbySupplier";
    public static final String CHANGE_PASSWORD = BASE_URL + "businessChangePassword";
    public static final String EMP_CHANGE_PASSWORD = BASE_URL + "indvidualChangePassword";
    public static final String UPDATE_DOCS = BASE_URL + "businessCompanyid";
    public static final String UPDATE_DOCS_IND = BASE_URL + "IndivisalPhotoidUnderSupplier";
    public static final String EDIT_URL = BASE_URL + "businessUpdate";
    public static final String PIC_UPLOAD = BASE_URL + "businessimageUpdate";
    public static final String EMP_PHOTO = BASE_URL + "IndivisalAddressIdentityUnderSupplier";
    public static final String COMPANY_LOGO = BASE_URL + "suppliercompanylogo";
    /**
     * Built on the customer base instead of the supplier base.
     */
    public static final String COUNTRIES_URL = BASE_CUSTOMER_URL + "allcountrylist";
    public static final String CITIES_URL = BASE_CUSTOMER_URL + "allcitylist";
    public static final String GET_ADDRESS = BASE_URL + "getbusinessSupplier";
    public static final String SUBMIT_INVOICE = BASE_URL + "genrateInvoiceByIndivisual";
    public static final String RESEND_OTP = BASE_URL+"ResendOTP";

    /**
     * A standalone absolute path for uploaded company documents, not derived from either base URL.
     * A file name is expected to be appended to it.
     */
    public static final String bus_profile_url = "https://service.example/uploads/company-document/";
    /**
     * Android 8.0 and later requires this id to match a channel that has already been created,
     * which MyFirebaseMessagingService does before each notification. The name and description are
     * what the system shows for the channel in app settings.
     */
    public static final String CHANNEL_ID = "my_channel_01";
    public static final String CHANNEL_NAME = "Simplified Coding Notification";
    public static final String CHANNEL_DESCRIPTION = "www.notifications.example";


}
