/*
 * Part of the stand-in for the fleet REST server (see FleetServer): fuel. The driver's fuel
 * eligibility, requests (with their OTP) and report; the fuel supervisor's approvals, report and
 * trips marked as fuelled; the site supervisor's corrections of a trip's fuel eligibility.
 * Stations are in fuelStations, each trip's eligibility and fuelled flag in tripFuel (by tripId),
 * the requests and their approvals in fuelRequests.
 */
package com.neo.neologistics.stub;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

class FuelRoutes {

    private static final Random RANDOM = new Random();

    static void register(final FleetServer s) {
        s.on("sitesupervisor/fuelstations", call -> {
            JSONArray stations = new JSONArray();
            JSONArray rows = s.table("fuelStations");
            for (int i = 0; i < rows.length(); i++) {
                JSONObject row = rows.getJSONObject(i);
                stations.put(new JSONObject().put("fuelStationID", row.getString("fuelStationID"))
                        .put("fuelStationName", row.getString("fuelStationName")).put("message", "Success"));
            }
            return stations;
        });
        s.on("sitesupervisor/fuelElgibilityDetails", call -> {
            Map<String, Double> byDay = new LinkedHashMap<String, Double>();
            for (JSONObject trip : openTrips(s, call.param("cabId"))) {
                String day = trip.getString("tripTime").substring(0, 10);
                byDay.merge(day, eligibility(s, trip), Double::sum);
            }
            JSONArray days = new JSONArray();
            for (Map.Entry<String, Double> day : byDay.entrySet()) {
                days.put(new JSONObject().put("date", day.getKey()).put("fuelEligibility", String.valueOf(day.getValue())));
            }
            return days;
        });
        s.on("sitesupervisor/cabFuelUpdate", call -> {
            JSONObject answer = new JSONObject().put("otp", "");
            JSONObject station = s.find("fuelStations", "fuelStationID", call.param("fuelStationID"));
            // The driver's account gives the vehicle type: a cab's or a bus's.
            JSONObject driver = s.find("staff", "cabId", call.param("cabID"));
            if (driver == null) {
                return answer.put("message", "No such cab");
            }
            if (station == null) {
                return answer.put("message", "No such fuel station");
            }
            if (number(call.param("noOfLiters")) <= 0) {
                return answer.put("message", "Enter fuel request");
            }
            LocalDateTime now = LocalDateTime.now();
            String otp = String.format("%04d", RANDOM.nextInt(10000));
            s.table("fuelRequests").put(new JSONObject()
                    .put("requestID", String.valueOf(s.table("fuelRequests").length() + 1))
                    .put("cabID", call.param("cabID")).put("vehicleType", driver.getString("vehicleType")).put("quantity", call.param("noOfLiters"))
                    .put("fuelStationID", call.param("fuelStationID")).put("otp", otp).put("status", "Pending")
                    .put("requestDate", now.format(DateTimeFormatter.ISO_LOCAL_DATE))
                    .put("requestTime", now.format(DateTimeFormatter.ofPattern("HH:mm"))));
            return answer.put("message", "Success").put("otp", otp);
        });
        s.on("trip/pendingfuel", call -> {
            JSONArray pending = new JSONArray();
            for (JSONObject request : requests(s, "Pending")) {
                if (!request.getString("cabID").equals(call.param("cabID"))) continue;
                pending.put(new JSONObject().put("quantity", request.getString("quantity"))
                        .put("otpStatus", request.getString("otp"))
                        .put("requestDate", request.getString("requestDate"))
                        .put("requestTime", request.getString("requestTime"))
                        .put("fuelStationName", stationName(s, request)));
            }
            return pending;
        });
        s.on("sitesupervisor/getFuelRequests", call -> {
            JSONArray waiting = new JSONArray();
            if (fuelSupervisor(s, call.param("userID")) != null) {
                for (JSONObject request : requests(s, "Pending")) {
                    waiting.put(new JSONObject().put("message", "Success").put("cabID", request.getString("cabID"))
                            .put("quantity", request.getString("quantity"))
                            .put("requestTime", request.getString("requestDate") + " " + request.getString("requestTime"))
                            .put("otp", request.getString("otp")).put("cabNumber", cabNumber(s, request.getString("cabID")))
                            .put("requestedID", request.getString("requestID")));
                }
            }
            if (waiting.length() == 0) {
                waiting.put(new JSONObject().put("message", "No requests found"));
            }
            return waiting;
        });
        s.on("sitesupervisor/fuelApprove", call -> {
            JSONObject answer = new JSONObject();
            JSONObject supervisor = fuelSupervisor(s, call.param("userID"));
            JSONObject request = s.find("fuelRequests", "requestID", call.param("requestID"));
            if (supervisor == null) {
                return answer.put("status", "Not a fuel supervisor");
            }
            if (request == null || !request.getString("status").equals("Pending")
                    || !request.getString("cabID").equals(call.param("cabID"))) {
                return answer.put("status", "No such pending request");
            }
            if (!request.getString("otp").equals(call.param("otp"))) {
                return answer.put("status", "Invalid OTP");
            }
            JSONObject station = s.find("fuelStations", "fuelStationID", request.getString("fuelStationID"));
            double price = Double.parseDouble(station.getString("price"));
            LocalDateTime now = LocalDateTime.now();
            request.put("status", "Approved").put("approvedBy", supervisor.getString("userId"))
                    .put("approvedDate", now.format(DateTimeFormatter.ISO_LOCAL_DATE))
                    .put("approvedTime", now.format(DateTimeFormatter.ofPattern("HH:mm")))
                    .put("totalPrice", String.format("%.2f", price * Double.parseDouble(request.getString("quantity"))))
                    .put("adminStatus", "Pending");
            return answer.put("status", "SUCCESS");
        });
        s.on("sitesupervisor/reports", call -> {
            JSONArray report = new JSONArray();
            for (JSONObject request : approved(s, call.param("fromDate"), call.param("toDate"))) {
                if (!request.getString("approvedBy").equals(call.param("userId"))) continue;
                report.put(new JSONObject().put("cabNumber", cabNumber(s, request.getString("cabID")))
                        .put("approvedTime", request.getString("approvedTime"))
                        .put("approvedDate", request.getString("approvedDate"))
                        .put("vehicletype", request.getString("vehicleType"))
                        .put("totalPrice", request.getString("totalPrice"))
                        .put("quantity", request.getString("quantity"))
                        .put("adminStatus", request.getString("adminStatus")));
            }
            return reportAnswer(report, "fuelReport");
        });
        s.on("trip/fuelapprove_reports", call -> {
            JSONArray report = new JSONArray();
            for (JSONObject request : approved(s, call.param("fromDate"), call.param("toDate"))) {
                if (!request.getString("cabID").equals(call.param("cabID"))
                        || !request.getString("vehicleType").equals(call.param("vehicletype"))) continue;
                JSONObject supervisor = s.find("staff", "userId", request.getString("approvedBy"));
                report.put(new JSONObject()
                        .put("approvedTime", request.getString("approvedDate") + " " + request.getString("approvedTime"))
                        .put("approvedBy", supervisor.getString("loginName"))
                        .put("fuelStationName", stationName(s, request))
                        .put("totalPrice", request.getString("totalPrice"))
                        .put("quantity", request.getString("quantity")));
            }
            return reportAnswer(report, "approveList");
        });
        s.on("sitesupervisor/searchCabs", call -> {
            JSONArray found = new JSONArray();
            JSONArray cabs = s.table("cabs");
            String text = call.param("cabNumber").toUpperCase();
            for (int i = 0; i < cabs.length(); i++) {
                JSONObject cab = cabs.getJSONObject(i);
                if (cab.getString("cabNumber").toUpperCase().contains(text)) {
                    found.put(new JSONObject().put("CabNumber", cab.getString("cabNumber")).put("CabId", cab.getString("cabId")));
                }
            }
            return found;
        });
        s.on("sitesupervisor/cabFuelInformation", call -> {
            JSONArray trips = new JSONArray();
            for (JSONObject trip : openTrips(s, call.param("cabId"))) {
                String tripId = trip.getString("tripId");
                trips.put(new JSONObject().put("fuelEligibility", s.data.getJSONObject("tripFuel").getJSONObject(tripId).getString("fuelEligibility"))
                        .put("tripSheetno", trip.getString("tripSheetNumber"))
                        .put("noOfEmployees", String.valueOf(employeesOnTrip(s, tripId)))
                        .put("totalKM", trip.getString("totalKM"))
                        .put("companyName", AccountRoutes.companyName(s, trip.getString("companyID")))
                        .put("tripID", tripId).put("tripTime", trip.getString("tripTime")));
            }
            return trips;
        });
        s.on("sitesupervisor/fuelUpdate", call -> {
            JSONObject fuel = s.data.getJSONObject("tripFuel").optJSONObject(call.param("tripId"));
            String value = call.param("fuelEligibilty");
            if (fuel == null || fuel.getBoolean("fuelled")) {
                return new JSONObject().put("Message", "No such trip waiting for fuel");
            }
            if (number(value) < 0) {
                return new JSONObject().put("Message", "Invalid fuel eligibility");
            }
            fuel.put("fuelEligibility", value);
            return new JSONObject().put("Message", "Fuel eligibility updated");
        });
        s.on("sitesupervisor/fuelSupervisor", call -> {
            JSONArray trips = new JSONArray();
            for (JSONObject trip : openTrips(s, call.param("cabID"))) {
                String tripId = trip.getString("tripId");
                trips.put(new JSONObject().put("fuelEligibility", s.data.getJSONObject("tripFuel").getJSONObject(tripId).getString("fuelEligibility"))
                        .put("tripSheetno", trip.getString("tripSheetNumber")).put("totalKM", trip.getString("totalKM"))
                        .put("tripId", tripId).put("tripTime", trip.getString("tripTime")));
            }
            return trips;
        });
        s.on("sitesupervisor/updateIsfuelUsed", call -> {
            JSONObject tripFuel = s.data.getJSONObject("tripFuel");
            String[] ids = call.param("trips").split(",");
            for (String id : ids) {
                JSONObject fuel = tripFuel.optJSONObject(id.trim());
                if (fuel == null || fuel.getBoolean("fuelled")) {
                    return new JSONObject().put("status", "No such trip waiting for fuel");
                }
            }
            for (String id : ids) {
                tripFuel.getJSONObject(id.trim()).put("fuelled", true);
            }
            return new JSONObject().put("status", "SUCCESS");
        });
    }

    /** The cab's trips that have a fuel eligibility and are not yet marked as fuelled. */
    private static List<JSONObject> openTrips(FleetServer s, String cabId) throws Exception {
        List<JSONObject> open = new ArrayList<JSONObject>();
        JSONArray trips = s.table("cabTrips");
        JSONObject tripFuel = s.data.getJSONObject("tripFuel");
        for (int i = 0; i < trips.length(); i++) {
            JSONObject trip = trips.getJSONObject(i);
            JSONObject fuel = tripFuel.optJSONObject(trip.getString("tripId"));
            if (trip.getString("cabId").equals(cabId) && fuel != null && !fuel.getBoolean("fuelled")) open.add(trip);
        }
        return open;
    }

    private static double eligibility(FleetServer s, JSONObject trip) throws Exception {
        return Double.parseDouble(s.data.getJSONObject("tripFuel").getJSONObject(trip.getString("tripId")).getString("fuelEligibility"));
    }

    private static int employeesOnTrip(FleetServer s, String tripId) throws Exception {
        return s.rows("tripEmployees", "tripId", tripId).size();
    }

    private static List<JSONObject> requests(FleetServer s, String status) throws Exception {
        return s.rows("fuelRequests", "status", status);
    }

    /** Approved requests, within the dates (yyyy-MM-dd) when both are given. */
    private static List<JSONObject> approved(FleetServer s, String from, String to) throws Exception {
        List<JSONObject> found = new ArrayList<JSONObject>();
        for (JSONObject request : requests(s, "Approved")) {
            String day = request.getString("approvedDate");
            if (from.isEmpty() || to.isEmpty() || (day.compareTo(from) >= 0 && day.compareTo(to) <= 0)) found.add(request);
        }
        return found;
    }

    private static JSONObject reportAnswer(JSONArray report, String listName) throws Exception {
        if (report.length() == 0) {
            return new JSONObject().put("flag", "false").put("userMessage", "No records found");
        }
        return new JSONObject().put("flag", "true").put("userMessage", "Success").put(listName, report);
    }

    private static JSONObject fuelSupervisor(FleetServer s, String userId) throws Exception {
        JSONObject user = s.find("staff", "userId", userId);
        return user != null && user.getString("userType").equals("FuelSupervisor") ? user : null;
    }

    private static String stationName(FleetServer s, JSONObject request) throws Exception {
        return s.find("fuelStations", "fuelStationID", request.getString("fuelStationID")).getString("fuelStationName");
    }

    private static String cabNumber(FleetServer s, String cabId) throws Exception {
        JSONObject cab = s.find("cabs", "cabId", cabId);
        return cab == null ? "" : cab.getString("cabNumber");
    }

    /** The text as a number, or -1 when it is none. */
    private static double number(String text) {
        try {
            return Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
