/*
 * Callback that receives the id of the selected card.
 */
package pl.syvelia.paymentsmobile.dotpay.events;


public interface OnMasterpassCreditCardListener {

    void selectCreditCard(String cardId);
}
