/*
 * Exercises the PouchPacking screen under Robolectric. Two grades are synced into DBHandler first
 * so the screen can check grade names. The test then types batch, lot, grade, unit weight and
 * pouch count, and checks both the list rows and the stored PouchPack rows. It edits and deletes
 * rows through the long-press dialog, clears the day and restarts the screen. The helpers share
 * the screen and list fields, which the test sets before calling them. Each total is pouches times
 * unit weight; for example, 7 x 0.333 = 2.331.
 */
package app.raldano.com.dataentryapp;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import app.raldano.com.dataentryapp.Activities.PouchPacking;
import app.raldano.com.dataentryapp.Database.DBHandler;
import app.raldano.com.dataentryapp.Model.Grades;
import app.raldano.com.dataentryapp.Model.PouchPack;

import static app.raldano.com.dataentryapp.TestSupport.day;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Pouch packing: like tins, with a unit weight kept between starts: total = pouches x unit weight. */
@RunWith(RobolectricTestRunner.class)
public class PouchPackingTest {
    /**
     * Both fields are set by the test before any helper runs, and every helper reads them.
     */
    PouchPacking screen;
    ListView list;

    private EditText field(int id) {
        return (EditText) screen.findViewById(id);
    }

    /** Types the unit weight (when given) and the pouches and presses Done; a grade, if given, is typed in full. */
    private void enter(String grade, String unit, String pouches) {
        if (grade != null) {
            field(R.id.GradName).setText(grade);
        }
        if (unit != null) {
            field(R.id.unit).setText(unit);
            // Next commits the unit weight before the pouch count is typed.
            field(R.id.unit).onEditorAction(EditorInfo.IME_ACTION_NEXT);
        }
        field(R.id.Tin).setText(pouches);
        field(R.id.Tin).onEditorAction(EditorInfo.IME_ACTION_DONE);
    }

    /** The shown row at a list position (0 is the head) as "grade pouches unit total". */
    private String row(int position) {
        // Builds a fresh row view from the adapter instead of reading on-screen children, so no
        // layout pass is needed.
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(R.id.grade)).getText() + " "
                + ((TextView) row.findViewById(R.id.pouch)).getText() + " "
                + ((TextView) row.findViewById(R.id.UnitKG)).getText() + " "
                + ((TextView) row.findViewById(R.id.KG)).getText();
    }

    private Dialog longPress(int position) {
        View row = list.getAdapter().getView(position, null, list);
        // Calls the long-click listener directly, then returns the latest dialog, which the caller
        // treats as the edit dialog for that row.
        list.getOnItemLongClickListener().onItemLongClick(list, row, position, 0);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void unitWeightRowsEditAndDelete() throws Exception {
        DBHandler db = new DBHandler(RuntimeEnvironment.getApplication());
        // Only W180 and W240 exist, so a name such as W999 fails the grade check.
        db.SyncGrades(Arrays.asList(new Grades("11", "1", "W180", "Wholes"), new Grades("12", "2", "W240", "Wholes")));
        String today = day(0);
        screen = EntryScreens.open(R.id.btnPouchPacking, PouchPacking.class);
        list = (ListView) screen.findViewById(R.id.gdvTin);
        enter("W180", null, "3");
        // With no batch number set yet, the add is refused.
        assertEquals("Batch Number is Zero", ShadowToast.getTextOfLatestToast());
        field(R.id.BatchNo).setText("P3");
        field(R.id.BatchNo).onEditorAction(EditorInfo.IME_ACTION_DONE);
        field(R.id.LotNum).setText("L9");
        field(R.id.LotNum).onEditorAction(EditorInfo.IME_ACTION_DONE);

        // a chosen grade moves on to the unit weight; Next there keeps it and moves to the pouches
        EntryScreens.choose((AutoCompleteTextView) screen.findViewById(R.id.GradName), "W18", "W180");
        assertTrue(field(R.id.unit).hasFocus());
        field(R.id.unit).setText(".");
        field(R.id.unit).onEditorAction(EditorInfo.IME_ACTION_NEXT);
        assertEquals("0", field(R.id.unit).getText().toString());
        assertTrue(field(R.id.Tin).hasFocus());
        // 0.333 x 7 = 2.331 appears in row 1, since row 0 is the head. It is stored as the weight
        // string together with batch P3 and lot L9.
        enter(null, "0.333", "7");
        assertEquals("W180 7 0.333 2.331", row(1));
        List<PouchPack> stored = db.getPouchList(today);
        assertEquals(1, stored.size());
        assertEquals("P3", stored.get(0).getBatchNO());
        assertEquals("L9", stored.get(0).getLotNo());
        assertEquals("2.331", stored.get(0).getWeight());

        enter("W180", null, "1");
        // The same grade a second time on one date brings up an alert, not a second row.
        assertEquals("Grad is Already Present", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        enter("W999", null, "1");
        assertEquals("Grade name is not valid", ShadowToast.getTextOfLatestToast());
        // An empty unit field is refused with a toast.
        field(R.id.unit).setText("");
        enter("W240", null, "1");
        assertEquals("Unit weight is not set", ShadowToast.getTextOfLatestToast());
        field(R.id.unit).setText(".");
        enter("W240", null, "1");
        // With the unit set to a lone dot, the add leaves the stored count at 1.
        assertEquals(1, db.getPouchList(today).size());
        enter("W240", "0.5", "4");
        // 0.5 x 4 = 2.0.
        assertEquals("W240 4 0.5 2.0", row(2));

        // long-press a row: a new unit weight and count give a new total; then delete it
        Dialog edit = longPress(1);
        // The edit dialog opens with the row's current unit weight.
        assertEquals("0.333", ((EditText) edit.findViewById(R.id.UnitWt)).getText().toString());
        ((EditText) edit.findViewById(R.id.UnitWt)).setText("");
        edit.findViewById(R.id.update).performClick();
        assertEquals("Unit Weight is Empty", ShadowToast.getTextOfLatestToast());
        ((EditText) edit.findViewById(R.id.UnitWt)).setText("0.25");
        ((EditText) edit.findViewById(R.id.tinPop)).setText("10");
        // 0.25 x 10 = 2.5 replaces the old 2.331 total in the same row.
        edit.findViewById(R.id.update).performClick();
        assertEquals("W180 10 0.25 2.5", row(1));
        longPress(2).findViewById(R.id.Delete).performClick();
        EntryScreens.press(AlertDialog.BUTTON_POSITIVE);
        // Deleting row 2 and confirming leaves one stored row for today.
        assertEquals(1, db.getPouchList(today).size());

        // the report item and the swipe open this day's pouch report
        shadowOf(screen).clickMenuItem(R.id.REPORT);
        EntryScreens.assertReportOpened(screen, "PouchPack", today);
        EntryScreens.swipeLeft(list);
        EntryScreens.assertReportOpened(screen, "PouchPack", today);

        // delete all for the date (Close keeps the rows shown); another date's rows stay
        db.addPouchData(new PouchPack("12", "W240", "2", "1.0", "P1", "L1", day(-1), 0.5f));
        shadowOf(screen).clickMenuItem(R.id.delete_tin);
        EntryScreens.press(AlertDialog.BUTTON_NEGATIVE);
        assertEquals("W180 10 0.25 2.5", row(1));
        shadowOf(screen).clickMenuItem(R.id.delete_tin);
        EntryScreens.press(AlertDialog.BUTTON_POSITIVE);
        // Positive clears only today's rows; the day(-1) row added above stays and shows once that
        // date is picked.
        assertTrue(db.getPouchList(today).isEmpty());
        EntryScreens.pickDate(screen.findViewById(R.id.SelectDate), day(-1));
        assertEquals("W240 2 0.5 1.0", row(1));

        // batch, lot and the last unit weight come back on the next start
        PouchPacking again = Robolectric.buildActivity(PouchPacking.class).setup().get();
        // A new activity restores batch P3, lot L9 and the last unit weight entered, 0.5.
        assertEquals("P3", ((EditText) again.findViewById(R.id.BatchNo)).getText().toString());
        assertEquals("L9", ((EditText) again.findViewById(R.id.LotNum)).getText().toString());
        assertEquals("0.5", ((EditText) again.findViewById(R.id.unit)).getText().toString());
    }
}
