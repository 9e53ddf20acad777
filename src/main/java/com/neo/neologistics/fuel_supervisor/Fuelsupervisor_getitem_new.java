/*
 * Holds one fuel request record as strings (quantity, otp, request time, cab id and number,
 * message and requester id), with a get and set pair for each of these seven values that stores or
 * returns it unchanged, without validation or conversion.
 */
package com.neo.neologistics.fuel_supervisor;

public class Fuelsupervisor_getitem_new {

    /**
     * Every field starts as null, so a getter returns null until its matching setter has been
     * called.
     */
    private String quantity, otp, requestTime, cabID, message, cabNumber, requestedID, fuelEligibility;

    public String getQuantityString() {
        return quantity;
    }

    public void setQuantityString(String value) {
        quantity = value;
    }

    public String getOtpString() {
        return otp;
    }

    public void setOtpString(String value) {
        otp = value;
    }

    public String getRequestTimeString() {
        return requestTime;
    }

    public void setRequestTimeString(String value) {
        requestTime = value;
    }

    public String getCabIDString() {
        return cabID;
    }

    public void setCabIDString(String value) {
        cabID = value;
    }

    public String getMessageString() {
        return message;
    }

    public void setMessageString(String value) {
        message = value;
    }

    public String getCabNumberString() {
        return cabNumber;
    }

    public void setCabNumberString(String value) {
        cabNumber = value;
    }

    public String getRequestedIDString() {
        return requestedID;
    }

    public void setRequestedIDString(String value) {
        requestedID = value;
    }
}
