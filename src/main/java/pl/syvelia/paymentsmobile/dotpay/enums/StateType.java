/*
 * Maps each payment status to the colour resource it is shown in: COMPLETED is green, REJECTED is
 * red, and NEW plus all three PROCESSING states are gray.
 */
package pl.syvelia.paymentsmobile.dotpay.enums;

import pl.syvelia.paymentsmobile.dotpay.R;

/**
 * Payment status, with the colour it is shown in.
 */
public enum StateType {
    NEW(R.color.dpsdk_gray),
    COMPLETED(R.color.dpsdk_green),
    REJECTED(R.color.dpsdk_red),
    PROCESSING(R.color.dpsdk_gray),
    PROCESSING_REALISATION(R.color.dpsdk_gray),
    PROCESSING_REALISATION_WAITING(R.color.dpsdk_gray);

    private final int colorRes;

    StateType(int colorRes) {
        this.colorRes = colorRes;
    }

    public int getColorRes() {
        return colorRes;
    }
}
