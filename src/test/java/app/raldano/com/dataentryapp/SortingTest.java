/*
 * Robolectric tests for the sorting entry screen, which keeps a Min and an Inc Rate for each
 * kernel type in preferences. The static EntryScreens helpers drive the form by field id and
 * value. Checks read rows back through DBHandler by employee name and date, by work id, or as a
 * day's report. A row is written while its fields are entered, and a later change to a loaded row
 * goes through an Update prompt first. Each test seeds two employees and opens the screen with an
 * intent, which may carry a workId to load one row.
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
import app.raldano.com.dataentryapp.Activities.Sorting;
import app.raldano.com.dataentryapp.Activities.Report;
import app.raldano.com.dataentryapp.Database.DBHandler;
import app.raldano.com.dataentryapp.Model.Employee;
import app.raldano.com.dataentryapp.Model.SortData;
import app.raldano.com.dataentryapp.Preferences.PreferenceManager;

import static app.raldano.com.dataentryapp.EntryScreens.chooseName;
import static app.raldano.com.dataentryapp.EntryScreens.done;
import static app.raldano.com.dataentryapp.EntryScreens.enter;
import static app.raldano.com.dataentryapp.EntryScreens.idle;
import static app.raldano.com.dataentryapp.TestSupport.day;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sorting entry: a row per employee and date, per-kernel Min and Inc Rate, load, update, delete, date, reports. */
@RunWith(RobolectricTestRunner.class)
public class SortingTest {
    DBHandler db;
    PreferenceManager prefs;
    Sorting screen;
    /**
     * The database queries below are keyed on this date string, and each test instance computes it
     * when it is constructed.
     */
    String today = day(0);


    @Before
    public void setUp() {
        db = new DBHandler(RuntimeEnvironment.getApplication());
        // Preferences hold the per-kernel Min and Inc Rate values that the screen reads and
        // writes.
        prefs = new PreferenceManager(RuntimeEnvironment.getApplication());
        // These two employees are the names the screen accepts; Asha is E1, as the stored row's
        // EmpId shows.
        db.SyncEmpNames(Arrays.asList(new Employee("E1", "Asha", "100", "Factory"),
                new Employee("E2", "Ravi", "80", "Factory")));
    }

    private Sorting open(Intent intent) {
        screen = Robolectric.buildActivity(Sorting.class, intent).setup().get();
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
        kernel().setSelection(position);
        idle();
    }

    /** One sorting row for Asha on the screen's date with the kernel at position. */
    private void enterRow(int position) throws InterruptedException {
        // Kernel, lot, Min and Inc Rate are set before the name is picked, so they are already in
        // place when given, work done and balance are entered.
        chooseKernel(position);
        done(screen, R.id.SortLotNo, "7");
        done(screen, R.id.SortMin, "10");
        done(screen, R.id.SortIncRate, "2.5");
        chooseName(screen, "Asha");
        enter(screen, R.id.SortGiven, "40", R.id.SortWorkDone);
        enter(screen, R.id.SortWorkDone, "30", R.id.SortBal);
        done(screen, R.id.SortBal, "10");
    }

    @Test
    public void entersOneRowAndKeepsMinAndRatePerKernel() throws InterruptedException {
        open(new Intent());
        enterRow(1);

        // The whole entry leaves a single row for today, so each field updates that row rather
        // than adding one.
        assertEquals(1, db.getSortingReport(today).size());
        SortData row = db.getSortDataByEmpName("Asha", today);
        // Kernel position 1 is stored as type 2, every entered field comes back unchanged, and the
        // wage works out to 150 for these inputs.
        assertEquals(Arrays.asList("E1", "2", "40", "30", "10", "7", "10", "2.5", "150"),
                Arrays.asList(row.EmpId(), row.getKernelType(), row.getSortGiven(), row.getSortWorkDone(),
                        row.getSortBal(), row.getSortLotno(), row.getSortMin(), row.getSortIncRate(), row.getSortWages()));
        assertEquals("150", field(R.id.SortWages).getText().toString());

        chooseKernel(0);
        // Kernel 0 has no Min of its own yet and shows 0; going back to kernel 1 brings back its
        // 10 and 2.5.
        assertEquals("0", field(R.id.SortMin).getText().toString());
        chooseKernel(1);
        assertEquals("10", field(R.id.SortMin).getText().toString());
        assertEquals("2.5", field(R.id.SortIncRate).getText().toString());
    }

    @Test
    public void aKernelChosenAfterALoadTakesItsOwnMinAndRate() throws InterruptedException {
        open(new Intent());
        enterRow(1);
        // These are set before the screen is reopened, so the new screen sees them.
        prefs.setSharedpref("SortPieceMin", "8");
        prefs.setSharedpref("SortTukdaMin", "6");
        prefs.setSharedpref("SortTukdaIncRate", "3");
        open(new Intent());
        chooseName(screen, "Asha");
        // Loading Asha's row shows the Min and Inc Rate stored with that row, not the kernel
        // defaults.
        assertEquals("10 2.5", field(R.id.SortMin).getText() + " " + field(R.id.SortIncRate).getText());
        chooseKernel(2);
        // Choosing kernel 2 afterwards switches to the Tukda values 6 and 3.
        assertEquals("6 3", field(R.id.SortMin).getText() + " " + field(R.id.SortIncRate).getText());
        chooseName(screen, "Ravi");
        enter(screen, R.id.SortGiven, "40", R.id.SortWorkDone);
        SortData row = db.getSortDataByEmpName("Ravi", today);
        // Ravi's new row takes the chosen kernel, stored as 3, and its values, not those of Asha's
        // loaded row.
        assertEquals("3 6 3", row.getKernelType() + " " + row.getSortMin() + " " + row.getSortIncRate());
    }

    @Test
    public void loadsRowWithItsKernelAsksBeforeUpdateAndSavesTypedWage() throws InterruptedException {
        open(new Intent());
        enterRow(2);
        // This is the work id of Asha's row, used to reopen the screen straight on that row and to
        // read it back.
        int workId = db.getSortWorkId("E1", today);

        open(new Intent());
        chooseName(screen, "Asha");
        // Loading by name also restores the row's kernel in the spinner.
        assertEquals("Tukda", kernel().getSelectedItem());
        assertEquals("40", field(R.id.SortGiven).getText().toString());
        assertEquals("10", field(R.id.SortBal).getText().toString());
        // The workId goes in as a string extra.
        open(new Intent().putExtra("workId", "" + workId));
        assertEquals("Tukda", kernel().getSelectedItem());

        enter(screen, R.id.SortGiven, "45", R.id.SortWorkDone);
        AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
        // Changing a loaded row asks first, and No puts the old given value back.
        assertEquals("Update", shadowOf(update).getTitle().toString());
        update.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals("40", field(R.id.SortGiven).getText().toString());
        enter(screen, R.id.SortGiven, "45", R.id.SortWorkDone);
        // While the prompt is open nothing has been written yet.
        assertEquals("40", db.getSortingDataByWorkId(workId).getSortGiven());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // Yes writes the new value.
        assertEquals("45", db.getSortingDataByWorkId(workId).getSortGiven());

        done(screen, R.id.SortWages, "500");
        // A wage typed by hand replaces the computed one.
        assertEquals("500", db.getSortingDataByWorkId(workId).getSortWages());
        // Only Tukda's Inc Rate was saved to preferences by this entry; the other kernels still
        // read 0.
        assertEquals(Arrays.asList("0", "0", "2.5"), Arrays.asList(prefs.getSortWholesIncRate(),
                prefs.getSortPieceIncRate(), prefs.getSortTukdaIncRate()));

        Report report = Robolectric.buildActivity(Report.class, new Intent().putExtra("activity", "Sorting")
                .putExtra("title", "Sorting").putExtra("date", today)).setup().get();
        ListView list = report.findViewById(R.id.gdvReport);
        TextView shown = list.getAdapter().getView(0, null, list).findViewById(R.id.GradKernel);
        // The report shows the kernel by its name, Tukda, while the row stores it as a number.
        assertEquals("Tukda", shown.getText().toString());
    }

    @Test
    public void deletesLoadedRowPicksDateAndRejectsBadEntries() throws InterruptedException {
        open(new Intent());
        enter(screen, R.id.SortGiven, "40", R.id.SortWorkDone);
        // Without an employee, entry is refused before anything is stored.
        assertEquals("Employee Name is Empty", ShadowToast.getTextOfLatestToast());
        ((AutoCompleteTextView) screen.findViewById(R.id.empnames)).setText("Nobody");
        enter(screen, R.id.SortGiven, "40", R.id.SortWorkDone);
        // A typed name that is not among the synced employees is refused.
        assertEquals("Employee Name is Not Valid", ShadowToast.getTextOfLatestToast());
        done(screen, R.id.SortLotNo, "0");
        chooseName(screen, "Asha");
        enter(screen, R.id.SortGiven, "40", R.id.SortWorkDone);
        // Lot 0 counts as not set and is reported in an alert, and no row is written for the day.
        assertEquals("Lot Number is Not Set", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(0, db.getSortingReport(today).size());

        shadowOf(screen).clickMenuItem(R.id.delete_sort);
        // Delete with no loaded employee shows a toast and asks nothing.
        assertEquals("No Employee Selected", ShadowToast.getTextOfLatestToast());

        shadowOf(screen).clickMenuItem(R.id.date_sort);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DATE, -1);
        picker.updateDate(yesterday.get(Calendar.YEAR), yesterday.get(Calendar.MONTH), yesterday.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        idle();
        // The picked date shows on the toolbar item as dd MMM yyyy.
        assertEquals(new SimpleDateFormat("dd MMM yyyy", java.util.Locale.US).format(yesterday.getTime()),
                ((Toolbar) screen.findViewById(R.id.toolbar)).getMenu().findItem(R.id.date_sort).getTitle().toString());
        done(screen, R.id.SortLotNo, "7");
        chooseName(screen, "Asha");
        enter(screen, R.id.SortGiven, "40", R.id.SortWorkDone);
        // Rows entered after picking yesterday are stored under that date, and none under today.
        assertEquals(1, db.getSortingReport(day(-1)).size());
        assertEquals(0, db.getSortingReport(today).size());

        chooseName(screen, "Ravi");
        // Switching to Ravi and back to Asha loads Asha's row for yesterday, which the delete then
        // removes.
        chooseName(screen, "Asha");
        shadowOf(screen).clickMenuItem(R.id.delete_sort);
        AlertDialog delete = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Do you want to Delete?", shadowOf(delete).getMessage().toString());
        delete.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // Confirming removes the row and clears the name field.
        assertEquals(0, db.getSortingReport(day(-1)).size());
        assertEquals("", ((AutoCompleteTextView) screen.findViewById(R.id.empnames)).getText().toString());
    }

    @Test
    public void reportItemsOpenTheirReports() throws InterruptedException {
        open(new Intent());
        shadowOf(screen).clickMenuItem(R.id.SortReport);
        Intent report = shadowOf(screen).getNextStartedActivity();
        assertEquals(Report.class.getName(), report.getComponent().getClassName());
        assertEquals("Sorting", report.getStringExtra("activity"));
        // The report opens for the screen's date, which is today here.
        assertEquals(today, report.getStringExtra("date"));

        NavigationView drawer = screen.findViewById(R.id.nav_view);
        int[] items = {R.id.cutting_activity, R.id.grading_activity, R.id.activity_sorting, R.id.activity_tin,
                R.id.Staff, R.id.Pouch, R.id.Peel};
        String[] reports = {"CuttingActivity", "Grading", "Sorting", "TinPacking", "Staff", "PouchPack", "Peel"};
        // The items and reports arrays are paired by index, so each drawer item must open the
        // report screen with the matching activity name.
        for (int i = 0; i < items.length; i++) {
            drawer.getMenu().performIdentifierAction(items[i], 0);
            Intent next = shadowOf(screen).getNextStartedActivity();
            assertEquals(Report.class.getName(), next.getComponent().getClassName());
            assertEquals(reports[i], next.getStringExtra("activity"));
        }
        drawer.getMenu().performIdentifierAction(R.id.home, 0);
        // Home goes back to the dashboard and closes this screen.
        assertEquals(DashBoard.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());

        DashBoard dash = Robolectric.buildActivity(DashBoard.class).setup().get();
        // The dashboard's sorting button opens this screen.
        dash.findViewById(R.id.btnSorting).performClick();
        assertEquals(Sorting.class.getName(), shadowOf(dash).getNextStartedActivity().getComponent().getClassName());
    }
}
