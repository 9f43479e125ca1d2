/*
 * Callback that receives a regex string when a country is selected.
 */
package pl.syvelia.paymentsmobile.dotpay.events;


public interface OnSelectedCountryListener {

    void onSelectCountry(String regex);
}
