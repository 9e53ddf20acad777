/*
 * Part of the stand-in for the fleet REST server (see FleetServer): the cab driver's trips,
 * starting one, the employees of a trip (pick-up, no-show, drop, calls, NeoCode, pick-up place),
 * ending the trip, the completed trips, and the staff password change.
 */
package com.neo.neologistics.stub;

import org.json.JSONArray;
import org.json.JSONObject;

class CabDriverRoutes {

    static void register(final FleetServer s) {
        s.on("trip/mytrips", call -> {
            JSONArray trips = new JSONArray();
            JSONObject cab = s.find("cabs", "cabId", call.param("cabId"));
            for (JSONObject trip : s.rows("cabTrips", "cabId", call.param("cabId"))) {
                if (trip.getString("status").equals("Completed")) continue;
                trips.put(new JSONObject().put("tripId", trip.getString("tripId"))
                        .put("route", trip.getString("route"))
                        .put("cabType", cab == null ? "" : cab.getString("cabType"))
                        .put("tripType", trip.getString("tripType"))
                        .put("tripTime", trip.getString("tripTime"))
                        .put("employeeCount", String.valueOf(s.rows("tripEmployees", "tripId", trip.getString("tripId")).size()))
                        .put("tripStatusId", trip.getString("status").equals("Running") ? "3" : "1")
                        .put("escort", String.valueOf(!trip.optString("escortName").isEmpty())));
            }
            return trips;
        });
        s.on("trip/startTrip", call -> {
            JSONObject trip = s.find("cabTrips", "tripId", call.param("tripId"));
            if (trip == null) return result(false, "No trip " + call.param("tripId"));
            if (!trip.getString("status").equals("Pending")) return result(false, "Trip is " + trip.getString("status"));
            for (JSONObject other : s.rows("cabTrips", "cabId", trip.getString("cabId"))) {
                if (other.getString("status").equals("Running")) return result(false, "Already another trip is running");
            }
            trip.put("status", "Running");
            return result(true, "Trip started");
        });
        s.on("trip/empTripList", call -> {
            JSONArray list = new JSONArray();
            for (JSONObject row : s.rows("tripEmployees", "tripId", call.param("tripId"))) {
                JSONObject employee = s.find("employees", "empID", row.getString("empID"));
                JSONObject place = s.data.getJSONObject("pickupPlaces").optJSONObject(row.getString("empID"));
                list.put(new JSONObject().put("empID", row.getString("empID"))
                        .put("empName", employee.getString("empName"))
                        .put("gender", employee.getString("gender").substring(0, 1))
                        .put("status", row.getString("status"))
                        .put("location", place == null ? employee.getString("location") : place.getString("place"))
                        .put("latitude", place == null ? "0" : place.getString("latitude"))
                        .put("longitude", place == null ? "0" : place.getString("longitude"))
                        // The stand-in records no answers to IVR calls.
                        .put("ivrDetails", "N/A"));
            }
            return list;
        });
        s.on("trip/empTripStart", call -> {
            JSONObject refused = refusal(s, call);
            if (refused != null) return refused;
            JSONObject row = tripEmployee(s, call);
            String name = employee(s, call).getString("empName");
            if (call.params.containsKey("neoCode") && !neoCodeMatches(s, call)) return result(false, "Invalid NeoCode");
            if (!row.getString("status").equals("1")) return result(false, name + " is not waiting for the cab");
            if (call.param("status").equals("2")) {
                row.put("status", "2");
                return result(true, name + " picked up");
            }
            if (call.param("status").equals("5")) {
                row.put("status", "5");
                return result(true, name + " marked as no-show");
            }
            return result(false, "Unknown status " + call.param("status"));
        });
        s.on("trip/empTripEnd", call -> {
            JSONObject refused = refusal(s, call);
            if (refused != null) return refused;
            JSONObject row = tripEmployee(s, call);
            String name = employee(s, call).getString("empName");
            if (!call.param("status").equals("3")) return result(false, "Unknown status " + call.param("status"));
            if (!row.getString("status").equals("2")) return result(false, name + " is not in the cab");
            row.put("status", "3");
            return result(true, name + " dropped");
        });
        s.on("trip/ivrMobileCall", call -> {
            JSONObject refused = refusal(s, call);
            if (refused != null) return refused;
            JSONObject employee = employee(s, call);
            return result(true, "Calling " + employee.getString("empName") + " on " + employee.getString("mobileNumber"));
        });
        s.on("trip/cab_heading_sms_for_pick", call -> {
            JSONObject refused = refusal(s, call);
            if (refused != null) return refused;
            JSONObject employee = employee(s, call);
            return result(true, "Cab heading SMS sent to " + employee.getString("empName") + " on "
                    + employee.getString("mobileNumber"));
        });
        s.on("trip/loc", call -> {
            JSONObject refused = refusal(s, call);
            if (refused != null) return refused;
            if (!neoCodeMatches(s, call)) return result(false, "Invalid NeoCode");
            JSONObject employee = employee(s, call);
            JSONObject places = s.data.getJSONObject("pickupPlaces");
            JSONObject old = places.optJSONObject(employee.getString("empID"));
            places.put(employee.getString("empID"), new JSONObject()
                    .put("place", old == null ? employee.getString("location") : old.getString("place"))
                    .put("latitude", call.param("latitude")).put("longitude", call.param("longitude")));
            return result(true, "Pick-up place of " + employee.getString("empName") + " updated");
        });
        s.on("trip/endTrip", call -> {
            JSONObject trip = s.find("cabTrips", "tripId", call.param("tripId"));
            if (trip == null || !trip.getString("status").equals("Running")) return result(false, "Trip is not running");
            for (JSONObject row : s.rows("tripEmployees", "tripId", trip.getString("tripId"))) {
                if (!row.getString("status").equals("3") && !row.getString("status").equals("5")) {
                    return result(false, "Employees are still on the trip");
                }
            }
            trip.put("status", "Completed");
            return result(true, "Trip completed");
        });
        s.on("trip/compltedTrips", call -> {
            JSONArray trips = new JSONArray();
            for (JSONObject trip : s.rows("cabTrips", "cabId", call.param("cabId"))) {
                if (!trip.getString("status").equals("Completed")) continue;
                int dropped = 0, noShow = 0;
                for (JSONObject row : s.rows("tripEmployees", "tripId", trip.getString("tripId"))) {
                    if (row.getString("status").equals("3")) dropped++;
                    if (row.getString("status").equals("5")) noShow++;
                }
                trips.put(new JSONObject().put("tripId", trip.getString("tripId"))
                        .put("compnayName", AccountRoutes.companyName(s, trip.getString("companyID")))
                        .put("tripTime", trip.getString("tripTime"))
                        .put("tripTypeName", trip.getString("tripTypeName"))
                        .put("totalKM", trip.getString("totalKM"))
                        .put("noOfEmployee", String.valueOf(dropped + noShow))
                        .put("message", dropped + " dropped, " + noShow + " no-show"));
            }
            return trips;
        });
        s.on("emp/changepassword", call -> {
            JSONObject user = call.param("userType").equals("user") ? s.find("staff", "userId", call.param("userID")) : null;
            if (user == null || !user.getString("password").equals(call.param("oldPassword"))) {
                return new JSONObject().put("status", "Current password is wrong");
            }
            user.put("password", call.param("newPassword"));
            return new JSONObject().put("status", "Password successfully updated");
        });
    }

    private static JSONObject result(boolean ok, String message) throws Exception {
        return new JSONObject().put("status", String.valueOf(ok)).put("message", message);
    }

    /** Why the call's employee cannot be served: the trip does not run or lacks them; else null. */
    private static JSONObject refusal(FleetServer s, FleetServer.Call call) throws Exception {
        JSONObject trip = s.find("cabTrips", "tripId", call.param("tripId"));
        if (trip == null || !trip.getString("status").equals("Running")) return result(false, "Trip is not running");
        if (tripEmployee(s, call) == null) return result(false, "Employee " + call.param("empId") + " is not on this trip");
        return null;
    }

    /** The tripEmployees row of the call's tripId and empId, or null. */
    private static JSONObject tripEmployee(FleetServer s, FleetServer.Call call) throws Exception {
        for (JSONObject row : s.rows("tripEmployees", "tripId", call.param("tripId"))) {
            if (row.getString("empID").equals(call.param("empId"))) return row;
        }
        return null;
    }

    private static JSONObject employee(FleetServer s, FleetServer.Call call) throws Exception {
        return s.find("employees", "empID", call.param("empId"));
    }

    /** An employee's NeoCode is their login name. */
    private static boolean neoCodeMatches(FleetServer s, FleetServer.Call call) throws Exception {
        return employee(s, call).getString("loginName").equals(call.param("neoCode"));
    }
}
