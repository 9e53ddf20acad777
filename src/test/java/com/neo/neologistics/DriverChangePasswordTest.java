/*
 * Tests the driver change-password screen end to end under Robolectric. setUp signs the driver in,
 * opens the menu, taps the third tile and keeps the Driver_ChangePassword screen that opens in a
 * field, so every test starts from that screen. Tests fill its three password fields through
 * submit and check three things: the toast text, the screen started next, and whether a later
 * sign-in accepts the new password. Fleet.start runs before any screen is built, and a wait
 * follows each step whose result arrives after the click returns.
 */
package com.neo.neologistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.GridView;

import com.neo.neologistics.driver.JsonRequestActivity;
import com.neo.neologistics.driver.MenuActivity;
import com.neo.neologistics.driver.trip.Driver_ChangePassword;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DriverChangePasswordTest {

    private Driver_ChangePassword screen;

    @Before
    public void setUp() throws Exception {
        Fleet.start();
        MenuActivity menu = Fleet.open(signIn("Ravi@123"));
        GridView tiles = menu.findViewById(R.id.gridViewMenu);
        // The menu's tiles are only counted after a wait, so the click at position 2 happens once
        // all four are in the adapter rather than against a grid that is still empty.
        Fleet.waitUntil(() -> tiles.getAdapter().getCount() == 4);
        tiles.performItemClick(tiles, 2, 0);
        screen = Fleet.open(shadowOf(menu).getNextStartedActivity());
    }

    private static Intent signIn(String password) throws Exception {
        JsonRequestActivity signIn = Robolectric.buildActivity(JsonRequestActivity.class).setup().get();
        Fleet.type(signIn, R.id.staffLoginName, "ravi.driver");
        Fleet.type(signIn, R.id.staffPassword, password);
        Fleet.click(signIn, R.id.staffSignInButton);
        // Returns the intent that the sign-in screen starts next, so callers can both open that
        // screen and check where a given password leads.
        return Fleet.waitForNext(signIn);
    }

    /**
     * All three fields are retyped on each call, so values from one submission never carry into
     * the next check.
     */
    private void submit(String current, String fresh, String confirmation) {
        Fleet.type(screen, R.id.currpw, current);
        Fleet.type(screen, R.id.newpw, fresh);
        Fleet.type(screen, R.id.conpw, confirmation);
        Fleet.click(screen, R.id.submit_changepw);
    }

    @Test
    public void theNewPasswordSignsTheDriverIn() throws Exception {
        submit("Ravi@123", "Ravi@4567", "Ravi@4567");
        Fleet.waitForToast("Password successfully updated");
        assertEquals(MenuActivity.class.getName(), Fleet.waitForNext(screen).getComponent().getClassName());
        // Signing in again with the new password and reaching MenuActivity shows the change was
        // stored, not only reported by the toast.
        assertEquals(MenuActivity.class.getName(), signIn("Ravi@4567").getComponent().getClassName());
    }

    @Test
    public void aWifiOnlyDeviceOpensTheScreenOnline() throws Exception {
        ShadowConnectivityManager network = shadowOf((ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE));
        // Mobile info is removed and Wi-Fi is marked connected. The screen is then reopened from
        // its own intent so that its start-up checks run under these network settings.
        network.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        network.setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        Fleet.open(screen.getIntent());
        assertFalse(ShadowToast.showedToast("Check Your Internet Connection"));
    }

    @Test
    public void aWrongCurrentPasswordIsRefused() throws Exception {
        submit("Wrong@123", "Ravi@4567", "Ravi@4567");
        Fleet.waitForToast("Current password is wrong");
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void theScreensChecksShowTheirToasts() throws Exception {
        // Each submit waits for its own toast before the next one starts. The cases are an empty
        // current password, an empty new password, a new password with no special character, an
        // empty confirmation, and a confirmation that differs by one digit.
        submit("", "Ravi@4567", "Ravi@4567");
        Fleet.waitForToast("Please Enter Current Password");
        submit("Ravi@123", "", "");
        Fleet.waitForToast("Please Enter New Password");
        submit("Ravi@123", "ravi4567", "ravi4567");
        Fleet.waitForToast("Password must contain at least one character,one number,one special character and length should be 8-15 characters");
        submit("Ravi@123", "Ravi@4567", "");
        Fleet.waitForToast("Please Enter Confirm Password");
        submit("Ravi@123", "Ravi@4567", "Ravi@4568");
        Fleet.waitForToast("New Password and  Confirm Password Should be same");
    }
}
