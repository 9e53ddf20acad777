/*
 * Carries one bus stop of a trip. The trip-locations adapter reads its fields to fill a row and to
 * decide that row's behaviour. The class only stores and returns values, with no checks or
 * defaults.
 */
package com.neo.neologistics.bus.driver.tripstartstop;

public class EmployeBusTripLocationsModelObject {
    private String locationString;
    private String employeeCountString;
    private String landmarkString;
    /**
     * The adapter treats only the exact text "Yes" as reached and calls equals on it, so it must
     * be set before a row is drawn.
     */
    private String ReachStatusString;
    private String tripSheetNoString;
    /**
     * The adapter treats "99" specially, showing a destination flag instead of this number.
     */
    private String stageNumber;
    /**
     * The adapter treats "0" specially when the reach button is confirmed, and it calls equals on
     * this value, so it must not be null.
     */
    private String stopIdString;
    /**
     * Despite the names, these hold numeric coordinates as Double objects, so they can be null.
     * Latitude and longitude are passed unchanged to the hosting activity for the map and reach
     * checks.
     */
    private Double longitudeString,latitudeString,startLatitudeString,startLongitudeString;
    public String getStopIdString() {
        return stopIdString;
    }

    public void setStopIdString(String title) {
        this.stopIdString = title;
    }
    public String getLocationString() {
        return locationString;
    }

    public void setLocationString(String title) {
        this.locationString = title;
    }

    public String getEmployeeCountString() {
        return employeeCountString;
    }

    public void setEmployeeCountString(String title) {
        this.employeeCountString = title;
    }

    public String getLandmarkString() {
        return landmarkString;
    }

    public void setLandmarkString(String title) {
        this.landmarkString = title;
    }

    public String getTripSheetNoString() {
        return tripSheetNoString;
    }

    public void setTripSheetNoString(String title) {
        this.tripSheetNoString = title;
    }
    public Double getLatitudeString() {
        return latitudeString;
    }

    public void setLatitudeString(Double title) {
        this.latitudeString = title;
    }
    public Double getLongitudeString() {
        return longitudeString;
    }

    public void setStartLatitudeString(Double title) {
        this.startLatitudeString = title;
    }
    public Double getStartLongitudeString() {
        return startLongitudeString;
    }

    public void setLongitudeString(Double title) {
        this.longitudeString = title;
    }

    public String getReachStatusString() {
        return ReachStatusString;
    }

    public void setReachStatusString(String title) {
        this.ReachStatusString = title;
    }
    public String getStageNumberString() {
        return stageNumber;
    }

    public void setStageNumberString(String title) {
        this.stageNumber = title;
    }
}
