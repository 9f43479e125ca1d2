/*
 * Callback that receives a string when a clipboard icon is selected.
 */
package pl.syvelia.paymentsmobile.dotpay.events;


public interface OnClipboardListener {

    void onSelectClipboardIcon(String input);
}
