/*
 * Robolectric tests that seed two parties and two grades, enter sales on the sales screen, then
 * check what the report screen shows for one bill and for all bills. Each test gets a fresh
 * activity from setUp with lot number 9 already typed, so sell() only needs party, item, packing,
 * quantity and rate before saving. report() turns a menu click into the started intent and builds
 * the report activity from that intent, so the report gets the extras the sales screen put there.
 * cell() inflates one adapter row to read a single text cell. Row 0 of each list is never read as
 * data; items and bills start at row 1.
 */
package app.raldano.com.dataentryapp;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

import app.raldano.com.dataentryapp.Activities.SalesActivity;
import app.raldano.com.dataentryapp.Activities.SalesReport;
import app.raldano.com.dataentryapp.Database.DBHandler;
import app.raldano.com.dataentryapp.Model.Grades;
import app.raldano.com.dataentryapp.Model.PartyModel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The bill report (items, totals, discount, net) and the all-bills list, reached from the sales screen. */
@RunWith(RobolectricTestRunner.class)
public class SalesReportTest {
    SalesActivity sales;

    @Before
    public void setUp() {
        DBHandler db = new DBHandler(RuntimeEnvironment.getApplication());
        db.SyncPartyDetail(Arrays.asList(new PartyModel(7, "Asha Traders"), new PartyModel(8, "Bala Exports")));
        db.SyncGrades(Arrays.asList(new Grades("3", "1", "W240", "Wholes"), new Grades("4", "2", "SW", "ByProduct")));
        sales = Robolectric.buildActivity(SalesActivity.class).setup().get();
        // Draining the main looper lets work the activity posted during setup run before any field
        // is filled.
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) sales.findViewById(R.id.SaleLotNo)).setText("9");
    }

    /** Enters one sale item on the current bill: packing 0 = TIN (10), 1 = POUCH (0.25). */
    private void sell(String party, String item, int packing, String qty, String rate) {
        ((Spinner) sales.findViewById(R.id.packing)).setSelection(packing);
        // Idling lets the spinner's selection callback run, so the unit weight matches the chosen
        // packing before quantity is typed and weight is worked out.
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) sales.findViewById(R.id.partyName)).setText(party);
        ((EditText) sales.findViewById(R.id.itemName)).setText(item);
        ((EditText) sales.findViewById(R.id.qty)).setText(qty);
        ((EditText) sales.findViewById(R.id.rate)).setText(rate);
        sales.findViewById(R.id.save).performClick();
        // A rejected save shows a different toast, so the test stops here instead of failing later
        // on wrong totals.
        assertEquals("Data Saved in DataBase", ShadowToast.getTextOfLatestToast());
    }

    private SalesReport report(int menuItem) {
        shadowOf(sales).clickMenuItem(menuItem);
        // getNextStartedActivity takes the intent the menu handler started, so the report is built
        // exactly as the app asked for it.
        Intent intent = shadowOf(sales).getNextStartedActivity();
        return Robolectric.buildActivity(SalesReport.class, intent).setup().get();
    }

    private static String cell(ListView list, int row, int id) {
        // A null convertView makes the adapter inflate a new row, so a cell can be read without
        // scrolling the list to it.
        View view = list.getAdapter().getView(row, null, list);
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void billReportShowsItemsTotalsDiscountAndNet() {
        // TIN gives weight 2 × 10 = 20 and amount 20 × 150 = 3000; the POUCH line gives 20 × 0.25
        // = 5 and 5 × 200 = 1000, which rows 1 and 2 check.
        sell("Asha Traders", "W240", 0, "2", "150");
        sell("Asha Traders", "SW", 1, "20", "200");

        SalesReport bill = report(R.id.Report);
        ListView list = (ListView) bill.findViewById(R.id.SalesReport);
        ListAdapter adapter = list.getAdapter();
        // Four rows for two items: the items sit at rows 1 and 2, with one row before and one
        // after them.
        assertEquals(4, adapter.getCount());
        assertEquals("W240", cell(list, 1, R.id.item));
        assertEquals("150.0", cell(list, 1, R.id.rate));
        assertEquals("3000.0", cell(list, 1, R.id.amt));
        assertEquals("SW", cell(list, 2, R.id.item));
        assertEquals("1000.0", cell(list, 2, R.id.amt));

        // Weight total is 20 + 5 = 25 and gross is 3000 + 1000 = 4000.
        assertEquals("25.0", ((EditText) bill.findViewById(R.id.weightTotal)).getText().toString());
        EditText gross = (EditText) bill.findViewById(R.id.grossAmt);
        assertEquals("4000.0", gross.getText().toString());
        ((EditText) bill.findViewById(R.id.DiscountPer)).setText("5");
        // Typing a percentage fills the discount at once: 5% of 4000 is 200, before the checkbox
        // is touched.
        assertEquals("200.0", ((EditText) bill.findViewById(R.id.Discount)).getText().toString());
        ((CheckBox) bill.findViewById(R.id.chkDiscount)).setChecked(true);
        // With the checkbox ticked the discount comes off: 4000 − 200 = 3800.
        assertEquals("3800.0", ((EditText) bill.findViewById(R.id.NetAmt)).getText().toString());

        ((EditText) bill.findViewById(R.id.DiscountPer)).setText(".");
        // A lone dot is not a number, so the discount shows 0 and the screen keeps working.
        assertEquals("0", ((EditText) bill.findViewById(R.id.Discount)).getText().toString());
        ((EditText) bill.findViewById(R.id.Discount)).setText("");
        ((CheckBox) bill.findViewById(R.id.chkDiscount)).setChecked(false);
        ((CheckBox) bill.findViewById(R.id.chkDiscount)).setChecked(true);
        // With the discount field emptied, switching the checkbox off and on again still leaves
        // net at 3800, not 4000.
        assertEquals("3800.0", ((EditText) bill.findViewById(R.id.NetAmt)).getText().toString());
        ((EditText) bill.findViewById(R.id.DiscountPer)).setText("10");
        ((CheckBox) bill.findViewById(R.id.chkDiscount)).setChecked(false);
        ((CheckBox) bill.findViewById(R.id.chkTaxAmt)).setChecked(true);
        ((CheckBox) bill.findViewById(R.id.chkDiscount)).setChecked(true);
        // Ten percent of 4000 is 400, so net is 3600 with the tax box also ticked.
        assertEquals("3600.0", ((EditText) bill.findViewById(R.id.NetAmt)).getText().toString());
    }

    @Test
    public void allBillsListPartyAndAmountAndOpenTheTappedBill() {
        sell("Asha Traders", "W240", 0, "2", "150");
        sell("Asha Traders", "SW", 1, "20", "200");
        // The floating button starts a new bill, so the Bala Exports sale goes on bill 2.
        sales.findViewById(R.id.fab).performClick();
        sell("Bala Exports", "SW", 1, "8", "50");

        SalesReport all = report(R.id.all);
        ListView list = (ListView) all.findViewById(R.id.SalesReport);
        // One row per bill after row 0, with the newest bill first.
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("tmp2", cell(list, 1, R.id.saleBill));
        assertEquals("Bala Exports", cell(list, 1, R.id.saleParty));
        // Weight is 8 × 0.25 = 2, and the amount is 2 × 50 = 100.
        assertEquals("100.0", cell(list, 1, R.id.saleAmt));
        assertEquals("tmp1", cell(list, 2, R.id.saleBill));
        assertEquals("Asha Traders", cell(list, 2, R.id.saleParty));
        // Bill 1's amount is the sum of its two items, 3000 + 1000.
        assertEquals("4000.0", cell(list, 2, R.id.saleAmt));

        // a tap on the header row opens nothing
        long t = SystemClock.uptimeMillis();
        // The point lies two pixels inside the first visible child, which is row 0 because nothing
        // has scrolled.
        int y = list.getChildAt(0).getTop() + 2;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, y, 0));
        // A down and an up 50 ms apart at the same spot make a tap; idling for a second lets any
        // click the list posts run before the check.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(shadowOf(all).getNextStartedActivity());

        // Row 2 is bill tmp1, so the tap should reopen the report for bill number 1 alone and
        // finish the all-bills screen.
        shadowOf(list).performItemClick(2);
        Intent opened = shadowOf(all).getNextStartedActivity();
        assertEquals(SalesReport.class.getName(), opened.getComponent().getClassName());
        assertEquals(1, opened.getIntExtra("BillNo", -1));
        // The default of true makes this pass only if the extra was set to false.
        assertEquals(false, opened.getBooleanExtra("isAll", true));
        assertTrue(all.isFinishing());
    }
}
