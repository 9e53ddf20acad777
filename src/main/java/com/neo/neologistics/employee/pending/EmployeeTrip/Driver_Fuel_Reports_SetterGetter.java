/*
 * Holds the strings for one approved fuel report row: approval time, approver, station name,
 * quantity and total price. Driver_Fuel_Reports_Adapter reads them through the getters and renders
 * each with Html.fromHtml.
 */
package com.neo.neologistics.employee.pending.EmployeeTrip;

public class Driver_Fuel_Reports_SetterGetter {
    /**
     * Every field stays null until its setter is called; no parsing or checking happens here.
     */
    private String approvedTime, approvedBy, fuelStationName, quantity, totalPrice;

    public String getQuantityString() {
        return quantity;
    }

    public void setQuantityString(String mQuantity) {
        this.quantity = mQuantity;
    }

    public String getTotalPriceString() {
        return totalPrice;
    }

    public void setTotalPriceString(String mTotalPrice) {
        this.totalPrice = mTotalPrice;
    }

    public String getApprovedTimeString() {
        return approvedTime;
    }

    public void setApprovedTimeString(String mApprovedTime) {
        this.approvedTime = mApprovedTime;
    }

    public String getFuelStationNameString() {
        return fuelStationName;
    }

    public void setFuelStationNameString(String mFuelStationName) {
        this.fuelStationName = mFuelStationName;
    }

    public String getApprovedByString() {
        return approvedBy;
    }

    public void setApprovedByString(String mApprovedBy) {
        this.approvedBy = mApprovedBy;
    }
}
