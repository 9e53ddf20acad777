/*
 * Drives the bus driver's trips grid and stop list under Robolectric, on whatever Fleet.start
 * prepares, as cab 601 of user type BusDriver. Fine location is granted and both the GPS and
 * network providers are on. Most tests open the grid, wait for its two trips, tap a row and press
 * confirm on the newest dialog to start a trip or reach a stop. The position used is the GPS
 * provider's last known fix, which standAt sets. openTrips must run before cell, tapAndConfirm or
 * backToTrips, because it sets tripsScreen, trips and grid, which those helpers share.
 */
package com.neo.neologistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.neo.neologistics.bus.driver.BusDriverTripActivity;
import com.neo.neologistics.bus.driver.tripstartstop.EmployeeBusTripLocationsListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BusDriverTripTest {

    /**
     * Shadow of the system location manager. setUp turns providers on with it, and standAt plants
     * fixes through it.
     */
    private ShadowLocationManager locations;
    /**
     * Kept so backToTrips can run the same screen through pause, stop, restart and resume.
     */
    private ActivityController<BusDriverTripActivity> tripsScreen;
    private BusDriverTripActivity trips;
    private GridView grid;

    @Before
    public void setUp() throws Exception {
        Fleet.start();
        // commit writes at once, so the screens see this user type and cab when they are created.
        RuntimeEnvironment.getApplication().getSharedPreferences("MyPref", 0).edit()
                .putString("userType", "BusDriver").putString("cabId", "601").commit();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        locations = shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE));
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
    }

    private void openTrips() throws Exception {
        tripsScreen = Robolectric.buildActivity(BusDriverTripActivity.class,
                new Intent().putExtra("loginName", "suresh.bus")).setup();
        trips = tripsScreen.get();
        grid = trips.findViewById(R.id.gridview);
        // Rows arrive asynchronously, and two trips must be present before any test reads the
        // grid.
        Fleet.waitUntil(() -> grid.getAdapter().getCount() == 2);
    }

    /** Returns to the trips screen, which reads the trips again. */
    private void backToTrips() throws Exception {
        // The same activity and grid stay in place, so grid and cell remain valid afterwards.
        tripsScreen.pause().stop().restart().resume();
        Fleet.waitUntil(() -> grid.getAdapter().getCount() == 2);
    }

    private String cell(int row, int id) {
        // A null convertView makes the adapter build a new row, so the text reflects the adapter's
        // current data.
        return ((TextView) grid.getAdapter().getView(row, null, grid).findViewById(id)).getText().toString();
    }

    private void standAt(double latitude, double longitude) {
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(latitude);
        here.setLongitude(longitude);
        // Only the GPS last-known fix is set. Tests that never call this have no position, which
        // theStartIsRefusedWithoutAPosition depends on.
        locations.setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
    }

    private void confirm() {
        // Presses confirm on the most recent dialog, so it must follow the action that opened that
        // dialog.
        ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
    }

    private void tapAndConfirm(int row) {
        grid.performItemClick(grid, row, 0);
        confirm();
    }

    /** Starts trip 9001 where the driver stands and shows its stops. */
    private EmployeeBusTripLocationsListActivity startTrip() throws Exception {
        openTrips();
        tapAndConfirm(0);
        // The confirmed start launches the stops screen, and its intent is taken and started here.
        EmployeeBusTripLocationsListActivity stops = Fleet.open(Fleet.waitForNext(trips));
        ListView list = stops.findViewById(R.id.busTripLocationsListView);
        // Four stops are expected, and the fourth is the destination, flagged in the list.
        Fleet.waitUntil(() -> list.getAdapter().getCount() == 4);
        return stops;
    }

    private View stopRow(EmployeeBusTripLocationsListActivity stops, int row) {
        ListView list = stops.findViewById(R.id.busTripLocationsListView);
        return list.getAdapter().getView(row, null, list);
    }

    private String stopLocation(EmployeeBusTripLocationsListActivity stops, int row) {
        return ((TextView) stopRow(stops, row).findViewById(R.id.locationTextViewId)).getText().toString();
    }

    /** Taps Reached on the first stop and confirms. */
    private void reachFirstStop(EmployeeBusTripLocationsListActivity stops) {
        stopRow(stops, 0).findViewById(R.id.tripButtonReached).performClick();
        confirm();
    }

    @Test
    public void theTripListShowsTheBusTrips() throws Exception {
        openTrips();
        assertEquals("2", ((TextView) trips.findViewById(R.id.tripCount)).getText().toString());
        assertEquals("Globex Services", cell(0, R.id.busAreaTextView));
        assertEquals("Pending", cell(0, R.id.busTripStatusId));
        assertEquals("Start Time : 2026-12-12 08:00", cell(0, R.id.busTimeTextView));
        assertEquals("Pickup", cell(0, R.id.busRydeInfoTextView));
        assertEquals("1", cell(0, R.id.busBadge));
        assertEquals("Drop", cell(1, R.id.busRydeInfoTextView));
    }

    @Test
    public void tripsStoppedBeforeTheyCameAreListedOnceWithNoDialogLeft() throws Exception {
        // The screen is stopped and restarted before its first reply can arrive, without the
        // openTrips helper.
        tripsScreen = Robolectric.buildActivity(BusDriverTripActivity.class,
                new Intent().putExtra("loginName", "suresh.bus")).create().start().stop().restart();
        // Waits until no request is in flight. The grid must then hold two rows, not a doubled
        // set, and no dialog may still be showing.
        Fleet.waitUntil(() -> Fleet.inFlight() == 0);
        assertEquals(2, ((GridView) tripsScreen.get().findViewById(R.id.gridview)).getAdapter().getCount());
        for (Dialog dialog : ShadowDialog.getShownDialogs()) assertFalse(dialog.isShowing());
    }

    @Test
    public void startingATripOpensItsStopsAndARunningTripReopensThem() throws Exception {
        // Standing on the first stop, which the map link below places at 12.91, 77.6.
        standAt(12.9100, 77.6000);
        openTrips();
        tapAndConfirm(0);
        Intent next = Fleet.waitForNext(trips);
        assertEquals("9001", next.getStringExtra("tripId"));
        assertEquals("Running", next.getStringExtra("tripStatus"));
        EmployeeBusTripLocationsListActivity stops = Fleet.open(next);
        ListView list = stops.findViewById(R.id.busTripLocationsListView);
        Fleet.waitUntil(() -> list.getAdapter().getCount() == 4);
        assertEquals("Trip Status : Running", ((TextView) stops.findViewById(R.id.busTripStatus)).getText().toString());
        assertEquals("Location : Stage 1, Ring Road", stopLocation(stops, 0));
        assertEquals("Number Of Employees : 1", ((TextView) stopRow(stops, 2).findViewById(R.id.empCountTextViewId)).getText().toString());
        assertEquals(View.VISIBLE, stopRow(stops, 3).findViewById(R.id.imageButtonDestinationFlagId).getVisibility());
        stopRow(stops, 0).findViewById(R.id.mapDrawImageButton).performClick();
        // Coordinates print as doubles without trailing zeros, and the label is percent-encoded,
        // with a space as %20 and a comma as %2C.
        assertEquals("geo:12.91,77.6?q=12.91,77.6(Stage%201%2C%20Ring%20Road)",
                shadowOf(stops).getNextStartedActivity().getDataString());

        backToTrips();
        assertEquals("Running", cell(0, R.id.busTripStatusId));
        // With trip 9001 running, tapping the second trip is refused with a toast.
        grid.performItemClick(grid, 1, 0);
        Fleet.waitForToast("Already another trip is running");
        // Tapping the running trip opens its stops at once, with no dialog to confirm.
        grid.performItemClick(grid, 0, 0);
        assertEquals(EmployeeBusTripLocationsListActivity.class.getName(),
                shadowOf(trips).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theStartIsRefusedWithoutAPosition() throws Exception {
        // No standAt call, so no fix exists and the start is refused.
        openTrips();
        tapAndConfirm(0);
        Fleet.waitForToast("Location services are not available");
        backToTrips();
        // Back on the grid, the refused trip is still Pending.
        assertEquals("Pending", cell(0, R.id.busTripStatusId));
    }

    @Test
    public void noStartOrReachWithoutAConnectedLocationClient() throws Exception {
        standAt(12.9100, 77.6000);
        openTrips();
        // The static client is cleared after the screen has set it. The next openTrips sets it
        // again, which the disconnect call after it relies on.
        BusDriverTripActivity.mGoogleApiClient = null;
        tapAndConfirm(0);
        Fleet.waitForToast("Location services are not available");
        ShadowToast.reset();
        openTrips();
        // A client that is present but disconnected is refused the same way.
        BusDriverTripActivity.mGoogleApiClient.disconnect();
        tapAndConfirm(0);
        Fleet.waitForToast("Location services are not available");
        ShadowToast.reset();
        EmployeeBusTripLocationsListActivity stops = startTrip();
        // Cleared after the trip has started, so only the reach is refused.
        BusDriverTripActivity.mGoogleApiClient = null;
        reachFirstStop(stops);
        Fleet.waitForToast("Location services are not available");
    }

    @Test
    public void theStartWaitsWhileLocationServicesAreOff() throws Exception {
        // Only the network provider is off. A fix exists, yet the start opens the settings alert
        // instead.
        locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        standAt(12.9100, 77.6000);
        openTrips();
        tapAndConfirm(0);
        AlertDialog settings = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Location Services Not Active", shadowOf(settings).getTitle().toString());
        // Being the latest dialog shows that no SweetAlert was opened over the settings alert.
        assertSame(settings, ShadowDialog.getLatestDialog());
        backToTrips();
        // Nothing was started, and the trip is still Pending after coming back.
        assertNull(shadowOf(trips).getNextStartedActivity());
        assertEquals("Pending", cell(0, R.id.busTripStatusId));
    }

    @Test
    public void aStopInRangeIsReachedAndOneOutOfRangeShowsThePopUp() throws Exception {
        // About 15 m from the first stop at 12.91, 77.6: 0.0001 degree is roughly 11 m north and
        // 11 m east.
        standAt(12.9101, 77.6001);
        EmployeeBusTripLocationsListActivity stops = startTrip();
        reachFirstStop(stops);
        // A reached stop moves to the end of the list, which leaves Stage 2 first.
        Fleet.waitUntil(() -> stopLocation(stops, 0).equals("Location : Stage 2, Ring Road"));
        assertEquals("Location : Stage 1, Ring Road", stopLocation(stops, 3));
        // The reached stop's button is disabled at its new place.
        assertFalse(stopRow(stops, 3).findViewById(R.id.tripButtonReached).isEnabled());

        // Still standing by Stage 1. Stage 2, at 12.92, 77.61 (the fix used for it in the
        // destination test), is about 1.5 km away, so the Alert! pop-up shows and the list does
        // not change.
        reachFirstStop(stops);
        SweetAlertDialog popUp = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Alert!", ((TextView) popUp.findViewById(cn.pedant.SweetAlert.R.id.title_text)).getText().toString());
        assertEquals("Location : Stage 2, Ring Road", stopLocation(stops, 0));
    }

    @Test
    public void reachingTheDestinationEndsTheTrip() throws Exception {
        standAt(12.9100, 77.6000);
        EmployeeBusTripLocationsListActivity stops = startTrip();
        String[] next = {"Stage 2, Ring Road", "Stage 3, Ring Road", "Globex Campus"};
        // Fixes for Stage 2 and Stage 3. After each reach the driver moves to the next stop, so
        // the final reach of Globex Campus is made from Stage 3's position.
        double[][] at = {{12.9200, 77.6100}, {12.9300, 77.6200}};
        for (int i = 0; i < 3; i++) {
            reachFirstStop(stops);
            String expected = "Location : " + next[i];
            Fleet.waitUntil(() -> stopLocation(stops, 0).equals(expected));
            if (i < 2) standAt(at[i][0], at[i][1]);
        }
        reachFirstStop(stops);
        // Reaching the destination finishes the stops screen.
        Fleet.waitUntil(stops::isFinishing);
        backToTrips();
        // The ended trip shows Completed, while the other trip stays Pending.
        assertEquals("Completed", cell(0, R.id.busTripStatusId));
        assertEquals("Pending", cell(1, R.id.busTripStatusId));
    }
}
