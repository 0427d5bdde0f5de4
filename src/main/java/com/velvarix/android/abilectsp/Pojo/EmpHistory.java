/*
 * Holds seventeen string values: the same set and constructor layout as EmpBookings plus a
 * trailing bTotal. All are filled by one constructor and then read or replaced through getter and
 * setter pairs. Nothing is parsed or validated, so each getter returns the exact string last
 * stored.
 */
package com.velvarix.android.abilectsp.Pojo;

public class EmpHistory {
    /**
     * bTotal is held as text like every other field, so summing or comparing totals needs
     * conversion by the caller.
     */
    private String bId, bUId, bCustId, bSupId, bDate, bSDate, bSTime, bStatus, bConfirm, bLat, bLon,bSerName,bCustEmail,bCustMob,bCustName,bAddress,bTotal;

    /**
     * Takes seventeen String parameters, with bCustName, bCustMob and bCustEmail at positions 13
     * to 15 and bTotal last at 17. Because all share one type, a misordered call compiles and
     * stores values under the wrong fields.
     */
    public EmpHistory(String bId, String bUId, String bCustId, String bSupId, String bDate, String bSDate, String bSTime, String bStatus, String bConfirm, String bLat, String bLon, String bSerName, String bCustName, String bCustMob, String bCustEmail, String bAddress, String bTotal) {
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
        this.bTotal = bTotal;
    }

    /**
     * Returns the bTotal string as passed to the constructor or to the latest setbTotal call, with
     * no formatting applied.
     */
    public String getbTotal() {
        return bTotal;
    }

    public void setbTotal(String bTotal) {
        this.bTotal = bTotal;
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

    /**
     * bSDate and bSTime are kept as separate strings, and bDate is a third, independent one; none
     * is checked against the others.
     */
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
     * bLat and bLon stay as strings, so an empty or non-numeric value is stored and returned
     * unchanged.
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
