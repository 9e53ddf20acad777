/*
 * Part of the stand-in for the fleet REST server (see FleetServer): the employee menu's screens,
 * that is the cab and bus trip of an employee, the assigned cab and chosen bus route, the home
 * location, choosing a bus route, the alternate number change with its OTP, and HR queries.
 */
package com.neo.neologistics.stub;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

class EmployeeMenuRoutes {

    private static final long THREE_HOURS = 3 * 60 * 60 * 1000L;
    private static final Random RANDOM = new Random();

    static void register(final FleetServer s) {
        s.on("emp/emptrip", call -> {
            JSONObject trip = nextCabTrip(s, call.param("empId"));
            if (trip == null) return refusal("No trip");
            JSONObject cab = s.find("cabs", "cabId", trip.getString("cabId"));
            return new JSONObject().put("flag", "true").put("tripId", trip.getString("tripId"))
                    .put("tripTime", trip.getString("tripTime")).put("tripType", trip.getString("tripTypeName"))
                    .put("tripStatus", trip.getString("status")).put("cabNumber", cab.getString("cabNumber"))
                    .put("cabType", cab.getString("cabType")).put("driverName", cab.getString("driverName"))
                    .put("driverMobile", cab.getString("driverMobile"));
        });
        s.on("bus/emptrip", call -> {
            JSONObject choice = s.find("busEmployeeRoutes", "empID", call.param("empID"));
            JSONObject trip = null;
            JSONArray trips = s.table("busTrips");
            for (int i = 0; choice != null && i < trips.length(); i++) {
                JSONObject t = trips.getJSONObject(i);
                if (t.getString("busTimingID").equals(choice.getString("busTimingID"))
                        && !t.getString("status").equals("Completed")
                        && (trip == null || t.getString("tripTime").compareTo(trip.getString("tripTime")) < 0)) {
                    trip = t;
                }
            }
            if (trip == null) return refusal("No trip");
            JSONObject route = s.find("busRoutes", "routeId", trip.getString("routeId"));
            JSONObject stop = stop(route, choice.getString("stopId"));
            JSONObject bus = s.find("buses", "busId", trip.getString("busId"));
            return new JSONObject().put("flag", "true").put("routeName", route.getString("routeName"))
                    .put("busNumber", bus.getString("busNumber")).put("stageNumber", stop.getString("stageNumber"))
                    .put("stageName", stop.getString("location")).put("tripTime", trip.getString("tripTime"))
                    .put("tripStatus", trip.getString("status")).put("driverName", bus.getString("driverName"))
                    .put("driverMobile", bus.getString("driverMobile"));
        });
        s.on("bus/empbusroute", call -> {
            JSONObject choice = s.find("busEmployeeRoutes", "empID", call.param("empID"));
            if (choice == null) return refusal("No bus route chosen");
            JSONObject route = s.find("busRoutes", "routeId", choice.getString("routeId"));
            JSONObject timing = s.find("busTimings", "busTimingID", choice.getString("busTimingID"));
            JSONObject stop = stop(route, choice.getString("stopId"));
            return new JSONObject().put("flag", "true").put("routeName", route.getString("routeName"))
                    .put("busTime", timing.getString("time")).put("stageNumber", stop.getString("stageNumber"))
                    .put("stageName", stop.getString("location"));
        });
        s.on("emp/getemplocation", call -> {
            JSONObject employee = s.find("employees", "empID", call.param("empID"));
            if (employee == null) return refusal("No employee record found");
            JSONObject place = s.data.getJSONObject("employeeLocations").optJSONObject(call.param("empID"));
            return new JSONObject().put("flag", "true").put("location", employee.getString("location"))
                    .put("landmark", place == null ? "" : place.getString("landmark"));
        });
        s.on("emp/employeelocationsetting", call -> {
            JSONObject employee = s.find("employees", "empID", call.param("empID"));
            if (employee == null) return refusal("No employee record found");
            if (call.param("location").trim().isEmpty()) return refusal("Address is required");
            if (!(call.param("latitude") + "," + call.param("longitude")).matches("-?[0-9.]+,-?[0-9.]+")) {
                return refusal("Position is required");
            }
            employee.put("location", call.param("location"));
            if (employee.getString("state").equals("Location not verified")) employee.put("state", "Approved");
            s.data.getJSONObject("employeeLocations").put(call.param("empID"), new JSONObject()
                    .put("landmark", call.param("landmark")).put("latitude", call.param("latitude"))
                    .put("longitude", call.param("longitude")));
            return new JSONObject().put("flag", "true").put("userMessage", "Home location saved");
        });
        s.on("bus/busroutes", call -> {
            JSONArray routes = new JSONArray();
            JSONArray rows = s.table("busRoutes");
            for (int i = 0; i < rows.length(); i++) {
                JSONObject route = rows.getJSONObject(i);
                if (route.getString("companyID").equals(call.param("cmpID"))) {
                    routes.put(new JSONObject().put("routeID", route.getString("routeId"))
                            .put("routeName", route.getString("routeName")));
                }
            }
            return routes;
        });
        s.on("bus/tripbus", call -> {
            JSONArray timings = new JSONArray();
            JSONArray rows = s.table("busTimings");
            for (int i = 0; i < rows.length(); i++) {
                JSONObject timing = rows.getJSONObject(i);
                if (timing.getString("routeId").equals(call.param("routeID"))) {
                    JSONObject bus = s.find("buses", "busId", timing.getString("busId"));
                    timings.put(new JSONObject().put("busTimingID", timing.getString("busTimingID"))
                            .put("time", timing.getString("time")).put("busNumber", bus.getString("busNumber")));
                }
            }
            return timings;
        });
        s.on("bus/busstages", call -> {
            JSONArray stages = new JSONArray();
            JSONObject route = s.find("busRoutes", "routeId", call.param("routeID"));
            JSONArray stops = route == null ? new JSONArray() : route.getJSONArray("stops");
            for (int i = 0; i < stops.length(); i++) {
                JSONObject stop = stops.getJSONObject(i);
                if (!stop.getString("stopId").equals("0")) {
                    stages.put(new JSONObject().put("stopId", stop.getString("stopId"))
                            .put("stageNumber", stop.getString("stageNumber")).put("stageName", stop.getString("location")));
                }
            }
            return stages;
        });
        s.on("bus/bussubmit", call -> {
            JSONObject employee = s.find("employees", "empID", call.param("empID"));
            JSONObject route = s.find("busRoutes", "routeId", call.param("routeID"));
            JSONObject timing = s.find("busTimings", "busTimingID", call.param("busTimingID"));
            JSONObject stop = route == null ? null : stop(route, call.param("stopId"));
            if (employee == null) return refusal("No employee record found");
            if (timing == null || stop == null || stop.getString("stopId").equals("0")
                    || !timing.getString("routeId").equals(call.param("routeID"))) {
                return refusal("The bus timing and stage must be on the chosen route");
            }
            JSONObject choice = s.find("busEmployeeRoutes", "empID", call.param("empID"));
            if (choice == null) {
                choice = new JSONObject().put("empID", call.param("empID"));
                s.table("busEmployeeRoutes").put(choice);
            }
            choice.put("routeId", call.param("routeID")).put("busTimingID", call.param("busTimingID"))
                    .put("stopId", call.param("stopId"));
            employee.put("location", stop.getString("location"));
            if (employee.getString("state").equals("Location not verified")) employee.put("state", "Approved");
            return new JSONObject().put("flag", "true").put("userMessage", "Bus route saved");
        });
        s.on("bus/mobileumberchnagerequest", call -> {
            if (s.find("employees", "empID", call.param("empID")) == null) {
                return new JSONObject().put("message", "No Employee record found");
            }
            JSONObject pending = s.data.getJSONObject("alternateNumberRequests").optJSONObject(call.param("empID"));
            return new JSONObject().put("message", pending == null ? "No requests found" : "Success")
                    .put("otp", pending == null ? "" : pending.getString("otp"))
                    .put("mobileNumber", pending == null ? "" : pending.getString("mobileNumber"));
        });
        s.on("bus/mobilenumberchange", call -> {
            if (s.find("employees", "empID", call.param("empID")) == null) {
                return new JSONObject().put("message", "No requests found");
            }
            if (!call.param("mobileNumber").matches("[0-9]{10}")) {
                return new JSONObject().put("message", "Enter 10-Digit New Number");
            }
            String otp = String.format("%04d", RANDOM.nextInt(10000));
            s.data.getJSONObject("alternateNumberRequests").put(call.param("empID"), new JSONObject()
                    .put("mobileNumber", call.param("mobileNumber")).put("otp", otp));
            return new JSONObject().put("message", "Success").put("otp", otp);
        });
        s.on("bus/mobileotpverification", call -> {
            JSONObject requests = s.data.getJSONObject("alternateNumberRequests");
            JSONObject pending = requests.optJSONObject(call.param("empID"));
            if (pending == null) return new JSONObject().put("success", "false").put("message", "No requests found");
            if (!pending.getString("otp").equals(call.param("otp"))) {
                return new JSONObject().put("success", "false").put("message", "Invalid OTP");
            }
            s.find("employees", "empID", call.param("empID")).put("alternateNumber", pending.getString("mobileNumber"));
            requests.remove(call.param("empID"));
            return new JSONObject().put("success", "true")
                    .put("message", "Alternate number changed to " + pending.getString("mobileNumber"));
        });
        s.on("bus/otpresend_for_mobilenumberchange", call -> {
            JSONObject pending = s.data.getJSONObject("alternateNumberRequests").optJSONObject(call.param("empID"));
            if (pending == null) return new JSONObject().put("success", "false").put("message", "No requests found");
            return new JSONObject().put("success", "true").put("otp", pending.getString("otp"))
                    .put("message", "OTP " + pending.getString("otp") + " sent to " + pending.getString("mobileNumber"));
        });
        s.on("emp/query", call -> {
            if (s.find("employees", "empID", call.param("empId")) == null) return refusal("No employee record found");
            if (call.param("requestDescription").trim().isEmpty()) return refusal("Please Check your request type");
            JSONObject queries = s.data.getJSONObject("hrQueries");
            JSONArray mine = queries.optJSONArray(call.param("empId"));
            if (mine == null) queries.put(call.param("empId"), mine = new JSONArray());
            long now = System.currentTimeMillis();
            if (mine.length() > 0 && now - mine.getJSONObject(mine.length() - 1).getLong("requestedAt") < THREE_HOURS) {
                return refusal("A query was already raised in the last 3 hours");
            }
            mine.put(new JSONObject().put("requestedAt", now).put("requestType", call.param("requestType"))
                    .put("requestDescription", call.param("requestDescription")).put("approveStatus", "Pending"));
            return new JSONObject().put("flag", "true").put("userMessage", "Your query has been sent to HR");
        });
        s.on("emp/hr_quries", call -> {
            JSONArray mine = s.data.getJSONObject("hrQueries").optJSONArray(call.param("empID"));
            if (mine == null || mine.length() == 0) return refusal("No queries found");
            JSONArray list = new JSONArray();
            for (int i = 0; i < mine.length(); i++) {
                JSONObject query = mine.getJSONObject(i);
                Date at = new Date(query.getLong("requestedAt"));
                list.put(new JSONObject().put("count", query.getString("requestDescription").split("\n").length + " details")
                        .put("requestedDate", new SimpleDateFormat("dd-MM-yyyy").format(at))
                        .put("requestTime", new SimpleDateFormat("HH:mm").format(at))
                        .put("requestType", query.getString("requestDescription"))
                        .put("approveStatus", query.getString("approveStatus")));
            }
            return new JSONObject().put("flag", "true").put("pendingHrQryList", list);
        });
    }

    /** The employee's earliest cab trip that is not completed and that they are still waiting for or riding in. */
    private static JSONObject nextCabTrip(FleetServer s, String empID) throws Exception {
        JSONObject next = null;
        JSONArray riders = s.table("tripEmployees");
        for (int i = 0; i < riders.length(); i++) {
            JSONObject rider = riders.getJSONObject(i);
            if (!rider.getString("empID").equals(empID) || !rider.getString("status").matches("[12]")) continue;
            JSONObject trip = s.find("cabTrips", "tripId", rider.getString("tripId"));
            if (trip != null && !trip.getString("status").equals("Completed")
                    && (next == null || trip.getString("tripTime").compareTo(next.getString("tripTime")) < 0)) {
                next = trip;
            }
        }
        return next;
    }

    private static JSONObject stop(JSONObject route, String stopId) throws Exception {
        JSONArray stops = route.getJSONArray("stops");
        for (int i = 0; i < stops.length(); i++) {
            if (stops.getJSONObject(i).getString("stopId").equals(stopId)) return stops.getJSONObject(i);
        }
        return null;
    }

    private static JSONObject refusal(String message) throws Exception {
        return new JSONObject().put("flag", "false").put("userMessage", message);
    }
}
