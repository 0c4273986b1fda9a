/*
 * Drives the Sync activity under Robolectric against the local HTTP server from TestSupport, then
 * checks what the app's database holds. Each test clicks through the app's dialogs. Because the
 * request runs in the background, each test then polls the main looper with TestSupport.waitUntil
 * until either a DashBoard start or a new "Sync Failed" dialog appears. A successful answer must
 * replace the seeded employees and fill grades, parties and bills. A refusal, no answer, or a
 * success without the lists must keep the stored data and offer Resync, and a second sync must not
 * duplicate synced sale items.
 */
package app.raldano.com.dataentryapp;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.raldano.com.dataentryapp.Activities.DashBoard;
import app.raldano.com.dataentryapp.Activities.Sync;
import app.raldano.com.dataentryapp.Database.DBHandler;
import app.raldano.com.dataentryapp.Model.Employee;
import app.raldano.com.dataentryapp.Model.Sales;
import app.raldano.com.dataentryapp.Model.SalesItem;
import app.raldano.com.dataentryapp.Model.SalesAllReport;
import app.raldano.com.dataentryapp.Preferences.PreferenceManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sync: the plant server's employee, grade, party and sale lists replace the stored ones. */
@RunWith(RobolectricTestRunner.class)
public class SyncTest {
    /**
     * A new handle for each test; on a fresh app the employee table holds five seeded rows, as the
     * first test asserts before syncing.
     */
    DBHandler db;
    PreferenceManager preferences;

    @Before
    public void setUp() throws Exception {
        // Besides returning the cached port, this sets the JVM-wide proxy and trust-store
        // properties before any activity makes a connection.
        TestSupport.startServer();
        db = new DBHandler(RuntimeEnvironment.getApplication());
        preferences = new PreferenceManager(RuntimeEnvironment.getApplication());
    }

    /**
     * Keeps the order getEmpDetail returns, so the list assertions also check sorting.
     */
    private static List<String> names(List<Employee> employees) {
        List<String> names = new ArrayList<>();
        for (Employee e : employees) names.add(e.getEmpName());
        return names;
    }

    /**
     * Returns the first EditText found depth-first, or null, so the Set IP dialog's input is found
     * without knowing its id.
     */
    private static EditText editText(View view) {
        if (view instanceof EditText) return (EditText) view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = editText(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        return null;
    }

    /**
     * Waits for a dialog that is not previous and has the title "Sync Failed". The identity check
     * matters because Resync shows a dialog with the same title, so a title-only check would
     * return the old one at once. String.valueOf turns a missing title into "null" rather than
     * failing.
     */
    private static AlertDialog failedDialogAfter(AlertDialog previous) throws InterruptedException {
        TestSupport.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != previous
                && "Sync Failed".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void setIpThenSyncReplacesListsAndOpensDashBoard() throws Exception {
        assertEquals(Arrays.asList("Employee1", "Employee2", "Employee3", "Employee4", "Employee5"), names(db.getEmpDetail()));
        Sync sync = Robolectric.buildActivity(Sync.class).setup().get();

        // With no BaseIp stored yet, Sync opens this dialog as soon as it is set up.
        AlertDialog setIp = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Set IP", shadowOf(setIp).getTitle());
        editText(setIp.getWindow().getDecorView()).setText("127.0.0.1:" + TestSupport.startServer());
        setIp.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // peek leaves the intent in place so getNextStartedActivity can still take it below.
        TestSupport.waitUntil(() -> shadowOf(sync).peekNextStartedActivity() != null);

        assertEquals("http://127.0.0.1:" + TestSupport.startServer(), preferences.getBaseIp());
        Intent next = shadowOf(sync).getNextStartedActivity();
        assertEquals(DashBoard.class.getName(), next.getComponent().getClassName());
        assertTrue(sync.isFinishing());
        // Factory employees only, the seeded ones gone
        assertEquals(Arrays.asList("Lakshmi Devi", "Meena Kumari", "Rekha Gowda", "Savita Pai", "Sunita Naik"), names(db.getEmpDetail()));
        assertEquals(8, db.getGradNames().size()); // by-products and others left out
        assertEquals("W240", db.getGradNameById("2"));
        // the parties a sale needs, and the synced bills with their items
        assertEquals(Arrays.asList("Konkan Traders", "Malabar Dry Fruits", "Sri Durga Stores"), Arrays.asList(db.getPartyNames()));
        List<SalesAllReport> bills = db.getSalesDetails();
        assertEquals(2, bills.size());
        assertEquals(501, bills.get(1).getBillNo()); // newest first
        assertEquals("Konkan Traders", bills.get(1).getPartuName());
        // 36000 + 5600 + 250 = 41850, computed here in float; the 0.01 delta absorbs rounding in
        // the stored amount.
        assertEquals(10 * 5 * 720 + 0.25f * 40 * 560 + 250, bills.get(1).getAmt(), 0.01);
        // Only the total over both synced bills is fixed, not how the four items split between
        // them.
        assertEquals(4, db.getSalesItemByBillNumber(501).size() + db.getSalesItemByBillNumber(502).size());
    }

    @Test
    public void refusedOrEmptyAnswerShowsSyncFailedWithResync() throws Exception {
        // Storing BaseIp first is what suppresses the Set IP dialog checked on the next lines.
        TestSupport.usePlantServer(RuntimeEnvironment.getApplication());
        // The server's sync refuses an unknown username or password with status "failed", which
        // the app must show as a failure.
        preferences.setSharedpref("password", "wrong");
        Sync sync = Robolectric.buildActivity(Sync.class).setup().get();
        assertNull(ShadowAlertDialog.getLatestAlertDialog()); // address set: no "Set IP"

        sync.findViewById(R.id.sync).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Do you want to sync Employee List", shadowOf(ask).getMessage());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AlertDialog refused = failedDialogAfter(ask);
        assertEquals("Resync", refused.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        // The refusal leaves the five seeded employees in place.
        assertEquals(5, db.getEmpDetail().size());

        // no answer at all (nothing listens there): an empty result
        preferences.setSharedpref("password", "root");
        // The password is restored first, so this failure comes only from the unreachable loopback
        // port 1.
        preferences.setSharedpref("BaseIp", "http://127.0.0.1:1");
        // Resync reads the preferences again, as the last step shows: it succeeds only after the
        // address is reset.
        refused.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AlertDialog empty = failedDialogAfter(refused);

        TestSupport.usePlantServer(RuntimeEnvironment.getApplication());
        empty.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.waitUntil(() -> shadowOf(sync).peekNextStartedActivity() != null);
        assertEquals(DashBoard.class.getName(), shadowOf(sync).getNextStartedActivity().getComponent().getClassName());
        assertTrue(names(db.getEmpDetail()).contains("Lakshmi Devi"));
    }

    @Test
    public void syncAgainReplacesSyncedSaleItemsAndKeepsDeviceOnes() throws Exception {
        TestSupport.usePlantServer(RuntimeEnvironment.getApplication());
        // A bill made on the device, number 1 with one item, before any sync.
        db.addSaleItems(new SalesItem(1, 7, 2, "W240", "Tin", 10, 2, 700), new Sales(1, TestSupport.day(0), 1, 0, 0));
        // A new Sync activity for each round, because each success finishes the previous one. The
        // second round must replace the synced items rather than add to them.
        for (int i = 0; i < 2; i++) {
            Sync sync = Robolectric.buildActivity(Sync.class).setup().get();
            sync.findViewById(R.id.sync).performClick();
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            TestSupport.waitUntil(() -> shadowOf(sync).peekNextStartedActivity() != null);
        }
        // Still four after two syncs, so the synced items were not added twice.
        assertEquals(4, db.getSalesItemByBillNumber(501).size() + db.getSalesItemByBillNumber(502).size());
        // The device's own bill keeps its single item through both syncs.
        assertEquals(1, db.getSalesItemByBillNumber(1).size());
    }

    @Test
    public void aSuccessWithoutTheListsKeepsTheStoredOnesAndOffersResync() throws Exception {
        // Port 0 picks a free loopback port; this server answers every path the same way.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            // Status "success" but a one-field employee and no Grades, Party or Sales keys: the
            // app must treat this as a failure and keep its stored data.
            byte[] body = "{\"status\":\"success\",\"response\":[{\"empId\":\"7\"}]}".getBytes();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        // Set directly, so Sync shows no Set IP dialog and the click reaches the sync button.
        preferences.setSharedpref("BaseIp", "http://127.0.0.1:" + server.getAddress().getPort());
        Sync sync = Robolectric.buildActivity(Sync.class).setup().get();
        sync.findViewById(R.id.sync).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        failedDialogAfter(ask);
        // Stopped only after the failure dialog appeared, so the request had already been
        // answered.
        server.stop(0);
        assertEquals(Arrays.asList("Employee1", "Employee2", "Employee3", "Employee4", "Employee5"), names(db.getEmpDetail()));
    }

    @Test
    public void aSyncedBillWhoseItemsAreNotSyncedIsListed() {
        // Calls the database directly without an activity; bill 503 gets no items at all.
        db.SyncSaleDetails(Arrays.asList(new Sales(503, TestSupport.day(0), 1, 0, 50)));
        List<SalesAllReport> bills = db.getSalesDetails();
        assertEquals(503, bills.get(0).getBillNo());
        // The listed amount is the one carried by the Sales row itself.
        assertEquals(50, bills.get(0).getAmt(), 0.01);
    }
}
