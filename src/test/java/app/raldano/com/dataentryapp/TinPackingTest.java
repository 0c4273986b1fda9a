/*
 * Drives the TinPacking screen through one full day of use, reading rows through the list adapter
 * and checking the same data in DBHandler. setUp stores two grades and opens the screen through
 * EntryScreens. The test covers several paths. Batch must be set before any entry, a grade is
 * chosen from the suggestions, and Done on the tin count adds a row weighing tins × 10. Duplicate,
 * unknown and empty entries are rejected. A long-press edits or deletes a row, and the report
 * opens from the menu and by swipe. Delete-all clears only the chosen date, and batch and lot
 * survive a restart.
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

import org.junit.Before;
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

import app.raldano.com.dataentryapp.Activities.TinPacking;
import app.raldano.com.dataentryapp.Database.DBHandler;
import app.raldano.com.dataentryapp.Model.Grades;
import app.raldano.com.dataentryapp.Model.TinPack;

import static app.raldano.com.dataentryapp.TestSupport.day;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Tin packing: batch and lot kept, one row per synced grade a day (weight = tins x 10), edit, delete. */
@RunWith(RobolectricTestRunner.class)
public class TinPackingTest {
    DBHandler db;
    TinPacking screen;
    ListView list;

    @Before
    public void setUp() {
        db = new DBHandler(RuntimeEnvironment.getApplication());
        // Only these two grades are valid afterwards, so W999 and W000 are rejected; the first
        // field becomes the stored Grad_ID, as "11" for W180 shows.
        db.SyncGrades(Arrays.asList(new Grades("11", "1", "W180", "Wholes"),
                new Grades("12", "2", "W240", "Wholes")));
        screen = EntryScreens.open(R.id.btnTinPacking, TinPacking.class);
        list = (ListView) screen.findViewById(R.id.gdvTin);
    }

    /** Enters the tin count and presses Done; a grade, if given, is typed in full first. */
    private void enter(String grade, String tins) {
        // With null the grade field keeps what it holds, such as a grade just picked from the
        // suggestions.
        if (grade != null) {
            ((EditText) screen.findViewById(R.id.GradName)).setText(grade);
        }
        EditText tin = (EditText) screen.findViewById(R.id.Tin);
        tin.setText(tins);
        // Fires the field's editor-action listener as the keyboard's Done key would; this is what
        // adds the entry.
        tin.onEditorAction(EditorInfo.IME_ACTION_DONE);
    }

    /** The shown row at a list position (0 is the head) as "grade tins kg". */
    private String row(int position) {
        // getView with no view to reuse builds a fresh row each call, so reading does not depend
        // on the list having been laid out.
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(R.id.TinGrad)).getText() + " "
                + ((TextView) row.findViewById(R.id.Tins)).getText() + " "
                + ((TextView) row.findViewById(R.id.KG)).getText();
    }

    private Dialog longPress(int position) {
        View row = list.getAdapter().getView(position, null, list);
        // Calls the listener directly with id 0 rather than simulating a touch.
        list.getOnItemLongClickListener().onItemLongClick(list, row, position, 0);
        // The latest dialog is the edit popup the long-press opened.
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void batchLotGradeRowsEditAndDelete() throws Exception {
        String today = day(0);
        EditText batch = (EditText) screen.findViewById(R.id.BatchNo);
        EditText lot = (EditText) screen.findViewById(R.id.LotNum);
        // Entered before any batch, so the entry is refused with a toast.
        enter("W180", "3");
        assertEquals("Batch Number is Zero", ShadowToast.getTextOfLatestToast());
        batch.setText("B7");
        batch.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // Focus moves onto lot and back off it after typing, as when a user leaves the field.
        lot.requestFocus();
        lot.setText("L2");
        batch.requestFocus();

        EntryScreens.choose((AutoCompleteTextView) screen.findViewById(R.id.GradName), "W18", "W180");
        // Picking a suggestion moves focus straight to the tin count.
        assertTrue(screen.findViewById(R.id.Tin).hasFocus());
        enter(null, "3");
        // Position 1 is the first entry: 3 tins give 3 × 10 = 30 kg.
        assertEquals("W180 3 30", row(1));
        List<TinPack> stored = db.getTinList(today);
        assertEquals(1, stored.size());
        assertEquals("11", stored.get(0).getGrad_ID());
        assertEquals("B7", stored.get(0).getBatchNO());
        assertEquals("L2", stored.get(0).getLotNo());
        // The weight is stored as the string "30", not as a number.
        assertEquals("30", stored.get(0).getWeight());

        enter("W180", "4");
        // A grade already entered that day is refused with an alert dialog, unlike the toasts for
        // an unknown grade or empty tins.
        assertEquals("Grad is Already Present", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        enter("W999", "4");
        assertEquals("Grade is not Valid", ShadowToast.getTextOfLatestToast());
        enter("W240", "");
        assertEquals("Tins Empty", ShadowToast.getTextOfLatestToast());
        enter("W240", "2");
        assertEquals(2, db.getTinList(today).size());
        // 2 tins give 20 kg in the second entry row.
        assertEquals("W240 2 20", row(2));

        // long-press a row: update its tins (weight follows), then delete it
        Dialog edit = longPress(1);
        // The popup opens filled with the pressed row's grade.
        assertEquals("W180", ((TextView) edit.findViewById(R.id.TinGradePop)).getText().toString());
        ((EditText) edit.findViewById(R.id.TinGradePop)).setText("W000");
        edit.findViewById(R.id.update).performClick();
        assertEquals("Grade name is not valid", ShadowToast.getTextOfLatestToast());
        ((EditText) edit.findViewById(R.id.TinGradePop)).setText("W240");
        edit.findViewById(R.id.update).performClick();
        assertEquals("Grad is Already Present", ShadowToast.getTextOfLatestToast());
        // Both refused updates leave the row as it was.
        assertEquals("W180 3 30", row(1));
        ((EditText) edit.findViewById(R.id.TinGradePop)).setText("W180");
        ((EditText) edit.findViewById(R.id.tinPop)).setText("5");
        edit.findViewById(R.id.update).performClick();
        assertEquals("W180 5 50", row(1));
        // Changing tins from 3 to 5 also rewrites the stored weight, 5 × 10 = 50.
        assertEquals("50", db.getTinList(today).get(0).getWeight());
        // Removes the W240 row, then confirms in the dialog that follows.
        longPress(2).findViewById(R.id.Delete).performClick();
        EntryScreens.press(AlertDialog.BUTTON_POSITIVE);
        assertEquals(1, db.getTinList(today).size());
        // One record remains, yet the adapter counts 3: the head at 0, the record at 1 and one
        // more position.
        assertEquals(3, list.getAdapter().getCount());

        // the report item and the swipe open this day's tin report
        shadowOf(screen).clickMenuItem(R.id.REPORT);
        EntryScreens.assertReportOpened(screen, "TinPacking", today);
        EntryScreens.swipeLeft(list);
        EntryScreens.assertReportOpened(screen, "TinPacking", today);

        // delete all for the date (Close keeps the rows shown); another date's rows stay
        db.addTinData(new TinPack("12", "W240", "1", "10", "B1", "L1", day(-1)));
        shadowOf(screen).clickMenuItem(R.id.delete_tin);
        // The negative button closes the confirmation without deleting, so the row is still shown.
        EntryScreens.press(AlertDialog.BUTTON_NEGATIVE);
        assertEquals("W180 5 50", row(1));
        shadowOf(screen).clickMenuItem(R.id.delete_tin);
        EntryScreens.press(AlertDialog.BUTTON_POSITIVE);
        assertTrue(db.getTinList(today).isEmpty());
        assertEquals(1, db.getTinList(day(-1)).size());
        // Switching the screen's date to yesterday lists the record that survived.
        EntryScreens.pickDate(screen.findViewById(R.id.SelectDate), day(-1));
        assertEquals("W240 1 10", row(1));

        // batch and lot come back on the next start
        TinPacking again = Robolectric.buildActivity(TinPacking.class).setup().get();
        assertEquals("B7", ((EditText) again.findViewById(R.id.BatchNo)).getText().toString());
        assertEquals("L2", ((EditText) again.findViewById(R.id.LotNum)).getText().toString());
    }
}
