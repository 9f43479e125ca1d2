/*
 * Wraps a ClipboardManager supplied by the caller and puts the given text on the system clipboard,
 * replacing what was there.
 */
package pl.syvelia.paymentsmobile.dotpay.utils;

import android.text.ClipboardManager;

public class Clipboard {

    private final ClipboardManager clipboardManager;

    public Clipboard(ClipboardManager clipboardManager) {
        this.clipboardManager = clipboardManager;
    }

    public void save(CharSequence stringToSave) {
        clipboardManager.setText(stringToSave);
    }
}
