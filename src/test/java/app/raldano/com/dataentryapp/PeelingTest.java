/*
 * Drives the Peeling entry screen from start to finish under Robolectric against the real
 * DBHandler. It opens the screen from its launcher button, types values, saves through the
 * floating button and checks the stored PeelingModel. It then covers the overwrite prompt,
 * switching dates, opening the report, deleting and a fresh start. All steps share one database
 * and one screen instance, so each block depends on what the blocks before it stored. Reordering
 * them changes what the assertions see.
 */
package app.raldano.com.dataentryapp;

import android.app.AlertDialog;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import app.raldano.com.dataentryapp.Activities.Peeling;
import app.raldano.com.dataentryapp.Database.DBHandler;
import app.raldano.com.dataentryapp.Model.PeelingModel;

import static app.raldano.com.dataentryapp.TestSupport.day;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Peeling: one entry per day, saved, updated after asking, loaded by date, deleted; the lot is kept. */
@RunWith(RobolectricTestRunner.class)
public class PeelingTest {

    /**
     * Casts without checking, so every id passed here must name an EditText in the Peeling layout.
     */
    private static EditText field(Peeling screen, int id) {
        return (EditText) screen.findViewById(id);
    }

    @Test
    public void enterSaveUpdateLoadAndDeleteTheDaysEntry() {
        // Built on the application context so it reads the same database the screen writes, which
        // lets the test check stored rows directly.
        DBHandler db = new DBHandler(RuntimeEnvironment.getApplication());
        String today = day(0);
        Peeling screen = EntryScreens.open(R.id.btnPeeling, Peeling.class);
        // These are the screen's defaults before anything is typed: lot 1 and zero weights.
        assertEquals("1", field(screen, R.id.Lot).getText().toString());
        assertEquals("0", field(screen, R.id.nwWholesval).getText().toString());

        field(screen, R.id.Lot).setText("7");
        // Done on the lot field is the step the last block relies on to bring 7 back on a new
        // start.
        field(screen, R.id.Lot).onEditorAction(EditorInfo.IME_ACTION_DONE);
        field(screen, R.id.nwWholesval).setText("12");
        field(screen, R.id.Wholesval).setText("30.5");
        field(screen, R.id.DagiWholesval).setText("");
        // Next on an emptied field writes 0 into it and moves focus on to DagiTukdaval, as the
        // next two assertions show.
        screen.onEditorAction(field(screen, R.id.DagiWholesval), EditorInfo.IME_ACTION_NEXT, null);
        assertEquals("0", field(screen, R.id.DagiWholesval).getText().toString());
        assertTrue(field(screen, R.id.DagiTukdaval).hasFocus());
        // A lone dot and an empty husk field go to the save path as they are; the save stores 0.0
        // for DagiTukda and fills the husk field with 0.
        field(screen, R.id.DagiTukdaval).setText(".");
        field(screen, R.id.Huskval).setText("");
        screen.findViewById(R.id.fab).performClick();
        assertEquals("Entry Saved", ShadowToast.getTextOfLatestToast());
        // Reads back under today's date string, the same key the screen saves under.
        PeelingModel saved = db.getPeelingData(today);
        assertEquals(7, saved.getLotno());
        assertEquals(12.0, saved.getNwWholes(), 0);
        assertEquals(30.5, saved.getWholes(), 0);
        assertEquals(0.0, saved.getDagiTukda(), 0);
        assertEquals("0", field(screen, R.id.Huskval).getText().toString());

        // saving again asks first; Cancel keeps the stored row, OK replaces it
        field(screen, R.id.Wholesval).setText("31");
        // A second save on a date that already has a row opens the Entry exist! dialog instead of
        // writing.
        screen.findViewById(R.id.fab).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Entry exist!", shadowOf(ask).getTitle().toString());
        // Negative leaves 30.5 stored; the positive press that follows replaces it with 31.
        EntryScreens.press(AlertDialog.BUTTON_NEGATIVE);
        assertEquals(30.5, db.getPeelingData(today).getWholes(), 0);
        screen.findViewById(R.id.fab).performClick();
        EntryScreens.press(AlertDialog.BUTTON_POSITIVE);
        assertEquals(31.0, db.getPeelingData(today).getWholes(), 0);

        // another date shows zeros (the lot stays), its own row when it has one
        db.addPeelingEntry(new PeelingModel(day(-2), 3, 5, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0));
        // The test picks dates through both the SelectDate and the selectedDate views.
        EntryScreens.pickDate(screen.findViewById(R.id.SelectDate), day(-1));
        assertEquals("0", field(screen, R.id.Wholesval).getText().toString());
        assertEquals("7", field(screen, R.id.Lot).getText().toString());
        EntryScreens.pickDate(screen.findViewById(R.id.selectedDate), day(-2));
        // The row stored for day(-2) loads as stored: nwWholes 5 shows as 5.0, and its lot 3
        // replaces the 7.
        assertEquals("5.0", field(screen, R.id.nwWholesval).getText().toString());
        assertEquals("3", field(screen, R.id.Lot).getText().toString());
        EntryScreens.pickDate(screen.findViewById(R.id.SelectDate), today);
        // Back on today, the replaced value 31 comes back with one decimal.
        assertEquals("31.0", field(screen, R.id.Wholesval).getText().toString());

        // the report item and the swipe open this day's Peeling report
        shadowOf(screen).clickMenuItem(R.id.Report);
        // The report screen is expected to get the key Peel and today's date, both from the menu
        // item and from the swipe.
        EntryScreens.assertReportOpened(screen, "Peel", today);
        EntryScreens.swipeLeft(screen.findViewById(R.id.content_peeling));
        EntryScreens.assertReportOpened(screen, "Peel", today);

        // delete the day's entry: values back to zero, lot kept; nothing left to delete then
        shadowOf(screen).clickMenuItem(R.id.delete);
        EntryScreens.press(AlertDialog.BUTTON_POSITIVE);
        // Only today's row goes; the row stored for day(-2) is still there.
        assertFalse(db.checkPeelingEntry(today));
        assertTrue(db.checkPeelingEntry(day(-2)));
        assertEquals("0", field(screen, R.id.Wholesval).getText().toString());
        shadowOf(screen).clickMenuItem(R.id.delete);
        // With no row left for the date, the second delete only gets a toast.
        assertEquals("No Entry Found to Delete", ShadowToast.getTextOfLatestToast());

        // the lot number set with Done comes back on the next start
        Peeling again = Robolectric.buildActivity(Peeling.class).setup().get();
        // A new activity built without EntryScreens.open still shows lot 7, so the lot outlives
        // the screen instance.
        assertEquals("7", field(again, R.id.Lot).getText().toString());
    }
}
