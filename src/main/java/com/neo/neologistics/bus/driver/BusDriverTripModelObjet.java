/*
 * Holds one bus driver's trip as ten independent string values, each with its own getter and
 * setter and nothing more. There is no validation, default or derived value, so every field is
 * null until its setter runs. Whatever a setter receives is returned unchanged by the matching
 * getter.
 */
package com.neo.neologistics.bus.driver;

public class BusDriverTripModelObjet {
    private String tripIdString;
    private String routeIdString;
    private String companeyString;
    private String   tripStatusString;
    /**
     * Kept exactly as supplied; no time format is parsed or checked here.
     */
    private String companeyloginTimeString;
    private String rydeTypeString;
    /**
     * Counts, distances, times and flags in this class are all held as text, so a caller needing a
     * number or boolean must parse it and deal with null or malformed values itself.
     */
    private String stopesCountString;
    /**
     * Read and written through getServiceCallDistanceString and setServiceCallDistanceString,
     * whose spelling differs from this field's name.
     */
    private String serviceCallDisatanceString;
    private String busTimingIdString;
    private String busHeadingCallRequiredString;



    public String getTripIdString() {
        return tripIdString;
    }

    public void setTripIdString(String title) {
        this.tripIdString = title;
    }


    public String getRouteIdString() {
        return routeIdString;
    }

    public void setRouteIdString(String title) {
        this.routeIdString = title;
    }

    public String getCompaneyString() {
        return companeyString;
    }

    public void setCompaneyString(String title) {
        this.companeyString = title;
    }

    public String getTripStatusString() {
        return tripStatusString;
    }

    public void setTripStatusString(String title) {
        this.tripStatusString = title;
    }

    public String getCompaneyloginTimeString() {
        return companeyloginTimeString;
    }

    public void setCompaneyloginTimeString(String title) {
        this.companeyloginTimeString = title;
    }

    public String getRydeTypeString() {
        return rydeTypeString;
    }

    public void setRydeTypeString(String title) {
        this.rydeTypeString = title;
    }

    public String getStopesCountString() {
        return stopesCountString;
    }

    public void setStopesCountString(String title) {
        this.stopesCountString = title;
    }

    public String getServiceCallDistanceString() {
        return serviceCallDisatanceString;
    }

    public void setServiceCallDistanceString(String title) {
        this.serviceCallDisatanceString = title;
    }

    public String getBusTimingIdString() {
        return busTimingIdString;
    }

    public void setBusTimingIdString(String title) {
        this.busTimingIdString = title;
    }

    public String getBusHeadingCallRequiredString() {
        return busHeadingCallRequiredString;
    }

    public void setBusHeadingCallRequiredString(String title) {
        this.busHeadingCallRequiredString = title;
    }
}
