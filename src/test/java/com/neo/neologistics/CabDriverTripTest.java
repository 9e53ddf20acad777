/*
 * Walks a cab driver through sign-in, the trip grid and a trip's employee list under Robolectric,
 * against what Fleet.start prepares. setUp signs in, waits for the menu's four tiles, taps the
 * first and keeps the intent it starts, so each test opens a new trips screen from tripsIntent.
 * Starting a trip confirms the newest dialog and waits for the employee list. Rows are then found
 * by employee name and worked through their buttons, and pick-ups and location updates go through
 * the NeoCode screen. Screens are reopened from their own intents to check what the server stored.
 */
package com.neo.neologistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.neo.neologistics.driver.JsonRequestActivity;
import com.neo.neologistics.driver.MenuActivity;
import com.neo.neologistics.driver.employeTrip.EmployeTripListActivity;
import com.neo.neologistics.driver.employeTrip.NeoCodeVerificationActivity;
import com.neo.neologistics.driver.employeTripEnd.EmployeTripEndListActivity;
import com.neo.neologistics.driver.trip.DriverTripActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CabDriverTripTest {

    /**
     * Captured in setUp but not started. trips opens a new screen from it each time.
     */
    private Intent tripsIntent;

    @Before
    public void setUp() throws Exception {
        Fleet.start();
        JsonRequestActivity signIn = Robolectric.buildActivity(JsonRequestActivity.class).setup().get();
        Fleet.type(signIn, R.id.staffLoginName, "ravi.driver");
        Fleet.type(signIn, R.id.staffPassword, "Ravi@123");
        Fleet.click(signIn, R.id.staffSignInButton);
        // A successful sign-in starts the menu screen, which is opened here.
        MenuActivity menu = Fleet.open(Fleet.waitForNext(signIn));
        GridView tiles = menu.findViewById(R.id.gridViewMenu);
        Fleet.waitUntil(() -> tiles.getAdapter().getCount() == 4);
        tiles.performItemClick(tiles, 0, 0);
        // The first tile's intent is kept instead of being launched.
        tripsIntent = shadowOf(menu).getNextStartedActivity();
    }

    private GridView trips(int count) throws Exception {
        DriverTripActivity screen = Fleet.open(tripsIntent);
        GridView grid = screen.findViewById(R.id.gridview);
        // Waits for the expected number of trips, which load asynchronously.
        Fleet.waitUntil(() -> grid.getAdapter().getCount() == count);
        return grid;
    }

    private static String text(View cell, int id) {
        return ((TextView) cell.findViewById(id)).getText().toString();
    }

    private static void confirm() {
        ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
    }

    /** Starts the trip at this grid position and opens its employee list, as the driver sees it. */
    private ListView start(int position, int employees) throws Exception {
        GridView grid = trips(2);
        // Clicks with the child view at that position, then confirms the start.
        grid.performItemClick(grid.getChildAt(position), position, 0);
        confirm();
        // The grid's context is its DriverTripActivity, and that activity's next intent opens the
        // employee list.
        return employees(Fleet.waitForNext((DriverTripActivity) grid.getContext()), employees);
    }

    private ListView employees(Intent intent, int count) throws Exception {
        EmployeTripListActivity screen = Fleet.open(intent);
        ListView list = screen.findViewById(R.id.emptriplistView);
        // Waits both for the rows and for the progress dialog to close, so the next confirm or
        // cancel lands on a dialog the test opened.
        Fleet.waitUntil(() -> list.getChildCount() == count && !ShadowDialog.getLatestDialog().isShowing());
        return list;
    }

    private static View row(ListView list, String name) {
        // Searches laid-out children only, so the named row must be on screen.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (text(list.getChildAt(i), R.id.employeNameTextView).equals(name)) return list.getChildAt(i);
        }
        throw new AssertionError("no row " + name);
    }

    private static RadioButton button(View row, int id) {
        return row.findViewById(id);
    }

    /** The IN button opens its dialog only on a real touch. */
    private static void pressIn(View row) {
        // Marking the button pressed first is what lets performClick count as a touch.
        button(row, R.id.button32).setPressed(true);
        button(row, R.id.button32).performClick();
    }

    private NeoCodeVerificationActivity neoCode(ListView list, String code) throws Exception {
        // The NeoCode screen is the next one the employee list started. The code is typed, verify
        // is clicked and the screen is returned for checks.
        NeoCodeVerificationActivity screen = Fleet.open(Fleet.waitForNext((EmployeTripListActivity) list.getContext()));
        Fleet.type(screen, R.id.neoCodeEditText, code);
        Fleet.click(screen, R.id.neoCodeVerifyButton);
        return screen;
    }

    @Test
    public void theTripListShowsTheCabsTrips() throws Exception {
        GridView grid = trips(2);
        View first = grid.getChildAt(0);
        assertEquals("Lake Road - Tech Park", text(first, R.id.areaTextView));
        assertEquals("Pick Up", text(first, R.id.rideInfoTextView));
        assertEquals("Login Time : 2026-12-12 09:00", text(first, R.id.timeTextView));
        assertEquals("Pending", text(first, R.id.tripStatusId));
        // The first trip's badge reads 2, matching the two employees its list shows in the tests
        // below.
        assertEquals("2", text(first, R.id.badge));
        assertEquals("Drop", text(grid.getChildAt(1), R.id.rideInfoTextView));
        DriverTripActivity screen = (DriverTripActivity) grid.getContext();
        assertEquals("2", ((TextView) screen.findViewById(R.id.tripCount)).getText().toString());
        // The screen's heading shows the signed-in login name.
        assertEquals("ravi.driver", ((TextView) screen.findViewById(R.id.locatnBusList)).getText().toString());
    }

    @Test
    public void tripsStoppedBeforeTheyCameAreListedOnceWithNoDialogLeft() throws Exception {
        DriverTripActivity screen = Robolectric.buildActivity(DriverTripActivity.class, tripsIntent)
                .create().start().stop().restart().get();
        Fleet.waitUntil(() -> Fleet.inFlight() == 0);
        assertEquals(2, ((GridView) screen.findViewById(R.id.gridview)).getAdapter().getCount());
        for (Dialog dialog : ShadowDialog.getShownDialogs()) assertFalse(dialog.isShowing());
    }

    @Test
    public void startingATripOpensItsEmployeesAndASecondStartIsRefused() throws Exception {
        ListView list = start(0, 2);
        assertEquals("12 Lake Road", text(row(list, "Asha Rao"), R.id.scrollTextView));
        GridView grid = trips(2);
        // The started trip is shown as Running on a reopened grid.
        assertEquals("Running", text(grid.getChildAt(0), R.id.tripStatusId));
        grid.performItemClick(grid.getChildAt(1), 1, 0);
        Fleet.waitForToast("Already another trip is running");
        // The refused start launches nothing.
        assertNull(shadowOf((DriverTripActivity) grid.getContext()).getNextStartedActivity());
    }

    @Test
    public void aPickUpByNeoCodeMarksTheEmployeeIn() throws Exception {
        ListView list = start(0, 2);
        pressIn(row(list, "Vikram Das"));
        // Pressing cancel on the dialog that the IN press opens leads to NeoCode verification.
        ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.cancel_button).performClick();
        NeoCodeVerificationActivity screen = neoCode(list, "vikram@acme.example");
        Fleet.waitForToast("Vikram Das picked up");
        assertTrue(screen.isFinishing());
        // Reopened from the list screen's own intent to read back the stored state.
        list = employees(((EmployeTripListActivity) list.getContext()).getIntent(), 2);
        assertTrue(button(row(list, "Vikram Das"), R.id.button32).isChecked());
        // Once the employee is picked up, the drop button becomes enabled.
        assertTrue(button(row(list, "Vikram Das"), R.id.button34).isEnabled());
    }

    @Test
    public void aWrongOrEmptyNeoCodeIsRefused() throws Exception {
        ListView list = start(0, 2);
        pressIn(row(list, "Vikram Das"));
        ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.cancel_button).performClick();
        // An empty code only shows a toast.
        NeoCodeVerificationActivity screen = neoCode(list, "");
        Fleet.waitForToast("Please enter the NeoCode");
        // Another employee's code is rejected: the screen stays open and IN remains unchecked.
        Fleet.type(screen, R.id.neoCodeEditText, "asha@acme.example");
        Fleet.click(screen, R.id.neoCodeVerifyButton);
        Fleet.waitForToast("Invalid NeoCode");
        assertFalse(screen.isFinishing());
        list = employees(((EmployeTripListActivity) list.getContext()).getIntent(), 2);
        assertFalse(button(row(list, "Vikram Das"), R.id.button32).isChecked());
    }

    @Test
    public void aNoShowIsRecorded() throws Exception {
        ListView list = start(0, 2);
        // button31, once confirmed, records a no-show.
        button(row(list, "Vikram Das"), R.id.button31).performClick();
        confirm();
        Fleet.waitForToast("Vikram Das marked as no-show");
        // The list updates in place, so this waits on the same row.
        Fleet.waitUntil(() -> button(row(list, "Vikram Das"), R.id.button31).isChecked());
        // After a no-show, IN is disabled for that employee only.
        assertFalse(button(row(list, "Vikram Das"), R.id.button32).isEnabled());
        assertFalse(button(row(list, "Asha Rao"), R.id.button31).isChecked());
    }

    @Test
    public void aPickUpByCallAndTheLastDropEndTheTrip() throws Exception {
        // The second trip, which has a single employee.
        ListView list = start(1, 1);
        pressIn(row(list, "Asha Rao"));
        // Two confirmations take the call route instead of NeoCode.
        confirm();
        confirm();
        Fleet.waitForToast("Asha Rao picked up");
        Fleet.waitUntil(() -> button(row(list, "Asha Rao"), R.id.button34).isEnabled());
        assertTrue(button(row(list, "Asha Rao"), R.id.button32).isChecked());

        // Dropping the only employee also completes the trip, so two toasts follow.
        button(row(list, "Asha Rao"), R.id.button34).performClick();
        confirm();
        Fleet.waitForToast("Asha Rao dropped");
        Fleet.waitForToast("Trip completed");
        EmployeTripListActivity screen = (EmployeTripListActivity) list.getContext();
        Intent completed = Fleet.waitForNext(screen);
        // Completion opens the trip-end list.
        assertEquals(EmployeTripEndListActivity.class.getName(), completed.getComponent().getClassName());
        ListView done = ((EmployeTripEndListActivity) Fleet.open(completed)).findViewById(R.id.emptripendlistView);
        Fleet.waitUntil(() -> done.getChildCount() == 1);
        // The label text is spelled as the screen shows it.
        assertEquals("Compnay Name : Acme Software", text(done.getChildAt(0), R.id.companyNameTextView));
        assertEquals("Trip Time : 2026-12-12 18:30", text(done.getChildAt(0), R.id.tripTimeTextView));
        // The trips grid now holds only the first trip.
        assertEquals("Lake Road - Tech Park", text(trips(1).getChildAt(0), R.id.areaTextView));
    }

    @Test
    public void theLocationButtonRecordsTheDevicesPositionAsThePickUpPlace() throws Exception {
        // Fine location is granted, and the device is given a fix at 12.95, 77.61 before the trip
        // starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(12.95);
        here.setLongitude(77.61);
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).simulateLocation(here);

        ListView list = start(0, 2);
        // The location button, once confirmed, leads to NeoCode verification of this employee.
        row(list, "Asha Rao").findViewById(R.id.locButton).performClick();
        confirm();
        neoCode(list, "asha@acme.example");
        Fleet.waitForToast("Pick-up place of Asha Rao updated");
        list = employees(((EmployeTripListActivity) list.getContext()).getIntent(), 2);
        row(list, "Asha Rao").findViewById(R.id.mapBTN).performClick();
        Intent map = shadowOf((EmployeTripListActivity) list.getContext()).getNextStartedActivity();
        // The map link now starts with the device's fix, so the stored pick-up place has moved
        // there.
        assertTrue(map.getData().toString(), map.getData().toString().startsWith("geo:12.95,77.61?"));
    }
}
