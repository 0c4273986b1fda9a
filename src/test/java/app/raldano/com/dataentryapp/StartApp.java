/*
 * Launches the app the way the home screen would and prints what a user would see. It resolves
 * this package's MAIN/LAUNCHER activity through the package manager and builds it with
 * Robolectric. It then advances the main looper 2.1 s so a delayed start from that screen can
 * fire, and builds the activity that was started next. When nothing was started, it prints the
 * latest dialog instead. text() turns each screen's view tree into its visible strings.
 */
package app.raldano.com.dataentryapp;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as Android would: the manifest's LAUNCHER activity, then splash's timer, then
 * prints the screen that opened and its visible text. Run: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // get(0) takes the first match; an empty result throws IndexOutOfBoundsException, so the
        // manifest must declare a launcher activity in this package.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0).get(0);
        Class<? extends Activity> launcher = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
        // setup() runs create, start, resume and makes the window visible, so the decor view holds
        // the inflated layout before it is read.
        Activity splash = Robolectric.buildActivity(launcher, launch).setup().get();
        System.out.println("Launched " + launcher.getSimpleName() + ": " + text(splash.getWindow().getDecorView()));
        // Robolectric's paused main looper runs delayed tasks only when its clock moves; this runs
        // everything posted for up to 2100 ms, so a longer delay would leave next null.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        // Removes and returns the intent the splash started, or null when it started none.
        Intent next = shadowOf(splash).getNextStartedActivity();
        if (next == null) {
            Dialog dialog = ShadowDialog.getLatestDialog();
            System.out.println("Stayed on splash" + (dialog == null ? "" : ", dialog: " + text(dialog.getWindow().getDecorView())));
            return;
        }
        // Expects an explicit intent, since the class comes from its component. The intent is
        // passed on so its extras reach the new screen.
        Activity screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        System.out.println("Opened " + screen.getClass().getSimpleName() + ": " + text(screen.getWindow().getDecorView()));
    }

    /**
     * Depth-first, each visible TextView adds "[its text] ", e.g. a title and a button give "[Sign
     * in] [Login] ". A view that is not VISIBLE returns "" before its children are visited, so a
     * hidden group hides its whole subtree.
     */
    static String text(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView) {
            // Falls back to the hint when the text is empty, so an empty input field still shows
            // its placeholder.
            CharSequence shown = ((TextView) view).getText().length() > 0 ? ((TextView) view).getText() : ((TextView) view).getHint();
            if (shown != null && shown.length() > 0) {
                out.append('[').append(shown).append("] ");
            }
        }
        // Independent of the TextView branch: a view that is both a TextView and a ViewGroup gives
        // its own text first, then its children's.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(text(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }
}
