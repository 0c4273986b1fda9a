/*
 * Feeds every touch event to a GestureDetector. That detector's onFling calls onSwipeLeft or
 * onSwipeRight, which subclasses override. onDown returns true so the detector keeps tracking the
 * gesture through to the fling. In list mode onTouch always returns false.
 */
package app.raldano.com.dataentryapp.Gesture;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Reports horizontal flings as onSwipeLeft/onSwipeRight. On a list (mode "report" or "Report")
 * the touch is not consumed, so taps, long presses and scrolling still reach the list.
 */
public class OnSwipeTouchListener implements View.OnTouchListener {
    /**
     * The minimum horizontal travel in pixels and the minimum fling speed in pixels per second for
     * a swipe.
     */
    private static final int SWIPE_DISTANCE = 100;
    private static final int SWIPE_VELOCITY = 100;
    private final GestureDetector gestureDetector;
    private final boolean onList;

    public OnSwipeTouchListener(Context context, String mode) {
        // mode must not be null. Matching ignores case.
        onList = mode.equalsIgnoreCase("report");
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // e1 can be null when this detector never saw the down event of the gesture.
                if (e1 == null) {
                    return false;
                }
                float dx = e2.getX() - e1.getX();
                float dy = e2.getY() - e1.getY();
                // A swipe must be more horizontal than vertical and pass both thresholds. For
                // example, dx −150, dy 40 and velocityX −300 counts as a left swipe, while dx 90
                // is too short.
                if (Math.abs(dx) > Math.abs(dy) && Math.abs(dx) > SWIPE_DISTANCE && Math.abs(velocityX) > SWIPE_VELOCITY) {
                    if (dx > 0) {
                        onSwipeRight();
                    } else {
                        onSwipeLeft();
                    }
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean handled = gestureDetector.onTouchEvent(event);
        return !onList && handled;
    }

    /**
     * Empty hooks that subclasses override to react to a swipe.
     */
    public void onSwipeLeft() {
    }

    public void onSwipeRight() {
    }
}
