/*
 * Holds the REST endpoint strings the app calls, each built by prefixing BASE_URL to a path.
 * Constants ending in "=" expect the caller to append one value, and those ending in "?" expect a
 * whole query string. The remaining constants are complete URLs. Nothing here performs requests;
 * activities such as Supervisor_list read these strings and pass them to Volley.
 */
package com.neo.neologistics.utils;

public class Const {

   /**
    * Every constant below concatenates this prefix when the class is initialized, so they capture
    * its value at that moment.
    */
   private static String BASE_URL = "https://fleet-service.example/CRM";

   /**
    * Profile login path; unlike the empty-ended constants, no query parameter is expected.
    */
   public static final String URL_JSON_OBJECT =BASE_URL+"/rest/profile/login";
   public static final String URL_JSON_MENU = BASE_URL+"/rest/profile/menus";



    /**
     * The caller appends the cab id; any further parameters must start with "&".
     */
    public static final String URL_JSON_MYTRIPS = BASE_URL+"/rest/trip/mytrips?cabId=";
    /**
     * Expects a trip id appended after "tripId=".
     */
    public static final String URL_JSON_MYTRIPSLIST = BASE_URL+"/rest/trip/empTripList?tripId=";
    public static final String URL_JSON_EMPTRIPSTART = BASE_URL+"/rest/trip/empTripStart";
    public static final String URL_JSON_EMPTRIPEND = BASE_URL+"/rest/trip/empTripEnd";

    /**
     * Start and end trip paths take no query parameter in the string itself.
     */
    public static final String URL_JSON_TRIPSTART = BASE_URL+"/rest/trip/startTrip";
    public static final String URL_JSON_TRIPEND = BASE_URL+"/rest/trip/endTrip";

    /**
     * The two per-minute update paths take no query parameter in the string itself.
     */
    public static final String URL_JSON_CABTRIPID_EVERYONEMINUTE = BASE_URL+"/rest/trip/cabReach";
    public static final String URL_JSON_EMPTRIPID_EVERYONEMINUTE = BASE_URL+"/rest/trip/empTripUpdate";


    /**
     * Resolves to exactly the same URL as URL_JSON_COMPLETEDTRIPS below, so either constant
     * reaches the same endpoint.
     */
    public static final String URL_JSON_CMPTRIPSLIST = BASE_URL+"/rest/trip/compltedTrips?cabId=";

    public static final String URL_JSON_WELLCOMEINVITATIONCALL = BASE_URL+"/rest/trip/cabWelcomeCallInvitation";
    public static final String URL_JSON_COMPLETEDTRIPS =  BASE_URL+"/rest/trip/compltedTrips?cabId=";
    public static final String URL_JSON_CALLTOEMP = BASE_URL+"/rest/trip/ivrMobileCall";

    //Forgot password service
    public static final String URL_JSON_FORGOTPASSWORD = BASE_URL+"/rest/emp/forgotpassword";


    public static final String URL_JSON_CAB_HEADING_SMS_PICK = BASE_URL+"/rest/trip/cab_heading_sms_for_pick";



    public static final String URL_JSON_EMPTRIPLOC =BASE_URL+ "/rest/trip/loc";



    /**
     * Expects a user id appended.
     */
    public static final String URL_JSON_PENDING = BASE_URL+"/rest/sitesupervisor/getPendingTasks?userId=";
    public static final String URL_JSON_CHECKlIST = BASE_URL+"/rest/sitesupervisor/checkList";
    public static final String URL_JSON_NORMALTASK= BASE_URL+"/rest/sitesupervisor/normalTask";
    public static final String URL_JSON_CHECKLISTSUBMISSION = BASE_URL+"/rest/sitesupervisor/normalTaskSubmit";
    public static final String URL_JSON_DOCUPLOAD= BASE_URL+"/rest/sitesupervisor/docRenewal";

    /**
     * Expects a task id appended.
     */
    public static final String URL_JSON_DOCUMENTDETAILS= BASE_URL+"/rest/sitesupervisor/documentDetails?taskId=";

    public static final String URL_EMP_ALTNO_SMS_PUSH= BASE_URL+"/rest/bus/tripdetails";

    public static final String URL_JSON_COMPANYLIST= BASE_URL+"/rest/sitesupervisor/companyList?userId=";

    /**
     * Expects a company id appended.
     */
    public static final String URL_JSON_EMPLOYEELIST= BASE_URL+"/rest/sitesupervisor/employeeDetails?companyId=";

    /**
     * Supervisor_list appends the company id and then "&tripType=2&tripTime=" plus the trip time,
     * so this must keep ending in "companyId=".
     */
    public static final String URL_JSON_SHOWCABS= BASE_URL+"/rest/sitesupervisor/showCabs?companyId=";


    public static final String URL_JSON_NEWEMP= BASE_URL+"/rest/sitesupervisor/newEmployee";

    /**
     * Expects a cab number appended; there is no encoding here, so the caller must handle spaces.
     */
    public static final String URL_JSON_Autocomplete= BASE_URL+"/rest/sitesupervisor/searchCabs?cabNumber=";

    public static final String URL_JSON_Cabfuel = BASE_URL+"/rest/sitesupervisor/cabFuelInformation?cabId=";

    /**
     * Expects a trip id appended.
     */
    public static final String URL_JSON_CabfuelUpdate =  BASE_URL+"/rest/sitesupervisor/fuelUpdate?tripId=";

    /**
     * The parameter here is spelled "cabID", unlike "cabId" above; the string is sent exactly as
     * written.
     */
    public static final String URL_JSON_Cabfuel_Fuelsupervisor =  BASE_URL+"/rest/sitesupervisor/fuelSupervisor?cabID=";


    public static final String URL_JSON_Checked_trips = BASE_URL+"/rest/sitesupervisor/updateIsfuelUsed";

    //Employee Registration changes

    public static final String URL_JSON_EMP_MENU = BASE_URL+"/rest/emp/empmenus";

    /**
     * Expects an employee id appended after "empId=".
     */
    public static final String URL_JSON_Emp_Trip = BASE_URL+"/rest/emp/emptrip?empId=";

    public static final String URL_JSON_Emp_TripSMS = BASE_URL+"/rest/emp/trip";




    public static final String URL_JSON_Emp_CHANGEPASSWORD = BASE_URL+"/rest/emp/changepassword";

    public static final String URL_JSON_Emp_CHANGELocation = BASE_URL+"/rest/emp/employeelocationsetting";


    /**
     * This one spells the parameter "empID".
     */
    public static final String URL_JSON_Emp_LocationDetails = BASE_URL+"/rest/emp/getemplocation?empID=";


    public static final String URL_JSON_EMP_PANICSERVICE = BASE_URL+"/rest/trip/panicpress";



    //Login

    public static final String URL_LOGIN = BASE_URL+"/rest/emp/emplogin";

    public static final String URL_COMPANY_LIST = BASE_URL+"/rest/emp/getCompanyDetails";

    public static final String URL_REGISTRATION_SUBMISSION = BASE_URL+"/rest/emp/empregistration";

    public static final String URL_JSON_Cabfuel_newmod =  BASE_URL+"/rest/sitesupervisor/fuelElgibilityDetails?cabId=";

    //Emp Bus Registation

    public static final String URL_BUS_REGISTRATION_SUBMISSION = BASE_URL+"/rest/bus/empregistration";
    /**
     * Expects an employee id appended after "empID=".
     */
    public static final String URL_BUS_MYTRIP = BASE_URL+"/rest/bus/emptrip?empID=";

    public static final String URL_JSON_BUS_DRIVER_MYTRIPS = BASE_URL+"/rest/tripbuscurrentdetails/bus";

    public static final String URL_JSON_BUS_DRIVER_MYTRIP_DETAILS =  BASE_URL+"/rest/tripbuscurrentdetails/trip";

    /**
     * Expects a company id appended after "cmpID=".
     */
    public static final String URL_JSON_BUSEMP_BUSROUTE =  BASE_URL+"/rest/bus/busroutes?cmpID=";

    /**
     * Expects a route id appended.
     */
    public static final String URL_JSON_BUSEMP_SELECTBUS =  BASE_URL+"/rest/bus/tripbus?routeID=";

    public static final String URL_JSON_BUSEMP_SELECTSTAGE = BASE_URL+"/rest/bus/busstages?routeID=";

    public static final String URL_JSON_SELECTED_ROUTE_DETAILS = BASE_URL+"/rest/bus/empbusroute?empID=";

    public static final String URL_JSON_SELECTED_COMPANYlIST_DETAILS = BASE_URL+"/rest/bus/cmplist?cmpID=";

    public static final String URL_JSON_BUSEMP_ROUTESUBMIT=  BASE_URL+"/rest/bus/bussubmit";


    public static final String URL_JSON_BUSDRIVER_TRIP_START =  BASE_URL+"/rest/tripbuscurrentdetails/busstart";
    public static final String URL_JSON_BUSDRIVER_TRIP_STOP = BASE_URL+"/rest/tripbuscurrentdetails/busstop";
    public static final String URL_JSON_BUSDRIVER_WELCOME_SMS = BASE_URL+"/rest/tripbuscurrentdetails/buswelcome";
    public static final String URL_JSON_BUSDRIVER_REACH_NEXTEMP_REQUEST =  BASE_URL+"/rest/tripbuscurrentdetails/busheading";
    public static final String URL_JSON_BUSDRIVER_REACH_SMS_NEXT_NEXTEMP_REQUEST =  BASE_URL+"/rest/tripbuscurrentdetails/busheadingsms";

    public static final String URL_JSON_BUSDRIVER_REACH_BUTTON =  BASE_URL+"/rest/tripbuscurrentdetails/insertstopreached";

    /**
     * Same URL as URL_JSON_BUSEMP_ROUTEDAYS; both take a timing id appended.
     */
    public static final String URL_JSON_BUSEMP_ROUTE_DETAILS =  BASE_URL+"/rest/bus/routedays?timingID=";


    public static final String URL_JSON_BUSEMP_ROUTEDAYS = BASE_URL+"/rest/bus/routedays?timingID=";

    public static final String URL_JSON_BUS_DRIVER_DROP_CALL = BASE_URL+"/rest/tripbuscurrentdetails/buswelcome_fordrop";

    public static final String URL_JSON_BUSEMP_ALT_NUMBER = BASE_URL+"/rest/bus/mobilenumberchange";

    public static final String URL_MOBILENUMBER_CHANGE_REQUEST = BASE_URL+"/rest/emp/mobilenumberchange";

    public static final String URL_JSON_BUSEMP_ALT_NUMBER_CHANGE_REQUEST = BASE_URL+"/rest/bus/mobileumberchnagerequest";

    public static final String URL_MOBILENUMBER_SUSPEND_DATA_REQUEST = BASE_URL+"/rest/emp/mobileumberchnagerequest";

    //Escort trips
    public static final String URL_JSON_Show_Escort_Trips =  BASE_URL+"/rest/sitesupervisor/show_escort_trips";
    public static final String URL_JSON_Update_Escort_Details =  BASE_URL+"/rest/sitesupervisor/assign_escort_totrip";


    //Mobile number OTP verification
    public static final String URL_MOBILENUMBER_OTP_VERIFICATION= BASE_URL+"/rest/emp/mobileotpverification";

    //OTP resend alternate mobile
    public static final String URL_OTP_RESEND_ALT_NMBR = BASE_URL+"/rest/emp/mobileotpresend";
    public static final String URL_OTP_RESEND = BASE_URL+"/rest/emp/otpresend";

    public static final String URL_BUS_OTP_RESEND_SUBMISSION = BASE_URL+"/rest/bus/otpresend";


    /**
     * Expects an email id appended.
     */
    public static final String URL_OTP_EMAIL_RESEND = BASE_URL+"/rest/emp/emailresend?emailID=";

    public static final String URL_JSON_BUSEMP_OTP_RESEND = BASE_URL+"/rest/bus/otpresend_for_mobilenumberchange";

    public static final String URL_OTP_SUBMISSION= BASE_URL+"/rest/emp/otpverification";

    public static final String URL_OTP_MOBILENUMBER_VERIFICATION = BASE_URL+"/rest/emp/mobileotpverification";

    public static final String URL_BUS_OTP_SUBMISSION= BASE_URL+"/rest/bus/otpverification";

    public static final String URL_JSON_BUSEMP_OTP_VERIFICATION = BASE_URL+"/rest/bus/mobileotpverification";


    /**
     * Expects a user id appended after "userID=".
     */
    public static final String URL_JSON_FUEL_SUPERVISORDETAILS= BASE_URL+"/rest/sitesupervisor/getFuelRequests?userID=";

    public static final String URL_JSON_FUELAPPROVE= BASE_URL+"/rest/sitesupervisor/fuelApprove";
    public static final String URL_JSON_FUELPRICESETTING=  BASE_URL+"/rest/sitesupervisor/fuelpricesetting";

    /**
     * Same path as URL_JSON_FUEL_SUPERVISORDETAILS but without the query parameter.
     */
    public static final String  URL_JSON_FUELOTP=  BASE_URL+"/rest/sitesupervisor/getFuelRequests";

    public static final String  URL_FuelSupervisor_FuelPrice = BASE_URL+"/rest/sitesupervisor/fuelprice?fuelStationID=";

    /**
     * Resolves to the same URL as URL_JSON_FUELSUP_INFO; both expect a user id appended.
     */
    public static final String  URL_FuelSupervisor_FuelStationID = BASE_URL+"/rest/profile/mapped_fuelstations?userID=";

    public static final String  URL_JSON_FUELSUP_INFO=  BASE_URL+"/rest/profile/mapped_fuelstations?userID=";

    public static final String URL_JSON_FIRST_TIME_PWD_CHANGE_REQ=BASE_URL+"/rest/emp/firsttimepasswordchange";

    public static final String URL_JSON_QUERY_HR= BASE_URL+"/rest/emp/query";

    /**
     * Ends in "?", so the caller supplies the whole query string without a leading "?".
     */
    public static final String URL_JSON_FUEL_REPORTS = BASE_URL+"/rest/sitesupervisor/reports?";

    public static final String URL_JSON_HELP_LIST = BASE_URL+"/rest/profile/gethelpslist";

    public static final String URL_JSON_FUEL_PENDING_REQ= BASE_URL+"/rest/trip/pendingfuel?cabID=";

    public static final String URL_JSON_HELP_SUBMIT_REQ = BASE_URL+"/rest/profile/helpdesk";

    //Fuel refill



    public static final String URL_JSON_Driver_FuelStations = BASE_URL+"/rest/sitesupervisor/fuelstations";

    public static final String URL_JSON_Driver_Fuel_Update = BASE_URL+"/rest/sitesupervisor/cabFuelUpdate";

    /**
     * Ends in "?", so the caller supplies the whole query string.
     */
    public static final String URL_JSON_EMP_QUERY_STATUS = BASE_URL+"/rest/emp/hr_quries?";

    /**
     * Expects a cab id appended after "cabID=".
     */
    public static final String URL_JSON_DRIVER_FUEL_REPORTS = BASE_URL+"/rest/trip/fuelapprove_reports?cabID=";


}
