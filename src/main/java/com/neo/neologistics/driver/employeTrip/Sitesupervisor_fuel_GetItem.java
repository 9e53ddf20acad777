/*
 * A plain holder of seven string fields, each with a getter that returns it and a setter that
 * replaces it unchanged. Sitesupervisor_fuel_auto fills one for each element of the cab-fuel
 * response and gives the list to the trip adapter.
 */
package com.neo.neologistics.driver.employeTrip;

/**
 * Holds one trip row of the site supervisor's fuel screen as the strings the server sent; the
 * adapter renders them with Html.fromHtml.
 */
public class Sitesupervisor_fuel_GetItem {

	/**
	 * Each field is null until its setter runs. The fuel screen sets all seven with optString,
	 * which gives "" for a missing key, so the rows it builds hold no nulls.
	 */
	private String TripSheetNo;
	private String NoOfEmployees;
	private String TripTime;
	private String TotalKM;
	private String CompanyName;
	private String fuelEligibility;
	private String tripId;

	public String getTripSheetNoString() {
		return TripSheetNo;
	}

	public void setTripSheetNoString(String title) {
		TripSheetNo = title;
	}

	public String getNoOfEmployeesString() {
		return NoOfEmployees;
	}

	public void setNoOfEmployeesString(String title) {
		NoOfEmployees = title;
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

	public String getCompanyNameString() {
		return CompanyName;
	}

	public void setCompanyNameString(String title) {
		CompanyName = title;
	}

	public String getFuelEligibilityString() {
		return fuelEligibility;
	}

	public void setFuelEligibilityString(String title) {
		fuelEligibility = title;
	}

	public String getTripIdString() {
		return tripId;
	}

	public void setTripIdString(String title) {
		tripId = title;
	}
}
