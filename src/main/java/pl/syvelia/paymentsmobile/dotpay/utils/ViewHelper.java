/*
 * Switches a view between shown and GONE, so that a hidden view also gives up its layout space.
 */
package pl.syvelia.paymentsmobile.dotpay.utils;

import android.view.View;

public class ViewHelper {

    public static void setVisible(View view, boolean visible) {
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
