/*
 * Tests the employee account flows under Robolectric: registration, OTP verification, forgotten
 * password, the first forced password change and sign-in. Most tests submit through a real screen,
 * read a generated password or code back out of the toast that reports it, and then prove it works
 * by signing in with it through signIn. The screen each intent leads to is compared by class name
 * in assertScreen. Fleet.start runs before each test so that every screen and sign-in works
 * against the same freshly started backend.
 */
package com.neo.neologistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.RadioButton;
import android.widget.Spinner;

import com.neo.neologistics.employee.pending.Emp_Changelocation.MapsActivity;
import com.neo.neologistics.employee.pending.Emp_Changepassword.ChangePassword;
import com.neo.neologistics.employee.pending.Emp_Registration.RegistrationActivity;
import com.neo.neologistics.employee.pending.LoginActivity;
import com.neo.neologistics.employee.pending.Menus.Employee_newMenu;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EmployeeAccountTest {

    @Before
    public void setUp() throws Exception {
        Fleet.start();
    }

    /** Signs in on a new sign-in screen and returns the screen it opens. */
    private static Intent signIn(String loginName, String password) throws Exception {
        // A fresh LoginActivity is built on each call, so a sign-in never reuses state left on an
        // earlier login screen.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Fleet.type(login, R.id.editText1, loginName);
        Fleet.type(login, R.id.editText6, password);
        Fleet.click(login, R.id.Menu_imageButton);
        return Fleet.waitForNext(login);
    }

    /** Waits for a toast matching the pattern and returns its first group. */
    private static String waitForToastPart(String pattern) throws Exception {
        // A lambda cannot assign a local variable, so a one-element array carries the successful
        // Matcher out of the wait condition.
        Matcher[] m = new Matcher[1];
        // The null check short-circuits before the toast text is read. matches() requires the
        // whole toast text to fit the pattern, not just part of it.
        Fleet.waitUntil(() -> ShadowToast.getLatestToast() != null
                && (m[0] = Pattern.compile(pattern).matcher(ShadowToast.getTextOfLatestToast())).matches());
        // Returns the first capture group. For example, the pattern "OTP (\\d+) sent to
        // 9800000104" against the toast "OTP 4821 sent to 9800000104" returns "4821".
        return m[0].group(1);
    }

    private static void assertScreen(Class<?> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    /**
     * Opens the OTP screen directly for employee 104, with cab flag "c" and both phone numbers, so
     * OTP tests need no registration first.
     */
    private static OtpActivity otpScreenOfOmar() {
        Intent intent = new Intent(Intent.ACTION_MAIN).setClassName("com.neo.neologistics", OtpActivity.class.getName())
                .putExtra("caborbusflag", "c").putExtra("empID", "104").putExtra("empName", "Omar Khan")
                .putExtra("mobile", "9800000104").putExtra("alternateNumber", "9700000104").putExtra("otp", "");
        return Robolectric.buildActivity(OtpActivity.class, intent).setup().get();
    }

    @Test
    public void aNewEmployeeRegistersVerifiesTheOtpAndSignsInForTheFirstTime() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Fleet.click(login, R.id.Registration);
        RegistrationActivity form = Fleet.open(Fleet.waitForNext(login));
        Spinner companies = form.findViewById(R.id.reg_company);
        // The company list is filled after the form opens, so the test waits for three entries
        // before reading or selecting one.
        Fleet.waitUntil(() -> companies.getAdapter().getCount() == 3);
        assertEquals("Globex Services", companies.getAdapter().getItem(2));

        Fleet.type(form, R.id.reg_name, "Ravi Menon");
        Fleet.type(form, R.id.reg_email, "ravi@acme.example");
        // Eight digits are typed first so the next submit hits the 10-digit check.
        Fleet.type(form, R.id.reg_mobile, "98000001");
        ((RadioButton) form.findViewById(R.id.reg_male)).setChecked(true);
        ((RadioButton) form.findViewById(R.id.reg_cab)).setChecked(true);
        companies.setSelection(1);
        Fleet.click(form, R.id.reg_submit);
        // This is read straight after the click with no wait, so the mobile-length refusal must
        // come from the form itself, before any request is sent.
        assertEquals("Enter 10 Digit mobile number", ShadowToast.getTextOfLatestToast());
        Fleet.type(form, R.id.reg_mobile, "9800000106");
        Fleet.click(form, R.id.reg_submit);
        Intent next = Fleet.waitForNext(form);
        assertScreen(OtpActivity.class, next);
        assertEquals("c", next.getStringExtra("caborbusflag"));
        // The new employee receives id 107 in the extras handed to the OTP screen.
        assertEquals("107", next.getStringExtra("empID"));

        OtpActivity otp = Fleet.open(next);
        // The OTP the registration step placed in the intent is typed back, so verification
        // succeeds without any code being read from a toast.
        Fleet.type(otp, R.id.otp_edit, next.getStringExtra("otp"));
        Fleet.click(otp, R.id.otp_submit);
        // The generated password is only available in the success toast, so it is captured here
        // for the sign-in below.
        String password = waitForToastPart("Mobile number verified. Password (\\S+) mailed to ravi@acme.example");
        assertScreen(LoginActivity.class, Fleet.waitForNext(otp));

        // A first sign-in with the mailed password leads to ChangePassword, not to the menu.
        assertScreen(ChangePassword.class, signIn("ravi@acme.example", password));
    }

    @Test
    public void aTakenMailIsRefused() throws Exception {
        RegistrationActivity form = Robolectric.buildActivity(RegistrationActivity.class).setup().get();
        Spinner companies = form.findViewById(R.id.reg_company);
        Fleet.waitUntil(() -> companies.getAdapter().getCount() == 3);
        Fleet.type(form, R.id.reg_name, "Asha Rao");
        Fleet.type(form, R.id.reg_email, "asha@acme.example");
        Fleet.type(form, R.id.reg_mobile, "9800000199");
        ((RadioButton) form.findViewById(R.id.reg_female)).setChecked(true);
        ((RadioButton) form.findViewById(R.id.reg_bus)).setChecked(true);
        companies.setSelection(2);
        Fleet.click(form, R.id.reg_submit);
        Fleet.waitForToast("asha@acme.example is already registered");
        // A refused registration starts no screen at all.
        assertNull(shadowOf(form).getNextStartedActivity());
    }

    @Test
    public void aWrongOtpIsRefusedWithTheServersMessage() throws Exception {
        OtpActivity otp = otpScreenOfOmar();
        Fleet.click(otp, R.id.otp_submit);
        // Submitting with the OTP field empty is refused at once, without waiting.
        assertEquals("Please enter OTP", ShadowToast.getTextOfLatestToast());
        Fleet.type(otp, R.id.otp_edit, "1111");
        Fleet.click(otp, R.id.otp_submit);
        Fleet.waitForToast("Invalid OTP");
        assertNull(shadowOf(otp).getNextStartedActivity());
    }

    @Test
    public void aResentOtpVerifiesTheAccount() throws Exception {
        OtpActivity otp = otpScreenOfOmar();
        Fleet.click(otp, R.id.otp_resend);
        // The resent code is read from the toast and then typed into the field.
        String code = waitForToastPart("OTP (\\d+) sent to 9800000104");
        Fleet.type(otp, R.id.otp_edit, code);
        Fleet.click(otp, R.id.otp_submit);
        assertScreen(LoginActivity.class, Fleet.waitForNext(otp));
        // After verification, the preset password for this employee leads to ChangePassword.
        assertScreen(ChangePassword.class, signIn("omar@acme.example", "Omar@123"));
    }

    private static Activity forgotPassword(String loginName) {
        // The forgot-password screen is opened with userType "employee", and the login name is
        // submitted straight away. The screen is returned so callers can check whether it is
        // finishing.
        Intent intent = new Intent(Intent.ACTION_MAIN).setClassName("com.neo.neologistics",
                ForgotPassword_Activity.class.getName()).putExtra("userType", "employee");
        Activity screen = Robolectric.buildActivity(ForgotPassword_Activity.class, intent).setup().get();
        Fleet.type(screen, R.id.forgot_email, loginName);
        Fleet.click(screen, R.id.forgot_submit);
        return screen;
    }

    @Test
    public void aForgottenPasswordIsReplacedForAKnownLogin() throws Exception {
        Activity screen = forgotPassword("asha@acme.example");
        String password = waitForToastPart("New password (\\S+) mailed to asha@acme.example");
        // The screen finishes after a successful reset, and the mailed password then signs in to
        // Employee_newMenu.
        assertTrue(screen.isFinishing());
        assertScreen(Employee_newMenu.class, signIn("asha@acme.example", password));
    }

    @Test
    public void aForgottenPasswordIsRefusedForAnUnknownLogin() throws Exception {
        Activity screen = forgotPassword("nobody@acme.example");
        Fleet.waitForToast("No account for nobody@acme.example");
        // For an unknown login, the screen stays open after the refusal toast.
        assertTrue(!screen.isFinishing());
    }

    @Test
    public void theFirstPasswordChangeKeepsTheRuleAndLetsTheEmployeeSignIn() throws Exception {
        // This account still needs its first change, so sign-in leads to ChangePassword.
        Intent next = signIn("neha@acme.example", "Neha@123");
        assertScreen(ChangePassword.class, next);
        ChangePassword change = Fleet.open(next);
        Fleet.type(change, R.id.empId_changepwd, "A103");
        Fleet.type(change, R.id.newpw, "neha2024");
        Fleet.type(change, R.id.conpw, "neha2024");
        Fleet.click(change, R.id.submit_changepw);
        // "neha2024" has no special character, so the rule is enforced on the screen and the toast
        // is read without waiting.
        assertEquals("Password must contain at least one character,one number,one special character and length should be 8-15 characters",
                ShadowToast.getTextOfLatestToast());
        Fleet.type(change, R.id.newpw, "Neha#2024");
        Fleet.type(change, R.id.conpw, "Neha#2024");
        Fleet.click(change, R.id.submit_changepw);
        Fleet.waitForToast("Password changed successfully");
        // After a successful change the app goes to MapsActivity. Signing in again with the new
        // password leads there too, showing the forced change is no longer pending.
        assertScreen(MapsActivity.class, Fleet.waitForNext(change));

        assertScreen(MapsActivity.class, signIn("neha@acme.example", "Neha#2024"));
    }

    @Test
    public void thePasswordChangeOpensOnADeviceWithoutAMobileRadio() throws Exception {
        ShadowConnectivityManager network = shadowOf((ConnectivityManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE));
        // Wi-Fi is set as the active network and the mobile entry is removed, so the screen opened
        // through sign-in runs its start-up checks on a device without a mobile radio.
        network.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        network.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        Fleet.open(signIn("neha@acme.example", "Neha@123"));
        // This assertion also passes if no toast was shown at all. It only rules out the
        // connectivity message being the latest toast.
        assertNotEquals("Check Your Internet Connection", ShadowToast.getTextOfLatestToast());
    }
}
