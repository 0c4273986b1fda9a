/*
 * Checks the Report activity under Robolectric. It seeds DBHandler with rows for a fixed date and
 * a neighbouring date, opens Report with an intent carrying the activity key, title and date, and
 * reads what the list, head and pie chart show. The helpers lay out the list at a fixed size so
 * its children exist, and flatten each row to text. They also drive long presses, taps and the
 * date picker, and collect the chart's drawn arcs and texts from the shadow canvas. The rows
 * seeded for OTHER check that each report filters by date. Selecting, deleting, moving to another
 * date, cancel, export and swipe are each checked against the started intents and the database.
 */
package app.raldano.com.dataentryapp;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.raldano.com.dataentryapp.Activities.Export;
import app.raldano.com.dataentryapp.Activities.Grading;
import app.raldano.com.dataentryapp.Activities.Report;
import app.raldano.com.dataentryapp.Activities.Sorting;
import app.raldano.com.dataentryapp.Activities.StaffReport;
import app.raldano.com.dataentryapp.Database.DBHandler;
import app.raldano.com.dataentryapp.Model.PeelingModel;
import app.raldano.com.dataentryapp.Model.PouchPack;
import app.raldano.com.dataentryapp.Model.StaffModel;
import app.raldano.com.dataentryapp.Model.TinPack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Report screen: each daily report, selecting, deleting and moving entries, date, export, swipe. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class ReportTest {
    /**
     * Both dates are yyyy-MM-dd strings; the screen shows DAY as 05 Mar 2024.
     */
    static final String DAY = "2024-03-05";
    static final String OTHER = "2024-03-04";
    /**
     * Recreated before each test from the application context, which is the same database Report
     * reads.
     */
    DBHandler db;

    @Before
    public void setUp() {
        db = new DBHandler(RuntimeEnvironment.getApplication());
    }

    /**
     * Report takes activity, title and date extras, and setup runs it through to resume.
     */
    private Report open(String activity, String title) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Report.class)
                .putExtra("activity", activity).putExtra("title", title).putExtra("date", DAY);
        Report report = Robolectric.buildActivity(Report.class, intent).setup().get();
        // Moving the main looper four seconds ahead lets the chart animation finish before
        // anything is drawn or read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4)); // chart animation
        return report;
    }

    private static ListView list(Report report) {
        ListView list = report.findViewById(R.id.gdvReport);
        // Without a measure and layout pass the ListView has no children and getChildAt returns
        // null. 480 x 1600 is large enough for the few rows seeded here.
        shadowOf(Looper.getMainLooper()).idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        return list;
    }

    /** The shown text of every row (list child) of the report, cells joined by spaces. */
    private static List<String> rows(Report report) {
        ListView list = list(report);
        List<String> rows = new ArrayList<>();
        // Only laid-out children are read. In the Cutting report the chart holder sits at child 2,
        // after the two entry rows.
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(text(list.getChildAt(i)).trim());
        }
        return rows;
    }

    private static String text(View view) {
        // Hidden views add nothing, so cells set to GONE or INVISIBLE drop out of the row text.
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView) {
            // Each text is followed by a space, and rows() trims the last one, giving for example
            // "2 W240 2 20.5".
            return ((TextView) view).getText() + " ";
        }
        StringBuilder out = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(text(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }

    private static void longPress(Report report, int row) {
        ListView list = list(report);
        // Calls the listener with the laid-out child view, as a real long press would, passing id
        // 0.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(row), row, 0);
    }

    private static void tap(Report report, int row) {
        ListView list = list(report);
        // performItemClick goes through the list's item click listener. Outside selection mode
        // that opens an editor; in selection mode it toggles the row, as the tests below show.
        list.performItemClick(list.getChildAt(row), row, 0);
    }

    private static void pick(int year, int month, int day) {
        // Takes the last dialog shown to be the date picker the caller just opened.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Month is zero-based, as in DatePickerDialog, so pick(2024, 2, 4) means 4 March 2024,
        // which is OTHER.
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void confirm() {
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        // Also asserts that the prompt is the delete question, so callers use it only right after
        // a delete request.
        assertEquals("Do you want to Delete?", shadowOf(alert).getMessage().toString());
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts and slice sweeps the report's pie chart draws. */
    private static List<String> chart(View chartHolder) {
        // The chart is measured and laid out at 400 x 400 before drawing onto an off-screen
        // bitmap, so it has a size to draw arcs in.
        View chart = chartHolder.findViewById(R.id.piechart);
        chart.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        chart.layout(0, 0, 400, 400);
        Canvas canvas = new Canvas(Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888));
        chart.draw(canvas);
        ShadowCanvas shadow = shadowOf(canvas);
        List<String> drawn = new ArrayList<>();
        // Arcs come before texts, and each sweep is rounded to whole degrees; a 25 percent slice
        // gives arc 90.
        for (int i = 0; i < shadow.getArcPaintHistoryCount(); i++) {
            drawn.add("arc " + Math.round(shadow.getDrawnArc(i).sweepAngle));
        }
        for (int i = 0; i < shadow.getTextHistoryCount(); i++) {
            drawn.add(shadow.getDrawnTextEvent(i).text);
        }
        return drawn;
    }

    private void cut(String empId, String whole, String tukda, String date) {
        // The first call passes -1 as work id. The second reuses the id the first created, through
        // getCutWorkId, so whole and tukda end up in one row per employee.
        db.addCutEmpdata("CutWhole", whole, -1, empId, "Employee" + empId, date, "1", "10", "100", false);
        db.addCutEmpdata("CutTukda", tukda, db.getCutWorkId(empId, date), empId, "Employee" + empId, date, "1", "10", "100", false);
    }

    private void grading(String empId, String work, String date) {
        // The second argument is the amount shown in the report row; the other figures are the
        // same for every seeded row.
        db.addGradEmpdata("GradWorkDone", work, -1, empId, "Employee" + empId, date, "1", "5", "2", "100", "1");
    }

    // ---- each report type lists that day's entries

    @Test
    public void cuttingListsTheDaysCutsWithPieceWholesChart() {
        cut("1", "20", "10", DAY);
        cut("2", "10", "0", DAY);
        // Employee3's cut is on OTHER and must not appear in the DAY report.
        cut("3", "99", "99", OTHER);

        Report report = open("CuttingActivity", "Cutting");

        assertEquals("Cutting", ((TextView) report.findViewById(R.id.reportName)).getText().toString());
        assertEquals("05 Mar 2024", ((TextView) report.findViewById(R.id.toolDate)).getText().toString());
        List<String> rows = rows(report);
        // Each row ends with whole plus tukda: 20 + 10 = 30.0 and 10 + 0 = 10.0.
        assertEquals(Arrays.asList("1 Employee1 20 10 30.0", "2 Employee2 10 0 10.0"), rows.subList(0, 2));
        // tukda 10 of 40 kg: Piece 25, Wholes 75
        assertEquals(Arrays.asList("arc 90", "arc 270", "25.0", "Piece", "75.0", "Wholes", "Cutting"),
                chart(list(report).getChildAt(2)));
    }

    @Test
    public void gradingSortingTinPouchAndStaffListTheDaysEntries() {
        grading("1", "12", DAY);
        grading("2", "50", OTHER);
        // The sort row's last argument 2 shows as Piece in the Sorting report, while 3 shows as
        // Tukda further down.
        db.addSortEmpdata("GradWorkDone", "7", -1, "2", "Employee2", DAY, "1", "5", "2", "100", "2");
        db.addTinData(new TinPack("1", "W180", "3", "30", "B1", "1", DAY));
        db.addTinData(new TinPack("2", "W240", "2", "20.5", "B1", "1", DAY));
        db.addTinData(new TinPack("2", "W240", "9", "90", "B1", "1", OTHER));
        db.addPouchData(new PouchPack("1", "W320", "4", "2", "B1", "1", DAY, 0.5f));
        db.SaveEmpData(new StaffModel(DAY, "3", "Employee3", "7", "Saal_Check", "100", -1));
        db.SaveEmpData(new StaffModel(OTHER, "4", "Employee4", "7", "Raw_Grader", "100", -1));

        assertEquals(Arrays.asList("1 Employee1 Wholes 12.0"), rows(open("Grading", "Grading")));
        assertEquals(Arrays.asList("1 Employee2 Piece 7.0"), rows(open("Sorting", "Sorting")));
        // The footer sums the DAY rows only: tins 3 + 2 = 5.0 and weight 30 + 20.5 = 50.5; the
        // OTHER row with 9 tins stays out.
        assertEquals(Arrays.asList("1 W180 3 30", "2 W240 2 20.5", "Tins:5.0 Weight:50.5"),
                rows(open("TinPacking", "TinPacking")));
        List<String> pouch = rows(open("PouchPack", "PouchPacking"));
        // The pouch row is at position 1, and the list has two children in all.
        assertEquals("1 W320 4 0.5 2", pouch.get(1));
        assertEquals(2, pouch.size());
        assertEquals(Arrays.asList("1 Employee3 7 Saal_Check"), rows(open("Staff", "Staff")));
    }

    @Test
    public void peelShowsTheDaysFiguresAndChart() {
        // wholes 100, piece 20, tukda 10, unpeeled 5+3, JB 2, dagi 1+1, kani 1 (kernel total 143),
        // peel/cut rejection 3+2, husk 30 (total 178); net weight 100 + 10
        db.addPeelingEntry(new PeelingModel(DAY, 1, 100, 10, 100, 20, 10, 5, 3, 2, 1, 1, 1, 3, 2, 30));

        Report report = open("Peel", "Peeling");

        // The Peel report hides the list and shows its figures in the head instead.
        assertEquals(View.GONE, report.findViewById(R.id.gdvReport).getVisibility());
        View head = report.findViewById(R.id.reportHead);
        // tukda share (20+10+3+2+1+1-10)/143 = 18.88 %, unpeeled 8/143, rejection 5/178, husk 30/178
        assertEquals("18.88", ((TextView) head.findViewById(R.id.tukdaPer)).getText().toString());
        assertEquals("0.06", ((TextView) head.findViewById(R.id.UnpldPer)).getText().toString());
        assertEquals("2.81", ((TextView) head.findViewById(R.id.RejPer)).getText().toString());
        assertEquals("16.85", ((TextView) head.findViewById(R.id.HuskPer)).getText().toString());
        assertEquals("68.0", ((TextView) head.findViewById(R.id.Short)).getText().toString());
        // The tukda share of 18.88 % rounds to 18.9 and sweeps about 68 degrees (0.1888 x 360 =
        // 67.97); the remaining 81.1 sweeps 292.
        assertEquals(Arrays.asList("arc 68", "arc 292", "18.9", "Piece", "81.1", "Wholes", "Peeling"), chart(head));
    }

    // ---- tap, select, delete, move, cancel

    @Test
    public void tapOpensTheEntryScreenOnIt() {
        grading("1", "12", DAY);
        db.SaveEmpData(new StaffModel(DAY, "3", "Employee3", "7", "Saal_Check", "100", -1));

        Report report = open("Grading", "Grading");
        tap(report, 0);
        // A tap outside selection mode starts the matching entry screen with the row's workId and
        // finishes the report.
        Intent editor = shadowOf(report).getNextStartedActivity();
        assertEquals(Grading.class.getName(), editor.getComponent().getClassName());
        assertEquals("1", editor.getStringExtra("workId"));
        assertTrue(report.isFinishing());

        report = open("Staff", "Staff");
        tap(report, 0);
        editor = shadowOf(report).getNextStartedActivity();
        assertEquals(StaffReport.class.getName(), editor.getComponent().getClassName());
        // Staff passes workId as an int extra, while Grading passes it as a string.
        assertEquals(1, editor.getIntExtra("workId", -1));
    }

    @Test
    public void longPressSelectsThenDeleteRemovesTheSelectedEntries() {
        grading("1", "12", DAY);
        grading("2", "8", DAY);
        grading("3", "5", DAY);
        Report report = open("Grading", "Grading");

        // The first long press enters selection mode, swapping the report button for the delete
        // bar, and selects row 0.
        longPress(report, 0);
        assertEquals(View.VISIBLE, report.findViewById(R.id.delete).getVisibility());
        assertEquals(View.GONE, report.findViewById(R.id.report).getVisibility());
        tap(report, 2);
        tap(report, 1);
        tap(report, 1); // second tap unselects
        assertNull(shadowOf(report).getNextStartedActivity());
        report.findViewById(R.id.deleteEntry).performClick();
        confirm();

        assertEquals("Deleted", ShadowToast.getTextOfLatestToast());
        // Rows 0 and 2 were selected, so only Employee2 is left.
        assertEquals(Arrays.asList("1 Employee2 Wholes 8.0"), rows(report));
        assertEquals(1, db.getGradingReport(DAY).size());
    }

    @Test
    public void deleteWithEveryRowUnselectedDeletesNothing() {
        grading("1", "12", DAY);
        Report report = open("Grading", "Grading");
        longPress(report, 0);
        longPress(report, 0);
        // After these three gestures no row is left selected, as the toast below shows.
        tap(report, 0);
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();

        report.findViewById(R.id.deleteEntry).performClick();

        // The latest alert is unchanged, so no confirm dialog was opened.
        assertEquals(before, ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("No Item Selected !!!", ShadowToast.getTextOfLatestToast());
        assertEquals(1, db.getGradingReport(DAY).size());
    }

    @Test
    public void cuttingMenuSelectAllGoesOnToDeleteEveryRow() {
        cut("1", "20", "10", DAY);
        cut("2", "10", "0", DAY);
        Report report = open("CuttingActivity", "Cutting");
        longPress(report, 0);

        // Select All in the menu selects every row and goes straight on to the delete prompt.
        shadowOf(report).clickMenuItem(R.id.SelectAll);
        confirm();

        assertTrue(db.getCuttingReport(DAY).isEmpty());
    }

    @Test
    public void moveSelectedEntriesToAnotherDate() {
        db.SaveEmpData(new StaffModel(DAY, "3", "Employee3", "7", "Saal_Check", "100", -1));
        db.SaveEmpData(new StaffModel(DAY, "4", "Employee4", "7", "Raw_Grader", "100", -1));
        Report report = open("Staff", "Staff");
        // Selects the second staff row, Employee4.
        longPress(report, 1);

        report.findViewById(R.id.updateDate).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView date = dialog.findViewById(R.id.date);
        // The change-date dialog starts on the report's own date.
        assertEquals("05 Mar 2024", date.getText().toString());
        date.performClick();
        pick(2024, 2, 4);
        assertEquals("04 Mar 2024", date.getText().toString());
        dialog.findViewById(R.id.update).performClick();

        assertEquals("Updated", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
        assertEquals(Arrays.asList("1 Employee3 7 Saal_Check"), rows(report));
        // The moved row is now stored under OTHER.
        assertEquals("Employee4", db.getStaffReport(OTHER).get(0).getEmpName());
    }

    @Test
    public void changeDateWithoutPickingKeepsTheReportsDate() {
        grading("1", "12", DAY);
        Report report = open("Grading", "Grading");
        longPress(report, 0);

        report.findViewById(R.id.updateDate).performClick();
        // Update with no date picked leaves the row on DAY.
        ShadowDialog.getLatestDialog().findViewById(R.id.update).performClick();

        assertEquals(1, db.getGradingReport(DAY).size());
        assertEquals(1, rows(report).size());
    }

    @Test
    public void tinDeleteAndMoveGoByGradeAndRefreshTheTotals() {
        db.addTinData(new TinPack("1", "W180", "3", "30", "B1", "1", DAY));
        db.addTinData(new TinPack("2", "W240", "2", "20.5", "B1", "1", DAY));
        db.addTinData(new TinPack("2", "W240", "9", "90", "B1", "1", OTHER));
        Report report = open("TinPacking", "TinPacking");

        longPress(report, 1);
        report.findViewById(R.id.deleteEntry).performClick();
        confirm();
        assertEquals(Arrays.asList("1 W180 3 30", "Tins:3.0 Weight:30.0"), rows(report));
        // Tin rows are deleted by grade on the report's date; the W240 row stored on OTHER stays.
        assertEquals(1, db.getTinList(OTHER).size());

        longPress(report, 0);
        report.findViewById(R.id.updateDate).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.date).performClick();
        pick(2024, 2, 4);
        dialog.findViewById(R.id.update).performClick();
        // With its last row moved away, only the totals footer remains, at zero.
        assertEquals(Arrays.asList("Tins:0.0 Weight:0.0"), rows(report));
        // OTHER now holds its own W240 row plus the moved W180 row.
        assertEquals(2, db.getTinList(OTHER).size());
    }

    @Test
    public void cancelLeavesSelection() {
        grading("1", "12", DAY);
        Report report = open("Grading", "Grading");
        longPress(report, 0);

        // Cancel restarts Report with the same activity and date rather than clearing the
        // selection in place.
        report.findViewById(R.id.cancel).performClick();

        assertEquals(View.VISIBLE, report.findViewById(R.id.report).getVisibility());
        assertTrue(report.isFinishing());
        Intent again = shadowOf(report).getNextStartedActivity();
        assertEquals(Report.class.getName(), again.getComponent().getClassName());
        assertEquals("Grading", again.getStringExtra("activity"));
        assertEquals(DAY, again.getStringExtra("date"));
        Report fresh = Robolectric.buildActivity(Report.class, again).setup().get();
        // The fresh report is out of selection mode, so a tap opens the editor again.
        tap(fresh, 0);
        assertEquals(Grading.class.getName(), shadowOf(fresh).getNextStartedActivity().getComponent().getClassName());
    }

    // ---- report date, export, swipe back

    @Test
    public void pickAnotherDateThenExportAndSwipeBackToTheEntryScreen() {
        db.addSortEmpdata("GradWorkDone", "7", -1, "2", "Employee2", DAY, "1", "5", "2", "100", "2");
        db.addSortEmpdata("GradWorkDone", "3", -1, "1", "Employee1", OTHER, "1", "5", "2", "100", "3");
        Report report = open("Sorting", "Sorting");

        report.findViewById(R.id.toolDate).performClick();
        pick(2024, 2, 4);
        assertEquals("04 Mar 2024", ((TextView) report.findViewById(R.id.toolDate)).getText().toString());
        // The list reloads for OTHER after the date is picked.
        assertEquals(Arrays.asList("1 Employee1 Tukda 3.0"), rows(report));

        report.findViewById(R.id.export).performClick();
        Intent export = shadowOf(report).getNextStartedActivity();
        assertEquals(Export.class.getName(), export.getComponent().getClassName());
        // Export carries the newly picked date and the lower-case tag sort.
        assertEquals("Sorting Report", export.getStringExtra("reportName"));
        assertEquals(OTHER, export.getStringExtra("date"));
        assertEquals("sort", export.getStringExtra("tag"));

        ListView list = list(report);
        long now = SystemClock.uptimeMillis();
        // A left-to-right drag from x 50 to 400 in 60 ms, with little vertical movement, leads
        // back to the Sorting entry screen.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 100, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 30, MotionEvent.ACTION_MOVE, 200, 105, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 60, MotionEvent.ACTION_UP, 400, 110, 0));
        Intent entry = shadowOf(report).getNextStartedActivity();
        assertEquals(Sorting.class.getName(), entry.getComponent().getClassName());
        assertEquals(OTHER, entry.getStringExtra("date"));
        // The entry screen is opened for a new entry, with workId -1 as a string and the report's
        // current date.
        assertEquals("-1", entry.getStringExtra("workId"));
    }

    @Test
    public void peelMenuExportsThePeelingReportAndItsDateMenuPicksADate() {
        Report report = open("Peel", "Peeling");

        // The Peel report offers export as a menu item.
        shadowOf(report).clickMenuItem(R.id.export);
        Intent export = shadowOf(report).getNextStartedActivity();
        assertEquals("Peeling Report", export.getStringExtra("reportName"));
        assertEquals("Peel", export.getStringExtra("tag"));

        shadowOf(report).clickMenuItem(R.id.dateSelected);
        pick(2024, 2, 4);
        // Picking a date from the Peel menu restarts Report for that date instead of reloading in
        // place.
        Intent again = shadowOf(report).getNextStartedActivity();
        assertEquals("Peel", again.getStringExtra("activity"));
        assertEquals(OTHER, again.getStringExtra("date"));
    }
}
