/*
 * Checks under Robolectric that setGridData, on each of twenty list adapters, replaces the rows
 * the adapter counts. Each adapter is built by reflection through a public (Context, int,
 * ArrayList) constructor over three null rows. It is then given a one-row list through
 * setGridData, after which its getCount must be 1. Only counts are read, so the rows may be null
 * and no layout is needed.
 */
package com.neo.neologistics;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.widget.ArrayAdapter;

import com.neo.neologistics.bus.driver.BusDriverTripAdapter;
import com.neo.neologistics.bus.driver.tripstartstop.EmployeBusTripLocationsAdapter;
import com.neo.neologistics.driver.MenuAdapter;
import com.neo.neologistics.driver.employeTrip.CustomListAdapter;
import com.neo.neologistics.driver.employeTrip.Driver_fuel_Adapter;
import com.neo.neologistics.driver.employeTrip.Fuel_Supervisor_Adapter;
import com.neo.neologistics.driver.employeTrip.Sitesupervsr_fuel_Adapter;
import com.neo.neologistics.driver.employeTripEnd.EmployeTripEndListAdapter;
import com.neo.neologistics.driver.trip.ImageAdapter;
import com.neo.neologistics.employee.pending.EmployeeTrip.Driver_Fuel_Reports_Adapter;
import com.neo.neologistics.employee.pending.EmployeeTrip.Driver_Pending_Adapter;
import com.neo.neologistics.employee.pending.EmployeeTrip.Driver_fuel_Adapter_Newmodule;
import com.neo.neologistics.employee.pending.Help_at_Login.Help_CheckList_Adapter;
import com.neo.neologistics.employee.pending.Menus.Emp_MenuAdapter;
import com.neo.neologistics.employee.pending.Menus.Query_Status_Adapter;
import com.neo.neologistics.employee.pending.SupervisorPendingTaskAdapter;
import com.neo.neologistics.fuel_supervisor.Fuel_supervisor_newAdapter;
import com.neo.neologistics.fuel_supervisor.Fuelsupervisor_ReportsAdapter;
import com.neo.neologistics.supervisor.Escort_customAdapter;
import com.neo.neologistics.supervisor.SupervisorCustomAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdaptersTest {

    /** A screen refreshes its rows with setGridData: the row count must follow the list it gives. */
    @Test
    public void eachAdapterCountsTheListThatSetGridDataGives() throws Exception {
        // A plain Activity that has been set up gives the adapters a real context without opening
        // any screen of the app.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        for (Class<?> type : Arrays.asList(BusDriverTripAdapter.class, EmployeBusTripLocationsAdapter.class,
                MenuAdapter.class, CustomListAdapter.class, Driver_fuel_Adapter.class, Fuel_Supervisor_Adapter.class,
                Sitesupervsr_fuel_Adapter.class, EmployeTripEndListAdapter.class, ImageAdapter.class,
                Driver_Fuel_Reports_Adapter.class, Driver_Pending_Adapter.class, Driver_fuel_Adapter_Newmodule.class,
                Help_CheckList_Adapter.class, Emp_MenuAdapter.class, Query_Status_Adapter.class,
                SupervisorPendingTaskAdapter.class, Fuel_supervisor_newAdapter.class, Fuelsupervisor_ReportsAdapter.class,
                Escort_customAdapter.class, SupervisorCustomAdapter.class)) {
            // getConstructor finds only a public constructor with exactly these parameter types,
            // and the cast needs an ArrayAdapter. The layout id 0 is never inflated because
            // getView is not called.
            ArrayAdapter<?> adapter = (ArrayAdapter<?>) type.getConstructor(Context.class, int.class, ArrayList.class)
                    .newInstance(activity, 0, new ArrayList<>(Collections.nCopies(3, null)));
            // One row differs from the three given to the constructor, so an adapter still
            // counting the first list reads 3 and fails.
            type.getMethod("setGridData", ArrayList.class).invoke(adapter, new ArrayList<>(Collections.nCopies(1, null)));
            // The class name is the message, so a failure names the adapter that broke.
            assertEquals(type.getSimpleName(), 1, adapter.getCount());
        }
    }
}
