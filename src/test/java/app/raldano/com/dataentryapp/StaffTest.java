/*
 * One Robolectric walk through the staff screen: lot number, employee, one or more work types,
 * save, reload by employee, update, delete and reopening. The screen is opened from the dashboard
 * button through EntryScreens, and later steps depend on earlier ones. The lot set in its dialog
 * stays for each save and for the next start, and the records saved here are the ones reloaded and
 * deleted. Messages are read from the latest alert through lastAlert(), or from the latest toast.
 */
package app.raldano.com.dataentryapp;

import android.app.AlertDialog;
import android.app.Dialog;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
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

import app.raldano.com.dataentryapp.Activities.StaffReport;
import app.raldano.com.dataentryapp.Database.DBHandler;
import app.raldano.com.dataentryapp.Model.Employee;
import app.raldano.com.dataentryapp.Model.StaffModel;

import static app.raldano.com.dataentryapp.TestSupport.day;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Staff: lot, employee and work types (a new type can be added), save, reload by employee, delete. */
@RunWith(RobolectricTestRunner.class)
public class StaffTest {
    StaffReport screen;

    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private void choose(int id, String typed, String choice) throws InterruptedException {
        EntryScreens.choose((AutoCompleteTextView) screen.findViewById(id), typed, choice);
    }

    private String lastAlert() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void saveReloadAndDeleteAnEmployeesWork() throws Exception {
        DBHandler db = new DBHandler(RuntimeEnvironment.getApplication());
        db.SyncEmpNames(Arrays.asList(new Employee("E1", "Ravi", "300", "Factory"), new Employee("E2", "Anu", "250", "Factory")));
        String today = day(0);
        screen = EntryScreens.open(R.id.btnStaff, StaffReport.class);
        // The lot starts at 0, which the first save treats as empty.
        assertEquals("0", text(R.id.LotNum));

        choose(R.id.EmpName, "Rav", "Ravi");
        screen.findViewById(R.id.Save).performClick();
        assertEquals("Lot Number Is Empty", lastAlert());
        screen.findViewById(R.id.LotNum).performClick();
        AlertDialog lotDialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(lotDialog).getView()).setText("4");
        EntryScreens.press(AlertDialog.BUTTON_POSITIVE);
        assertEquals("4", text(R.id.LotNum));
        screen.findViewById(R.id.Save).performClick();
        // With lot and employee set, a save still needs at least one work type.
        assertEquals("Employee Work Is Not Set", ShadowToast.getTextOfLatestToast());

        // work types: a chosen one is listed once; a typed new one is added to the types
        choose(R.id.EmpWork, "Saal", "Saal_Check");
        choose(R.id.EmpWork, "Saal", "Saal_Check");
        // Choosing the same work type twice is refused with an alert, so it stays listed once.
        assertEquals("Item Saal_Check is Already Present in list", lastAlert());
        ((EditText) screen.findViewById(R.id.EmpWork)).setText("Roasting");
        screen.findViewById(R.id.newWork).performClick();
        // The typed name is stored as a new work type, which can then be chosen like the others.
        assertTrue(db.isWorkPresent("Roasting"));
        choose(R.id.EmpWork, "Roa", "Roasting");
        // Chosen types are joined with two commas between them, in the order they were chosen.
        assertEquals("Saal_Check,,Roasting", text(R.id.WorkDesc));
        screen.findViewById(R.id.Save).performClick();
        assertEquals("Saved in DataBase", ShadowToast.getTextOfLatestToast());
        // A save clears the employee and the work but keeps the lot for the next record.
        assertEquals("", text(R.id.EmpName) + text(R.id.WorkDesc));
        assertEquals("4", text(R.id.LotNum));

        choose(R.id.EmpName, "Anu", "Anu");
        choose(R.id.EmpWork, "Tin", "Tin_Packing");
        screen.findViewById(R.id.Save).performClick();
        List<StaffModel> saved = db.getStaffReport(today);
        assertEquals(2, saved.size());
        // Records come back in save order, Ravi first, with his id, name, lot and the joined work
        // text.
        assertEquals("E1 Ravi 4 Saal_Check,,Roasting", saved.get(0).getEmpId() + " " + saved.get(0).getEmpName()
                + " " + saved.get(0).getLotNo() + " " + saved.get(0).getWork());

        // choosing the employee again on that date fills the form; saving then updates that record
        choose(R.id.EmpName, "Rav", "Ravi");
        // Choosing Ravi again on the same date fills in his saved work.
        assertEquals("Saal_Check,,Roasting", text(R.id.WorkDesc));
        screen.findViewById(R.id.WorkDesc).performClick();
        Dialog work = ShadowDialog.getLatestDialog();
        ((EditText) work.findViewById(R.id.workdesc)).setText("Saal_Check");
        work.findViewById(R.id.update).performClick();
        screen.findViewById(R.id.Save).performClick();
        // Saving the edited work changes Ravi's record instead of adding a third one.
        assertEquals(2, db.getStaffReport(today).size());
        assertEquals("Saal_Check", db.getStaffDataByEmpName("Ravi", today).getWork());

        ((EditText) screen.findViewById(R.id.EmpName)).setText("Nobody");
        screen.findViewById(R.id.Save).performClick();
        // A name that is not among the synced employees is refused.
        assertEquals("Employee Name Is Not Valid", ShadowToast.getTextOfLatestToast());

        // the report item and the swipe open this day's staff report
        shadowOf(screen).clickMenuItem(R.id.Staff_report);
        EntryScreens.assertReportOpened(screen, "Staff", today);
        EntryScreens.swipeLeft(screen.findViewById(R.id.content_staff_report));
        // A left swipe on the content opens the same report as the menu item.
        EntryScreens.assertReportOpened(screen, "Staff", today);

        // delete the record loaded by choosing the employee; the other one stays
        choose(R.id.EmpName, "Rav", "Ravi");
        shadowOf(screen).clickMenuItem(R.id.delete_staff);
        EntryScreens.press(AlertDialog.BUTTON_POSITIVE);
        List<StaffModel> left = db.getStaffReport(today);
        // Only the loaded record, Ravi's, is removed, and the name field is cleared.
        assertEquals(1, left.size());
        assertEquals("Anu", left.get(0).getEmpName());
        assertEquals("", text(R.id.EmpName));

        // the lot number comes back on the next start
        StaffReport again = Robolectric.buildActivity(StaffReport.class).setup().get();
        // The lot is kept across starts, here on an activity built directly rather than through
        // the dashboard.
        assertEquals("4", ((TextView) again.findViewById(R.id.LotNum)).getText().toString());
    }
}
