/*
 * Colors a status TextView by transfer state. Each listed StateType maps to a color string read
 * from the preferences manager. That string is parsed with Color.parseColor and applied as the
 * text color.
 */
package pl.syvelia.paymentsmobile.dotpay.utils;

import android.graphics.Color;
import android.widget.TextView;

import pl.syvelia.paymentsmobile.dotpay.AppSDK;
import pl.syvelia.paymentsmobile.dotpay.enums.StateType;

/**
 * Helper class for setting states text colors.
 */
public class StatusHelper {

    /**
     * Initiates the value of color status and sets its color.
     *
     * @param stateType Status from the list of available.
     * @param relatedStatusTv TextView of the related transfer.
     */
    public static void initStatusColor(StateType stateType, TextView relatedStatusTv) {
        // Color.parseColor throws IllegalArgumentException when a stored string is not a valid
        // color such as "#RRGGBB", so each preference read here must hold one. A null stateType
        // makes the switch throw NullPointerException.
        switch (stateType) {
            case REJECTED:
                relatedStatusTv.setTextColor(Color.parseColor(AppSDK.getInstance().getPreferencesManager().getColorStatusRejected()));
                break;
            case PROCESSING:
                relatedStatusTv.setTextColor(Color.parseColor(AppSDK.getInstance().getPreferencesManager().getColorStatusProcessing()));
                break;
            case PROCESSING_REALISATION:
                relatedStatusTv.setTextColor(Color.parseColor(AppSDK.getInstance().getPreferencesManager().getColorStatusProcessRealisation()));
                break;
            case PROCESSING_REALISATION_WAITING:
                relatedStatusTv.setTextColor(Color.parseColor(AppSDK.getInstance().getPreferencesManager().getColorStatusProcessingRealisationWaiting()));
                break;
            case COMPLETED:
                relatedStatusTv.setTextColor(Color.parseColor(AppSDK.getInstance().getPreferencesManager().getColorStatusCompleted()));
                break;
            case NEW:
                relatedStatusTv.setTextColor(Color.parseColor(AppSDK.getInstance().getPreferencesManager().getColorStatusNew()));
                break;
            // Any other state leaves the view's current text color unchanged.
            default:
                break;
        }
    }
}
