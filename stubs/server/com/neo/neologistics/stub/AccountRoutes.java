/*
 * Part of the stand-in for the fleet REST server (see FleetServer): signing in, for employees
 * and staff, and the menus that each is shown.
 */
package com.neo.neologistics.stub;

import org.json.JSONArray;
import org.json.JSONObject;

class AccountRoutes {

    private static final String[] EMPLOYEE_FIELDS = {"empName", "empID", "mobileNumber", "alternateNumber",
            "location", "userType", "companyID", "gender", "associatedID", "projectName"};

    static void register(final FleetServer s) {
        s.on("emp/emplogin", call -> {
            JSONObject employee = s.find("employees", "loginName", call.param("loginName"));
            boolean known = employee != null && employee.getString("password").equals(call.param("password"));
            JSONObject answer = new JSONObject();
            answer.put("erroeMessage", known ? employee.getString("state") : "Invalid login name or password");
            for (String field : EMPLOYEE_FIELDS) {
                answer.put(field, known ? employee.getString(field) : "");
            }
            answer.put("companyName", known ? companyName(s, employee.getString("companyID")) : "");
            return answer;
        });
        s.on("emp/emailresend", call -> {
            JSONObject employee = s.find("employees", "loginName", call.param("emailID"));
            JSONObject answer = new JSONObject();
            if (employee == null) {
                answer.put("success", "false").put("message", "No account for " + call.param("emailID"));
            } else if (!employee.getString("state").equals("Email not verified")) {
                answer.put("success", "false").put("message", "Email already verified");
            } else {
                answer.put("success", "true").put("message", "Verification mail sent to " + employee.getString("loginName"));
            }
            return answer;
        });
        s.on("emp/empmenus", call -> {
            JSONArray tiles = new JSONArray();
            JSONArray ids = s.data.getJSONObject("employeeMenus").optJSONArray(call.param("userType"));
            for (int i = 0; ids != null && i < ids.length(); i++) {
                String id = ids.getString(i);
                tiles.put(new JSONObject().put("previlageID", id).put("previlageName", privilegeName(s, id))
                        .put("menuURL", icon(id)));
            }
            return tiles;
        });
        s.on("profile/login", call -> {
            JSONObject user = s.find("staff", "loginName", call.param("loginName"));
            JSONObject answer = new JSONObject();
            if (user == null || !user.getString("password").equals(call.param("password"))) {
                return answer.put("flag", "false").put("userMessage", "Invalid login name or password");
            }
            answer.put("flag", "true").put("userMessage", "Login successful");
            for (String field : new String[]{"userId", "loginName", "userType", "cabId", "vehicleType"}) {
                answer.put(field, user.getString(field));
            }
            return answer;
        });
        s.on("profile/menus", call -> {
            JSONArray tiles = new JSONArray();
            JSONObject user = s.find("staff", "userId", call.param("userId"));
            JSONArray ids = user == null ? new JSONArray() : user.getJSONArray("privileges");
            for (int i = 0; i < ids.length(); i++) {
                String id = ids.getString(i);
                tiles.put(new JSONObject().put("previlageId", id).put("displayName", privilegeName(s, id))
                        .put("iconUrl", icon(id)));
            }
            return tiles;
        });
    }

    static String companyName(FleetServer s, String companyID) throws Exception {
        JSONObject company = s.find("companies", "companyID", companyID);
        return company == null ? "" : company.getString("companyName");
    }

    private static String privilegeName(FleetServer s, String id) throws Exception {
        return s.data.getJSONObject("privileges").optString(id);
    }

    private static String icon(String id) {
        return FleetServer.BASE + "/CRM/images/menu/" + id + ".png";
    }
}
