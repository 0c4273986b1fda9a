/*
 * Tests the single-day Export screen and the Export All range screen, then compares the toast text
 * with the rows found in the per-kind .jsonl files under TestSupport.serverData(). seedDay writes
 * one day of entries for every section through the same DBHandler calls the entry screens use.
 * Each test presses export and waits for the upload, which runs off the main thread, to end with a
 * toast. ShadowToast.reset() before each press keeps an earlier toast from satisfying that wait.
 */
package app.raldano.com.dataentryapp;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import app.raldano.com.dataentryapp.Activities.Export;
import app.raldano.com.dataentryapp.Activities.ExportAll;
import app.raldano.com.dataentryapp.Database.DBHandler;
import app.raldano.com.dataentryapp.Model.PeelingModel;
import app.raldano.com.dataentryapp.Model.PouchPack;
import app.raldano.com.dataentryapp.Model.StaffModel;
import app.raldano.com.dataentryapp.Model.TinPack;
import app.raldano.com.dataentryapp.Preferences.PreferenceManager;

import static app.raldano.com.dataentryapp.TestSupport.day;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Export of one day's report and Export All of a date range to the plant server. */
@RunWith(RobolectricTestRunner.class)
public class ExportTest {
    DBHandler db;

    @Before
    public void setUp() {
        db = new DBHandler(RuntimeEnvironment.getApplication());
    }

    /** One day's entries of every report, stored the way the entry screens store them. */
    static void seedDay(DBHandler db, String date) {
        // Two cutting rows per day, the second with onWage true, which the server receives with
        // wType Majuri. Every other section gets one row, so a day exports 2 cutting rows and 1 of
        // each of the rest.
        db.addCutEmpdata("CutGiven", "40", -1, "101", "Lakshmi Devi", date, "7", "2", "120", false);
        db.addCutEmpdata("CutGiven", "35", -1, "102", "Sunita Naik", date, "7", "2", "120", true);
        db.addGradEmpdata("GradGiven", "25", -1, "103", "Meena Kumari", date, "7", "10", "1.5", "110", "Wholes");
        db.addSortEmpdata("GradGiven", "30", -1, "104", "Rekha Gowda", date, "7", "12", "1.2", "115", "Wholes");
        db.addTinData(new TinPack("2", "W240", "12", "120", "3", "7", date));
        db.SaveEmpData(new StaffModel(date, "201", "Ramesh Shetty", "7", "Tin_Packing", "350", -1));
        // The last PouchPack value, 0.25f, is read back as UnitWt.
        db.addPouchData(new PouchPack("6", "LWP", "40", "10", "2", "7", date, 0.25f));
        // The last PeelingModel value, 30, is read back as Husk.
        db.addPeelingEntry(new PeelingModel(date, 7, 100, 20, 60, 10, 15, 5, 2, 3, 4, 1, 2, 1.5, 0.5, 30));
    }


    /** The rows the stand-in stored in kind.jsonl under that date stamp. */
    static List<JSONObject> stored(String kind, String stamp) throws Exception {
        List<JSONObject> rows = new ArrayList<>();
        File file = new File(TestSupport.serverData(), kind + ".jsonl");
        // A missing file yields an empty list, so no file and no stored rows give the same count
        // of 0.
        if (file.exists())
            for (String line : Files.readAllLines(file.toPath())) {
                JSONObject record = new JSONObject(line);
                // The stamp is the single date for Export, or "from to to" for Export All, which
                // keeps the two kinds of upload apart in one file.
                if (record.getString("Date").equals(stamp)) rows.add(record.getJSONObject("row"));
            }
        return rows;
    }

    private static Export open(String tag, String date) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Export.class)
                .putExtra("reportName", tag + " report").putExtra("date", date).putExtra("tag", tag);
        // btnExport only reveals the popup that holds export_btn; callers press that button next.
        Export export = Robolectric.buildActivity(Export.class, intent).setup().get();
        export.findViewById(R.id.btnExport).performClick();
        assertEquals(View.VISIBLE, export.findViewById(R.id.popupExport).getVisibility());
        return export;
    }

    @Test
    public void exportEachReportTypeStoresThoseRowsAndShowsTheAnswer() throws Exception {
        TestSupport.usePlantServer(RuntimeEnvironment.getApplication());
        String date = "2026-11-03";
        seedDay(db, date);
        // Each case holds the tag given to Export, the file kind on the server, and the row count
        // seedDay produced.
        String[][] cases = {{"cut", "cutting", "2"}, {"grad", "grading", "1"}, {"sort", "sorting", "1"},
                {"tin", "tin", "1"}, {"Staff", "staff", "1"}, {"Pouch", "pouch", "1"}, {"Peel", "peeling", "1"}};
        for (String[] c : cases) {
            ShadowToast.reset();
            open(c[0], date).findViewById(R.id.export_btn).performClick();
            TestSupport.waitUntil(() -> ShadowToast.shownToastCount() > 0);
            // The toast says row for one and rows otherwise, for example "Stored 2 cutting rows
            // for 2026-11-03 (2 on file for that date)".
            String rows = c[2].equals("1") ? " row" : " rows";
            assertEquals("Stored " + c[2] + " " + c[1] + rows + " for " + date + " (" + c[2] + " on file for that date)",
                    ShadowToast.getTextOfLatestToast());
            assertEquals(c[1], Integer.parseInt(c[2]), stored(c[1], date).size());
        }
        List<JSONObject> cutting = stored("cutting", date);
        assertEquals("Lakshmi Devi", cutting.get(0).getString("EmpName"));
        assertEquals("40", cutting.get(0).getString("CutGiven"));
        assertEquals("Majuri", cutting.get(1).getString("wType"));
        assertEquals("Rekha Gowda", stored("sorting", date).get(0).getString("EmpName"));
        assertEquals("Tin_Packing", stored("staff", date).get(0).getString("Work"));
        assertEquals(0.25, stored("pouch", date).get(0).getDouble("UnitWt"), 1e-6);
        assertEquals(30, stored("peeling", date).get(0).getDouble("Husk"), 1e-6);
    }

    @Test
    public void noEntriesOrNoServerAddressIsToldToTheUser() throws Exception {
        TestSupport.usePlantServer(RuntimeEnvironment.getApplication());
        open("cut", "2026-11-04").findViewById(R.id.export_btn).performClick();
        // With no rows for the date the answer comes at once, with no wait for a toast.
        assertEquals("No Data On Selected Date", ShadowToast.getTextOfLatestToast());

        seedDay(db, "2026-11-05");
        new PreferenceManager(RuntimeEnvironment.getApplication())
                .setSharedpref("BaseIp", "notset");
        ShadowToast.reset();
        // With BaseIp set to notset, the export reports the missing URL and nothing reaches the
        // tin file.
        open("tin", "2026-11-05").findViewById(R.id.export_btn).performClick();
        TestSupport.waitUntil(() -> ShadowToast.showedToast("Server URL is not set"));
        assertEquals(0, stored("tin", "2026-11-05").size());
    }

    @Test
    public void exportAllShowsTheCountsThenUploadsTheRangeOnce() throws Exception {
        TestSupport.usePlantServer(RuntimeEnvironment.getApplication());
        // The range runs from day -10 to day -8. Day -8 has no entries and day -6 lies outside, so
        // two seeded days count: 4 cutting rows and 2 of each other section.
        String from = day(-10), to = day(-8);
        seedDay(db, from);
        seedDay(db, day(-9));
        seedDay(db, day(-6)); // outside the range
        ExportAll screen = Robolectric.buildActivity(ExportAll.class).setup().get();
        assertEquals("0", ((TextView) screen.findViewById(R.id.CutEntries)).getText().toString()); // today

        int[] views = {R.id.time_From, R.id.time_To};
        String[] dates = {from, to};
        for (int i = 0; i < 2; i++) {
            screen.findViewById(views[i]).performClick();
            DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
            String[] ymd = dates[i].split("-");
            // DatePicker months are zero-based, hence the minus 1.
            picker.updateDate(Integer.parseInt(ymd[0]), Integer.parseInt(ymd[1]) - 1, Integer.parseInt(ymd[2]));
            picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Peeling has no count here and is absent from the Export All message.
        int[] counts = {R.id.CutEntries, R.id.GradEntries, R.id.SortEntries, R.id.TinEntries, R.id.StaffEntries, R.id.PouchEntries};
        String[] expected = {"4", "2", "2", "2", "2", "2"};
        for (int i = 0; i < counts.length; i++)
            assertEquals(expected[i], ((TextView) screen.findViewById(counts[i])).getText().toString());

        ShadowToast.reset();
        screen.findViewById(R.id.export_btn).performClick();
        TestSupport.waitUntil(() -> ShadowToast.shownToastCount() > 0);
        String period = from + " to " + to;
        // One upload stores every section under the single stamp "from to to".
        assertEquals("Stored 4 cutting, 2 grading, 2 sorting, 2 tin, 2 staff, 2 pouch rows for " + period,
                ShadowToast.getTextOfLatestToast());
        String[] kinds = {"cutting", "grading", "sorting", "tin", "staff", "pouch"};
        for (int i = 0; i < kinds.length; i++)
            assertEquals(kinds[i], Integer.parseInt(expected[i]), stored(kinds[i], period).size());
        // The second tin row stored is day -9's, after the row of day -10.
        assertTrue(stored("tin", period).get(1).getString("TinDate").equals(day(-9)));
    }

    @Test
    public void leavingExportAllWhileItUploadsClosesItsDialog() throws Exception {
        seedDay(db, day(0));
        ActivityController<ExportAll> controller;
        try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) { // takes the upload, never answers
            // The app's server address now points at the silent socket.
            new PreferenceManager(RuntimeEnvironment.getApplication()).setSharedpref("BaseIp", "http://127.0.0.1:" + silent.getLocalPort());
            controller = Robolectric.buildActivity(ExportAll.class).setup();
            controller.get().findViewById(R.id.export_btn).performClick();
            // The dialog shown while entries are read is replaced by the exporting one once the
            // upload starts.
            Dialog reading = ShadowDialog.getLatestDialog();
            TestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() != reading);
            Dialog exporting = ShadowDialog.getLatestDialog();
            assertTrue(exporting.isShowing());
            // Pausing through destroying the activity must dismiss the exporting dialog while the
            // upload is still pending.
            controller.pause().stop().destroy();
            assertFalse(exporting.isShowing());
        }
        // the closed socket ends the upload; its result finds the dialog already gone
        TestSupport.waitUntil(() -> ShadowToast.shownToastCount() > 0);
    }
}
