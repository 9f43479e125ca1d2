/*
 * Applies the SDK's slide animations both to activity changes and to fragment replacement. Screens
 * enter from the right on the way forward and from the left on the way back.
 */
package pl.syvelia.paymentsmobile.dotpay.utils;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

import pl.syvelia.paymentsmobile.dotpay.R;

/**
 * Slides between SDK screens.
 */
public class AnimationHelper {

    public enum AnimationDirection {
        LEFT_RIGHT, RIGHT_LEFT
    }

    /**
     * Call right after startActivity or finish.
     */
    public static void startAnimatedActivity(Activity activity, AnimationDirection direction) {
        if (direction == AnimationDirection.RIGHT_LEFT) {
            activity.overridePendingTransition(R.anim.dpsdk_slide_in_right, R.anim.dpsdk_slide_out_left);
        } else {
            // Any direction other than RIGHT_LEFT, null included, slides the new screen in from
            // the left.
            activity.overridePendingTransition(R.anim.dpsdk_slide_in_left, R.anim.dpsdk_slide_out_right);
        }
    }

    /**
     * Shows the fragment in the container, on the back stack when asked.
     */
    public static void startAnimatedFragment(FragmentActivity activity, int containerId, Fragment fragment, boolean addToBackStack) {
        // The first pair animates the forward replace; the second pair runs when the back stack is
        // popped, reversing the slide.
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.dpsdk_slide_in_right, R.anim.dpsdk_slide_out_left,
                        R.anim.dpsdk_slide_in_left, R.anim.dpsdk_slide_out_right)
                .replace(containerId, fragment);
        if (addToBackStack) {
            // An unnamed entry, so Back undoes this replace.
            transaction.addToBackStack(null);
        }
        // An ordinary commit is queued rather than run at once, and it throws
        // IllegalStateException if the activity has already saved its state.
        transaction.commit();
    }
}
