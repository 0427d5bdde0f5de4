/*
 * Holds one booking as twelve strings that are passed to the constructor by position and read back
 * through getters. Nine fields have getters; customer email, customer id and supplier id are
 * reachable only through the package-private fields. Nothing converts or checks the values, so
 * date, time and status keep exactly the text the caller passed.
 */
package com.velvarix.android.abilectsp.Pojo;

/**
 * One booking of the supplier's list, as BookingFragments reads it from the server.
 */
public class BeanBookings {
    String bookID, booking_uid, status, assign_to, date, time, address, cust_name, cust_email, cust_mobile, cust_id, supplier_id;

    /**
     * All twelve parameters are Strings, so swapping two positions still compiles; callers must
     * keep exactly this order.
     */
    public BeanBookings(String bookID, String booking_uid, String status, String assign_to, String date, String time, String address,
                        String cust_name, String cust_email, String cust_mobile, String cust_id, String supplier_id) {
        this.bookID = bookID;
        this.booking_uid = booking_uid;
        this.status = status;
        this.assign_to = assign_to;
        this.date = date;
        this.time = time;
        this.address = address;
        this.cust_name = cust_name;
        this.cust_email = cust_email;
        this.cust_mobile = cust_mobile;
        this.cust_id = cust_id;
        this.supplier_id = supplier_id;
    }

    public String getBookID() {
        return bookID;
    }

    public String getBooking_uid() {
        return booking_uid;
    }

    public String getStatus() {
        return status;
    }

    public String getAssign_to() {
        return assign_to;
    }

    public String getDate() {
        return date;
    }

    public String getTime() {
        return time;
    }

    public String getAddress() {
        return address;
    }

    public String getCust_name() {
        return cust_name;
    }

    public String getCust_mobile() {
        return cust_mobile;
    }
}
