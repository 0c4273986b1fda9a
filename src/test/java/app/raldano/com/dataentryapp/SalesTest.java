/*
 * Robolectric tests for the sales entry screen, against a database seeded with two parties and two
 * grades. open() builds a fresh activity on each call, so a test can reopen the screen to see what
 * it keeps between starts. fill() types the four form fields, and save() clicks save and returns
 * the latest toast, which is how each check learns whether the save was accepted. Results are
 * checked both on screen and through DBHandler queries by bill number.
 */
package app.raldano.com.dataentryapp;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import app.raldano.com.dataentryapp.Activities.DashBoard;
import app.raldano.com.dataentryapp.Activities.SalesActivity;
import app.raldano.com.dataentryapp.Database.DBHandler;
import app.raldano.com.dataentryapp.Model.Grades;
import app.raldano.com.dataentryapp.Model.PartyModel;
import app.raldano.com.dataentryapp.Model.SalesAllReport;
import app.raldano.com.dataentryapp.Model.SalesItem;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Sales entry: a sale's weight and amount, saving it on the bill, the checks, packing, lot, new bill, date. */
@RunWith(RobolectricTestRunner.class)
public class SalesTest {
    DBHandler db;
    SalesActivity sales;

    @Before
    public void setUp() {
        // These are seeded before any activity is built, because the screen's party and item
        // checks read these tables.
        db = new DBHandler(RuntimeEnvironment.getApplication());
        db.SyncPartyDetail(Arrays.asList(new PartyModel(7, "Asha Traders"), new PartyModel(8, "Bala Exports")));
        db.SyncGrades(Arrays.asList(new Grades("3", "1", "W240", "Wholes"), new Grades("4", "2", "SW", "ByProduct")));
    }

    private SalesActivity open() {
        // Each call replaces the shared field, so field() and text() read the most recently opened
        // screen.
        sales = Robolectric.buildActivity(SalesActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return sales;
    }

    private EditText field(int id) {
        return (EditText) sales.findViewById(id);
    }

    private String text(int id) {
        return ((TextView) sales.findViewById(id)).getText().toString();
    }

    private void fill(String party, String item, String qty, String rate) {
        field(R.id.partyName).setText(party);
        field(R.id.itemName).setText(item);
        field(R.id.qty).setText(qty);
        field(R.id.rate).setText(rate);
    }

    private String save() {
        sales.findViewById(R.id.save).performClick();
        // This is the latest toast shown so far, so a save that showed no toast would return the
        // previous message.
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void enterSaleSavesItemOnCurrentBill() {
        DashBoard home = Robolectric.buildActivity(DashBoard.class).setup().get();
        home.findViewById(R.id.btnSales).performClick();
        // Only the started intent is checked here; open() then builds the activity directly.
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(SalesActivity.class.getName(), next.getComponent().getClassName());

        open();
        // The screen shows the bill as tmp9991, while its items are stored under bill number 1,
        // which the query below uses.
        assertEquals("tmp9991", text(R.id.BillNo));
        // TIN is the first packing and gives a unit weight of 10 by default.
        assertEquals("10.0", text(R.id.unitwt));
        field(R.id.SaleLotNo).setText("12");
        fill("Asha Traders", "W240", "3", "12.5");
        // Weight and amount follow the fields as they are typed: 3 × 10 = 30 and 30 × 12.5 = 375.
        assertEquals("30.0", text(R.id.weight));
        assertEquals("375.0", text(R.id.amount));
        assertEquals("Data Saved in DataBase", save());

        List<SalesItem> items = db.getSalesItemByBillNumber(1);
        assertEquals(1, items.size());
        assertEquals("W240", items.get(0).getSaleItem());
        assertEquals(3f, items.get(0).getSaleQty(), 0);
        assertEquals(12.5f, items.get(0).getSaleRate(), 0);
        assertEquals(10f, items.get(0).getSaleUnitWt(), 0);
        assertEquals("Asha Traders", db.getSalesDetails().get(0).getPartuName());
        // After a save the item is cleared for the next line, but the party stays.
        assertEquals("", text(R.id.itemName));
        assertEquals("Asha Traders", text(R.id.partyName));

        fill("Bala Exports", "SW", "2", "40");
        // A second party on the same bill is refused and no item is added.
        assertEquals("Party Name is Changed", save());
        assertEquals(1, db.getSalesItemByBillNumber(1).size());
        fill("Asha Traders", "SW", "2", "40");
        assertEquals("Data Saved in DataBase", save());
        assertEquals(2, db.getSalesItemByBillNumber(1).size());
        // Two items on the bill still make one bill row.
        assertEquals(1, db.getSalesDetails().size());
        fill("Asha Traders", "W240", "0.5", "40");
        assertEquals("Data Saved in DataBase", save());
        // The fractional quantity 0.5 is kept; it is the third item, at index 2.
        assertEquals(0.5f, db.getSalesItemByBillNumber(1).get(2).getSaleQty(), 0);
    }

    @Test
    public void emptyFieldsAreReportedInOrderAndNothingIsSaved() {
        // Each save checks the fields in a fixed order and stops at the first bad one, so each
        // field is fixed only after its message has been seen.
        open();
        field(R.id.SaleLotNo).setText("");
        assertEquals("Lot Number is Empty", save());
        field(R.id.SaleLotNo).setText("5");
        assertEquals("Party Name is Empty", save());
        field(R.id.partyName).setText("Asha Traders");
        assertEquals("Item Name is Empty", save());
        field(R.id.itemName).setText("W240");
        field(R.id.qty).setText("");
        assertEquals("Quantity is Empty", save());
        field(R.id.qty).setText(".");
        // A lone dot counts as empty, not as a number.
        assertEquals("Quantity is Empty", save());
        field(R.id.qty).setText("1");
        field(R.id.rate).setText("");
        assertEquals("Rate is Empty", save());
        field(R.id.rate).setText("2");
        field(R.id.unitwt).setText("");
        field(R.id.qty).setText("3");
        // With the unit weight empty, weight shows 0 instead of failing.
        assertEquals("0", text(R.id.weight));
        assertEquals("Unit weight is Empty", save());
        field(R.id.unitwt).setText("10");
        field(R.id.weight).setText("");
        field(R.id.rate).setText("4");
        // Likewise, amount is 0 while weight is empty.
        assertEquals("0", text(R.id.amount));
        assertEquals("Weight is Empty", save());
        assertEquals(0, db.getSalesItemByBillNumber(1).size());
        // Failed saves store no item, and the next bill number stays 1.
        assertEquals(1, db.getTmpBillNumber());
    }

    @Test
    public void packingLotNewBillAndDate() {
        open();
        ((Spinner) sales.findViewById(R.id.packing)).setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        // POUCH gives a unit weight of 0.25.
        assertEquals("0.25", text(R.id.unitwt));
        field(R.id.unitwt).setText("0.5");
        // Pressing done on the unit weight and lot fields keeps their values, which the reopened
        // screen shows.
        field(R.id.unitwt).onEditorAction(EditorInfo.IME_ACTION_DONE);
        field(R.id.SaleLotNo).setText("44");
        field(R.id.SaleLotNo).onEditorAction(EditorInfo.IME_ACTION_DONE);

        open();
        // The lot number survives a restart, and TIN still shows 10, so the 0.5 typed for POUCH
        // was kept for POUCH only.
        assertEquals("44", text(R.id.SaleLotNo));
        assertEquals("10.0", text(R.id.unitwt));
        ((Spinner) sales.findViewById(R.id.packing)).setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("0.5", text(R.id.unitwt));
        fill("Asha Traders", "SW", "4", "100");
        // Weight is 4 × 0.5 = 2.0.
        assertEquals("2.0", text(R.id.weight));
        assertEquals("Data Saved in DataBase", save());

        sales.findViewById(R.id.fab).performClick();
        // A new bill moves the number on to tmp9992 and clears the party.
        assertEquals("tmp9992", text(R.id.BillNo));
        assertEquals("", text(R.id.partyName));

        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, -3);
        shadowOf(sales).clickMenuItem(R.id.cutdate);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The date is three days back, so the picked date cannot match the default of today.
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Toolbar toolbar = (Toolbar) sales.findViewById(R.id.toolbar);
        // The toolbar item shows the date as dd MMM yyyy, while the stored bill date below uses
        // yyyy-MM-dd.
        assertEquals(new SimpleDateFormat("dd MMM yyyy", Locale.US).format(day.getTime()),
                toolbar.getMenu().findItem(R.id.cutdate).getTitle().toString());
        fill("Bala Exports", "W240", "1", "300");
        assertEquals("Data Saved in DataBase", save());

        // Index 1 is the second bill, number 2, saved after the date change, so it carries the
        // picked date.
        SalesAllReport bill2 = db.getSalesDetails().get(1);
        assertEquals(2, bill2.getBillNo());
        assertEquals("Bala Exports", bill2.getPartuName());
        assertEquals(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(day.getTime()), bill2.getDate());
    }
}
