/*
 * Holds the strings that describe one pending fuel request (OTP status, request date and time,
 * quantity and fuel station name). Each setter stores its value unchanged and the paired getter
 * returns it, with no parsing or checks.
 */
package com.neo.neologistics.employee.pending.EmployeeTrip;

public class Driver_Pending_SetterGetter {

	private String cabNumber;
	private String otpStatus;
	private String requestTime;
	/**
	 * Quantity is kept as text, so callers must parse it themselves before doing arithmetic.
	 */
	private String quantity;
	private String fuelStationName;
	/**
	 * Request date and time are kept in separate strings with no enforced format.
	 */
	private String requestDate;

	

	public String getQuantityString() {
		return quantity;
	}

	public void setQuantityString(String quantity) {
		this.quantity = quantity;
	}

	public String getOtpStatusString() {
		return otpStatus;
	}

	public void setOtpStatusString(String otpStatus) {
		this.otpStatus = otpStatus;
	}

	public String getRequestTimeString() {
		return requestTime;
	}

	public void setRequestTimeString(String requestTime) {
		this.requestTime = requestTime;
	}

	public String getFuelStationNameString() {
		return fuelStationName;
	}
	

	public void setFuelStationNameString(String fuelStationName) {
		this.fuelStationName = fuelStationName;
	}

	public String getRequestDateString() {
		return requestDate;
	}
	
	public void setRequestDateString(String requestDate) {
		this.requestDate = requestDate;
	}

}
