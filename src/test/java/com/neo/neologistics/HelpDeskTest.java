/*
 * Robolectric tests of the help request raised from the login screen. askForHelp opens the help
 * form, picks the last request type, fills in a phone number and a complaint, and submits. The
 * tests check two cases: the first request is raised and its screen finishes, while a second
 * within three hours is refused with a toast and also finishes. A saved request time from last
 * year leaves the form open instead. That saved time sits in the "MyPref" preferences under the
 * hs-prefixed year, month, day, hour and minute keys.
 */
package com.neo.neologistics;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.Spinner;

import com.neo.neologistics.employee.pending.Help_at_Login.Activity_Help_Spinner;

import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HelpDeskTest {

    @Before
    public void setUp() throws Exception {
        Fleet.start();
    }

    private static Activity_Help_Spinner askForHelp() throws Exception {
        Activity_Help_Spinner help = Robolectric.buildActivity(Activity_Help_Spinner.class).setup().get();
        Spinner types = help.findViewById(R.id.help_spin);
        // setSelection(3) needs a fourth entry, so the spinner must have loaded all four types
        // first.
        Fleet.waitUntil(() -> types.getCount() == 4);
        types.setSelection(3);
        Fleet.type(help, R.id.help_phoneNumber, "9800000101");
        Fleet.type(help, R.id.help_content_one, "The cab did not come\n at 9");
        Fleet.click(help, R.id.help_submit);
        return help;
    }

    @Test
    public void aHelpRequestIsRaisedAndASecondOneWithinThreeHoursIsRefused() throws Exception {
        Activity_Help_Spinner first = askForHelp();
        // Only the first request is confirmed: the second is refused by toast before any
        // confirmation is needed.
        ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        Fleet.waitForToast("Help request 1 raised, we will call you");
        assertTrue(first.isFinishing());

        Activity_Help_Spinner second = askForHelp();
        Fleet.waitForToast("Request can be done only once in 03:00 Hrs.");
        assertTrue(second.isFinishing());
    }

    @Test
    public void aRequestLateLastYearDoesNotBlockANewOne() throws Exception {
        // The stored year is last year while month, day, hour and minute are large, so the new
        // request is allowed only if the year counts; commit() writes synchronously, so the form
        // sees the values.
        RuntimeEnvironment.getApplication().getSharedPreferences("MyPref", 0).edit()
                .putInt("hsYear", Calendar.getInstance().get(Calendar.YEAR) - 1).putInt("hsMnth", 11)
                .putInt("hsDat", 30).putInt("hsHrs", 23).putInt("hsMnts", 59).commit();
        // The form staying open shows it was not refused, unlike the finishing screens in the
        // other test.
        assertFalse(askForHelp().isFinishing());
    }
}
