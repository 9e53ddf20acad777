/*
 * Holds the text for one cab row of SupervisorCustomAdapter: cab number and type, available seats,
 * driver name and mobile, location, route, trip time and trip id. Each setter stores its value as
 * given and each getter returns it unchanged, with null for anything unset. The adapter renders
 * these values with Html.fromHtml, so they may contain markup.
 */
package com.neo.neologistics.supervisor;

public class SupervisorGetItem {
	
	private String cabNumber;
	private String AvailableSeats;
	private String driverName;
	private String mobileNumber;
	private String cabType;
	private String location;
	private String route;
	private String tripTime;

	public String getAvailableSeatseString() {
		return AvailableSeats;
	}

	public void setAvailableSeatsString(String title) {
		this.AvailableSeats = title;
	}
	public String getTripTimeString() {
		return tripTime;
	}

	public void setTripTimeString(String title) {
		this.tripTime = title;
	}

	public String getRouteString() {
		return route;
	}

	public void setRouteString(String title) {
		this.route = title;
	}

	public String getLocationString() {
		return location;
	}

	public void setLocationString(String title) {
		this.location = title;
	}

	public String getMobileNumberString() {
		return mobileNumber;
	}

	public void setMobileNumberString(String title) {
		this.mobileNumber = title;
	}


	public String getDriverNameString() {
		return driverName;
	}

	public void setDriverNameString(String title) {
		this.driverName = title;
	}


	public String getCabNumberString() {
		return cabNumber;
	}

	public void setCabNumberString(String title) {
		this.cabNumber = title;
	}

	/**
	 * Not shown in the row; only the adapter's checkbox handler reads it and passes it on to the
	 * Supervisor object.
	 */
	private String tripId;

	/*TripId*/
	public String getTripIdString() {
		return tripId;
	}

	public void setTripIdString(String title) {
		this.tripId= title;
	}
	
		
	public String getCabTypeString() {
		return cabType;
	}

	public void setCabTypeString(String title) {
		this.cabType = title;
	}

}
