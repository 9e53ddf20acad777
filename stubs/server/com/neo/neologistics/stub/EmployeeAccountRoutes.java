/*
 * Part of the stand-in for the fleet REST server (see FleetServer): an employee's account around
 * signing in (registration, the mobile OTP, a forgotten password, the first password change, the
 * alternate number's OTP) and the help desk. There is no SMS or mail here: the message of an
 * answer tells what the SMS or mail would carry (a new OTP or password).
 */
package com.neo.neologistics.stub;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Random;

class EmployeeAccountRoutes {

    private static final String PASSWORD_RULE = "^(?=.*[a-zA-Z])(?=.*\\d)(?=.*[!@#$%^&*()_+])[A-Za-z\\d!@#$%^&*()_+]{8,15}";
    private static final Random RANDOM = new Random();

    static void register(final FleetServer s) {
        s.on("emp/getCompanyDetails", call -> s.table("companies"));
        s.on("emp/empregistration", call -> registration(s, call, "Cab"));
        s.on("bus/empregistration", call -> registration(s, call, "Bus"));
        s.on("emp/otpverification", call -> otpVerification(s, call));
        s.on("bus/otpverification", call -> otpVerification(s, call));
        s.on("emp/otpresend", call -> otpResend(s, call));
        s.on("bus/otpresend", call -> otpResend(s, call));
        s.on("emp/forgotpassword", call -> {
            JSONObject user = s.find("employees", "loginName", call.param("loginName"));
            if (user == null) {
                return answer("false", "No account for " + call.param("loginName"));
            }
            String password = newPassword();
            user.put("password", password);
            return answer("true", "New password " + password + " mailed to " + call.param("loginName"));
        });
        s.on("emp/firsttimepasswordchange", call -> {
            JSONObject employee = s.find("employees", "loginName", call.param("neoCode"));
            String password = call.param("newPassword");
            JSONObject result = new JSONObject();
            if (employee == null) {
                return result.put("flag", "false").put("userMessage", "No account for " + call.param("neoCode"));
            }
            if (!password.matches(PASSWORD_RULE) || !password.equals(call.param("confirmpassword"))) {
                return result.put("flag", "false").put("userMessage", "Password does not meet the rule");
            }
            employee.put("password", password);
            // The screen may leave the Employee ID empty: the stored one then stays.
            if (!call.param("associatedId").isEmpty()) {
                employee.put("associatedID", call.param("associatedId"));
            }
            if (employee.getString("state").equals("Email not verified")) {
                employee.put("state", "Location not verified");
            }
            return result.put("flag", "true").put("userMessage", "Password changed successfully");
        });
        s.on("profile/gethelpslist", call ->
                new JSONObject().put("flag", "true").put("helpInnerList", s.table("helpTypes")));
        s.on("profile/helpdesk", call -> {
            JSONObject result = new JSONObject();
            if (s.find("helpTypes", "helpId", call.param("helpId")) == null) {
                return result.put("flag", "false").put("userMessage", "Unknown help type");
            }
            JSONArray requests = s.table("helpRequests");
            String requestId = String.valueOf(requests.length() + 1);
            requests.put(new JSONObject().put("requestId", requestId).put("userId", call.param("userId"))
                    .put("mobile", call.param("mobile")).put("helpId", call.param("helpId"))
                    .put("content", call.param("content")));
            return result.put("flag", "true").put("userMessage", "Help request " + requestId + " raised, we will call you");
        });
    }

    private static JSONObject registration(FleetServer s, FleetServer.Call call, String userType) throws Exception {
        if (s.find("employees", "loginName", call.param("emailID")) != null) {
            return answer("false", call.param("emailID") + " is already registered");
        }
        int last = 0;
        JSONArray employees = s.table("employees");
        for (int i = 0; i < employees.length(); i++) {
            if (employees.getJSONObject(i).getString("userType").equals(userType)) {
                last = Math.max(last, Integer.parseInt(employees.getJSONObject(i).getString("empID")));
            }
        }
        String otp = newOtp();
        JSONObject employee = new JSONObject().put("loginName", call.param("emailID")).put("password", newPassword())
                .put("empID", String.valueOf(last + 1)).put("empName", call.param("empName")).put("userType", userType)
                .put("state", "OTP Not verified").put("mobileNumber", call.param("mobileNumber"))
                .put("alternateNumber", "N/A").put("companyID", call.param("companyID")).put("location", "N/A")
                .put("gender", call.param("gender")).put("associatedID", "").put("projectName", "").put("otp", otp);
        employees.put(employee);
        return answer("true", "OTP " + otp + " sent to " + call.param("mobileNumber"))
                .put("empID", employee.getString("empID")).put("otp", otp);
    }

    private static JSONObject otpVerification(FleetServer s, FleetServer.Call call) throws Exception {
        JSONObject employee = s.find("employees", "empID", call.param("empID"));
        if (employee == null || !employee.getString("state").equals("OTP Not verified")
                || !employee.getString("otp").equals(call.param("otp"))) {
            return answer("false", "Invalid OTP");
        }
        employee.put("state", "Email not verified").put("otp", "");
        return answer("true", "Mobile number verified. Password " + employee.getString("password")
                + " mailed to " + employee.getString("loginName"));
    }

    private static JSONObject otpResend(FleetServer s, FleetServer.Call call) throws Exception {
        JSONObject employee = s.find("employees", "empID", call.param("empID"));
        if (employee == null || employee.getString("otp").isEmpty()) {
            return answer("false", "No OTP is pending");
        }
        String otp = newOtp();
        employee.put("otp", otp);
        String mobile = call.param("mobileNumber").isEmpty() ? employee.getString("mobileNumber") : call.param("mobileNumber");
        return answer("true", "OTP " + otp + " sent to " + mobile);
    }

    private static JSONObject answer(String success, String message) throws Exception {
        return new JSONObject().put("success", success).put("message", message);
    }

    private static String newOtp() {
        return String.valueOf(1000 + RANDOM.nextInt(9000));
    }

    private static String newPassword() {
        return "Neo@" + (1000 + RANDOM.nextInt(9000));
    }
}
