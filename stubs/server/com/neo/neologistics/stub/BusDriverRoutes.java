/*
 * Part of the stand-in for the fleet REST server (see FleetServer): the bus driver's trips,
 * starting one, the stops of a trip (position, landmark and employees), reaching a stop and
 * ending the trip. What each started trip records (start place, stops reached) is kept under
 * busTripProgress, keyed by tripId.
 */
package com.neo.neologistics.stub;

import org.json.JSONArray;
import org.json.JSONObject;

class BusDriverRoutes {

    static void register(final FleetServer s) {
        s.on("tripbuscurrentdetails/bus", call -> {
            if (s.find("buses", "busId", call.param("busId")) == null) {
                return answer("false", "No such bus");
            }
            JSONArray trips = new JSONArray();
            JSONArray rows = s.table("busTrips");
            for (int i = 0; i < rows.length(); i++) {
                JSONObject trip = rows.getJSONObject(i);
                if (!trip.getString("busId").equals(call.param("busId"))) continue;
                trips.put(new JSONObject().put("tripId", trip.getString("tripId"))
                        .put("routeId", trip.getString("routeId"))
                        .put("companyName", AccountRoutes.companyName(s, trip.getString("companyID")))
                        .put("tripStatus", trip.getString("status"))
                        .put("tripTime", trip.getString("tripTime"))
                        .put("tripType", trip.getString("tripType").equals("1") ? "Pickup" : "Drop")
                        .put("employeeCount", String.valueOf(employees(s, trip.getString("busTimingID"), null)))
                        .put("distance", trip.getString("distance"))
                        .put("busTimingID", trip.getString("busTimingID"))
                        .put("isBusHeadingCallRequired", trip.optString("isBusHeadingCallRequired", "NO")));
            }
            return answer("true", "").put("data", trips.length() == 0 ? "null" : trips.toString());
        });
        s.on("tripbuscurrentdetails/busstart", call -> {
            JSONObject trip = s.find("busTrips", "tripId", call.param("tripId"));
            if (trip == null) return answer("false", "No such trip");
            if (!trip.getString("status").equals("Pending")) return answer("false", "Trip already started");
            JSONArray rows = s.table("busTrips");
            for (int i = 0; i < rows.length(); i++) {
                JSONObject other = rows.getJSONObject(i);
                if (other.getString("busId").equals(trip.getString("busId"))
                        && other.getString("status").equals("Running")) {
                    return answer("false", "Already another trip is running");
                }
            }
            trip.put("status", "Running");
            progress(s).put(trip.getString("tripId"), new JSONObject()
                    .put("startLocation", call.param("startLocation"))
                    .put("startLatitude", call.param("startLatitude"))
                    .put("startLongitude", call.param("startLongitude"))
                    .put("reachedStops", new JSONArray()));
            return answer("true", "Trip Start Details Updated");
        });
        s.on("tripbuscurrentdetails/trip", call -> {
            JSONObject trip = s.find("busTrips", "tripId", call.param("tripId"));
            JSONObject route = s.find("busRoutes", "routeId", call.param("busRouteId"));
            if (trip == null || route == null || !trip.getString("routeId").equals(route.getString("routeId"))) {
                return answer("false", "No such trip");
            }
            JSONArray stops = route.getJSONArray("stops");
            JSONArray answer = new JSONArray();
            for (int i = 0; i < stops.length(); i++) {
                JSONObject stop = stops.getJSONObject(i);
                String stopId = stop.getString("stopId");
                answer.put(new JSONObject(stop.toString())
                        .put("employeeCount", String.valueOf(employees(s, call.param("busTimingId"), stopId)))
                        .put("reachStatus", reached(s, trip.getString("tripId"), stopId) ? "Yes" : "No"));
            }
            return answer("true", "").put("data", answer.toString());
        });
        s.on("tripbuscurrentdetails/insertstopreached", call -> {
            JSONObject trip = s.find("busTrips", "tripId", call.param("tripId"));
            if (trip == null || !trip.getString("status").equals("Running")) return answer("false", "Trip is not running");
            JSONArray stops = s.find("busRoutes", "routeId", trip.getString("routeId")).getJSONArray("stops");
            boolean onRoute = false;
            for (int i = 0; i < stops.length(); i++) {
                onRoute |= stops.getJSONObject(i).getString("stopId").equals(call.param("stopId"));
            }
            if (!onRoute) return answer("false", "No such stop on this route");
            if (reached(s, trip.getString("tripId"), call.param("stopId"))) return answer("false", "Stop already reached");
            progress(s).getJSONObject(trip.getString("tripId")).getJSONArray("reachedStops").put(call.param("stopId"));
            return answer("true", "Stop Reached Details Updated");
        });
        s.on("tripbuscurrentdetails/busstop", call -> {
            JSONObject trip = s.find("busTrips", "tripId", call.param("tripId"));
            if (trip == null || !trip.getString("status").equals("Running")) return answer("false", "Trip is not running");
            trip.put("status", "Completed");
            return answer("true", "Trip Stop Details Updated");
        });
    }

    private static JSONObject answer(String isValid, String message) throws Exception {
        return new JSONObject().put("isValid", isValid).put("message", message);
    }

    /** How many employees ride with this bus timing, at one stop or (stopId null) in all. */
    private static int employees(FleetServer s, String busTimingID, String stopId) throws Exception {
        int count = 0;
        JSONArray rows = s.table("busEmployeeRoutes");
        for (int i = 0; i < rows.length(); i++) {
            JSONObject row = rows.getJSONObject(i);
            if (row.getString("busTimingID").equals(busTimingID)
                    && (stopId == null || row.getString("stopId").equals(stopId))) count++;
        }
        return count;
    }

    private static JSONObject progress(FleetServer s) throws Exception {
        if (!s.data.has("busTripProgress")) s.data.put("busTripProgress", new JSONObject());
        return s.data.getJSONObject("busTripProgress");
    }

    private static boolean reached(FleetServer s, String tripId, String stopId) throws Exception {
        JSONObject trip = progress(s).optJSONObject(tripId);
        JSONArray stops = trip == null ? new JSONArray() : trip.getJSONArray("reachedStops");
        for (int i = 0; i < stops.length(); i++) {
            if (stops.getString(i).equals(stopId)) return true;
        }
        return false;
    }
}
