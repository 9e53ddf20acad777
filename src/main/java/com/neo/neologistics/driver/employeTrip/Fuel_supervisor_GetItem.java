/*
 * Holds one trip's display strings, its trip id and its fuel eligibility as plain fields, and the
 * adapter reads each getter when it binds a row.
 */
package com.neo.neologistics.driver.employeTrip;

public class Fuel_supervisor_GetItem {

	private String TripSheetNo ;
	private String TripTime;
	private String TotalKM ;
	private boolean checkboxStatus = false;
	private String fuelEligibility;
	private String NoOfEmployees;
	private String tripId;
	private String CompanyName;

	public String getTripSheetNoString() {

		return TripSheetNo;
	}
	public void setTripSheetNoString(String title) {

		TripSheetNo = title;
	}
	public String getTripTimeString() {

		return TripTime;
	}
	public void setTripTimeString(String title) {

		TripTime = title;
	}
	public String getTotalKMString() {

		return TotalKM;
	}
	public void setTotalKMString(String title) {

		TotalKM = title;
	}
	public String getTripIdString() {
		return tripId;
	}
	public void setTripIdString(String title) {

		tripId = title;
	}
	public String getFuelEligibilityString() {
		return fuelEligibility;
	}
	/**
	 * The adapter parses this string with Double.parseDouble when the row is checked, so a
	 * non-numeric or null value throws there.
	 */
	public void setFuelEligibilityString(String title) {
		fuelEligibility = title;
	}
}
