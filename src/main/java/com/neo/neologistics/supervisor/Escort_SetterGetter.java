/*
 * Holds one escort trip row as strings: trip sheet number, trip id, details, time, cab number,
 * driver and escort names and mobiles, employee count and a display position. Escort_Activity
 * fills one object for each element of escortTripsList and passes the list to
 * Escort_customAdapter. Each setter stores its value unchanged and each getter returns it, without
 * validation or conversion.
 */
package com.neo.neologistics.supervisor;

public class Escort_SetterGetter {

    /**
     * Fields start as null. Escort_Activity sets each one from optString, which gives an empty
     * string for a missing key, so rows it builds hold no nulls.
     */
    private String tripSheetNumber, tripId, tripdetails, triptime, cabNumber, driverName, driverMobile, noOfEmployees,
            escortName, escortMobile, req_count;

    public String getTripSheetNumberString() {
        return tripSheetNumber;
    }

    public void setTripSheetNumberString(String value) {
        tripSheetNumber = value;
    }

    public String getTripTimeString() {
        return triptime;
    }

    public void setTripTimeString(String value) {
        triptime = value;
    }

    public String getTripIdString() {
        return tripId;
    }

    public void setTripIdString(String value) {
        tripId = value;
    }

    public String getCabNumberString() {
        return cabNumber;
    }

    public void setCabNumberString(String value) {
        cabNumber = value;
    }

    public String getTripDetailsString() {
        return tripdetails;
    }

    public void setTripDetailsString(String value) {
        tripdetails = value;
    }

    public String getDriverNameString() {
        return driverName;
    }

    public void setDriverNameString(String value) {
        driverName = value;
    }

    public String getDriverMobileString() {
        return driverMobile;
    }

    public void setDriverMobileString(String value) {
        driverMobile = value;
    }

    public String getNoOfEmployeesString() {
        return noOfEmployees;
    }

    public void setNoOfEmployeesString(String value) {
        noOfEmployees = value;
    }

    public String getEscortNameString() {
        return escortName;
    }

    public void setEscortNameString(String value) {
        escortName = value;
    }

    public String getEscortMobileString() {
        return escortMobile;
    }

    public void setEscortMobileString(String value) {
        escortMobile = value;
    }

    public String getReq_countString() {
        return req_count;
    }

    /**
     * The value is the row's 1-based position as text, "1" for the first trip in a response, not a
     * count from the server.
     */
    public void setReq_countString(String value) {
        req_count = value;
    }


}
