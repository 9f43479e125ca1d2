package pl.syvelia.paymentsmobile.dotpay.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Class exposes possibility to hide and show soft keyboard
 */
public class KeyboardHelper {

    /**
     * Show Soft keyboard by entering text in EditText by default.
     *
     * @param context  to retrieve Input Method.
     * @param editText where to enter text.
     */
    public static void showSoftKeyboard(Context context, EditText editText) {
        // Focus is requested even with a null context, so the field still gets the cursor when no
        // keyboard can be shown.
        editText.requestFocus();
        if (context != null) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            // SHOW_IMPLICIT is only a request, and the system may decline to show the keyboard.
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * A null context skips this. Otherwise the dialog window is asked to show the keyboard when it
     * next gains focus.
     */
    public static void showSoftKeyboardOnDialog(Context context, Dialog view) {
        if (context != null) {
            view.getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }
    }

    /**
     * Hide soft keyboard when not needed.
     *
     * @param context to retrieve Input Method.
     * @param view    on screen like "Done" button on dialog window.
     */
    public static void hideSoftKeyboard(Activity context, View view) {
        if (context != null) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            // view must be attached, because its window token selects the window whose keyboard is
            // closed.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Hide soft keyboard when not needed.
     *
     * @param context to retrieve Input Method.
     */
    public static void hideKeyboard(Activity context) {
        if (context != null) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            // The decor view token closes the keyboard without knowing which view has focus.
            imm.hideSoftInputFromWindow(context.getWindow().getDecorView().getWindowToken(), 0);
        }
    }
}
