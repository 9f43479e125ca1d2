/*
 * Asks an implementer to supply a CVV, given the activity, the field and the dialog.
 */
package pl.syvelia.paymentsmobile.dotpay.listener;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;

public interface OnReadCvvValue {

    void getCvv(Activity context, EditText editText, Dialog dialog);
}
