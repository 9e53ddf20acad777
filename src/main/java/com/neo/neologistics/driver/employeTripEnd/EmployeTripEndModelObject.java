/*
 * Holds the seven string fields of one completed trip, exactly as they are set; a field that is
 * never set returns null.
 */
package com.neo.neologistics.driver.employeTripEnd;

public class EmployeTripEndModelObject {

	/**
	 * The list adapter reads only company, time, type and KM; the activity stores trip id,
	 * employee count and message raw, without labels.
	 */
	private String tripIdString,compnayNameString,tripTimeString,tripTypeNameString,noOfEmployeeString,totalKMString,messageString;

	public String getTripIdString() {
		return tripIdString;
	}

	public void setTripIdString(String title) {
		tripIdString = title;
	}
	
	public String getCompnayNameString() {
		return compnayNameString;
	}

	public void setCompnayNameString(String title) {
		compnayNameString = title;
	}
	
	public String getTripTimeString() {
		return tripTimeString;
	}
	
	public void setTripTimeString(String title) {
		tripTimeString = title;
	}
	
	public String getTripTypeNameString() {
		return tripTypeNameString;
	}

	public void setTripTypeNameString(String title) {
		tripTypeNameString = title;
	}
	
	public String getNoOfEmployeeString() {
		return noOfEmployeeString;
	}
	
	public void setNoOfEmployeeString(String title) {
		noOfEmployeeString = title;
	}
	
	public String getTotalKMString() {
		return totalKMString;
	}
	
	public void setTotalKMString(String title) {
		totalKMString = title;
	}
	
	public String getMessageString() {
		return messageString;
	}

	public void setMessageString(String title) {
		messageString = title;
	}
}
