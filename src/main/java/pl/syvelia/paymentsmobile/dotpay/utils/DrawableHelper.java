/*
 * Builds a two-state background: the resolved colour while pressed and transparent otherwise.
 */
package pl.syvelia.paymentsmobile.dotpay.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

/**
 * Backgrounds of list items: the given colour while pressed, transparent otherwise.
 */
public class DrawableHelper {

    /**
     * pressedColorRes is a colour resource id, resolved through ResourcesHelper.
     */
    public static Drawable getStateChannelDrawable(Context context, int pressedColorRes) {
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_pressed},
                new ColorDrawable(ResourcesHelper.getColor(context, pressedColorRes)));
        // StateListDrawable uses the first state that matches, so this empty catch-all must come
        // last or the pressed colour would never appear.
        drawable.addState(new int[]{}, new ColorDrawable(Color.TRANSPARENT));
        return drawable;
    }
}
