/*
 * Checks that the app's launcher activity is FirstActivity and that each of its three buttons
 * starts the expected screen: employee sign-in, staff sign-in and help.
 */
package com.neo.neologistics;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.neo.neologistics.driver.JsonRequestActivity;
import com.neo.neologistics.employee.pending.Help_at_Login.Activity_Help_Spinner;
import com.neo.neologistics.employee.pending.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FirstActivityTest {

    @Test
    public void theLauncherOffersEachSignInAndHelp() {
        // Uses the same action, category and package that a home screen uses to find the app's
        // entry point.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.neo.neologistics");
        // Takes the first match only; the assertion below fails if any other activity is resolved
        // first.
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0).get(0);
        assertEquals(FirstActivity.class.getName(), launcher.activityInfo.name);
        FirstActivity first = Robolectric.buildActivity(FirstActivity.class, main).setup().get();

        // Each click is followed at once by getNextStartedActivity, which removes that intent from
        // the queue, so every later assertion sees only its own button's intent.
        first.findViewById(R.id.employeeLoginButton).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(first).getNextStartedActivity().getComponent().getClassName());
        first.findViewById(R.id.staffLoginButton).performClick();
        assertEquals(JsonRequestActivity.class.getName(), shadowOf(first).getNextStartedActivity().getComponent().getClassName());
        first.findViewById(R.id.helpButton).performClick();
        assertEquals(Activity_Help_Spinner.class.getName(), shadowOf(first).getNextStartedActivity().getComponent().getClassName());
    }
}
