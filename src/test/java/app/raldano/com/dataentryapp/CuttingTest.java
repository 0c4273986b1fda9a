/*
 * Drives the Cutting entry screen, MainActivity, under Robolectric against a real DBHandler on the
 * test application. Each test starts the screen, fills fields through the helpers below, then
 * checks the rows DBHandler.getCuttingReport returns, the stored preferences, and the toasts,
 * dialogs and intents the screen produces. Saving happens when a field loses focus or Done is
 * pressed. So enter() types with focus on the field, and leave() moves focus away and idles the
 * main looper before any check. start() must run before the other helpers, since they all look
 * views up in main.
 */
package app.raldano.com.dataentryapp;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;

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
import java.util.List;

import app.raldano.com.dataentryapp.Activities.DashBoard;
import app.raldano.com.dataentryapp.Activities.ExportAll;
import app.raldano.com.dataentryapp.Activities.MainActivity;
import app.raldano.com.dataentryapp.Activities.Report;
import app.raldano.com.dataentryapp.Activities.Sync;
import app.raldano.com.dataentryapp.Database.DBHandler;
import app.raldano.com.dataentryapp.Model.CutData;
import app.raldano.com.dataentryapp.Model.Employee;
import app.raldano.com.dataentryapp.Preferences.PreferenceManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Cutting entry screen (MainActivity): entries, updates, messages, menu and drawer. */
@RunWith(RobolectricTestRunner.class)
public class CuttingTest {
    DBHandler db;
    PreferenceManager preferences;
    MainActivity main;
    /**
     * Today in the yyyy-MM-dd form the screen saves under. It is computed per test instance and
     * matches the rows a screen opened with a null intent writes.
     */
    final String today = new SimpleDateFormat("yyyy-MM-dd").format(Calendar.getInstance().getTime());

    /**
     * Seeds E1 and E2 before every test. E1's third Employee value, 300, is what the Wages box
     * shows once onWage is ticked.
     */
    @Before
    public void setUp() {
        db = new DBHandler(RuntimeEnvironment.getApplication());
        db.SyncEmpNames(Arrays.asList(new Employee("E1", "Asha", "300", "Factory"),
                new Employee("E2", "Ravi", "250", "Factory")));
        preferences = new PreferenceManager(RuntimeEnvironment.getApplication());
    }

    /**
     * setup() takes the activity through create, start and resume, so views and listeners exist. A
     * null intent carries no workId, and entries go under today.
     */
    private MainActivity start(Intent intent) {
        main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        return main;
    }

    private EditText field(int id) {
        return main.findViewById(id);
    }

    /** Touches the empty name field (which shows every name) and picks the name from the list. */
    private void choose(String name) {
        AutoCompleteTextView names = main.findViewById(R.id.empnames);
        names.setText("");
        // A touch on the empty field opens the full name list; idling lets the drop-down fill
        // before its adapter is searched.
        long t = SystemClock.uptimeMillis();
        names.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        names.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idle();
        // Selects the index whose item equals name. With no match nothing is selected and the
        // assertion below fails; with duplicates the last match wins.
        for (int i = 0; i < names.getAdapter().getCount(); i++) {
            if (names.getAdapter().getItem(i).equals(name)) {
                names.setListSelection(i);
            }
        }
        // performCompletion puts the selected item in the field and runs the screen's item-click
        // handling, which loads that employee's row if one exists.
        names.performCompletion();
        assertEquals(name, names.getText().toString());
    }

    /** Focuses a field and types into it; the next enter() (or leave()) moves focus away. */
    private void enter(int id, String text) {
        // Focus comes first, then text: the save runs when this field loses focus, so the next
        // enter() or leave() is what stores the value.
        field(id).requestFocus();
        field(id).setText(text);
    }

    private void leave() {
        // Focusing the name field blurs the last edited one; idling runs what its focus handler
        // posted, such as the save or an Update dialog.
        main.findViewById(R.id.empnames).requestFocus();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private List<CutData> rows(String date) {
        return db.getCuttingReport(date);
    }

    /**
     * Idles after the click so work the button posts has finished before the test reads fields or
     * the database.
     */
    private void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns the next started activity's intent, or null when the item opens a dialog instead, as
     * Change IP does.
     */
    private Intent drawer(int item) {
        NavigationView nav = main.findViewById(R.id.nav_view);
        nav.getMenu().performIdentifierAction(item, 0);
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void entrySavesOneRowWithRateTimesWholesOrFixedWages() {
        // Opens the screen through DashBoard's Cutting button, so the intent DashBoard builds is
        // the one used.
        DashBoard home = Robolectric.buildActivity(DashBoard.class).setup().get();
        home.findViewById(R.id.btnCutting).performClick();
        start(shadowOf(home).getNextStartedActivity());
        choose("Asha");
        enter(R.id.IncRate, "2.5");
        enter(R.id.CutGiven, "50");
        enter(R.id.CutWholes, "7");
        enter(R.id.CutTukda, "3");
        enter(R.id.CutRej, "1");
        // Done on the last field saves just as a focus change does.
        field(R.id.CutRej).onEditorAction(EditorInfo.IME_ACTION_DONE);

        // Only one row: each saved field updates the same row instead of adding one, and lot is 1
        // although none was typed.
        List<CutData> saved = rows(today);
        assertEquals(1, saved.size());
        CutData row = saved.get(0);
        assertEquals("E1 Asha 50 7 3 1 1 2.5", row.getEmpId() + " " + row.getEmpName() + " " + row.getCutGiven() + " "
                + row.getCutWhole() + " " + row.getCutTukda() + " " + row.getCutRej() + " " + row.getCutLotNo() + " " + row.getCutIncRate());
        assertEquals("18", row.getCutWages()); // 2.5 x 7 = 17.5, rounded half up
        // Without onWage the work type is Shilki and wages follow rate times wholes; given, tukda
        // and rejected counts do not enter the figure.
        assertEquals("Shilki", row.getWorkType());

        ((CheckBox) main.findViewById(R.id.onWage)).performClick();
        // Ticking onWage replaces the computed wage with E1's fixed 300.
        assertEquals("300", field(R.id.Wages).getText().toString());
        enter(R.id.CutUncut, "4");
        leave();
        // Still one row: the same row switches to Majuri with wages 300.
        saved = rows(today);
        assertEquals(1, saved.size());
        assertEquals("4 300 Majuri", saved.get(0).getCutUncut() + " " + saved.get(0).getCutWages() + " " + saved.get(0).getWorkType());

        ((CheckBox) main.findViewById(R.id.onWage)).performClick();
        // Unticking brings back the piece-rate figure 18 and Shilki.
        assertEquals("18 Shilki", rows(today).get(0).getCutWages() + " " + rows(today).get(0).getWorkType());

        // unticked again with the rate field emptied: the rate counts as 0
        ((CheckBox) main.findViewById(R.id.onWage)).performClick();
        field(R.id.IncRate).setText("");
        ((CheckBox) main.findViewById(R.id.onWage)).performClick();
        assertEquals("0", field(R.id.Wages).getText().toString());
    }

    @Test
    public void changingASavedCountAsksUpdateAndCancelPutsTheOldValueBack() {
        start(null);
        choose("Asha");
        enter(R.id.CutGiven, "50");
        enter(R.id.CutWholes, "7");
        leave();
        // The first value of a new row saves without asking.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        enter(R.id.CutGiven, "60");
        leave();
        // Changing a value that is already saved asks before overwriting it.
        AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Update", shadowOf(update).getTitle().toString());
        click(update, AlertDialog.BUTTON_NEGATIVE);
        // Cancel puts 50 back in the field and leaves the stored row at 50.
        assertEquals("50", field(R.id.CutGiven).getText().toString());
        assertEquals("50", rows(today).get(0).getCutGiven());
        enter(R.id.CutGiven, "60");
        leave();
        // Each change builds a new dialog rather than reshowing the last one.
        assertTrue(update != ShadowAlertDialog.getLatestAlertDialog());
        click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_NEGATIVE);

        enter(R.id.CutWholes, "9");
        leave();
        // Confirming stores the new wholes count and recomputes wages from it.
        click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
        assertEquals("9 90", rows(today).get(0).getCutWhole() + " " + rows(today).get(0).getCutWages());
    }

    @Test
    public void choosingAnEmployeeWithARowFillsTheForm() {
        // After the date come lot, rate, wages and the onWage flag. A work id of -1 creates a row;
        // the second call passes the id from getCutWorkId and so adds wholes to that same row.
        db.addCutEmpdata("CutGiven", "40", -1, "E2", "Ravi", today, "3", "10", "250", true);
        db.addCutEmpdata("CutWhole", "12", db.getCutWorkId("E2", today), "E2", "Ravi", today, "3", "10", "250", true);
        start(null);
        choose("Ravi");
        assertEquals("40 12 250", field(R.id.CutGiven).getText() + " " + field(R.id.CutWholes).getText() + " " + field(R.id.Wages).getText());
        // The stored true flag ticks onWage, and Wages shows the stored 250 rather than a computed
        // figure.
        assertTrue(((CheckBox) main.findViewById(R.id.onWage)).isChecked());

        choose("Asha");
        // An employee with no row resets the counts to 0.
        assertEquals("0 0", field(R.id.CutGiven).getText() + " " + field(R.id.CutWholes).getText());

        // The report opens a row by its work id.
        start(new Intent().putExtra("workId", "" + db.getCutWorkId("E2", today)));
        // The workId extra travels as a String, and the screen loads that row's employee and
        // counts.
        assertEquals("Ravi 40", ((AutoCompleteTextView) main.findViewById(R.id.empnames)).getText() + " " + field(R.id.CutGiven).getText());
    }

    @Test
    public void lotAndRateAreKeptAndEachMistakeHasItsMessage() {
        start(null);
        enter(R.id.LotNum, "7");
        enter(R.id.IncRate, "3");
        leave();
        // Lot and rate typed with no employee are kept in preferences and restored the next time
        // the screen opens.
        assertEquals("7 3", preferences.getLotNo() + " " + preferences.getCutIncRate());
        start(null);
        assertEquals("7 3", field(R.id.LotNum).getText() + " " + field(R.id.IncRate).getText());

        // A typed (not chosen) name saves too.
        ((AutoCompleteTextView) main.findViewById(R.id.empnames)).setText("Ravi");
        // A name typed rather than chosen still saves, using the kept lot 7.
        enter(R.id.CutGiven, "5");
        leave();
        assertEquals("Ravi 5 7", rows(today).get(0).getEmpName() + " " + rows(today).get(0).getCutGiven() + " " + rows(today).get(0).getCutLotNo());

        enter(R.id.IncRate, "0");
        enter(R.id.CutGiven, "6");
        leave();
        // A zero rate blocks the save with both a toast and an alert dialog.
        assertEquals("IncRate is not set!!!", ShadowToast.getTextOfLatestToast());
        assertEquals("IncRate is Not Set", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        enter(R.id.IncRate, "3");
        ((AutoCompleteTextView) main.findViewById(R.id.empnames)).setText("");
        enter(R.id.CutGiven, "6");
        leave();
        assertEquals("Employee Name is Empty", ShadowToast.getTextOfLatestToast());

        ((AutoCompleteTextView) main.findViewById(R.id.empnames)).setText("Nobody");
        enter(R.id.CutGiven, "6");
        leave();
        // A name not among the synced employees is refused.
        assertEquals("Employee Name is Not Valid", ShadowToast.getTextOfLatestToast());

        enter(R.id.LotNum, "0");
        ((AutoCompleteTextView) main.findViewById(R.id.empnames)).setText("Ravi");
        enter(R.id.CutGiven, "6");
        leave();
        // Lot 0 is refused by dialog. None of the refused attempts with 6 reached the database,
        // which still holds one row with 5.
        assertEquals("Lot Number is Not Set", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(1, rows(today).size());
        assertEquals("5", rows(today).get(0).getCutGiven());
    }

    @Test
    public void aRateTypedWithNoEmployeeLeavesTheFirstEmployeesRowAlone() {
        // An existing E1 row with lot 3, rate 2 and wages 20.
        db.addCutEmpdata("CutWhole", "10", -1, "E1", "Asha", today, "3", "2", "20", false);
        start(null);
        enter(R.id.IncRate, "2.5");
        leave();
        // A rate typed while no employee is chosen goes only to preferences and leaves E1's row
        // untouched.
        CutData asha = db.getCutListByName("Asha", today);
        assertEquals("3 2 20", asha.getCutLotNo() + " " + asha.getCutIncRate() + " " + asha.getCutWages());
        assertEquals("2.5", preferences.getCutIncRate());
    }

    @Test
    public void deleteTheLoadedRecordAndPickAnotherDate() {
        db.addCutEmpdata("CutGiven", "40", -1, "E1", "Asha", today, "3", "10", "0", false);
        start(null);
        shadowOf(main).clickMenuItem(R.id.delete_cut);
        // Before any employee is chosen, delete only warns.
        assertEquals("No Employee Selected", ShadowToast.getTextOfLatestToast());
        choose("Asha");
        shadowOf(main).clickMenuItem(R.id.delete_cut);
        AlertDialog delete = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Delete", shadowOf(delete).getTitle().toString());
        click(delete, AlertDialog.BUTTON_POSITIVE);
        // Deleting removes the row and resets the form to an empty name and zero counts.
        assertEquals(0, rows(today).size());
        assertEquals("", ((AutoCompleteTextView) main.findViewById(R.id.empnames)).getText().toString());
        assertEquals("0", field(R.id.CutGiven).getText().toString());

        Calendar earlier = Calendar.getInstance();
        earlier.add(Calendar.DATE, -40);
        String date = new SimpleDateFormat("yyyy-MM-dd").format(earlier.getTime());
        shadowOf(main).clickMenuItem(R.id.cutdate);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Calendar.MONTH is zero-based, which is what DatePickerDialog.updateDate expects, so no
        // adjustment is made.
        picker.updateDate(earlier.get(Calendar.YEAR), earlier.get(Calendar.MONTH), earlier.get(Calendar.DAY_OF_MONTH));
        click(picker, DatePickerDialog.BUTTON_POSITIVE);
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        // The picked date becomes the title of the date menu item, in dd MMM yyyy form.
        assertEquals(new SimpleDateFormat("dd MMM yyyy").format(earlier.getTime()),
                toolbar.getMenu().findItem(R.id.cutdate).getTitle().toString());
        choose("Ravi");
        enter(R.id.CutGiven, "5");
        leave();
        // Later entries go under the picked date, not today.
        assertEquals(1, rows(date).size());
        assertEquals(0, rows(today).size());
    }

    @Test
    public void choosingAnEmployeeWithoutARowLeavesNothingToDelete() {
        db.addCutEmpdata("CutGiven", "40", -1, "E1", "Asha", today, "3", "10", "0", false);
        start(null);
        choose("Asha");
        // Switching to an employee with no row drops the previous selection, so delete finds
        // nothing and E1's row stays.
        choose("Ravi");
        shadowOf(main).clickMenuItem(R.id.delete_cut);
        assertEquals("No Employee Selected", ShadowToast.getTextOfLatestToast());
        assertEquals(1, rows(today).size());
    }

    @Test
    public void theClearArrowLeavesNothingToDelete() {
        db.addCutEmpdata("CutGiven", "40", -1, "E1", "Asha", today, "3", "10", "0", false);
        start(null);
        choose("Asha");
        // The clearText arrow also drops the selection without deleting anything.
        main.findViewById(R.id.clearText).performClick();
        shadowOf(main).clickMenuItem(R.id.delete_cut);
        assertEquals("No Employee Selected", ShadowToast.getTextOfLatestToast());
        assertEquals(1, rows(today).size());
    }

    @Test
    public void theClearImageClearsTheFormWhenNoFieldHasFocus() {
        start(null);
        choose("Asha");
        // Text set without focus triggers no save; clearImg then empties the name and resets the
        // counts.
        field(R.id.CutGiven).setText("5");
        main.findViewById(R.id.clearImg).performClick();
        assertEquals("", ((AutoCompleteTextView) main.findViewById(R.id.empnames)).getText().toString());
        assertEquals("0", field(R.id.CutGiven).getText().toString());
    }

    @Test
    public void loadingAPieceRateRowAfterAFixedWageOneClearsTheWageBox() {
        db.addCutEmpdata("CutGiven", "40", -1, "E2", "Ravi", today, "3", "10", "250", true);
        db.addCutEmpdata("CutWhole", "6", -1, "E1", "Asha", today, "3", "2", "12", false);
        // Rate 2 is set in preferences before start. E1's stored wages of 12 equal rate 2 times 6
        // wholes.
        preferences.setSharedpref("IncRate", "2");
        start(null);
        choose("Ravi");
        choose("Asha");
        // Loading E1 after E2's fixed-wage row unticks onWage, so saving a new given count keeps
        // the piece-rate 12 and Shilki instead of E2's 250.
        assertFalse(((CheckBox) main.findViewById(R.id.onWage)).isChecked());
        enter(R.id.CutGiven, "30");
        leave();
        CutData asha = db.getCutListByName("Asha", today);
        assertEquals("30 12 Shilki", asha.getCutGiven() + " " + asha.getCutWages() + " " + asha.getWorkType());
    }

    @Test
    public void changeIpAndAdminUpdateTheStoredSettings() {
        start(null);
        // Change IP opens a dialog rather than an activity, so no intent is started.
        assertNull(drawer(R.id.changeip));
        AlertDialog ip = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Change IP", shadowOf(ip).getTitle().toString());
        EditText address = (EditText) shadowOf(ip).getView();
        address.setText("192.168.1.20:8080");
        click(ip, AlertDialog.BUTTON_POSITIVE);
        assertEquals("http://192.168.1.20:8080", preferences.getBaseIp());
        assertEquals("IP: 192.168.1.20:8080 Saved", ShadowToast.getTextOfLatestToast());

        View header = ((NavigationView) main.findViewById(R.id.nav_view)).getHeaderView(0).findViewById(R.id.Header);
        // A long press on the drawer header asks for the admin password.
        header.performLongClick();
        AlertDialog admin = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(admin).getView()).setText("wrong");
        click(admin, AlertDialog.BUTTON_POSITIVE);
        assertEquals("Authentication Failed", ShadowToast.getTextOfLatestToast());

        header.performLongClick();
        admin = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(admin).getView()).setText("ADMIN_PASSWORD_PLACEHOLDER");
        click(admin, AlertDialog.BUTTON_POSITIVE);
        // The right password opens a dialog prefilled with the stored user name root; Update
        // writes both fields into the preferences' init data.
        Dialog entries = ShadowDialog.getLatestDialog();
        EditText user = entries.findViewById(R.id.username);
        assertEquals("root", user.getText().toString());
        user.setText("plant");
        ((EditText) entries.findViewById(R.id.pwd)).setText("secret");
        entries.findViewById(R.id.update).performClick();
        assertEquals("plant secret", preferences.getInitData().getusername() + " " + preferences.getInitData().getPassword());
        assertEquals("Values Updated", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void swipeLeftReportItemAndDrawerOpenTheirTargets() {
        start(null);
        View content = main.findViewById(R.id.content_main);
        long t = SystemClock.uptimeMillis();
        // Down at x 300, a move to 200, then up at 20 make a right-to-left swipe near the bottom
        // of the content, which opens this section's report.
        float y = content.getHeight() - 5;
        content.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, y, 0));
        content.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 200, y, 0));
        content.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 20, y, 0));
        Intent swiped = shadowOf(main).getNextStartedActivity();
        assertEquals(Report.class.getName(), swiped.getComponent().getClassName());
        // The report intent carries the section key, its title and today's date.
        assertEquals("CuttingActivity Cutting " + today, swiped.getStringExtra("activity") + " "
                + swiped.getStringExtra("title") + " " + swiped.getStringExtra("date"));

        shadowOf(main).clickMenuItem(R.id.Report);
        assertEquals("CuttingActivity", shadowOf(main).getNextStartedActivity().getStringExtra("activity"));

        // Each drawer item pairs by index with the section key the Report screen receives.
        int[] reports = {R.id.cutting_activity, R.id.grading_activity, R.id.activity_sorting, R.id.activity_tin,
                R.id.Pouch, R.id.Staff, R.id.Peel};
        String[] kinds = {"CuttingActivity", "Grading", "Sorting", "TinPacking", "PouchPack", "Staff", "Peel"};
        for (int i = 0; i < reports.length; i++) {
            Intent report = drawer(reports[i]);
            assertEquals(Report.class.getName(), report.getComponent().getClassName());
            assertEquals(kinds[i] + " " + today, report.getStringExtra("activity") + " " + report.getStringExtra("date"));
        }
        assertEquals(Sync.class.getName(), drawer(R.id.syncthis).getComponent().getClassName());
        assertEquals(ExportAll.class.getName(), drawer(R.id.ExportAll).getComponent().getClassName());
        // Only the home item finishes this screen, after it starts DashBoard.
        assertFalse(main.isFinishing());
        assertEquals(DashBoard.class.getName(), drawer(R.id.home).getComponent().getClassName());
        assertTrue(main.isFinishing());
    }
}
