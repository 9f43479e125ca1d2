/*
 * Decides in onInterceptTouchEvent whether a horizontal drag on a row becomes a swipe, asking the
 * listener about the drag direction. Once intercepted, onTouchEvent drags the row, and on release
 * it reports a dismissal left or right or snaps the row back. The down view, position, x and
 * swiping flag are kept in fields between the two methods.
 */
package pl.syvelia.paymentsmobile.dotpay.listener;

import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Lets a RecyclerView row be swiped away to the left or right; a row let go past a third of its
 * width is reported dismissed in that direction.
 */
public class SwipeableRecyclerViewTouchListener implements RecyclerView.OnItemTouchListener {

    private final RecyclerView recyclerView;
    private final SwipeListener swipeListener;
    private final int slop;
    private float downX;
    private View downView;
    /**
     * NO_POSITION means the touch did not land on a row, and no swipe can start.
     */
    private int downPosition = RecyclerView.NO_POSITION;
    private boolean swiping;

    public SwipeableRecyclerViewTouchListener(RecyclerView recyclerView, SwipeListener swipeListener) {
        this.recyclerView = recyclerView;
        this.swipeListener = swipeListener;
        this.slop = ViewConfiguration.get(recyclerView.getContext()).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downView = rv.findChildViewUnder(event.getX(), event.getY());
                // A touch outside every child gives no view and NO_POSITION, which blocks swiping
                // on MOVE.
                downPosition = downView == null ? RecyclerView.NO_POSITION : rv.getChildAdapterPosition(downView);
                downX = event.getRawX();
                swiping = false;
                return false;
            case MotionEvent.ACTION_MOVE:
                float deltaX = event.getRawX() - downX;
                // A negative delta asks canSwipeLeft and a positive one asks canSwipeRight, so
                // each direction can be enabled per row separately.
                if (downPosition != RecyclerView.NO_POSITION && Math.abs(deltaX) > slop
                        && (deltaX < 0 ? swipeListener.canSwipeLeft(downPosition) : swipeListener.canSwipeRight(downPosition))) {
                    swiping = true;
                    // Stops the RecyclerView's parent from intercepting the rest of the gesture.
                    rv.getParent().requestDisallowInterceptTouchEvent(true);
                }
                // Once this returns true, RecyclerView sends the later events to onTouchEvent
                // instead.
                return swiping;
            default:
                return false;
        }
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent event) {
        // Measured from the same raw down x as the intercept step, so the drag continues without a
        // jump.
        float deltaX = event.getRawX() - downX;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // onTouchEvent runs only after a swipe was intercepted, which needs a valid down
                // position and so a non-null down view.
                downView.setTranslationX(deltaX);
                break;
            case MotionEvent.ACTION_UP:
                downView.setTranslationX(0);
                // For a row 600 pixels wide the threshold is 200; a release at -250 dismisses the
                // row to the left.
                if (Math.abs(deltaX) > downView.getWidth() / 3f) {
                    // The listener always receives a one-element array with the touched adapter
                    // position.
                    int[] positions = {downPosition};
                    if (deltaX < 0) {
                        swipeListener.onDismissedBySwipeLeft(recyclerView, positions);
                    } else {
                        swipeListener.onDismissedBySwipeRight(recyclerView, positions);
                    }
                }
                swiping = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                downView.setTranslationX(0);
                swiping = false;
                break;
            default:
                break;
        }
    }

    /**
     * Requests from children to block interception are ignored here.
     */
    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    public interface SwipeListener {

        boolean canSwipeLeft(int position);

        boolean canSwipeRight(int position);

        void onDismissedBySwipeLeft(RecyclerView recyclerView, int[] reverseSortedPositions);

        void onDismissedBySwipeRight(RecyclerView recyclerView, int[] reverseSortedPositions);
    }
}
