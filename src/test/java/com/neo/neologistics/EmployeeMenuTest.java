/*
 * Tests the employee menu's tile screens under Robolectric: trip and cab details, bus trip and
 * timing, home location, bus route choice and alternate-number change. signIn returns the opened
 * screen, and tile finds a menu tile by its previlageID and opens the screen it starts. Tests then
 * wait for text to appear and compare it, or submit and check the next screen and the "MyPref"
 * shared preferences. Several tests open more than one tile from the same menu, so each tile call
 * takes the next started intent from that menu's queue.
 */
package com.neo.neologistics;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.neo.neologistics.bus.employee.BusEmp_AlternateNumber;
import com.neo.neologistics.employee.pending.Emp_Changelocation.MapsActivity;
import com.neo.neologistics.employee.pending.LoginActivity;
import com.neo.neologistics.employee.pending.Menus.Emp_MenuItem;
import com.neo.neologistics.employee.pending.Menus.Employee_newMenu;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class EmployeeMenuTest {

    @Before
    public void setUp() throws Exception {
        Fleet.start();
    }

    /** Signs in through LoginActivity and returns the screen it opens. */
    private Activity signIn(String loginName, String password) throws Exception {
        // Unlike the intent-returning helpers in other tests, this one opens the next screen, so
        // callers receive the menu, MapsActivity or ChangePassword as it actually appears.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Fleet.type(login, R.id.editText1, loginName);
        Fleet.type(login, R.id.editText6, password);
        Fleet.click(login, R.id.Menu_imageButton);
        return Fleet.open(Fleet.waitForNext(login));
    }

    /** Taps the menu tile with this previlageID once the tiles have come, and opens its screen. */
    private <T extends Activity> T tile(Activity menu, String previlageID) throws Exception {
        GridView tiles = menu.findViewById(R.id.gridViewMenu);
        // The tiles come in after the screen opens, so the search waits for at least one before
        // scanning.
        Fleet.waitUntil(() -> tiles.getAdapter().getCount() > 0);
        for (int i = 0; i < tiles.getAdapter().getCount(); i++) {
            // Each adapter item is cast to Emp_MenuItem and compared by previlageID string rather
            // than by position, so the test does not depend on tile order.
            if (((Emp_MenuItem) tiles.getAdapter().getItem(i)).getPrevilageIdString().equals(previlageID)) {
                // The click passes i as both position and id. The resulting intent is then taken
                // from the menu's shadow and opened.
                tiles.performItemClick(tiles, i, i);
                return Fleet.open(shadowOf(menu).getNextStartedActivity());
            }
        }
        // Fails the test when no tile carries that previlageID, for example when the user type
        // shows a different set of tiles.
        throw new AssertionError("no tile " + previlageID);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static void waitForText(Activity screen, int id, String expected) throws InterruptedException {
        // Waits until the text matches exactly, since the screens fill their fields after loading.
        Fleet.waitUntil(() -> text(screen, id).equals(expected));
    }

    private static SweetAlertDialog dialog() {
        // Casts the latest dialog. This throws if the latest dialog is not a SweetAlertDialog.
        return (SweetAlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void confirm() {
        dialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
    }

    private static SharedPreferences pref() {
        // This is the same preference file, opened in mode 0, that sign-in, the location and route
        // submits, and the OTP step are checked against.
        return RuntimeEnvironment.getApplication().getSharedPreferences("MyPref", 0);
    }

    @Test
    public void aCabEmployeeSeesTheirNextTripAndItsCab() throws Exception {
        Activity menu = signIn("asha@acme.example", "Asha@123");
        // Tile "53" shows the next trip. Only the first field is waited for, and the others are
        // read right after on the assumption that they are filled in the same pass.
        Activity trip = tile(menu, "53");
        waitForText(trip, R.id.cabNumber, "Cab number: KA01AB1234");
        assertEquals("Trip time: 2026-12-12 09:00", text(trip, R.id.tripTime));
        assertEquals("Trip: Pickup", text(trip, R.id.tripType));
        assertEquals("Driver: Ravi Kumar", text(trip, R.id.driverName));
        assertEquals("Driver mobile: 9900000011", text(trip, R.id.driverMobile));
        assertEquals("Status: Pending", text(trip, R.id.tripStatus));

        // Tile "79" opens from the same menu and shows the cab on that trip.
        Activity cab = tile(menu, "79");
        waitForText(cab, R.id.cabType, "Cab type: Sedan");
        assertEquals("Cab number: KA01AB1234", text(cab, R.id.cabNumber));
        assertEquals("Driver: Ravi Kumar", text(cab, R.id.driverName));
    }

    @Test
    public void anEmployeeWithNoTripIsToldSo() throws Exception {
        Activity trip = tile(signIn("kavya@acme.example", "Kavya@123"), "53");
        waitForText(trip, R.id.tripMessage, "No trip");
        // With no trip, the cab number field stays empty.
        assertEquals("", text(trip, R.id.cabNumber));
    }

    @Test
    public void aBusEmployeeSeesTheirBusTripAndChosenRoute() throws Exception {
        Activity menu = signIn("bala@globex.example", "Bala@123");
        // For a bus employee, tile "66" shows the bus trip and tile "80" the chosen timing, route
        // and stage.
        Activity trip = tile(menu, "66");
        waitForText(trip, R.id.busNumber, "Bus number: KA02BB4321");
        assertEquals("Route: Ring Road Loop", text(trip, R.id.routeName));
        assertEquals("Stage 3: Stage 3, Ring Road", text(trip, R.id.stageName));
        assertEquals("Time: 2026-12-12 08:00", text(trip, R.id.tripTime));
        assertEquals("Driver: Suresh Babu", text(trip, R.id.driverName));

        Activity info = tile(menu, "80");
        waitForText(info, R.id.busTime, "Bus timing: 08:00");
        assertEquals("Route: Ring Road Loop", text(info, R.id.routeName));
        assertEquals("Stage 3: Stage 3, Ring Road", text(info, R.id.stageName));
    }

    @Test
    public void homeLocationSetAtSignInLeadsToTheMenuAndIsKept() throws Exception {
        Activity maps = signIn("priya@acme.example", "Priya@123");
        // This user has no stored home location, so sign-in leads straight to MapsActivity instead
        // of the menu.
        assertEquals(MapsActivity.class, maps.getClass());
        waitForText(maps, R.id.storedLocation, "Home location: N/A\nLandmark: ");
        // The permission and the last known GPS fix are set before saving, so the screen can take
        // 12.95, 77.61 as the current position.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(12.95);
        here.setLongitude(77.61);
        shadowOf((LocationManager) maps.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        Fleet.type(maps, R.id.homeAddress, "4 Garden Street");
        Fleet.type(maps, R.id.homeLandmark, "Near the temple");
        Fleet.click(maps, R.id.saveLocation);
        assertEquals(Employee_newMenu.class.getName(), Fleet.waitForNext(maps).getComponent().getClassName());
        // Saving leads to Employee_newMenu and stores loginStatus "Success".
        assertEquals("Success", pref().getString("loginStatus", null));

        Activity menu = signIn("priya@acme.example", "Priya@123");
        // Once the location is saved, the next sign-in opens the menu, and tile "54" shows the
        // saved address and landmark.
        assertEquals(Employee_newMenu.class, menu.getClass());
        waitForText(tile(menu, "54"), R.id.storedLocation, "Home location: 4 Garden Street\nLandmark: Near the temple");
    }

    @Test
    public void aHomeLocationWithoutAddressIsRefused() throws Exception {
        Activity maps = tile(signIn("asha@acme.example", "Asha@123"), "54");
        // The stored location is shown, but the address field is left untyped. The save is
        // therefore refused with a toast and starts no screen.
        waitForText(maps, R.id.storedLocation, "Home location: 12 Lake Road\nLandmark: Opposite the lake park");
        Fleet.click(maps, R.id.saveLocation);
        Fleet.waitForToast("Please enter your address");
        assertEquals(null, shadowOf(maps).getNextStartedActivity());
    }

    private static void choose(Activity screen, int spinnerId, int position) throws InterruptedException {
        Spinner spinner = screen.findViewById(spinnerId);
        // Waits until the spinner holds more than position entries, so a list that loads late is
        // not selected out of range. Calls are made in order: route, then timing, then stage.
        Fleet.waitUntil(() -> spinner.getCount() > position);
        spinner.setSelection(position);
    }

    @Test
    public void aBusEmployeeChoosesAnotherTimingAndStage() throws Exception {
        Activity menu = signIn("bala@globex.example", "Bala@123");
        Activity route = tile(menu, "68");
        choose(route, R.id.routeSpinner, 1);
        choose(route, R.id.busTimingSpinner, 2);
        choose(route, R.id.stageSpinner, 2);
        Fleet.click(route, R.id.busRouteSubmit);
        // Submitting the route leads back to the menu and stores loginStatus "Success".
        assertEquals(Employee_newMenu.class.getName(), Fleet.waitForNext(route).getComponent().getClassName());
        assertEquals("Success", pref().getString("loginStatus", null));

        Activity info = tile(menu, "80");
        // Tile "80" then shows the timing and stage picked from positions 2 and 2, which are 18:00
        // and Stage 2.
        waitForText(info, R.id.busTime, "Bus timing: 18:00");
        assertEquals("Stage 2: Stage 2, Ring Road", text(info, R.id.stageName));
    }

    @Test
    public void aBusRouteWithoutAStageIsRefused() throws Exception {
        Activity route = tile(signIn("bala@globex.example", "Bala@123"), "68");
        choose(route, R.id.routeSpinner, 1);
        choose(route, R.id.busTimingSpinner, 1);
        Fleet.click(route, R.id.busRouteSubmit);
        // Only route and timing were chosen, so the submit is refused for the missing stage.
        Fleet.waitForToast("Please select route, bus timing and stage");
    }

    @Test
    public void theAlternateNumberChangesThroughItsOtp() throws Exception {
        Activity menu = signIn("asha@acme.example", "Asha@123");
        BusEmp_AlternateNumber change = tile(menu, "52");
        assertEquals("9700000101", text(change, R.id.oldNumber));
        Fleet.type(change, R.id.newNumber, "9811122233");
        Fleet.click(change, R.id.altSubmitBTN);
        // Submitting asks for confirmation in a SweetAlertDialog, and confirming it starts the OTP
        // screen.
        confirm();
        Intent otp = Fleet.waitForNext(change);
        assertEquals(OtpActivity.class.getName(), otp.getComponent().getClassName());
        // The OTP screen receives className "3", the employee id and the new number in its extras.
        assertEquals("3", otp.getStringExtra("className"));
        assertEquals("101", otp.getStringExtra("empID"));
        assertEquals("9811122233", otp.getStringExtra("newMobileNumber"));

        Activity again = tile(menu, "52");
        // Reopening the tile before verification shows that the number is unverified and prefills
        // the pending number.
        Fleet.waitForToast("Alternate number not verified press SUBMIT to verify");
        assertEquals("9811122233", text(again, R.id.newNumber));

        OtpActivity verify = Fleet.open(otp);
        // An invalid OTP is refused first. The OTP carried in the intent then succeeds and leads
        // back to the menu.
        Fleet.type(verify, R.id.otp_edit, "x");
        Fleet.click(verify, R.id.otp_submit);
        Fleet.waitForToast("Invalid OTP");
        Fleet.type(verify, R.id.otp_edit, otp.getStringExtra("otp"));
        Fleet.click(verify, R.id.otp_submit);
        assertEquals(Employee_newMenu.class.getName(), Fleet.waitForNext(verify).getComponent().getClassName());
        // The verified number is stored under alternateNumber, and it remains after another
        // sign-in.
        assertEquals("9811122233", pref().getString("alternateNumber", null));
        signIn("asha@acme.example", "Asha@123");
        assertEquals("9811122233", pref().getString("alternateNumber", null));
    }
}
