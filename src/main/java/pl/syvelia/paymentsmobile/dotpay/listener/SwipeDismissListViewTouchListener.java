/*
 * Tracks one gesture at a time across DOWN, MOVE and UP, keeping the down position, raw
 * coordinates and row view in fields. A vertical move past the slop drops the gesture. A
 * horizontal move past the slop, on a row the callbacks allow, starts a swipe that drags the row.
 * On UP, a swipe either dismisses the row or snaps it back, and a gesture with no swipe counts as
 * a tap. The owner must keep currentListSize up to date and may attach makeScrollListener to pause
 * the listener during scrolls.
 */
package pl.syvelia.paymentsmobile.dotpay.listener;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.ListView;

import pl.syvelia.paymentsmobile.dotpay.events.OnCreditCardListener;
import pl.syvelia.paymentsmobile.dotpay.model.PaymentMethod;

/**
 * Touch listener of the favourite methods list: a row swiped sideways past a third of its width is
 * dismissed, a tap selects the row's payment method. Rows are list positions 1..current list size
 * (position 0 is the header).
 */
public class SwipeDismissListViewTouchListener implements View.OnTouchListener {

    private final ListView listView;
    private final DismissCallbacks callbacks;
    private final OnCreditCardListener onCreditCardListener;
    /**
     * The platform's scaled touch slop, in pixels, that a move must exceed before it counts as a
     * swipe or a scroll.
     */
    private final int slop;
    /**
     * Until this is set it is zero, and every touch is rejected because no position lies in the
     * range 1..0.
     */
    private int currentListSize;
    private boolean paused;
    private float downX;
    private float downY;
    /**
     * INVALID_POSITION means the current gesture is ignored, and every later event in it returns
     * false.
     */
    private int downPosition = ListView.INVALID_POSITION;
    private View downView;
    private boolean swiping;

    public SwipeDismissListViewTouchListener(ListView listView, DismissCallbacks callbacks, OnCreditCardListener onCreditCardListener) {
        this.listView = listView;
        this.callbacks = callbacks;
        this.onCreditCardListener = onCreditCardListener;
        this.slop = ViewConfiguration.get(listView.getContext()).getScaledTouchSlop();
    }

    public void setCurrentListSize(int currentListSize) {
        this.currentListSize = currentListSize;
    }

    /**
     * Pauses swiping while the list scrolls.
     */
    public AbsListView.OnScrollListener makeScrollListener() {
        return new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Only an active finger scroll pauses the listener; both idle and fling clear the
                // flag.
                paused = scrollState == SCROLL_STATE_TOUCH_SCROLL;
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        };
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // With a current list size of 3, positions 1 to 3 are accepted, while 0, positions
                // past 3, and points on no row are rejected.
                downPosition = listView.pointToPosition((int) event.getX(), (int) event.getY());
                if (paused || downPosition < 1 || downPosition > currentListSize) {
                    downPosition = ListView.INVALID_POSITION;
                    return false;
                }
                // Children are indexed from the first visible row, so position 5 with first
                // visible 3 is child 2.
                downView = listView.getChildAt(downPosition - listView.getFirstVisiblePosition());
                // Raw screen coordinates are used, so moving the row's translation does not change
                // the measured distance.
                downX = event.getRawX();
                downY = event.getRawY();
                swiping = false;
                // Returning false leaves the list free to handle the touch for scrolling and row
                // clicks.
                return false;
            case MotionEvent.ACTION_MOVE:
                if (downPosition == ListView.INVALID_POSITION) {
                    return false;
                }
                float deltaX = event.getRawX() - downX;
                if (!swiping && Math.abs(event.getRawY() - downY) > slop) {
                    // The list scrolls: neither a swipe nor a tap.
                    downPosition = ListView.INVALID_POSITION;
                    return false;
                }
                // A swipe starts only after the vertical test above has passed and the callbacks
                // agree for this row.
                if (!swiping && Math.abs(deltaX) > slop && callbacks.canDismiss(downPosition)) {
                    swiping = true;
                    // Stops the list and its parents from taking over the gesture as a scroll once
                    // the swipe has started.
                    listView.requestDisallowInterceptTouchEvent(true);
                }
                if (swiping && downView != null) {
                    downView.setTranslationX(deltaX);
                    return true;
                }
                return false;
            case MotionEvent.ACTION_UP:
                if (downPosition == ListView.INVALID_POSITION) {
                    return false;
                }
                // The position is copied and the field cleared before the callbacks run, so a
                // callback cannot see a stale gesture.
                int position = downPosition;
                downPosition = ListView.INVALID_POSITION;
                if (downView != null) {
                    // The row is always snapped back; removing a dismissed row is left to
                    // onDismiss.
                    downView.setTranslationX(0);
                }
                if (swiping) {
                    swiping = false;
                    // For a row 900 pixels wide the threshold is 300, so a 301-pixel drag
                    // dismisses the row and a 300-pixel drag only snaps it back.
                    if (downView != null && Math.abs(event.getRawX() - downX) > downView.getWidth() / 3f) {
                        callbacks.onDismiss(listView, new int[]{position});
                    }
                    return true;
                }
                // A tap is reported even after a horizontal move past the slop when canDismiss
                // refused it; the list items must be PaymentMethod for the cast to succeed.
                onCreditCardListener.selectPaymentMethod((PaymentMethod) listView.getItemAtPosition(position));
                return false;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture resets the row and state without dismissing the row or
                // selecting it.
                if (downView != null) {
                    downView.setTranslationX(0);
                }
                downPosition = ListView.INVALID_POSITION;
                swiping = false;
                return false;
            default:
                return false;
        }
    }

    /**
     * onDismiss always receives a one-element array holding the touched position.
     */
    public interface DismissCallbacks {

        boolean canDismiss(int position);

        void onDismiss(ListView listView, int[] reverseSortedPositions);
    }
}
