/*
 * Part of the stand-in for the fleet REST server (see FleetServer): the supervisor's screens,
 * adding an employee to a cab trip with free seats, and assigning escorts to cab trips.
 */
package com.neo.neologistics.stub;

import org.json.JSONArray;
import org.json.JSONObject;

class SupervisorRoutes {

    static void register(final FleetServer s) {
        s.on("sitesupervisor/companyList", call -> {
            JSONArray companies = new JSONArray();
            JSONArray ids = s.data.getJSONObject("supervisorCompanies").optJSONArray(call.param("userId"));
            for (int i = 0; ids != null && i < ids.length(); i++) {
                companies.put(new JSONObject().put("CompanyID", ids.getString(i))
                        .put("CompanyName", AccountRoutes.companyName(s, ids.getString(i))));
            }
            return companies;
        });
        s.on("sitesupervisor/employeeDetails", call -> {
            JSONObject employee = employee(s, call.param("companyId"), "associatedID", call.param("assocaitedId"));
            if (employee == null) {
                return new JSONObject().put("status", "Employee not found");
            }
            return new JSONObject().put("status", "exists").put("employee", new JSONObject()
                    .put("employeeName", employee.getString("empName"))
                    .put("projectName", employee.getString("projectName"))
                    .put("gender", employee.getString("gender").substring(0, 1))
                    .put("empId", employee.getString("empID"))
                    .put("mobileNo", employee.getString("mobileNumber"))
                    .put("location", employee.getString("location"))
                    .put("landmark", employee.optString("landmark")));
        });
        s.on("sitesupervisor/showCabs", call -> {
            JSONArray cabs = new JSONArray();
            JSONArray trips = s.table("cabTrips");
            for (int i = 0; i < trips.length(); i++) {
                JSONObject trip = trips.getJSONObject(i);
                JSONObject cab = s.find("cabs", "cabId", trip.getString("cabId"));
                int free = freeSeats(s, trip);
                if (trip.getString("companyID").equals(call.param("companyId"))
                        && trip.getString("tripType").equals(call.param("tripType"))
                        && trip.getString("status").equals("Pending") && free > 0
                        && call.param("tripTime").startsWith(trip.getString("tripTime"))) {
                    cabs.put(new JSONObject().put("availableSeats", String.valueOf(free))
                            .put("mobileNumber", cab.getString("driverMobile"))
                            .put("driverName", cab.getString("driverName"))
                            .put("cabNumber", cab.getString("cabNumber"))
                            .put("tripId", trip.getString("tripId"))
                            .put("cabType", cab.getString("cabType"))
                            .put("tripTime", trip.getString("tripTime"))
                            .put("location", trip.getString("location"))
                            .put("route", trip.getString("route")));
                }
            }
            return cabs;
        });
        s.on("sitesupervisor/newEmployee", call -> {
            JSONObject trip = s.find("cabTrips", "tripId", call.param("tripId"));
            JSONObject employee = employee(s, call.param("companyId"), "empID", call.param("empId"));
            String result;
            if (trip == null || !trip.getString("companyID").equals(call.param("companyId"))) {
                result = "Trip not found";
            } else if (employee == null) {
                result = "Employee not found";
            } else if (onTrip(s, trip.getString("tripId"), employee.getString("empID"))) {
                result = "Employee already on this trip";
            } else if (freeSeats(s, trip) <= 0) {
                result = "No seats available";
            } else {
                s.table("tripEmployees").put(new JSONObject().put("tripId", trip.getString("tripId"))
                        .put("empID", employee.getString("empID")).put("status", "1"));
                result = "Employee added to trip";
            }
            return new JSONObject().put("result", result);
        });
        s.on("sitesupervisor/show_escort_trips", call -> {
            JSONObject answer = new JSONObject();
            if (!supervises(s, call.header("userID"), call.param("companyId"))) {
                return answer.put("flag", "false").put("userMessage", "Company not assigned to you");
            }
            JSONArray rows = new JSONArray();
            JSONArray trips = s.table("cabTrips");
            for (int i = 0; i < trips.length(); i++) {
                JSONObject trip = trips.getJSONObject(i);
                if (!trip.getString("companyID").equals(call.param("companyId"))
                        || trip.getString("status").equals("Completed")) continue;
                JSONObject cab = s.find("cabs", "cabId", trip.getString("cabId"));
                rows.put(new JSONObject().put("tripSheetNumber", trip.getString("tripSheetNumber"))
                        .put("tripId", trip.getString("tripId"))
                        .put("tripdetails", trip.getString("tripTypeName") + " - " + trip.getString("route"))
                        .put("triptime", trip.getString("tripTime"))
                        .put("cabNumber", cab.getString("cabNumber"))
                        .put("driverName", cab.getString("driverName"))
                        .put("driverMobile", cab.getString("driverMobile"))
                        .put("noOfEmployees", String.valueOf(employeesOn(s, trip)))
                        .put("escortName", trip.getString("escortName"))
                        .put("escortMobile", trip.getString("escortMobile")));
            }
            if (rows.length() == 0) {
                return answer.put("flag", "true").put("userMessage", "No trips for this company").put("escortTripsList", JSONObject.NULL);
            }
            return answer.put("flag", "true").put("userMessage", "Trips found").put("escortTripsList", rows.toString());
        });
        s.on("sitesupervisor/assign_escort_totrip", call -> {
            JSONObject trip = s.find("cabTrips", "tripId", call.param("tripid"));
            JSONObject answer = new JSONObject();
            if (trip == null || !supervises(s, call.header("userID"), trip.getString("companyID"))) {
                return answer.put("flag", "false").put("userMessage", "Trip not found");
            }
            trip.put("escortName", call.param("escortName")).put("escortMobile", call.param("escortNumber"));
            return answer.put("flag", "true").put("userMessage", "Escort assigned to trip " + trip.getString("tripSheetNumber"));
        });
    }

    /** The employee of the company whose field has the value, or null. */
    private static JSONObject employee(FleetServer s, String companyID, String field, String value) throws Exception {
        JSONArray employees = s.table("employees");
        for (int i = 0; i < employees.length(); i++) {
            JSONObject employee = employees.getJSONObject(i);
            if (employee.getString("companyID").equals(companyID) && employee.getString(field).equals(value)) {
                return employee;
            }
        }
        return null;
    }

    private static boolean supervises(FleetServer s, String userId, String companyID) throws Exception {
        JSONArray ids = s.data.getJSONObject("supervisorCompanies").optJSONArray(userId);
        for (int i = 0; ids != null && i < ids.length(); i++) {
            if (ids.getString(i).equals(companyID)) return true;
        }
        return false;
    }

    private static int employeesOn(FleetServer s, JSONObject trip) throws Exception {
        return s.rows("tripEmployees", "tripId", trip.getString("tripId")).size();
    }

    private static boolean onTrip(FleetServer s, String tripId, String empID) throws Exception {
        JSONArray rows = s.table("tripEmployees");
        for (int i = 0; i < rows.length(); i++) {
            JSONObject row = rows.getJSONObject(i);
            if (row.getString("tripId").equals(tripId) && row.getString("empID").equals(empID)) return true;
        }
        return false;
    }

    private static int freeSeats(FleetServer s, JSONObject trip) throws Exception {
        JSONObject cab = s.find("cabs", "cabId", trip.getString("cabId"));
        return Integer.parseInt(cab.getString("seats")) - employeesOn(s, trip);
    }
}
