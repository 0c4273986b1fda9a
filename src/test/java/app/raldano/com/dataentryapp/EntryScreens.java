package app.raldano.com.dataentryapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;


import app.raldano.com.dataentryapp.Activities.DashBoard;
import app.raldano.com.dataentryapp.Activities.Report;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the entry-screen tests: open from DashBoard, pick a date, swipe, check the report opened. */
final class EntryScreens {


    /** Taps the DashBoard button and starts the screen it opens. */
    static <T extends Activity> T open(int button, Class<T> screen) {
        DashBoard dashBoard = Robolectric.buildActivity(DashBoard.class).setup().get();
        dashBoard.findViewById(button).performClick();
        Intent intent = shadowOf(dashBoard).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().windowFocusChanged(true).get();
    }

    /** Taps the date icon and sets the picker to the given yyyy-MM-dd day. */
    static void pickDate(View icon, String date) {
        icon.performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        String[] parts = date.split("-");
        picker.updateDate(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]) - 1, Integer.parseInt(parts[2]));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Types into a suggestion field and taps the first choice of its drop-down, which must be choice. */
    static void choose(AutoCompleteTextView field, String typed, String choice) throws InterruptedException {
        field.requestFocus();
        field.setText(typed);
        TestSupport.waitUntil(() -> field.getAdapter().getCount() > 0 && choice.equals(field.getAdapter().getItem(0)));
        field.showDropDown();
        ListView choices = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        choices.performItemClick(choices.getAdapter().getView(0, null, choices), 0, 0);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Types into a field and presses Done. */
    static void done(Activity screen, int id, String text) {
        EditText field = screen.findViewById(id);
        field.requestFocus();
        field.setText(text);
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);
        idle();
    }

    /** Types into a field and moves on to the next one. */
    static void enter(Activity screen, int id, String text, int next) {
        EditText field = screen.findViewById(id);
        field.requestFocus();
        field.setText(text);
        screen.findViewById(next).requestFocus();
        idle();
    }

    /** Types the first two letters of an employee's name in empnames and completes it from the drop-down. */
    static void chooseName(Activity screen, String name) throws InterruptedException {
        AutoCompleteTextView names = screen.findViewById(R.id.empnames);
        names.requestFocus();
        names.setText(name.substring(0, 2));
        TestSupport.waitUntil(() -> names.getAdapter().getCount() == 1 && name.equals(names.getAdapter().getItem(0)));
        names.showDropDown();
        idle();
        names.setListSelection(0);
        names.performCompletion();
        idle();
    }

    /** Presses a button of the latest alert dialog and lets its click run. */
    static void press(int button) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A quick right-to-left fling, given to the view's touch listener. */
    static void swipeLeft(View view) {
        View.OnTouchListener listener = shadowOf(view).getOnTouchListener();
        long start = SystemClock.uptimeMillis();
        listener.onTouch(view, MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, 600, 200, 0));
        listener.onTouch(view, MotionEvent.obtain(start, start + 20, MotionEvent.ACTION_MOVE, 400, 200, 0));
        listener.onTouch(view, MotionEvent.obtain(start, start + 40, MotionEvent.ACTION_UP, 100, 200, 0));
    }

    /** The screen's last started activity is the report of this section on this date. */
    static void assertReportOpened(Activity screen, String section, String date) {
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(Report.class.getName(), intent.getComponent().getClassName());
        assertEquals(section, intent.getStringExtra("activity"));
        assertEquals(date, intent.getStringExtra("date"));
    }
}
