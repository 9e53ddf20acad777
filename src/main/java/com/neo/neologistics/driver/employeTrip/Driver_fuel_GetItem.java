/*
 * Holds one trip row for the fuel list: trip sheet number, employee count, trip time, total
 * kilometres, company name, trip id and fuel value, all as strings. Driver_fuel_data fills it from
 * the server's JSON, and Driver_fuel_Adapter reads it to draw a row. Fields that are never set
 * stay null.
 */
package com.neo.neologistics.driver.employeTrip;

public class Driver_fuel_GetItem {
    private String TripSheetNo ;
    private String NoOfEmployees;
    private String TripTime;
    private String TotalKM;
    private String CompanyName;
    /**
     * Set from the server data, but the adapter's row does not display it.
     */
    private String tripId;
    /**
     * Driver_fuel_data fills this with a numeric string and uses "0.0" when the server value is
     * missing.
     */
    private String fuelno;

   

    public String getTripSheetNoString() {
        return TripSheetNo;
    }

    public void setTripSheetNoString(String title) {
        this.TripSheetNo = title;
    }

    public String getNoOfEmployeesString() {
        return NoOfEmployees;
    }

    public void setNoOfEmployeesString(String title) {
        this.NoOfEmployees = title;
    }
    public String getTripTimeString() {
        return TripTime;
    }

    public void setTripTimeString(String title) {
        this.TripTime = title;
    }

    public String getTotalKMString() {
        return TotalKM;
    }

    public void setTotalKMString(String title) {
        this.TotalKM = title;
    }

    public String getTripIdString() {
        return tripId;
    }

    public void setTripIdString(String title) {
        this.tripId = title;
    }

    public String getFuelNoString() {
        return fuelno;
    }

    public void setFuelNoString(String title) {
        this.fuelno = title;
    }
    public String getCompanyNameString() {
        return CompanyName;
    }

    public void setCompanyNameString(String title) {
        this.CompanyName = title;
    }
    
}
