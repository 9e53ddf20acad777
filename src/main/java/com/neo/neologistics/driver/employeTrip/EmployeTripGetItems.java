/*
 * Plain holder for one employee's entry on a trip: name, full and short location, gender, trip and
 * status ids, employee id, trip sheet number, coordinates, and call-response and IVR text. Each
 * field is private and reached only through its getter and setter. Setters do no checks, so fields
 * that are never set read as null.
 */
package com.neo.neologistics.driver.employeTrip;

public class EmployeTripGetItems {
    private String tripIdString;
    private String employeNameString;
    private String locationString;
    private String genderString;
    private String employeTripStatusString;
    /**
     * The status text and the three status ids are stored as separate strings, and nothing here
     * keeps them in step with each other.
     */
    private String tripStatusIdString;
    private String employeIdString;
    /**
     * Latitude and longitude are boxed Double values. An unset coordinate is null, and unboxing it
     * into a double would throw NullPointerException.
     */
    private Double latitudeString;
    private Double longitudeString;
    private String cabTripStatusIdString;
    private String individualTripStatusIdString;
    private String tripSheetNumberString;
    private String shortLocationString;
    private String endCallResponseString;
    /**
     * Stored exactly as the caller gives it; this class does not parse or trim it.
     */
    private String ivrDetailsString;

    public String getEmployeNameString() {
        return employeNameString;
    }

    public void setEmployeNameString(String title) {
        this.employeNameString = title;
    }


    public String getLocationString() {
        return locationString;
    }

    public void setLocationString(String title) {
        this.locationString = title;
    }

    public String getGenderString() {
        return genderString;
    }

    public void setGenderString(String title) {
        this.genderString = title;
    }

    public String getEmployeTripStatusString() {
        return employeTripStatusString;
    }

    public void setEmployeTripStatusString(String title) {
        this.employeTripStatusString = title;
    }
    public String getTripStatusIdString() {
        return tripStatusIdString;
    }

    public void setTripStatusIdString(String title) {
        this.tripStatusIdString = title;
    }

    public String getEmployeIdString() {
        return employeIdString;
    }

    public void setEmployeIdString(String title) {
        this.employeIdString = title;
    }

    /**
     * Returns the boxed value as stored, so callers doing arithmetic must check for null first.
     */
    public Double getLatitudeString() {
        return latitudeString;
    }

    public void setLatitudeString(Double title) {
        this.latitudeString = title;
    }

    public Double getLongitudeString() {
        return longitudeString;
    }

    public void setLongitudeString(Double title) {
        this.longitudeString = title;
    }

    public String getCabTripStatusIdString() {
        return cabTripStatusIdString;
    }

    public void setCabTripStatusIdString(String title) {
        this.cabTripStatusIdString = title;
    }
    public String getIndividualTripStatusIdString() {
        return individualTripStatusIdString;
    }

    public void setIndividualTripStatusIdString(String title) {
        this.individualTripStatusIdString = title;
    }
    public String getTripSheetNumberString() {
        return tripSheetNumberString;
    }

    public void setTripSheetNumberString(String title) {
        this.tripSheetNumberString = title;
    }

    public String getShortLocationString() {
        return shortLocationString;
    }

    public void setShortLocationString(String title) {
        this.shortLocationString = title;
    }

    public String getEndCallResponseString() {
        return endCallResponseString;
    }

    public void setEndCallResponseString(String title) {
        this.endCallResponseString = title;
    }
    public String getIvrDetailsString() {
        return ivrDetailsString;
    }

    public void setIvrDetailsString(String title) {
        this.ivrDetailsString = title;
    }
}
