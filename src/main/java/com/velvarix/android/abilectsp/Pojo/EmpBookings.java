/*
 * Holds sixteen string values, all filled at once by the constructor and each then readable and
 * replaceable through its own getter and setter pair. No value is parsed, checked or derived, so
 * every field keeps exactly the string last passed in, including null.
 */
package com.velvarix.android.abilectsp.Pojo;

public class EmpBookings {
    /**
     * Declaration order here is not the constructor's parameter order for bCustEmail, bCustMob and
     * bCustName, so match arguments against the constructor signature, not this list.
     */
    private String bId, bUId, bCustId, bSupId, bDate, bSDate, bSTime, bStatus, bConfirm, bLat, bLon,bSerName,bCustEmail,bCustMob,bCustName,bAddress;

    /**
     * Parameters 13 to 15 are bCustName, bCustMob and bCustEmail in that order. Swapping them
     * compiles silently because every parameter is a String, and each getter then returns another
     * field's value.
     */
    public EmpBookings(String bId, String bUId, String bCustId, String bSupId, String bDate, String bSDate, String bSTime, String bStatus, String bConfirm, String bLat, String bLon, String bSerName, String bCustName, String bCustMob, String bCustEmail, String bAddress) {
        this.bId = bId;
        this.bUId = bUId;
        this.bCustId = bCustId;
        this.bSupId = bSupId;
        this.bDate = bDate;
        this.bSDate = bSDate;
        this.bSTime = bSTime;
        this.bStatus = bStatus;
        this.bConfirm = bConfirm;
        this.bLat = bLat;
        this.bLon = bLon;
        this.bSerName = bSerName;
        this.bCustEmail = bCustEmail;
        this.bCustMob = bCustMob;
        this.bCustName = bCustName;
        this.bAddress = bAddress;
    }

    public String getbAddress() {
        return bAddress;
    }

    public void setbAddress(String bAddress) {
        this.bAddress = bAddress;
    }

    public String getbCustName() {
        return bCustName;
    }

    public void setbCustName(String bCustName) {
        this.bCustName = bCustName;
    }

    public String getbCustMob() {
        return bCustMob;
    }

    public void setbCustMob(String bCustMob) {
        this.bCustMob = bCustMob;
    }

    public String getbCustEmail() {
        return bCustEmail;
    }

    public void setbCustEmail(String bCustEmail) {
        this.bCustEmail = bCustEmail;
    }

    public String getbSDate() {
        return bSDate;
    }

    public void setbSDate(String bSDate) {
        this.bSDate = bSDate;
    }

    public String getbId() {
        return bId;
    }

    public void setbId(String bId) {
        this.bId = bId;
    }

    public String getbUId() {
        return bUId;
    }

    public void setbUId(String bUId) {
        this.bUId = bUId;
    }

    public String getbCustId() {
        return bCustId;
    }

    public void setbCustId(String bCustId) {
        this.bCustId = bCustId;
    }

    public String getbSupId() {
        return bSupId;
    }

    public void setbSupId(String bSupId) {
        this.bSupId = bSupId;
    }

    public String getbDate() {
        return bDate;
    }

    public void setbDate(String bDate) {
        this.bDate = bDate;
    }

    public String getbSTime() {
        return bSTime;
    }

    public void setbSTime(String bSTime) {
        this.bSTime = bSTime;
    }

    /**
     * bStatus and bConfirm are free strings here, and this class enforces no set of allowed
     * values.
     */
    public String getbStatus() {
        return bStatus;
    }

    public void setbStatus(String bStatus) {
        this.bStatus = bStatus;
    }

    public String getbConfirm() {
        return bConfirm;
    }

    public void setbConfirm(String bConfirm) {
        this.bConfirm = bConfirm;
    }

    /**
     * Returns bLat as stored text. Neither this getter nor the setter converts it to a number, so
     * callers that parse it must handle null or malformed strings.
     */
    public String getbLat() {
        return bLat;
    }

    public void setbLat(String bLat) {
        this.bLat = bLat;
    }

    public String getbLon() {
        return bLon;
    }

    public void setbLon(String bLon) {
        this.bLon = bLon;
    }

    public String getbSerName() {
        return bSerName;
    }

    public void setbSerName(String bSerName) {
        this.bSerName = bSerName;
    }
}
