package pl.syvelia.paymentsmobile.dotpay.loader;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import pl.syvelia.paymentsmobile.dotpay.managers.PaymentManager;
import pl.syvelia.paymentsmobile.dotpay.model.Json.Channel;
import pl.syvelia.paymentsmobile.dotpay.model.PaymentCardInfo;
import pl.syvelia.paymentsmobile.dotpay.model.PaymentMethod;

/**
 * Loads data about payment methods
 */
public class PaymentsMethodsLoader extends GenericAsyncTaskLoader<List<PaymentMethod>, Exception> {

    /**
     * Init with context
     *
     * @param context - context activity
     */
    public PaymentsMethodsLoader(Context context) {
        super(context);
    }

    @Override
    public AsyncResult<List<PaymentMethod>, Exception> loadInBackground() {
        // Only the data is set on the result. No exception is ever attached here.
        AsyncResult<List<PaymentMethod>, Exception> r = new AsyncResult<List<PaymentMethod>, Exception>();
        r.setData(loadFavoriteMethodsType());
        return r;
    }

    /**
     * Method generate list of methods type.
     * Firstly generate array of {@link Channel}. That array contains favorite payment method
     * Next add credit cards to array
     *
     * @return array of payment method type
     */
    public List<PaymentMethod> loadFavoriteMethodsType() {
        // Favorite channels come first, followed by saved cards. The copy lets addAll extend the
        // result without changing the manager's list. This compiles only because Channel is a
        // PaymentMethod.
        final List<PaymentMethod> paymentMethodList = new ArrayList<PaymentMethod>(loadFavoriteChannels());
        paymentMethodList.addAll(loadCreditCards());
        return paymentMethodList;
    }

    /**
     * return array of credit cards method.
     *
     * @return array with credit card {@link PaymentCardInfo}
     */
    private List<PaymentCardInfo> loadCreditCards() {
        // Cards are appended in the order the manager returns them.
        return PaymentManager.getInstance().getPaymentCardList();
    }

    /**
     * return array of channels, that are marked as favorite
     *
     * @return array with {@link PaymentMethod} - favorite payment methods
     */
    private List<Channel> loadFavoriteChannels() {
        return PaymentManager.getInstance().getListOfFavoriteChannels();
    }
}
