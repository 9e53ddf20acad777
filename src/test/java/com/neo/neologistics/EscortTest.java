/*
 * Tests the supervisor's escort screen against the stub fleet server under Robolectric. setUp
 * resets the server's data, signs a supervisor in, opens the second menu tile and waits for the
 * company spinner to fill; the escorts field then holds that screen. loadTrips selects a spinner
 * position and clicks the trips button, and firstTrip uses it for position 1 and waits for that
 * company's three rows. The tests check a trip row's fields, the two refusal toasts, that an
 * assigned escort comes back on a freshly built screen, and that a company with no trips empties
 * the list.
 */
package com.neo.neologistics;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.neo.neologistics.driver.JsonRequestActivity;
import com.neo.neologistics.driver.MenuActivity;
import com.neo.neologistics.driver.MenuItem;
import com.neo.neologistics.supervisor.Escort_Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EscortTest {

    /**
     * Set by setUp; the first test replaces it with a newly built screen to show that an
     * assignment persists.
     */
    private Escort_Activity escorts;

    /** Signs meena.supervisor in and opens the "Escorts" tile. */
    @Before
    public void setUp() throws Exception {
        // Resets the server for every test, so an escort assigned in one test never shows up in
        // another.
        Fleet.start();
        JsonRequestActivity signIn = Robolectric.buildActivity(JsonRequestActivity.class).setup().get();
        Fleet.type(signIn, R.id.staffLoginName, "meena.supervisor");
        Fleet.type(signIn, R.id.staffPassword, "Meena@123");
        Fleet.click(signIn, R.id.staffSignInButton);
        MenuActivity menu = Fleet.open(Fleet.waitForNext(signIn));
        GridView tiles = menu.findViewById(R.id.gridViewMenu);
        // The tiles arrive asynchronously, so the test waits for all three before reading position
        // 1. The assertion pins that tile's privilege id, so the click below opens the escort
        // screen and not some other tile.
        Fleet.waitUntil(() -> tiles.getAdapter().getCount() == 3);
        assertEquals("127", ((MenuItem) tiles.getAdapter().getItem(1)).getPrevilageIdString());
        tiles.performItemClick(tiles, 1, 1);
        // The tile click only queues an intent; Fleet.open builds that screen and waits until
        // Volley has no requests left in flight.
        escorts = Fleet.open(shadowOf(menu).getNextStartedActivity());
        Spinner companies = escorts.findViewById(R.id.spin_escort);
        // Position 0 counts as no company chosen: the second test clicks the trips button without
        // a choice and gets a refusal.
        Fleet.waitUntil(() -> companies.getCount() == 3);
    }

    /** Chooses the company at this position of the spinner and loads its trips. */
    private ListView loadTrips(int company) throws Exception {
        ((Spinner) escorts.findViewById(R.id.spin_escort)).setSelection(company);
        // An always-true condition just idles the main looper once, so the spinner's selection
        // listener runs before the trips button is clicked.
        Fleet.waitUntil(() -> true);
        ListView trips = escorts.findViewById(R.id.listview_escort);
        // The list is returned before its rows arrive, so each caller waits on it for the count it
        // expects.
        Fleet.click(escorts, R.id.esc_trips_button);
        return trips;
    }

    /** Chooses Acme Software and loads its trips; returns the first trip's row. */
    private View firstTrip() throws Exception {
        ListView trips = loadTrips(1);
        // Waiting on the adapter count alone could return before layout, and getChildAt(0) would
        // then be null.
        Fleet.waitUntil(() -> trips.getAdapter().getCount() == 3 && trips.getChildCount() > 0);
        return trips.getChildAt(0);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listsEscortTripsAndAssignsAnEscortThatThenShows() throws Exception {
        View row = firstTrip();
        assertEquals("TS7001", text(row, R.id.esc_tripsheetno));
        assertEquals("KA01AB1234", text(row, R.id.esc_cabno));
        assertEquals("2", text(row, R.id.esc_tot_emps));
        // In the reset data the first trip has no escort yet.
        assertEquals("", text(row, R.id.edit_escort_name));
        ((EditText) row.findViewById(R.id.edit_escort_name)).setText("Lakshmi Menon");
        ((EditText) row.findViewById(R.id.edit_escort_mobile)).setText("9811100001");
        // Name and mobile are both filled here, so the update passes the check that the second
        // test triggers.
        row.findViewById(R.id.esc_update).performClick();
        Fleet.waitForToast("Escort assigned to trip TS7001");

        // Building a new screen, rather than rereading the old row, proves the escort came back
        // from the server and not from the typed fields.
        escorts = Robolectric.buildActivity(Escort_Activity.class).setup().get();
        Spinner companies = escorts.findViewById(R.id.spin_escort);
        Fleet.waitUntil(() -> companies.getCount() == 3);
        row = firstTrip();
        assertEquals("Lakshmi Menon", text(row, R.id.edit_escort_name));
        assertEquals("9811100001", text(row, R.id.edit_escort_mobile));
    }

    @Test
    public void anEmptyEscortOrNoCompanyIsRefused() throws Exception {
        // No company has been chosen yet, so the click is refused before any trips load.
        Fleet.click(escorts, R.id.esc_trips_button);
        Fleet.waitForToast("Please Select Company Name");
        View row = firstTrip();
        ((EditText) row.findViewById(R.id.edit_escort_name)).setText("Lakshmi Menon");
        // Only the name is filled and the mobile is left empty, which is enough for the refusal.
        row.findViewById(R.id.esc_update).performClick();
        Fleet.waitForToast("Please fill the Escort Name and Mobile Number");
    }

    @Test
    public void aCompanyWithoutTripsClearsTheTripsShown() throws Exception {
        // Company 1's rows are loaded first, so an empty list for company 2 proves that old rows
        // are cleared and were not simply never shown.
        firstTrip();
        ListView trips = loadTrips(2);
        Fleet.waitUntil(() -> trips.getAdapter().getCount() == 0 && trips.getChildCount() == 0);
    }
}
