/*
 * Robolectric tests of a site supervisor's pending tasks. pendingList signs in through the staff
 * screen, opens the first menu tile and waits for the task list. openTask taps a row on the
 * current page and opens the task screen it starts. The tests cover several parts: the list shows
 * ten tasks a page, with Previous and Next; a normal task needs remarks; a checklist stores its
 * ticked items; and a document renewal needs a new number, a valid expiry date and a camera photo
 * before it uploads. After each submit the list screen is started again, and reopening a task's
 * intent shows what was stored.
 */
package com.neo.neologistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.neo.neologistics.driver.JsonRequestActivity;
import com.neo.neologistics.driver.MenuActivity;
import com.neo.neologistics.employee.pending.Activity_Renewal;
import com.neo.neologistics.employee.pending.Activity_SupervisorTotalPendingTasks;
import com.neo.neologistics.employee.pending.SupervisorPendingTasksListItem;
import com.neo.neologistics.employee.pending.process_ids.Activity_One_NormalTask;
import com.neo.neologistics.employee.pending.process_ids.check_list.Activity_Two_CheckList;

import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SiteSupervisorTasksTest {

    @Before
    public void setUp() throws Exception {
        Fleet.start();
    }

    private Activity_SupervisorTotalPendingTasks pendingList() throws Exception {
        // arun.site is the account whose list has eleven tasks: two pages.
        return pendingList("arun.site", "Arun@123");
    }

    /** Signs in as a site supervisor and opens the Pending Tasks tile once it has loaded. */
    private Activity_SupervisorTotalPendingTasks pendingList(String loginName, String password) throws Exception {
        JsonRequestActivity signIn = Robolectric.buildActivity(JsonRequestActivity.class).setup().get();
        Fleet.type(signIn, R.id.staffLoginName, loginName);
        Fleet.type(signIn, R.id.staffPassword, password);
        Fleet.click(signIn, R.id.staffSignInButton);
        MenuActivity menu = Fleet.open(Fleet.waitForNext(signIn));
        GridView tiles = menu.findViewById(R.id.gridViewMenu);
        // This account's menu has three tiles, and position 0 is the Pending Tasks tile.
        Fleet.waitUntil(() -> tiles.getAdapter().getCount() == 3);
        tiles.performItemClick(tiles, 0, 0);
        return loaded(Fleet.open(shadowOf(menu).getNextStartedActivity()));
    }

    private static Activity_SupervisorTotalPendingTasks loaded(Activity_SupervisorTotalPendingTasks list) throws Exception {
        ListView rows = list.findViewById(R.id.list_emp);
        // The adapter is set only once the list data has arrived, so it is the signal that the
        // list is ready.
        Fleet.waitUntil(() -> rows.getAdapter() != null);
        return list;
    }

    /** Taps a row of the page on screen and opens the task screen it starts. */
    private static <T extends Activity> T openTask(Activity_SupervisorTotalPendingTasks list, int row) throws Exception {
        ListView rows = list.findViewById(R.id.list_emp);
        // The row is counted within the page on screen: after Next, row 0 is the first task of
        // page two.
        rows.performItemClick(rows, row, row);
        return Fleet.open(shadowOf(list).getNextStartedActivity());
    }

    private static String taskName(Activity_SupervisorTotalPendingTasks list, int row) {
        ListView rows = list.findViewById(R.id.list_emp);
        // Reads the name from the adapter's item, not from a drawn view, so it works for rows off
        // screen too.
        return ((SupervisorPendingTasksListItem) rows.getAdapter().getItem(row)).getTaskNameString();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void pickDate(Activity_Renewal renewal, int year, int month, int day) {
        Fleet.click(renewal, R.id.calenderImageButton);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // month is passed from 1 to 12 and converted to DatePicker's 0-based month; for example,
        // pickDate(r, 2025, 3, 31) calls updateDate(2025, 2, 31), which is 31 March.
        picker.updateDate(year, month - 1, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the main-looper work queued by the OK click, so the chosen date is shown before the
        // next step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void thePendingListShowsTenTasksAPageWithPreviousAndNext() throws Exception {
        Activity_SupervisorTotalPendingTasks list = pendingList();
        ListView rows = list.findViewById(R.id.list_emp);
        Button previous = list.findViewById(R.id.Report_previous);
        Button next = list.findViewById(R.id.Report_next);
        assertEquals("Page 1 of 2", text(list, R.id.Report_title));
        // Eleven tasks at ten a page: page one shows ten rows, and page two shows the last one.
        assertEquals(10, rows.getAdapter().getCount());
        View first = rows.getAdapter().getView(0, null, rows);
        assertEquals("KA01AB1234 (CAB)", ((TextView) first.findViewById(R.id.cabNumberPending)).getText().toString());
        assertEquals("Clean the cab interior", taskName(list, 0));
        assertFalse(previous.isEnabled());

        next.performClick();
        assertEquals("Page 2 of 2", text(list, R.id.Report_title));
        assertEquals(1, rows.getAdapter().getCount());
        assertEquals("Update the driver's address", taskName(list, 0));
        assertFalse(next.isEnabled());
        assertTrue(previous.isEnabled());
        // Opening row 0 on page two passes that page's task name, not page one's.
        assertEquals("Update the driver's address",
                ((Activity_One_NormalTask) openTask(list, 0)).getIntent().getStringExtra("intent_taskName"));
    }

    @Test
    public void anEmptyListAfterAnEarlierOneShowsNoPaging() throws Exception {
        pendingList();
        // A second, empty list after an earlier paged one must hide Next, so no paging state
        // carries over from the first list.
        Activity_SupervisorTotalPendingTasks empty = pendingList("lata.site", "Lata@123");
        assertEquals(View.INVISIBLE, empty.findViewById(R.id.Report_next).getVisibility());
    }

    @Test
    public void aNormalTaskNeedsRemarksAndOnceDoneLeavesTheList() throws Exception {
        Activity_One_NormalTask task = openTask(pendingList(), 0);
        assertEquals("KA01AB1234 (CAB)", text(task, R.id.normalTaskCab));
        Fleet.click(task, R.id.normalTaskSubmit);
        Fleet.waitForToast("Remarks are mandatory");
        // With empty remarks the task only shows a toast and starts no other screen.
        assertNull(shadowOf(task).getNextStartedActivity());

        Fleet.type(task, R.id.normalTaskRemarks, "Interior cleaned and checked");
        Fleet.click(task, R.id.normalTaskSubmit);
        Fleet.waitForToast("Task 8001 closed");
        // On a successful close the task starts the list again, which is waited on until it has
        // loaded.
        Activity_SupervisorTotalPendingTasks list = loaded(Fleet.open(Fleet.waitForNext(task)));
        assertEquals("Page 1 of 1", text(list, R.id.Report_title));
        // With task 8001 gone, ten tasks fit on one page, and the old row 1 is now first.
        assertEquals("Daily vehicle check", taskName(list, 0));
    }

    @Test
    public void aChecklistIsSubmittedWithItsTickedItemsAndStored() throws Exception {
        // Row 1 on page one is the checklist task.
        Activity_Two_CheckList checkList = openTask(pendingList(), 1);
        ListView items = checkList.findViewById(R.id.checkListView);
        // Rows are read as child views, so at least two must be drawn before both can be ticked.
        Fleet.waitUntil(() -> items.getChildCount() > 1);
        assertEquals("Tyres", ((TextView) items.getChildAt(0).findViewById(R.id.LabelFromServer)).getText().toString());
        items.getChildAt(0).findViewById(R.id.checkbox).performClick();
        items.getChildAt(1).findViewById(R.id.checkbox).performClick();
        Fleet.click(checkList, R.id.checkListSubmit);
        // Two ticked out of four items gives "2 of 4".
        Fleet.waitForToast("Checklist saved: 2 of 4 items checked");
        assertEquals(Activity_SupervisorTotalPendingTasks.class.getName(),
                Fleet.waitForNext(checkList).getComponent().getClassName());

        Fleet.open(checkList.getIntent());
        // Reopening the same intent shows the stored ticked labels, in list order.
        Fleet.waitForToast("Checklist already submitted: Tyres, Brakes");
    }

    @Test
    public void aDocumentIsRenewedWithACameraPhotoAndTheMultipartUpload() throws Exception {
        // Row 2 on page one is the document renewal task.
        Activity_Renewal renewal = openTask(pendingList(), 2);
        Fleet.waitUntil(() -> text(renewal, R.id.DocumentNumberNormal).equals("INS-502-2024"));
        assertEquals("KA01CD5678", text(renewal, R.id.CabNumberNormal));
        Fleet.type(renewal, R.id.NewDocumentNumberNormal, "INS-502-2026");
        // Next year's date is after both the current expiry and today, so it passes every date
        // check.
        int year = Calendar.getInstance().get(Calendar.YEAR) + 1;
        pickDate(renewal, year, 3, 31);
        // The camera permission is granted so the camera button goes on to the form's checks and
        // the capture.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Fleet.click(renewal, R.id.imageButton3);
        Intent camera = shadowOf(renewal).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // Submit stays disabled until a photo has come back.
        assertFalse(renewal.findViewById(R.id.submitCheckListBTN).isEnabled());
        // The photo is passed back in the "data" extra, the same way a camera's thumbnail result
        // is returned.
        shadowOf(renewal).receiveResult(camera, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(120, 160, Bitmap.Config.ARGB_8888)));
        assertEquals(View.VISIBLE, renewal.findViewById(R.id.imageView).getVisibility());

        Fleet.click(renewal, R.id.submitCheckListBTN);
        Fleet.waitForToast("Image uploaded successfully");
        assertEquals(Activity_SupervisorTotalPendingTasks.class.getName(),
                Fleet.waitForNext(renewal).getComponent().getClassName());

        Activity_Renewal again = Fleet.open(renewal.getIntent());
        Fleet.waitUntil(() -> text(again, R.id.DocumentNumberNormal).equals("INS-502-2026"));
        // The new expiry is shown as dd/MM/yyyy: 31 March next year gives "31/03/" plus that year.
        assertEquals("31/03/" + year, text(again, R.id.ExpiryDateNormal));
    }

    @Test
    public void theRenewalChecksNumberThenDateThenCurrentExpiryThenToday() throws Exception {
        Activity_Renewal renewal = openTask(pendingList(), 2);
        // Waiting for the current expiry, 31/03/2025, makes sure the document has loaded before
        // the checks are tried.
        Fleet.waitUntil(() -> text(renewal, R.id.ExpiryDateNormal).equals("31/03/2025"));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Fleet.click(renewal, R.id.imageButton3);
        Fleet.waitForToast("New Document Number Required");
        Fleet.type(renewal, R.id.NewDocumentNumberNormal, "INS-502-2026");
        Fleet.click(renewal, R.id.imageButton3);
        Fleet.waitForToast("Please Select Date");
        // 30/03/2025 is before the current expiry of 31/03/2025.
        pickDate(renewal, 2025, 3, 30);
        Fleet.click(renewal, R.id.imageButton3);
        Fleet.waitForToast("New Expiry Date must be grater than expiry date");
        // 01/04/2025 passes the expiry check, so the toast that follows comes from the check
        // against today.
        pickDate(renewal, 2025, 4, 1);
        Fleet.click(renewal, R.id.imageButton3);
        Fleet.waitForToast("New Expiry Date must be grater than current date");
    }
}
