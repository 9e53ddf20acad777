/*
 * Plain holder for one fuel eligibility entry: date, fuel station name and ID, trip ID and
 * eligibility text. Setters store values unchanged and getters return them.
 * Driver_fuel_Adapter_Newmodule reads the date and eligibility to fill list rows.
 */
package com.neo.neologistics.employee.pending.EmployeeTrip;

public class Driver_fuel_GetItem_newmodule {

	/**
	 * Rendered through Html.fromHtml by the adapter, so markup in it affects display.
	 */
	private String date;
	private String fuelStationName;
	private String fuelStationID;
	private String tripId;
	private String message;
	private String TotalKM;
	/**
	 * Also rendered as HTML in the list row, next to the date.
	 */
	private String fuelEligibility;

	public String getDateString() {
		return date;
	}

	public void setDateString(String date) {
		this.date = date;
	}

	public String getFuelStationNameString() {
		return fuelStationName;
	}
	

	public void setFuelStationNameString(String fuelStationName) {
		this.fuelStationName = fuelStationName;
	}

	public String getFuelStationIDString() {
		return fuelStationID;
	}
	

	public void setFuelStationIDString(String fuelStationID) {
		this.fuelStationID = fuelStationID;
	}

	public String getTripIdString() {
		return tripId;
	}
	

	public void setTripIdString(String tripId) {
		this.tripId = tripId;
	}
	public String getFuelEligibilityString() {
		return fuelEligibility;
	}
	

	public void setFuelEligibilityString(String fuelEligibility) {
		this.fuelEligibility = fuelEligibility;
	}
}
