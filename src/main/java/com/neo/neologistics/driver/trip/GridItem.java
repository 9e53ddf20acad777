/*
 * A plain holder for one trip card's values, all kept as strings. Setters fill it, and
 * ImageAdapter.getView reads it to draw a grid cell.
 */
package com.neo.neologistics.driver.trip;

/**
 * ImageAdapter calls equals on the escort, ride-info and trip-status values, so those must be
 * non-null before a bind. It also passes the area, cab type, time and employee count values to
 * Html.fromHtml.
 */
public class GridItem {
    private String areaString;
    private String cabTypeString;
    /**
     * Read through getRideInfoString. ImageAdapter treats "2" as a drop and "1" as a pick-up.
     */
    private String rideInfoidString;
    /**
     * Shown on the card's badge after HTML parsing.
     */
    private String employeeCountString;
    private String tripIdString;
    /**
     * ImageAdapter shows "Running" for "3" and "Pending" for any other value.
     */
    private String tripStatusIdString;
    /**
     * Shown with a "Start Time" or "Login Time" prefix, depending on the ride-info value.
     */
    private String timeString;
    private String isTripStartOrNotString;
    private String tripStartRadius;
    private String timeToStartTrip;
    private String ivrCabHeadingDistanceString;
    /**
     * Only the exact text "false" hides the escort label; any other value shows it blinking.
     */
    private String escortString;

    public String getAreaString() {
        return areaString;
    }

    public void setAreaString(String title) {
        this.areaString = title;
    }

    public String getTimeString() {
        return timeString;
    }

    public void setTimeString(String title) {
        this.timeString = title;
    }

    public String getCabTypeString() {
        return cabTypeString;
    }

    public void setCabTypeString(String title) {
        this.cabTypeString = title;
    }

    public String getRideInfoString() {
        return rideInfoidString;
    }

    public void setRideInfoString(String rideInfoString) {
        this.rideInfoidString = rideInfoString;
    }

    public String getEmployeeCountString() {
        return employeeCountString;
    }

    public void setEmployeeCountString(String title) {
        this.employeeCountString = title;
    }

    public String getTripIdString() {
        return tripIdString;
    }

    public void setTripIdString(String title) {
        this.tripIdString = title;
    }

    public String getTripStatusIdString() {
        return tripStatusIdString;
    }

    public void setTripStatusIdString(String title) {
        this.tripStatusIdString = title;
    }

    public String getTripStartOrNotString() {
        return isTripStartOrNotString;
    }

    public void setTripStartOrNotString(String title) {
        this.isTripStartOrNotString = title;
    }

    public String getTripStartRadiusString() {
        return tripStartRadius;
    }

    public void setTripStartRadiusString(String title) {
        this.tripStartRadius = title;
    }

    public String getTimeToStartTripString() {
        return timeToStartTrip;
    }

    public void setTimeToStartTripString(String title) {
        this.timeToStartTrip = title;
    }

    public String getIvrCabHeadingDistanceString() {
        return ivrCabHeadingDistanceString;
    }

    public void setIvrCabHeadingDistanceString(String title) {
        this.ivrCabHeadingDistanceString = title;
    }

    public String getEscortString() {
        return escortString;
    }

    public void setEscortString(String title) {
        this.escortString= title;
    }


}
