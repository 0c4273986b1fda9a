/*
 * Robolectric tests drive the Grading entry screen through its fields, kernel spinner, employee
 * name box, toolbar menu and drawer, then check the results in the database, the preferences and
 * the views. Each test builds a Grading activity with open(), which replaces the screen field that
 * field(), kernel() and the EntryScreens helpers act on, so a second open() moves every later step
 * to the new activity. setUp seeds two employees, Asha (E1) and Ravi (E2), and the name box
 * accepts these but not "Nobody". Rows are kept per employee and date, and entering Given is
 * enough to validate and save a row.
 */
package app.raldano.com.dataentryapp;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;

import android.support.design.widget.NavigationView;
import android.support.v7.widget.Toolbar;

import app.raldano.com.dataentryapp.Activities.DashBoard;
import app.raldano.com.dataentryapp.Activities.Grading;
import app.raldano.com.dataentryapp.Activities.Report;
import app.raldano.com.dataentryapp.Database.DBHandler;
import app.raldano.com.dataentryapp.Model.Employee;
import app.raldano.com.dataentryapp.Model.GradData;
import app.raldano.com.dataentryapp.Preferences.PreferenceManager;

import static app.raldano.com.dataentryapp.EntryScreens.chooseName;
import static app.raldano.com.dataentryapp.EntryScreens.done;
import static app.raldano.com.dataentryapp.EntryScreens.enter;
import static app.raldano.com.dataentryapp.EntryScreens.idle;
import static app.raldano.com.dataentryapp.TestSupport.day;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Grading entry: a row per employee and date, per-kernel Min and Inc Rate, load, update, delete, date, reports. */
@RunWith(RobolectricTestRunner.class)
public class GradingTest {
    /**
     * The assertions read back through this handler what the screens saved.
     */
    DBHandler db;
    PreferenceManager prefs;
    Grading screen;
    /**
     * Set when JUnit creates the test instance, and it must match the screen's default date: rows
     * saved without picking a date are looked up under it, and the Report intent must carry it.
     */
    String today = day(0);


    @Before
    public void setUp() {
        db = new DBHandler(RuntimeEnvironment.getApplication());
        prefs = new PreferenceManager(RuntimeEnvironment.getApplication());
        // These are the only names the tests choose; "Nobody" in a later test is refused as not
        // valid.
        db.SyncEmpNames(Arrays.asList(new Employee("E1", "Asha", "100", "Factory"),
                new Employee("E2", "Ravi", "80", "Factory")));
    }

    private Grading open(Intent intent) {
        // setup() takes the activity through create, start and resume before the test touches it;
        // the previous screen, if any, is left as it was.
        screen = Robolectric.buildActivity(Grading.class, intent).setup().get();
        idle();
        return screen;
    }

    private EditText field(int id) {
        return screen.findViewById(id);
    }

    private Spinner kernel() {
        return screen.findViewById(R.id.KernelType);
    }

    private void chooseKernel(int position) {
        // idle() follows so that the screen has handled the new kernel before any field is read or
        // typed.
        kernel().setSelection(position);
        idle();
    }

    /** One grading row for Asha on the screen's date with the kernel at position. */
    private void enterRow(int position) throws InterruptedException {
        // Kernel, lot, Min and Inc Rate are set before the name is chosen, so they are in place
        // when the Given entry saves; as the tests below check, position 1 is stored as kernel
        // type "2" and position 2 shows as "Tukda".
        chooseKernel(position);
        done(screen, R.id.GradLotNo, "7");
        done(screen, R.id.GradMin, "10");
        done(screen, R.id.GradIncRate, "2");
        chooseName(screen, "Asha");
        enter(screen, R.id.GradGiven, "20", R.id.GradWorkDone);
        enter(screen, R.id.GradWorkDone, "12", R.id.GradJB);
        enter(screen, R.id.GradJB, "3", R.id.GradUpld);
        enter(screen, R.id.GradUpld, "0", R.id.GradBal);
        done(screen, R.id.GradBal, "5");
    }

    @Test
    public void entersOneRowAndKeepsMinAndRatePerKernel() throws InterruptedException {
        open(new Intent());
        enterRow(1);

        // Exactly one row for today, so the later entries for the same employee and day did not
        // add another.
        assertEquals(1, db.getGradingReport(today).size());
        GradData row = db.getGradingDataByEmpName("Asha", today);
        // Order of values: employee id, kernel type, Given, Work Done, JB, Unpld, Bal, lot, Min,
        // Inc Rate, wages; with Min 10, Inc Rate 2 and these counts the expected wage is 110,
        // which was not typed.
        assertEquals(Arrays.asList("E1", "2", "20", "12", "3", "0", "5", "7", "10", "2", "110"),
                Arrays.asList(row.EmpId(), row.getKernelType(), row.getGradGiven(), row.getGradWorkDone(),
                        row.getGradJB(), row.getGradUnpld(), row.getGradBal(), row.getGradLotno(),
                        row.getGradMin(), row.getGradIncRate(), row.getGradWages()));
        assertEquals("110", field(R.id.GradWages).getText().toString());

        // Kernel 0 shows Min 0, and going back to kernel 1 shows 10 and 2 again, so Min and Inc
        // Rate are remembered per kernel rather than held in the fields.
        chooseKernel(0);
        assertEquals("0", field(R.id.GradMin).getText().toString());
        chooseKernel(1);
        assertEquals("10", field(R.id.GradMin).getText().toString());
        assertEquals("2", field(R.id.GradIncRate).getText().toString());
    }

    @Test
    public void aLoadedRowKeepsItsOwnMinAndRate() throws InterruptedException {
        open(new Intent());
        enterRow(1);
        // These preference changes come after the row was saved; the reload still shows 10 and 2,
        // so a loaded row takes Min and Inc Rate from its own record, not from the preferences.
        prefs.setSharedpref("DagiMin", "8");
        prefs.setSharedpref("DagiIncRate", "4");
        open(new Intent());
        chooseName(screen, "Asha");
        assertEquals("10 2", field(R.id.GradMin).getText() + " " + field(R.id.GradIncRate).getText());
        enter(screen, R.id.GradGiven, "25", R.id.GradWorkDone);
        // Changing Given on a loaded row asks first; the positive button writes Given 25, and Min,
        // Inc Rate and the wage of 110 stay as they were.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        GradData row = db.getGradingDataByEmpName("Asha", today);
        assertEquals("25 10 2 110", row.getGradGiven() + " " + row.getGradMin() + " " + row.getGradIncRate() + " " + row.getGradWages());
    }

    @Test
    public void choosingAnEmployeeWithoutARowLeavesNothingToDelete() throws InterruptedException {
        open(new Intent());
        enterRow(1);
        open(new Intent());
        chooseName(screen, "Asha");
        // Ravi has no row today, so choosing him drops Asha's loaded row; delete then finds
        // nothing selected and her row survives.
        chooseName(screen, "Ravi");
        shadowOf(screen).clickMenuItem(R.id.delete_grad);
        assertEquals("No Employee Selected", ShadowToast.getTextOfLatestToast());
        assertEquals(1, db.getGradingReport(today).size());
    }

    @Test
    public void loadsRowWithItsKernelAsksBeforeUpdateAndSavesTypedWage() throws InterruptedException {
        open(new Intent());
        enterRow(2);
        // Kept to reopen the screen through the "workId" extra, passed as a string, and to read
        // the row directly instead of by name.
        int workId = db.getGradWorkId("E1", today);

        open(new Intent());
        // Choosing a name that has a row for the screen's date loads that row, kernel included.
        chooseName(screen, "Asha");
        assertEquals("Tukda", kernel().getSelectedItem());
        assertEquals("20", field(R.id.GradGiven).getText().toString());
        assertEquals("5", field(R.id.GradBal).getText().toString());
        // A new screen opened by workId alone loads the same row.
        open(new Intent().putExtra("workId", "" + workId));
        assertEquals("Tukda", kernel().getSelectedItem());

        enter(screen, R.id.GradGiven, "25", R.id.GradWorkDone);
        AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Update", shadowOf(update).getTitle().toString());
        // The negative button leaves the database as it was and puts the stored Given back into
        // the field.
        update.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals("20", field(R.id.GradGiven).getText().toString());
        enter(screen, R.id.GradGiven, "25", R.id.GradWorkDone);
        // Still 20 while the second dialog is open: the update is written only on the positive
        // button.
        assertEquals("20", db.getGradingDataByWorkId(workId).getGradGiven());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("25", db.getGradingDataByWorkId(workId).getGradGiven());

        // A wage typed and confirmed in the wage field is saved as typed, 500 here, instead of a
        // computed one.
        done(screen, R.id.GradWages, "500");
        assertEquals("500", db.getGradingDataByWorkId(workId).getGradWages());
        // Only the Tukda Inc Rate preference holds 2; the row entered with that kernel left the
        // other two at "0".
        assertEquals(Arrays.asList("0", "0", "2"), Arrays.asList(prefs.getWholesIncRate(),
                prefs.getDagiIncRate(), prefs.getTukdaIncRate()));

        // The Report screen for Grading and today lists the row with its kernel shown by name.
        Report report = Robolectric.buildActivity(Report.class, new Intent().putExtra("activity", "Grading")
                .putExtra("title", "Grading").putExtra("date", today)).setup().get();
        ListView list = report.findViewById(R.id.gdvReport);
        TextView shown = list.getAdapter().getView(0, null, list).findViewById(R.id.GradKernel);
        assertEquals("Tukda", shown.getText().toString());
    }

    @Test
    public void deletesLoadedRowPicksDateAndRejectsBadEntries() throws InterruptedException {
        open(new Intent());
        // With no name, entering Given is refused with a toast before anything is saved.
        enter(screen, R.id.GradGiven, "20", R.id.GradWorkDone);
        assertEquals("Employee Name is Empty", ShadowToast.getTextOfLatestToast());
        ((AutoCompleteTextView) screen.findViewById(R.id.empnames)).setText("Nobody");
        enter(screen, R.id.GradGiven, "20", R.id.GradWorkDone);
        assertEquals("Employee Name is Not Valid", ShadowToast.getTextOfLatestToast());
        // Lot 0 counts as not set: with a valid name the save stops at an alert, and no row is
        // written.
        done(screen, R.id.GradLotNo, "0");
        chooseName(screen, "Asha");
        enter(screen, R.id.GradGiven, "20", R.id.GradWorkDone);
        assertEquals("Lot Number is Not Set", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(0, db.getGradingReport(today).size());

        // With no row loaded, delete only shows a toast.
        shadowOf(screen).clickMenuItem(R.id.delete_grad);
        assertEquals("No Employee Selected", ShadowToast.getTextOfLatestToast());

        // The date menu item opens a DatePickerDialog; confirming yesterday makes it the date for
        // saves and sets the item's title to that date as "dd MMM yyyy" with US month names.
        shadowOf(screen).clickMenuItem(R.id.date_grad);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DATE, -1);
        picker.updateDate(yesterday.get(Calendar.YEAR), yesterday.get(Calendar.MONTH), yesterday.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(new SimpleDateFormat("dd MMM yyyy", java.util.Locale.US).format(yesterday.getTime()),
                ((Toolbar) screen.findViewById(R.id.toolbar)).getMenu().findItem(R.id.date_grad).getTitle().toString());
        // Saved after the date change, the row goes under day(-1) and not under today.
        done(screen, R.id.GradLotNo, "7");
        chooseName(screen, "Asha");
        enter(screen, R.id.GradGiven, "20", R.id.GradWorkDone);
        assertEquals(1, db.getGradingReport(day(-1)).size());
        assertEquals(0, db.getGradingReport(today).size());

        // Choosing Ravi and then Asha reloads her row for the picked date, which delete needs.
        chooseName(screen, "Ravi");
        chooseName(screen, "Asha");
        shadowOf(screen).clickMenuItem(R.id.delete_grad);
        AlertDialog delete = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Do you want to Delete?", shadowOf(delete).getMessage().toString());
        // Confirming removes the row and clears the name box.
        delete.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(0, db.getGradingReport(day(-1)).size());
        assertEquals("", ((AutoCompleteTextView) screen.findViewById(R.id.empnames)).getText().toString());
    }

    @Test
    public void reportItemsOpenTheirReports() throws InterruptedException {
        open(new Intent());
        // The report item passes the activity name and the screen's current date.
        shadowOf(screen).clickMenuItem(R.id.GradReport);
        Intent report = shadowOf(screen).getNextStartedActivity();
        assertEquals(Report.class.getName(), report.getComponent().getClassName());
        assertEquals("Grading", report.getStringExtra("activity"));
        assertEquals(today, report.getStringExtra("date"));

        NavigationView drawer = screen.findViewById(R.id.nav_view);
        // Drawer items and the "activity" extra each one must send, paired by index.
        int[] items = {R.id.cutting_activity, R.id.grading_activity, R.id.activity_sorting, R.id.activity_tin,
                R.id.Staff, R.id.Pouch, R.id.Peel};
        String[] reports = {"CuttingActivity", "Grading", "Sorting", "TinPacking", "Staff", "PouchPack", "Peel"};
        for (int i = 0; i < items.length; i++) {
            drawer.getMenu().performIdentifierAction(items[i], 0);
            Intent next = shadowOf(screen).getNextStartedActivity();
            assertEquals(Report.class.getName(), next.getComponent().getClassName());
            assertEquals(reports[i], next.getStringExtra("activity"));
        }
        // Home starts DashBoard and finishes Grading.
        drawer.getMenu().performIdentifierAction(R.id.home, 0);
        assertEquals(DashBoard.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());

        // DashBoard's Grading button leads back to this screen.
        DashBoard dash = Robolectric.buildActivity(DashBoard.class).setup().get();
        dash.findViewById(R.id.btnGrading).performClick();
        idle();
        assertEquals(Grading.class.getName(), shadowOf(dash).getNextStartedActivity().getComponent().getClassName());
    }
}
