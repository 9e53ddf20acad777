/*
 * Robolectric tests of the supervisor's Add Employee form. setUp signs meena.supervisor in, opens
 * tile 0 (privilege "19") and picks a company. lookUp then fills in an employee by associate id.
 * showCabs sets the trip time through the Datetime screen and opens the cab list. tickCab picks a
 * cab in that list and brings the form back to the foreground to show it. The tests check several
 * outcomes: adding an employee takes a seat from the cab; unknown ids are toasted; submitting
 * needs a chosen cab; and changing the company drops the cab already chosen.
 */
package com.neo.neologistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import com.neo.neologistics.driver.JsonRequestActivity;
import com.neo.neologistics.driver.MenuActivity;
import com.neo.neologistics.driver.MenuItem;
import com.neo.neologistics.supervisor.Datetime;
import com.neo.neologistics.supervisor.Supervisor;
import com.neo.neologistics.supervisor.Supervisor_list;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SupervisorTest {

    /**
     * Kept so tickCab can drive the form's lifecycle after the cab list closes.
     */
    private ActivityController<Supervisor> controller;
    private Supervisor form;

    /** Signs meena.supervisor in, opens the "Add Employee" tile and chooses the company. */
    @Before
    public void setUp() throws Exception {
        Fleet.start();
        JsonRequestActivity signIn = Robolectric.buildActivity(JsonRequestActivity.class).setup().get();
        Fleet.type(signIn, R.id.staffLoginName, "meena.supervisor");
        Fleet.type(signIn, R.id.staffPassword, "Meena@123");
        Fleet.click(signIn, R.id.staffSignInButton);
        MenuActivity menu = Fleet.open(Fleet.waitForNext(signIn));
        GridView tiles = menu.findViewById(R.id.gridViewMenu);
        Fleet.waitUntil(() -> tiles.getAdapter().getCount() == 3);
        // Tile 0 has privilege "19", which opens the Add Employee form.
        assertEquals("19", ((MenuItem) tiles.getAdapter().getItem(0)).getPrevilageIdString());
        tiles.performItemClick(tiles, 0, 0);
        // Built from the started intent so the form gets whatever extras the menu put in it.
        controller = Robolectric.buildActivity(Supervisor.class, shadowOf(menu).getNextStartedActivity()).setup();
        form = controller.get();
        chooseCompany("Acme Software");
    }

    private void chooseCompany(String name) throws Exception {
        Spinner companies = form.findViewById(R.id.spin);
        // Three entries: the "Company Name" placeholder and two companies, with Acme Software at 1
        // and any other name mapped to 2.
        Fleet.waitUntil(() -> companies.getCount() == 3);
        assertEquals("Company Name", companies.getAdapter().getItem(0));
        companies.setSelection(name.equals("Acme Software") ? 1 : 2);
        Fleet.waitUntil(() -> name.equals(companies.getSelectedItem()));
    }

    private void lookUp(String associateId, String name) throws Exception {
        Fleet.type(form, R.id.emp_id, associateId);
        Fleet.click(form, R.id.img_data);
        // The lookup has finished once the name field shows the expected name.
        Fleet.waitUntil(() -> text(R.id.emp_name).equals(name));
    }

    private String text(int id) {
        return ((TextView) form.findViewById(id)).getText().toString();
    }

    /** Sets the trip time and opens the cab list for it. */
    private Supervisor_list showCabs() throws Exception {
        Fleet.click(form, R.id.chang_time);
        Intent pick = Fleet.waitForNext(form);
        Datetime picker = Fleet.open(pick);
        ((DatePicker) picker.findViewById(R.id.datePicker)).updateDate(2026, 11, 12);
        ((TimePicker) picker.findViewById(R.id.timePicker)).setHour(18);
        ((TimePicker) picker.findViewById(R.id.timePicker)).setMinute(30);
        Fleet.click(picker, R.id.timebutton);
        // The picker's result intent is handed to the form by hand with result code 0, since the
        // two activities were built separately.
        shadowOf(form).receiveResult(pick, 0, shadowOf(picker).getResultIntent());
        assertEquals("2026-12-12 18:30:00", text(R.id.req_triptime));
        Fleet.click(form, R.id.showcabs);
        Supervisor_list cabs = Fleet.open(Fleet.waitForNext(form));
        ListView rows = cabs.findViewById(R.id.list_emp);
        Fleet.waitUntil(() -> rows.getAdapter().getCount() == 2);
        return cabs;
    }

    /** The list's row for the cab, as the list's adapter draws it (not all rows fit on screen). */
    private View row(Supervisor_list cabs, String cabNumber) {
        ListView rows = cabs.findViewById(R.id.list_emp);
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            // A null convertView makes the adapter build a fresh row for each position.
            View row = rows.getAdapter().getView(i, null, rows);
            if (((TextView) row.findViewById(R.id.cabnum_fuel)).getText().toString().equals(cabNumber)) return row;
        }
        throw new AssertionError("no row for " + cabNumber);
    }

    private void tickCab(String cabNumber) throws Exception {
        Supervisor_list cabs = showCabs();
        row(cabs, cabNumber).findViewById(R.id.checkbx).performClick();
        // Ticking a row's checkbox closes the cab list at once.
        assertTrue(cabs.isFinishing());
        // The form shows the chosen cab only after it returns to the foreground, so it is stopped
        // and resumed.
        controller.pause().stop().restart().resume();
        assertEquals(cabNumber, text(R.id.crno));
    }

    @Test
    public void addsAnEmployeeToACabTripTakingASeat() throws Exception {
        lookUp("A102", "Vikram Das");
        assertEquals("9800000102", text(R.id.contact));
        assertTrue(((RadioButton) form.findViewById(R.id.sradioButtonMale)).isChecked());
        Supervisor_list cabs = showCabs();
        // KA01AB1234 has 3 seats free before the add and 2 after it.
        assertEquals("3", ((TextView) row(cabs, "KA01AB1234").findViewById(R.id.seataval_dyn2)).getText().toString());
        // Closes this list unchosen, so tickCab can open and use a fresh one.
        cabs.finish();
        tickCab("KA01AB1234");

        Fleet.click(form, R.id.sub);
        Fleet.waitForToast("Employee added to trip");
        assertEquals(MenuActivity.class.getName(), Fleet.waitForNext(form).getComponent().getClassName());
        Supervisor_list again = showCabs();
        assertEquals("2", ((TextView) row(again, "KA01AB1234").findViewById(R.id.seataval_dyn2)).getText().toString());
    }

    @Test
    public void anUnknownAssociateIdIsToasted() throws Exception {
        Fleet.type(form, R.id.emp_id, "Z999");
        Fleet.click(form, R.id.img_data);
        Fleet.waitForToast("Employee not found");
        // An unknown id leaves the name field empty.
        assertEquals("", text(R.id.emp_name));
    }

    @Test
    public void anUnknownIdAfterALookUpIsNotSubmittedAsTheEarlierEmployee() throws Exception {
        lookUp("A102", "Vikram Das");
        tickCab("KA01AB1234");
        Fleet.type(form, R.id.emp_id, "Z999");
        Fleet.click(form, R.id.img_data);
        Fleet.waitForToast("Employee not found");
        // Clearing the toasts means the next wait can only pass on a new toast from the submit,
        // which proves Vikram Das is not submitted.
        ShadowToast.reset();
        Fleet.click(form, R.id.sub);
        Fleet.waitForToast("Employee not found");
    }

    @Test
    public void submittingWithoutACabAsksForShowCabs() throws Exception {
        lookUp("A101", "Asha Rao");
        Fleet.click(form, R.id.sub);
        Fleet.waitForToast("Please press the SHOW_CABS Button to get the Cab details");
    }

    @Test
    public void changingTheCompanyDropsTheChosenCab() throws Exception {
        lookUp("A102", "Vikram Das");
        tickCab("KA01AB1234");
        // After the company changes, the cab picked under the other company no longer counts.
        chooseCompany("Globex Services");
        lookUp("G201", "Bala Iyer");
        Fleet.click(form, R.id.sub);
        Fleet.waitForToast("Please press the SHOW_CABS Button to get the Cab details");
    }
}
