/*
 * Carries seven strings: booking_id, comments_id, customer_id, supplier_id, individual_id and the
 * two message fields. All are set together by the constructor and exposed through getters only.
 */
package com.velvarix.android.abilectsp.Pojo;

public class BeanTicketDetail {
    String booking_id,comments_id,customer_id,customer_msg,individual_id,supplier_id,supplier_msg;

    /**
     * Argument order differs from field order: the two messages come third and fourth, then
     * supplier_id, customer_id and individual_id. Since every argument is a String, a misordered
     * call still compiles.
     */
    public  BeanTicketDetail(String booking_id,String comments_id,String customer_msg,String supplier_msg,String supplier_id,String customer_id,String individual_id)
    {
        this.booking_id=booking_id;
        this.comments_id=comments_id;
        this.customer_id=customer_id;
        this.customer_msg=customer_msg;
        this.individual_id=individual_id;
        this.supplier_id=supplier_id;
        this.supplier_msg=supplier_msg;
    }




    public String getBooking_id() {
        return booking_id;
    }

    public String getComments_id() {
        return comments_id;
    }

    public String getCustomer_msg() {
        return customer_msg;
    }

    public String getSupplier_msg() {
        return supplier_msg;
    }

    public String getSupplier_id() {
        return supplier_id;
    }

    public String getCustomer_id() {
        return customer_id;
    }

    public String getIndividual_id() {
        return individual_id;
    }
}
