/*
 * Robolectric tests of staff sign-in through JsonRequestActivity and of the menu it leads to. The
 * tests check several things: the session fields that sign-in saves in "MyPref"; a bus driver's
 * two tiles, the first opening the bus trip screen; and the server's refusal of a wrong password.
 * They also check logout, which clears the session and returns to sign-in with
 * FLAG_ACTIVITY_CLEAR_TOP. Another test stops a menu before its tiles arrive and restarts it; the
 * tiles must then show once, and no dialog may be left showing.
 */
package com.neo.neologistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.GridView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.neo.neologistics.bus.driver.BusDriverTripActivity;
import com.neo.neologistics.driver.JsonRequestActivity;
import com.neo.neologistics.driver.MenuActivity;
import com.neo.neologistics.driver.MenuItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StaffSignInTest {

    /**
     * A fresh sign-in screen is built for each test in setUp.
     */
    private JsonRequestActivity signIn;

    @Before
    public void setUp() throws Exception {
        Fleet.start();
        signIn = Robolectric.buildActivity(JsonRequestActivity.class).setup().get();
    }

    private MenuActivity signIn(String loginName, String password) throws Exception {
        Fleet.type(signIn, R.id.staffLoginName, loginName);
        Fleet.type(signIn, R.id.staffPassword, password);
        Fleet.click(signIn, R.id.staffSignInButton);
        Intent next = Fleet.waitForNext(signIn);
        // The next screen is checked before it is opened, so a wrong destination fails here with
        // the class names.
        assertEquals(MenuActivity.class.getName(), next.getComponent().getClassName());
        return Fleet.open(next);
    }

    @Test
    public void aBusDriverReachesTheirTilesAndATileOpensItsScreen() throws Exception {
        MenuActivity menu = signIn("suresh.bus", "Suresh@123");
        SharedPreferences pref = RuntimeEnvironment.getApplication().getSharedPreferences("MyPref", 0);
        // Sign-in saves the user id, user type, cab id and vehicle type in "MyPref" for later
        // screens to read.
        assertEquals("12", pref.getString("userId", null));
        assertEquals("BusDriver", pref.getString("userType", null));
        assertEquals("601", pref.getString("cabId", null));
        assertEquals("Bus", pref.getString("vehicleType", null));

        GridView tiles = menu.findViewById(R.id.gridViewMenu);
        Fleet.waitUntil(() -> tiles.getAdapter().getCount() == 2);
        assertEquals("Bus Trips", ((MenuItem) tiles.getAdapter().getItem(0)).getDisplayNameString());
        tiles.performItemClick(tiles, 0, 0);
        assertEquals(BusDriverTripActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aMenuStoppedBeforeItsTilesCameShowsThemOnceWithNoDialogLeft() throws Exception {
        // A second menu is built from the signed-in menu's intent, then stopped and restarted
        // before its tile request can finish.
        ActivityController<MenuActivity> menu = Robolectric.buildActivity(MenuActivity.class,
                signIn("suresh.bus", "Suresh@123").getIntent()).create().start().stop().restart();
        // Waits until no request is still in flight, so any repeated tile load has had time to
        // finish.
        Fleet.waitUntil(() -> Fleet.inFlight() == 0);
        // Exactly two tiles means the restart did not load them a second time.
        assertEquals(2, ((GridView) menu.get().findViewById(R.id.gridViewMenu)).getAdapter().getCount());
        // Any dialog shown while loading must have been dismissed.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) assertFalse(dialog.isShowing());
    }

    @Test
    public void aWrongPasswordShowsTheServersRefusal() throws Exception {
        Fleet.type(signIn, R.id.staffLoginName, "suresh.bus");
        Fleet.type(signIn, R.id.staffPassword, "wrong");
        Fleet.click(signIn, R.id.staffSignInButton);
        Fleet.waitForToast("Invalid login name or password");
    }

    @Test
    public void logoutClearsTheSessionAndReturnsToSignIn() throws Exception {
        MenuActivity menu = signIn("meena.supervisor", "Meena@123");
        Fleet.click(menu, R.id.edit_Text_logout);
        SweetAlertDialog ask = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        ask.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        Intent back = shadowOf(menu).getNextStartedActivity();
        assertEquals(JsonRequestActivity.class.getName(), back.getComponent().getClassName());
        // Masking the flags checks FLAG_ACTIVITY_CLEAR_TOP without requiring an exact set of
        // flags.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Logout removes userId from "MyPref".
        assertNull(RuntimeEnvironment.getApplication().getSharedPreferences("MyPref", 0).getString("userId", null));
    }
}
