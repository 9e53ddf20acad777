/*
 * Tests the employee LoginActivity under Robolectric: successful sign-in with logout, server and
 * on-screen refusals, resending the verification mail, and not storing the typed password. setUp
 * starts Fleet and builds a fresh login screen in the login field. Every test types into that same
 * screen through signIn or directly, then checks toasts, the started screen or the "MyPref"
 * preferences.
 */
package com.neo.neologistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.GridView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.neo.neologistics.employee.pending.LoginActivity;
import com.neo.neologistics.employee.pending.Menus.Employee_newMenu;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EmployeeSignInTest {

    private LoginActivity login;

    @Before
    public void setUp() throws Exception {
        Fleet.start();
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /**
     * Only types and clicks; callers decide whether to wait for a screen or a toast afterwards.
     */
    private void signIn(String loginName, String password) {
        Fleet.type(login, R.id.editText1, loginName);
        Fleet.type(login, R.id.editText6, password);
        Fleet.click(login, R.id.Menu_imageButton);
    }

    @Test
    public void anApprovedEmployeeReachesTheMenuOfTheirUserTypeAndCanLogOut() throws Exception {
        signIn("asha@acme.example", "Asha@123");
        Intent next = Fleet.waitForNext(login);
        assertEquals(Employee_newMenu.class.getName(), next.getComponent().getClassName());

        Employee_newMenu menu = Fleet.open(next);
        GridView tiles = menu.findViewById(R.id.gridViewMenu);
        // For this employee the menu shows seven tiles once loaded.
        Fleet.waitUntil(() -> tiles.getAdapter().getCount() == 7);

        // Pressing back on the menu asks for confirmation. Confirming it starts LoginActivity and
        // removes empID from MyPref.
        menu.onBackPressed();
        SweetAlertDialog ask = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        ask.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        SharedPreferences pref = RuntimeEnvironment.getApplication().getSharedPreferences("MyPref", 0);
        assertNull(pref.getString("empID", null));
    }

    @Test
    public void aWrongPasswordShowsTheServersRefusal() throws Exception {
        signIn("asha@acme.example", "wrong");
        Fleet.waitForToast("Invalid login name or password");
        // A refused sign-in starts no screen.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void emptyFieldsAreRefusedBeforeSending() {
        signIn("asha@acme.example", "");
        // This is read right after the click with no wait, so an empty password is refused before
        // any request is sent.
        assertEquals("Username and password are mandatory", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theVerificationMailIsSentAgainForTheTypedLogin() throws Exception {
        signIn("neha@acme.example", "wrong");
        Fleet.waitForToast("Invalid login name or password");
        // The resend uses the login name still in the field from the failed sign-in.
        Fleet.click(login, R.id.resendEmail);
        Fleet.waitForToast("Verification mail sent to neha@acme.example");
    }

    @Test
    public void theVerificationMailIsSentAgainBeforeSigningIn() throws Exception {
        Fleet.type(login, R.id.editText1, "neha@acme.example");
        // Only the login name is typed, showing the resend does not need a sign-in attempt first.
        Fleet.click(login, R.id.resendEmail);
        Fleet.waitForToast("Verification mail sent to neha@acme.example");
    }

    @Test
    public void theTypedPasswordIsNotKept() throws Exception {
        signIn("asha@acme.example", "Asha@123");
        Fleet.waitForNext(login);
        // Checks every stored preference value, under any key, so the typed password is found
        // wherever it might be saved.
        assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("MyPref", 0).getAll().containsValue("Asha@123"));
    }
}
