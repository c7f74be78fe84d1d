/*
 * Turns raw touch events into swipe and scroll callbacks by feeding every event to a
 * GestureDetector whose inner listener tests thresholds and calls the overridable methods.
 * Subclasses override only the callbacks they need. Because onTouch always returns false, the
 * listener only observes the touches and never takes them from the view.
 */
package biblia.em.audio.gratis.comendodinheiro;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Watches the touches of a list or grid for swipes. A horizontal fling calls onSwipeLeft and
 * onSwipeNext (finger to the left) or onSwipeRight and onSwipePrevious (finger to the right); a
 * vertical scroll calls onHideControls (reading down) or onShowControls (back up). The touches
 * are never consumed, so the view still scrolls, clicks and long-presses as usual. Override the
 * callbacks that are needed; the others do nothing.
 */
public class SwipeListener implements View.OnTouchListener {

    /**
     * Minimum horizontal travel, in pixels, between the down and up events of a fling.
     */
    private static final int SWIPE_DISTANCE = 100;
    /**
     * Minimum horizontal fling speed, in pixels per second as GestureDetector reports it.
     */
    private static final int SWIPE_VELOCITY = 100;
    private final GestureDetector gestureDetector;

    public SwipeListener(Context context) {
        gestureDetector = new GestureDetector(context, new GestureListener());
    }

    /**
     * Passes the touch to the gesture detector and lets the view handle it too
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        // false keeps the view's own handling of every event, including the down event.
        return false;
    }

    /** Finger moved to the left */
    public void onSwipeLeft() {
    }

    /** Finger moved to the right */
    public void onSwipeRight() {
    }

    /** Finger moved to the left: go to the next page */
    public void onSwipeNext() {
    }

    /** Finger moved to the right: go to the previous page */
    public void onSwipePrevious() {
    }

    /** Scrolled back up */
    public void onShowControls() {
    }

    /** Scrolled down */
    public void onHideControls() {
    }

    private final class GestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {
            // Its result only feeds gestureDetector.onTouchEvent, whose return value onTouch
            // ignores.
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // The start event can be missing, and then no distance can be measured.
            if (e1 == null || e2 == null) {
                return false;
            }

            float diffX = e2.getX() - e1.getX();
            float diffY = e2.getY() - e1.getY();

            // All three tests must pass: for a travel of -150 px across and 40 px down at -800
            // px/s, the swipe is mostly horizontal, longer than 100 and faster than 100, so it
            // counts as leftward.
            if (Math.abs(diffX) > Math.abs(diffY) && Math.abs(diffX) > SWIPE_DISTANCE && Math.abs(velocityX) > SWIPE_VELOCITY) {
                if (diffX > 0) {
                    // Both the direction callback and the page callback fire for one swipe, so a
                    // subclass should override only one of the pair to act once.
                    onSwipeRight();
                    onSwipePrevious();
                } else {
                    onSwipeLeft();
                    onSwipeNext();
                }

                return true;
            }

            return false;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // distanceY is positive while the finger moves up, that is while the content scrolls down
            if (Math.abs(distanceY) > Math.abs(distanceX)) {
                if (distanceY > 0) {
                    // This fires on every scroll step, not once per gesture, so the callbacks
                    // should tolerate repeats.
                    onHideControls();
                } else {
                    onShowControls();
                }
            }

            // Returning false does not stop later scroll steps from being reported.
            return false;
        }
    }
}
