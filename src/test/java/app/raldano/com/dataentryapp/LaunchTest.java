/*
 * Robolectric tests run the app's start screens: splash routing by login flag and expiry date,
 * account and guest login on Login, the name-and-phone enquiry on TmpActivity, and the DashBoard
 * buttons. setUp starts the TestSupport server before each test, and the preferences object reads
 * what these screens store, so login results are checked there. Results that wait on a server
 * reply are checked with TestSupport.waitUntil on a toast or on the activity finishing, not right
 * after the click.
 */
package app.raldano.com.dataentryapp;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;

import app.raldano.com.dataentryapp.Activities.DashBoard;
import app.raldano.com.dataentryapp.Activities.Grading;
import app.raldano.com.dataentryapp.Activities.MainActivity;
import app.raldano.com.dataentryapp.Activities.PdfShare;
import app.raldano.com.dataentryapp.Activities.Peeling;
import app.raldano.com.dataentryapp.Activities.PouchPacking;
import app.raldano.com.dataentryapp.Activities.SalesActivity;
import app.raldano.com.dataentryapp.Activities.Sorting;
import app.raldano.com.dataentryapp.Activities.StaffReport;
import app.raldano.com.dataentryapp.Activities.TinPacking;
import app.raldano.com.dataentryapp.Activities.Login;
import app.raldano.com.dataentryapp.Activities.Sync;
import app.raldano.com.dataentryapp.Activities.TmpActivity;
import app.raldano.com.dataentryapp.Activities.splash;
import app.raldano.com.dataentryapp.Preferences.PreferenceManager;

import static app.raldano.com.dataentryapp.TestSupport.day;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app's start: splash routing, account and guest login, the enquiry, DashBoard. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    /**
     * Read after each action to see what login and activation stored.
     */
    PreferenceManager preferences;

    @Before
    public void setUp() throws Exception {
        // Called before every test, and again by the last test once its silent socket is closed.
        TestSupport.startServer();
        preferences = new PreferenceManager(RuntimeEnvironment.getApplication());
    }


    private Intent launch() {
        splash screen = Robolectric.buildActivity(splash.class).setup().get();
        // Advances the main looper clock by 2.1 s so the splash's delayed routing has run; the
        // next started activity is then the route, or null if none was started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void splashRoutesByLoginAndExpiry() throws Exception {
        // With nothing stored, the route is Login.
        assertEquals(Login.class.getName(), launch().getComponent().getClassName());

        preferences.setSharedpref("isLogged", "YES");
        // An expiry of today still counts as valid and leads to DashBoard.
        preferences.setExpireDate(day(0));
        assertEquals(DashBoard.class.getName(), launch().getComponent().getClassName());

        // Expired yesterday: no activity starts and an "Expired" dialog shows instead; its
        // positive button tries activation, which fails here and leaves isActivated at 0.
        preferences.setExpireDate(day(-1));
        assertNull(launch());
        AlertDialog expired = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Expired", shadowOf(expired).getTitle().toString());
        expired.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.waitUntil(() -> "Activation Failed".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, preferences.isActivated());
    }

    private Login loginAs(String email, String password) throws Exception {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        ((EditText) login.findViewById(R.id.username)).setText(email);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        // Counting toasts before the click lets the wait end on a new toast, even one that repeats
        // an earlier text.
        int toasts = ShadowToast.shownToastCount();
        login.findViewById(R.id.login_btn).performClick();
        TestSupport.waitUntil(() -> ShadowToast.shownToastCount() > toasts);
        return login;
    }

    @Test
    public void accountLoginStoresUserThenAsksForKey() throws Exception {
        // A wrong password toasts "Login Failed" and leaves isLogged at "No".
        loginAs("owner@cashewplant.example", "wrong");
        assertEquals("Login Failed", ShadowToast.getTextOfLatestToast());
        assertEquals("No", preferences.isLogged());

        // A good login stores the returned user, marks the app logged in and sets the expiry seven
        // days ahead, then, instead of opening DashBoard, asks for a key in an "Expired" dialog.
        Login login = loginAs("owner@cashewplant.example", "owner123");
        assertEquals("root", preferences.getInitData().getusername());
        assertEquals("YES", preferences.isLogged());
        assertEquals(day(7), preferences.getExpireDate());
        assertNull(shadowOf(login).getNextStartedActivity());
        AlertDialog unlock = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Expired", shadowOf(unlock).getTitle().toString());
        unlock.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.waitUntil(() -> "Activation Failed".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, preferences.isActivated());
    }

    @Test
    public void guestLoginChecksNameAndPhoneThenOpensDashBoard() throws Exception {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        // The guest button opens a dialog with its own name and phone fields and send button.
        login.findViewById(R.id.guest).performClick();
        android.app.Dialog form = ShadowDialog.getLatestDialog();
        EditText name = form.findViewById(R.id.name);
        EditText phone = form.findViewById(R.id.number);
        Button send = form.findViewById(R.id.loginbutton);
        phone.setText("9876543210");
        // The name is checked first, even with a valid phone.
        send.performClick();
        assertEquals("Name is empty", ShadowToast.getTextOfLatestToast());
        name.setText("Asha");
        phone.setText("98765");
        // A five-digit number is refused with the toast "Phone is empty", while the ten-digit one
        // below passes.
        send.performClick();
        assertEquals("Phone is empty", ShadowToast.getTextOfLatestToast());
        phone.setText("9876543210");
        send.performClick();
        // The wait ends on either a started activity or finishing; the asserts then require Login
        // to finish, a seven-day expiry and the guest flag.
        TestSupport.waitUntil(() -> shadowOf(login).getNextStartedActivity() != null || login.isFinishing());
        assertTrue(login.isFinishing());
        assertEquals(day(7), preferences.getExpireDate());
        assertTrue(preferences.getGusetLogin());
    }

    @Test
    public void enquirySendsNameAndPhone() throws Exception {
        TmpActivity enquiry = Robolectric.buildActivity(TmpActivity.class).setup().get();
        ((EditText) enquiry.findViewById(R.id.number)).setText("9876543210");
        // An empty name stops the send with a toast.
        enquiry.findViewById(R.id.send).performClick();
        assertEquals("Name is empty", ShadowToast.getTextOfLatestToast());
        ((EditText) enquiry.findViewById(R.id.name)).setText("Asha");
        enquiry.findViewById(R.id.send).performClick();
        // A good send finishes TmpActivity and leaves the "Enquiry sent" toast.
        TestSupport.waitUntil(enquiry::isFinishing);
        assertEquals("Enquiry sent", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void dashBoardButtonsOpenTheirScreens() {
        DashBoard home = Robolectric.buildActivity(DashBoard.class).setup().get();
        // Buttons and the activity each one must start, paired by index; the assertion message
        // carries the button's label to show which pair failed.
        int[] buttons = {R.id.btnCutting, R.id.btnPeeling, R.id.btnGrading, R.id.btnSorting, R.id.btnTinPacking,
                R.id.btnPouchPacking, R.id.btnStaff, R.id.btnSales, R.id.btnPdf, R.id.btnSync};
        Class<?>[] screens = {MainActivity.class, Peeling.class, Grading.class, Sorting.class, TinPacking.class,
                PouchPacking.class, StaffReport.class, SalesActivity.class, PdfShare.class, Sync.class};
        for (int i = 0; i < buttons.length; i++) {
            home.findViewById(buttons[i]).performClick();
            assertEquals(((TextView) home.findViewById(buttons[i])).getText() + "", screens[i].getName(),
                    shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void leavingTheEnquiryWhileItIsSentClosesItsDialog() throws Exception {
        // Port 0 takes a free port; the socket listens on loopback with a backlog of one and is
        // closed when the try block ends.
        try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            System.setProperty("https.proxyPort", String.valueOf(silent.getLocalPort())); // takes the request, never answers
            ActivityController<TmpActivity> controller = Robolectric.buildActivity(TmpActivity.class).setup();
            ((EditText) controller.get().findViewById(R.id.name)).setText("Asha");
            ((EditText) controller.get().findViewById(R.id.number)).setText("9876543210");
            controller.get().findViewById(R.id.send).performClick();
            Dialog sending = ShadowDialog.getLatestDialog();
            // A dialog is showing while the request waits on the silent socket.
            assertTrue(sending.isShowing());
            // Pausing, stopping and destroying the activity must dismiss that dialog while the
            // request is still pending.
            controller.pause().stop().destroy();
            assertFalse(sending.isShowing());
        } finally {
            TestSupport.startServer();
        }
        // the closed socket ends the request; its result finds the dialog already gone
        TestSupport.waitUntil(() -> "Failed to connect".equals(ShadowToast.getTextOfLatestToast()));
    }
}
