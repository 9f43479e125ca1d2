/*
 * Validates form input and reports problems on the widgets themselves. Text fields are checked
 * against a regex, checkboxes must be ticked, and card expiry dates are compared with the current
 * month. setErrorState shows the error and the soft keyboard on the field, and it always returns
 * false so callers can assign its result directly.
 */
package pl.syvelia.paymentsmobile.dotpay.utils;

import android.content.Context;
import android.widget.CheckBox;
import android.widget.EditText;

import java.util.Calendar;

import pl.syvelia.paymentsmobile.dotpay.R;

public class ValidatorHelper {

    public static final String EMAIL_REGEX = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$"; //NON-NLS

    /**
     * \w without the UNICODE_CHARACTER_CLASS flag covers only ASCII letters, digits and
     * underscore, so accented letters fail. From 0 to 50 characters are allowed, including the
     * empty string.
     */
    public static final String NAME_REGEX = "^[\\w\\d _\\-]{0,50}$";

    /**
     * Spaces count toward the 12 to 26 length, so "4111 1111 1111 1111" (19 characters) passes.
     */
    public static final String CREDIT_CARD_NUMBER_REGEX = "^[\\d ]{12,26}$";

    public static final String CREDIT_CARD_SECURITY_CODE_REGEX = "^\\d{3,4}$";

    /**
     * Generic method validate input text by regex.
     *
     * @param editText {@link EditText} with input.
     * @param regex {@link String} regex for validation.
     * @return <b>true</b> if input is correct. <b>false</b> otherwise.
     */
    public static boolean isInputValidate(Context context, final EditText editText, String regex) {
        boolean isValid = true;

        // Clearing any earlier error first means a field that is now valid loses its old message.
        editText.setError(null);
        final String userInput = editText.getText().toString();

        // Empty input gets the generic error text. Non-empty input must match the whole regex,
        // because String.matches anchors at both ends.
        if (StringHelper.isNullOrEmpty(userInput)) {
            isValid = setErrorState(context, editText, context.getString(R.string.dpsdk_error_text));
        } else if (!userInput.matches(regex)) {
            isValid = setErrorState(context, editText, context.getString(R.string.dpsdk_validation_general));
        }

        return isValid;
    }

    public static boolean validateAgreement(Context context, CheckBox checkBox) {
        boolean isValid = true;

        if (!checkBox.isChecked()) {
            isValid = false;
            checkBox.setError(context.getString(R.string.dpsdk_error_text));
        }

        return isValid;
    }

    public static boolean setErrorState(Context context, EditText editText, String errorString) {
        editText.setError(errorString);
        KeyboardHelper.showSoftKeyboard(context, editText);

        return false;
    }


    /**
     * Month must be 1 to 12 and year a full year, since it is compared with Calendar.YEAR.
     * Calendar.MONTH is zero-based, hence the +1. Example, when now is month 6 of year Y: (5, Y)
     * fails, (6, Y) passes, (1, Y+1) passes, (12, Y+15) passes and (1, Y+16) fails.
     */
    public static boolean isDateValid(int month, int year) {

        if (month >= 1 && 12 >= month) {
            Calendar now = Calendar.getInstance();

            int y = now.get(Calendar.YEAR);
            int mo = now.get(Calendar.MONTH) + 1;

            if (year >= y) {
                if (year != y || month >= mo) {
                    if (year > y + 15) {
                        return false;
                    } else
                        return true;
                }
            }
        }

        return false;
    }
}
