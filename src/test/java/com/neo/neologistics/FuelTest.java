/*
 * Tests the fuel screens of three staff roles under Robolectric, against the stub fleet server
 * that setUp resets. Most tests sign in through tile(), which drives the staff sign-in and the
 * menu and returns the intent of the tile with a given privilege id (37 for the driver, 48 for the
 * fuel supervisor and 49 for the site supervisor here). Other tests first seed the server with
 * post(), sending the same forms a screen would, to create approvals or change eligibility. The
 * helpers row, pickCab and pickToday step the main looper until lists, suggestions and date
 * dialogs have settled, because Volley answers and layout arrive asynchronously. The class-wide
 * tall-screen qualifier lets a list lay out every row of a page at once.
 */
package com.neo.neologistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.neo.neologistics.driver.JsonRequestActivity;
import com.neo.neologistics.driver.MenuActivity;
import com.neo.neologistics.driver.MenuItem;
import com.neo.neologistics.driver.employeTrip.Fuel_supervisor_data;
import com.neo.neologistics.employee.pending.EmployeeTrip.Activity_DriverFuelRequest;
import com.neo.neologistics.employee.pending.EmployeeTrip.Activity_Fuel_Reports;
import com.neo.neologistics.employee.pending.EmployeeTrip.Driver_FuelNewModule;
import com.neo.neologistics.fuel_supervisor.Fuel_supervisor_newActivity;
import com.neo.neologistics.fuel_supervisor.Fuelsupervisor_ReportsActivity;
import com.neo.neologistics.utils.Const;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Calendar;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** The fuel jobs of the driver, the fuel supervisor and the site supervisor (a tall screen lays out a whole page of rows). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2400dp")
public class FuelTest {

    @Before
    public void setUp() throws Exception {
        // The reset gives each test the same requests, OTPs and eligibilities, which the asserted
        // values below rely on.
        Fleet.start();
        // A spinner calls its listener only when its selection changes, as on a device (Robolectric's
        // default calls it on every setSelection, which Driver_FuelNewModule's listener itself calls).
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
    }

    @After
    public void tearDown() {
        // Clears the property so that later test classes get Robolectric's default spinner
        // behaviour again.
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    /** Signs in as a staff user and returns the intent that the menu tile with this id starts. */
    private static Intent tile(String loginName, String password, String tileId) throws Exception {
        JsonRequestActivity signIn = Robolectric.buildActivity(JsonRequestActivity.class).setup().get();
        Fleet.type(signIn, R.id.staffLoginName, loginName);
        Fleet.type(signIn, R.id.staffPassword, password);
        Fleet.click(signIn, R.id.staffSignInButton);
        MenuActivity menu = Fleet.open(Fleet.waitForNext(signIn));
        GridView tiles = menu.findViewById(R.id.gridViewMenu);
        Fleet.waitUntil(() -> tiles.getAdapter().getCount() > 0);
        // Scans every tile instead of assuming a position. If no tile matches, nothing is clicked
        // and null is returned. If several match, each one is clicked and only the first started
        // intent is returned.
        for (int i = 0; i < tiles.getAdapter().getCount(); i++) {
            if (((MenuItem) tiles.getAdapter().getItem(i)).getPrevilageIdString().equals(tileId)) {
                tiles.performItemClick(tiles, i, i);
            }
        }
        return shadowOf(menu).getNextStartedActivity();
    }

    /** The row views a list shows, once it shows this many. */
    private static View row(ListView list, int count, int index) throws InterruptedException {
        // Each pass moves the fake clock on by 50 ms so that delayed work, such as layout, can
        // run. It waits for exactly count children, so a list that shows more than that never
        // matches and the wait times out.
        Fleet.waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return list.getChildCount() == count;
        });
        // The index is among the laid-out children, not among the adapter's items.
        return list.getChildAt(index);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Types into a cab search box (again, until it suggests) and picks the first suggestion. */
    private static void pickCab(AutoCompleteTextView box, String text) throws InterruptedException {
        // Focuses the box first, as a user's typing would.
        box.requestFocus();
        Fleet.waitUntil(() -> {
            // Sets the text again only while no suggestion exists, which re-runs the box's
            // filtering on each pass until the cab list has arrived and matches.
            if (box.getAdapter().getCount() == 0) box.setText(text);
            return box.getAdapter().getCount() > 0;
        });
        box.showDropDown();
        // Gives the popup time to lay out its rows before one of them is tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // A tap on the first row of the suggestions' popup.
        ((ListPopupWindow) ReflectionHelpers.getField(box, "mPopup")).performItemClick(0);
    }

    /** The fuel supervisor's list of requests waiting, from tile 48. */
    private static Fuel_supervisor_newActivity requestsToApprove() throws Exception {
        // Tile 48 opens the fuel supervisor's home; its approvals button then starts the list of
        // requests.
        Activity home = Fleet.open(tile("kiran.fuel", "Kiran@123", "48"));
        Fleet.click(home, R.id.fuelApprovalsButton);
        return Fleet.open(Fleet.waitForNext(home));
    }

    /**
     * Types the OTP into this row and submits that row alone.
     */
    private static void approve(View row, String otp) {
        ((EditText) row.findViewById(R.id.otp)).setText(otp);
        row.findViewById(R.id.submit_fuelsup).performClick();
    }

    @Test
    public void aDriversRequestIsCheckedAndThenShowsAmongThePending() throws Exception {
        // The controller is kept so the test can later cycle the screen's lifecycle and make the
        // pending list reload.
        ActivityController<Activity_DriverFuelRequest> screen = Robolectric.buildActivity(Activity_DriverFuelRequest.class,
                tile("ravi.driver", "Ravi@123", "37")).setup();
        ListView pending = screen.get().findViewById(R.id.list_pending_fuel);
        // The reset data holds one pending request for this driver.
        assertEquals("Indian Oil, MG Road", text(row(pending, 1, 0), R.id.fuelStationName_R));

        Fleet.click(screen.get(), R.id.fuelRequestButton);
        Driver_FuelNewModule form = Fleet.open(Fleet.waitForNext(screen.get()));
        // The stations' spinner, below the list whose rows hold spinners of the same id.
        Spinner stations = ReflectionHelpers.getField(form, "spin");
        // Waits for both the station list (12 entries) and the driver's total (9.0) before
        // submitting. Otherwise a refusal could come from a half-loaded form rather than from the
        // checks tested below.
        Fleet.waitUntil(() -> stations.getCount() == 12 && ((TextView) form.findViewById(R.id.tot_fuel)).getText().toString().equals("9.0"));
        Fleet.click(form, R.id.submit_driver);
        // The checks run in this order: an empty amount, then no station chosen, then an amount
        // above the total, where 20 exceeds 9.0; with 5 litres the request succeeds.
        Fleet.waitForToast("Enter fuel request");
        Fleet.type(form, R.id.editing, "5");
        Fleet.click(form, R.id.submit_driver);
        Fleet.waitForToast("Please Select Fuel Station");
        stations.setSelection(3);
        // Waits because, with real spinner selection, the change is only reported once the looper
        // runs.
        Fleet.waitUntil(() -> stations.getSelectedItemPosition() == 3);
        Fleet.type(form, R.id.editing, "20");
        Fleet.click(form, R.id.submit_driver);
        Fleet.waitForToast("Fuel Request should be lessthan or equal to Total Fuel");
        Fleet.type(form, R.id.editing, "5");
        Fleet.click(form, R.id.submit_driver);
        Fleet.waitForToast("Success");

        // Stopping and restarting the screen reloads the pending list, and the new request becomes
        // its second row.
        screen.pause().stop().restart().start().resume();
        View request = row(pending, 2, 1);
        assertEquals("5", text(request, R.id.quntity_R));
        assertEquals("Bharat Petroleum, Lake Road", text(request, R.id.fuelStationName_R));
        // The server gives the new request a four-digit OTP, which is shown in its row.
        assertTrue(text(request, R.id.otp_status_R).matches("\\d{4}"));
    }

    @Test
    public void theSupervisorsRequestsComeTwoAPage() throws Exception {
        Fuel_supervisor_newActivity requests = requestsToApprove();
        ListView list = requests.findViewById(R.id.list_fuel_supervisor);
        TextView page = requests.findViewById(R.id.pageCount);
        // Three requests at two per page make two pages, so page 2 holds a single row.
        Fleet.waitUntil(() -> page.getText().toString().equals("Page 1 of 2"));
        assertEquals("KA01AB1234", text(row(list, 2, 0), R.id.cabnum_fuel));
        Fleet.click(requests, R.id.next);
        assertEquals("Page 2 of 2", page.getText().toString());
        assertEquals("8", text(row(list, 1, 0), R.id.fuel_qty));
        // The next button is disabled on the last page.
        assertFalse(requests.findViewById(R.id.next).isEnabled());
    }

    @Test
    public void anApprovalNeedsTheDriversOtpAndLeavesThePendingList() throws Exception {
        Fuel_supervisor_newActivity requests = requestsToApprove();
        View first = row(requests.findViewById(R.id.list_fuel_supervisor), 2, 0);
        // 1111 is rejected; 5317 is the OTP that the reset data holds for the first request, as
        // the forms posted in aNewSearchStartsOnItsFirstPage show.
        approve(first, "1111");
        Fleet.waitForToast("Invalid OTP");
        approve(first, "5317");
        Fleet.waitForToast("SUCCESS");
        // After a successful approval the screen returns to the menu.
        assertEquals(MenuActivity.class.getName(), Fleet.waitForNext(requests).getComponent().getClassName());

        Activity_DriverFuelRequest driver = Fleet.open(tile("ravi.driver", "Ravi@123", "37"));
        ListView pending = driver.findViewById(R.id.list_pending_fuel);
        // The approved request was the driver's only pending one, so the driver's list empties.
        Fleet.waitUntil(() -> pending.getAdapter().getCount() == 0);
    }

    @Test
    public void bothReportsShowAnApprovalAndCheckTheirDates() throws Exception {
        Fuel_supervisor_newActivity requests = requestsToApprove();
        // Approves the first request so that each report has exactly one approval to show.
        approve(row(requests.findViewById(R.id.list_fuel_supervisor), 2, 0), "5317");
        Fleet.waitForToast("SUCCESS");
        Activity home = Fleet.open(tile("kiran.fuel", "Kiran@123", "48"));
        Fleet.click(home, R.id.fuelReportsButton);
        Fuelsupervisor_ReportsActivity report = Fleet.open(Fleet.waitForNext(home));
        View approval = row(report.findViewById(R.id.listview1), 1, 0);
        assertEquals("KA01AB1234", text(approval, R.id.cabnumber_fuel));
        // The stub data supplies the total price that the report shows for this approval.
        assertEquals("615.00", text(approval, R.id.totalprice_fuel));

        Activity driver = Fleet.open(tile("ravi.driver", "Ravi@123", "37"));
        Fleet.click(driver, R.id.fuelReportsButton);
        report = Fleet.open(Fleet.waitForNext(driver));
        approval = row(report.findViewById(R.id.listview1), 1, 0);
        assertEquals("kiran.fuel", text(approval, R.id.approvedby_drvr));
        assertEquals("Indian Oil, MG Road", text(approval, R.id.fuelstationname_drvr));
        assertEquals("6", text(approval, R.id.quantity_drvr));

        // Chooses tomorrow as the start date, which the report must refuse.
        Fleet.click(report, R.id.calenderStartDate);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        picker.updateDate(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Fleet.waitForToast("from date should be Less than or equal to today's date ");
        // The refused date is not written into the field.
        assertEquals("", ((EditText) report.findViewById(R.id.startDate)).getText().toString());
    }

    /** Posts a form to the fleet server, as a screen would, and returns its answer. */
    private static JSONObject post(String url, String form) throws Exception {
        // Setting doOutput makes HttpURLConnection send a POST. A non-success status makes
        // getInputStream throw, which fails the test.
        HttpURLConnection call = (HttpURLConnection) new URL(url).openConnection();
        call.setDoOutput(true);
        call.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        try (InputStream answer = call.getInputStream()) {
            return new JSONObject(new String(answer.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    /** Picks today in the date dialog that this button opens. */
    private static void pickToday(Activity screen, int button) {
        Fleet.click(screen, button);
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the date listener, so the field is filled before the next step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aNewSearchStartsOnItsFirstPage() throws Exception {
        // Six approvals, two pages: the three requests of stubs/data.json and three new ones.
        post(Const.URL_JSON_FUELAPPROVE, "userID=15&requestID=1&cabID=501&otp=5317");
        post(Const.URL_JSON_FUELAPPROVE, "userID=15&requestID=2&cabID=502&otp=2468");
        post(Const.URL_JSON_FUELAPPROVE, "userID=15&requestID=3&cabID=502&otp=1357");
        // Assumes the server numbers new requests 4 to 6 after the three in the reset data. Each
        // new request's OTP is read from the answer and used at once to approve it.
        for (int id = 4; id <= 6; id++) {
            String otp = post(Const.URL_JSON_Driver_Fuel_Update, "cabID=501&fuelStationID=1&noOfLiters=5").getString("otp");
            post(Const.URL_JSON_FUELAPPROVE, "userID=15&requestID=" + id + "&cabID=501&otp=" + otp);
        }
        Activity home = Fleet.open(tile("kiran.fuel", "Kiran@123", "48"));
        Fleet.click(home, R.id.fuelReportsButton);
        Fuelsupervisor_ReportsActivity report = Fleet.open(Fleet.waitForNext(home));
        TextView page = report.findViewById(R.id.Report_title);
        // A range from today to today takes in the approvals just made.
        pickToday(report, R.id.calenderStartDate);
        pickToday(report, R.id.calenderEndDate);
        Fleet.click(report, R.id.requst);
        Fleet.waitUntil(() -> page.getText().toString().equals("Page 1 of 2"));
        // Moves to page 2, so the repeated search below has to reset the page.
        Fleet.click(report, R.id.Report_next);
        assertEquals("Page 2 of 2", page.getText().toString());

        // Searching again returns to page 1: previous is disabled and next is enabled.
        Fleet.click(report, R.id.requst);
        Fleet.waitUntil(() -> page.getText().toString().equals("Page 1 of 2"));
        assertFalse(report.findViewById(R.id.Report_previous).isEnabled());
        assertTrue(report.findViewById(R.id.Report_next).isEnabled());
    }

    @Test
    public void tickedTripsAreMarkedFuelled() throws Exception {
        Activity home = Fleet.open(tile("kiran.fuel", "Kiran@123", "48"));
        Fleet.click(home, R.id.fuelTripsButton);
        Fuel_supervisor_data trips = Fleet.open(Fleet.waitForNext(home));
        pickCab(trips.findViewById(R.id.autocomplete), "KA01AB");
        ListView list = trips.findViewById(R.id.list_fuel_sitesup);
        // Waits for the cab's two trips, then submits with none ticked, which is refused.
        row(list, 2, 0);
        Fleet.click(trips, R.id.sub_fuel_super_list);
        Fleet.waitForToast("Please select trips");

        // The cab is picked again and its two trips are awaited before the first one is ticked.
        pickCab(trips.findViewById(R.id.autocomplete), "KA01AB");
        View first = row(list, 2, 0);
        assertEquals("TS7001", text(first, R.id.tripsheet));
        ((CheckBox) first.findViewById(R.id.checkBox)).setChecked(true);
        Fleet.click(trips, R.id.sub_fuel_super_list);
        Fleet.waitForToast("SUCCESS");
        // Only the unticked trip, TS7002, is left after the ticked one is marked.
        assertEquals("TS7002", text(row(list, 1, 0), R.id.tripsheet));
    }

    @Test
    public void aSiteSupervisorsCorrectionReachesTheDriversEligibility() throws Exception {
        // Tile 49 opens the site supervisor's trip screen directly, without a home screen in
        // between.
        Activity screen = Fleet.open(tile("arun.site", "Arun@123", "49"));
        pickCab(screen.findViewById(R.id.autocomplete), "KA01AB");
        View first = row(screen.findViewById(R.id.list_fuel_sitesup), 2, 0);
        assertEquals("Acme Software", text(first, R.id.company_nm));
        assertEquals("2", text(first, R.id.no_emps));
        // Tapping the eligibility field reveals that row's submit button.
        first.findViewById(R.id.et_fueleligible).performClick();
        assertEquals(View.VISIBLE, first.findViewById(R.id.sub_fuel).getVisibility());
        ((EditText) first.findViewById(R.id.et_fueleligible)).setText("6.5");
        first.findViewById(R.id.sub_fuel).performClick();
        Fleet.waitForToast("Fuel eligibility updated");

        Activity driver = Fleet.open(tile("ravi.driver", "Ravi@123", "37"));
        Fleet.click(driver, R.id.fuelRequestButton);
        Activity form = Fleet.open(Fleet.waitForNext(driver));
        TextView total = form.findViewById(R.id.tot_fuel);
        // The driver's total goes from 9.0 to 11.0. With the other trip unchanged, this trip's
        // eligibility rose by 2.0 to 6.5.
        Fleet.waitUntil(() -> total.getText().toString().equals("11.0"));
    }

    @Test
    public void theSupervisorTypesTheDriversOtp() throws Exception {
        Fuel_supervisor_newActivity requests = requestsToApprove();
        // Submitting with no OTP typed is refused like a wrong OTP.
        row(requests.findViewById(R.id.list_fuel_supervisor), 2, 0).findViewById(R.id.submit_fuelsup).performClick();
        Fleet.waitForToast("Invalid OTP");
    }

    /** On a short screen the list shows one trip at a time. */
    @Test
    @Config(qualifiers = "w400dp-h520dp")
    public void theTripsListFollowsThePickedCabAndItsTicks() throws Exception {
        Activity home = Fleet.open(tile("kiran.fuel", "Kiran@123", "48"));
        Fleet.click(home, R.id.fuelTripsButton);
        Fuel_supervisor_data trips = Fleet.open(Fleet.waitForNext(home));
        AutoCompleteTextView box = trips.findViewById(R.id.autocomplete);
        ListView list = trips.findViewById(R.id.list_fuel_sitesup);
        // The server also finds TN09KA4321, first; the suggestions leave it out, as it does not start with "KA".
        pickCab(box, "KA");
        // On this short screen only one row fits, so one laid-out child is expected.
        View first = row(list, 1, 0);
        assertEquals("TS7001", text(first, R.id.tripsheet));
        ((CheckBox) first.findViewById(R.id.checkBox)).setChecked(true);
        // A drag that takes the ticked trip off the list; its row is kept for a trip shown later.
        while (list.getChildAt(0) == first) list.scrollListBy(list.getHeight() / 2);

        // Editing the search empties the list at once.
        box.setText("KA01CD");
        // Waits for zero children; the returned view is not used.
        row(list, 0, 0);
        pickCab(box, "KA01CD");
        View other = row(list, 1, 0);
        assertEquals("TS7003", text(other, R.id.tripsheet));
        // The recycled row shows this trip's unticked state, so the tick follows the data and not
        // the reused view.
        assertFalse(((CheckBox) other.findViewById(R.id.checkBox)).isChecked());
    }

    /** Asks for these litres at the station of this spinner position, and waits for the server's Success. */
    private static void request(Driver_FuelNewModule form, int station, String litres) throws InterruptedException {
        Spinner stations = ReflectionHelpers.getField(form, "spin");
        // Positions count from 0 in the spinner, which holds 12 entries.
        stations.setSelection(station);
        Fleet.waitUntil(() -> stations.getSelectedItemPosition() == station);
        Fleet.type(form, R.id.editing, litres);
        Fleet.click(form, R.id.submit_driver);
        Fleet.waitForToast("Success");
    }

    @Test
    public void aRequestTakesDecimalLitresAtAStationPastTheTenth() throws Exception {
        ActivityController<Activity_DriverFuelRequest> screen = Robolectric.buildActivity(Activity_DriverFuelRequest.class,
                tile("ravi.driver", "Ravi@123", "37")).setup();
        Fleet.click(screen.get(), R.id.fuelRequestButton);
        // Position 11 is the last station. The amount 2.5 checks that decimal litres are accepted.
        request(Fleet.open(Fleet.waitForNext(screen.get())), 11, "2.5");

        screen.pause().stop().restart().start().resume();
        // The new request follows the reset data's pending request, at index 1.
        View pending = row(screen.get().findViewById(R.id.list_pending_fuel), 2, 1);
        assertEquals("2.5", text(pending, R.id.quntity_R));
        assertEquals("Shell, Whitefield", text(pending, R.id.fuelStationName_R));
    }

    @Test
    public void theRequestTotalFollowsAnEligibilityCutToZero() throws Exception {
        Activity driver = Fleet.open(tile("ravi.driver", "Ravi@123", "37"));
        Fleet.click(driver, R.id.fuelRequestButton);
        Driver_FuelNewModule form = Fleet.open(Fleet.waitForNext(driver));
        TextView total = form.findViewById(R.id.tot_fuel);
        assertEquals("9.0", total.getText().toString());
        // The site supervisor cuts both of the cab's trips to nothing while the form is open.
        post(Const.URL_JSON_CabfuelUpdate + "7001&fuelEligibilty=0", "");
        post(Const.URL_JSON_CabfuelUpdate + "7002&fuelEligibilty=0", "");
        // The total still shows 9.0 until the form's refresh after this successful request sets it
        // to 0.0.
        request(form, 1, "5");
        Fleet.waitUntil(() -> total.getText().toString().equals("0.0"));
    }

    /** The driver's own fuel report for cab 501, opened as the driver's sign-in leaves the preferences. */
    private static Activity_Fuel_Reports driversReport() throws Exception {
        // commit writes synchronously, so the preferences are in place before the report screen
        // reads them.
        RuntimeEnvironment.getApplication().getSharedPreferences("MyPref", 0).edit()
                .putString("cabId", "501").putString("vehicleType", "Cab").commit();
        return Fleet.open(new Intent(RuntimeEnvironment.getApplication(), Activity_Fuel_Reports.class));
    }

    @Test
    public void theDriversReportPagesItsApprovalsTwoAtATime() throws Exception {
        // Three approvals for cab 501: reset request 1 and two new requests at station id 2.
        post(Const.URL_JSON_FUELAPPROVE, "userID=15&requestID=1&cabID=501&otp=5317");
        for (int id = 4; id <= 5; id++) {
            String otp = post(Const.URL_JSON_Driver_Fuel_Update, "cabID=501&fuelStationID=2&noOfLiters=5").getString("otp");
            post(Const.URL_JSON_FUELAPPROVE, "userID=15&requestID=" + id + "&cabID=501&otp=" + otp);
        }
        Activity_Fuel_Reports report = driversReport();
        ListView list = report.findViewById(R.id.listview1);
        // The first row is request 1's 6 litres.
        assertEquals("6", text(row(list, 2, 0), R.id.quantity_drvr));
        LinearLayout pages = report.findViewById(R.id.Report_pages);
        // Three approvals at two per page make two page buttons.
        assertEquals(2, pages.getChildCount());
        pages.getChildAt(1).performClick();
        // The second page holds the third approval alone.
        assertEquals("HP, Ring Road", text(row(list, 1, 0), R.id.fuelstationname_drvr));
    }

    @Test
    public void theDriversReportShowsASearchsRowsAfterAnEmptyOne() throws Exception {
        Activity_Fuel_Reports report = driversReport();
        // The reset data has no approvals, so the first load shows this toast.
        Fleet.waitForToast("No records found");
        post(Const.URL_JSON_FUELAPPROVE, "userID=15&requestID=1&cabID=501&otp=5317");
        pickToday(report, R.id.calenderStartDate);
        pickToday(report, R.id.calenderEndDate);
        Fleet.click(report, R.id.requst);
        // The search's row shows the approval made after the empty load.
        assertEquals("kiran.fuel", text(row(report.findViewById(R.id.listview1), 1, 0), R.id.approvedby_drvr));
        // The empty notice from the first load is hidden once rows arrive.
        assertEquals(View.GONE, report.findViewById(R.id.no_records_found).getVisibility());
    }
}
