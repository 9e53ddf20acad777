/*
 * Robolectric tests of an employee's query to HR. Each test signs in through LoginActivity first,
 * then uses tile to open menu screens by privilege id: "87" is the query form and "88" is the
 * query status list. ask ticks Name and Gender and submits. The flow then goes through SweetAlert
 * dialogs, first a warning to confirm and then a success or error result. The device refuses a
 * second query within three hours using the s-prefixed time keys in "MyPref". The server gives its
 * own refusal once logging out has cleared those keys.
 */
package com.neo.neologistics;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.neo.neologistics.employee.pending.LoginActivity;
import com.neo.neologistics.employee.pending.Menus.Emp_MenuItem;

import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HrQueryTest {

    /**
     * The signed-in menu, replaced when a test signs in again.
     */
    private Activity menu;

    @Before
    public void setUp() throws Exception {
        Fleet.start();
        menu = signIn();
    }

    private static Activity signIn() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Fleet.type(login, R.id.editText1, "asha@acme.example");
        Fleet.type(login, R.id.editText6, "Asha@123");
        Fleet.click(login, R.id.Menu_imageButton);
        // The menu comes from the intent that the login screen starts, opened as its own activity.
        return Fleet.open(Fleet.waitForNext(login));
    }

    /**
     * Clicks the first tile whose privilege id matches and opens the screen it starts; with no
     * match it fails the test with an AssertionError.
     */
    private <T extends Activity> T tile(String previlageID) throws Exception {
        GridView tiles = menu.findViewById(R.id.gridViewMenu);
        Fleet.waitUntil(() -> tiles.getAdapter().getCount() > 0);
        for (int i = 0; i < tiles.getAdapter().getCount(); i++) {
            if (((Emp_MenuItem) tiles.getAdapter().getItem(i)).getPrevilageIdString().equals(previlageID)) {
                tiles.performItemClick(tiles, i, i);
                return Fleet.open(shadowOf(menu).getNextStartedActivity());
            }
        }
        throw new AssertionError("no tile " + previlageID);
    }

    /**
     * The cast fails if the latest dialog is not a SweetAlertDialog.
     */
    private static SweetAlertDialog dialog() {
        return (SweetAlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void confirm() {
        dialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
    }

    /** Ticks Name and Gender and submits; returns the screen. */
    private Activity ask() throws Exception {
        Activity query = tile("87");
        // These two ticks show up in the status list as the request type "Name Gender".
        Fleet.click(query, R.id.cName);
        Fleet.click(query, R.id.cGender);
        Fleet.click(query, R.id.hr_query_submit);
        return query;
    }

    private static void waitForDialog(int type, String content) throws InterruptedException {
        // Type and text are both matched, so the earlier confirmation dialog can't satisfy a wait
        // meant for the success or error result.
        Fleet.waitUntil(() -> dialog().getAlerType() == type && content.equals(dialog().getContentText()));
    }

    @Test
    public void aQueryToHrShowsInTheQueryStatus() throws Exception {
        ask();
        confirm();
        waitForDialog(SweetAlertDialog.SUCCESS_TYPE, "Your query has been sent to HR");

        Activity status = tile("88");
        ListView list = status.findViewById(R.id.QueryStatus_LV);
        // Exactly one row is expected: the query raised just above.
        Fleet.waitUntil(() -> list.getAdapter().getCount() == 1);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Name Gender", ((TextView) row.findViewById(R.id.requestType_R)).getText().toString());
        assertEquals("Pending", ((TextView) row.findViewById(R.id.approveStatus_R)).getText().toString());
    }

    @Test
    public void aSecondQueryWithinThreeHoursIsRefusedOnTheDevice() throws Exception {
        ask();
        confirm();
        waitForDialog(SweetAlertDialog.SUCCESS_TYPE, "Your query has been sent to HR");
        ask();
        // The device blocks this query before any dialog, so nothing is confirmed here.
        Fleet.waitForToast("Request can be done only once in 03:00 Hrs.");
    }

    @Test
    public void aQuerySavedOnALaterDayLastYearDoesNotBlockANewOne() throws Exception {
        // A saved time with large month, day, hour and minute but last year's year must not block
        // a new query.
        RuntimeEnvironment.getApplication().getSharedPreferences("MyPref", 0).edit()
                .putInt("sYear", Calendar.getInstance().get(Calendar.YEAR) - 1).putInt("sMnth", 11)
                .putInt("sDat", 30).putInt("sHrs", 23).putInt("sMnts", 59).commit();
        ask();
        // Reaching the confirmation warning shows the form got past the device's time check.
        waitForDialog(SweetAlertDialog.WARNING_TYPE, "Do you want to Query Hr.");
    }

    @Test
    public void theServersRefusalShowsItsMessage() throws Exception {
        ask();
        confirm();
        waitForDialog(SweetAlertDialog.SUCCESS_TYPE, "Your query has been sent to HR");
        // Logging out clears the saved query time with the rest of MyPref.
        menu.onBackPressed();
        // Confirms the logout dialog.
        confirm();
        menu = signIn();
        ask();
        confirm();
        // With the device's saved time gone, only the server's three-hour rule is left, and its
        // message appears in an error dialog.
        waitForDialog(SweetAlertDialog.ERROR_TYPE, "A query was already raised in the last 3 hours");
    }
}
