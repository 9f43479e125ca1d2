/*
 * Contract for showing an error string and hiding it again.
 */
package pl.syvelia.paymentsmobile.dotpay.fragment;

public interface IBaseFragment {

    void hideError();

    void showError(String error);
}
