/*
 * Runs card registration or a payment through a WebViewProxy view and reports the outcome on
 * EventBus. onCreateView picks the flow from the "process_type" argument. One-click and PAY_4
 * types ask the presenter to pay, while registration unpacks the card and merchant details from
 * the bundle and asks the presenter to register. The presenter's view callbacks,
 * postOnRegistrationData and postPaymentMethodData, show a loader and hand the data to the proxy.
 * While started, the fragment listens on the default EventBus and turns a
 * PaymentCardRegisteredEvent into a stored card, a default card and a CardRegistrationEvent before
 * finishing the activity.
 */
package pl.syvelia.paymentsmobile.dotpay.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.greenrobot.event.EventBus;

import java.sql.SQLException;

import pl.syvelia.paymentsmobile.dotpay.AppSDK;
import pl.syvelia.paymentsmobile.dotpay.R;
import pl.syvelia.paymentsmobile.dotpay.activity.WebViewProxyActivity;
import pl.syvelia.paymentsmobile.dotpay.events.CardRegistrationEvent;
import pl.syvelia.paymentsmobile.dotpay.events.PaymentCardRegisteredEvent;
import pl.syvelia.paymentsmobile.dotpay.events.ResultEvent;
import pl.syvelia.paymentsmobile.dotpay.managers.PaymentManager;
import pl.syvelia.paymentsmobile.dotpay.model.Json.CreditCardInfo;
import pl.syvelia.paymentsmobile.dotpay.model.Json.ErrorCode;
import pl.syvelia.paymentsmobile.dotpay.model.PaymentCardData;
import pl.syvelia.paymentsmobile.dotpay.model.PaymentCardInfo;
import pl.syvelia.paymentsmobile.dotpay.presenter.WebViewProxyPresenter;
import pl.syvelia.paymentsmobile.dotpay.utils.CreditCardInfoDataMapper;
import pl.syvelia.paymentsmobile.dotpay.utils.DateHelper;
import pl.syvelia.paymentsmobile.dotpay.view.WebViewProxy;

public class WebViewProxyFragment extends BaseFragment implements WebViewProxyPresenter.View {


    WebViewProxy mWebViewProxy;
    WebViewProxyPresenter presenter;

    /**
     * The bundle should carry "process_type"; without arguments, onCreateView starts no flow.
     */
    public static WebViewProxyFragment newInstance(Bundle bundle) {
        WebViewProxyFragment webViewProxyFragment = new WebViewProxyFragment();
        webViewProxyFragment.setArguments(bundle);
        return webViewProxyFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new WebViewProxyPresenter();
        presenter.takeView(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.dpsdk_fragment_webview, null);
        initWebViewProxy(root);
        Bundle bundle = getArguments();
        // With no arguments or an unrecognised process type, nothing is posted and only the layout
        // is returned.
        if(bundle != null) {
            int processType = bundle.getInt("process_type");
            if(processType == WebViewProxyActivity.ONE_CLICK_TYPE) {
                presenter.payWithPaymentMethodData();
            } else if (processType == WebViewProxyActivity.REGISTRATION_TYPE) {
                registerCard(bundle);
            } else if (processType == WebViewProxyActivity.PAY_4_TYPE) {
                presenter.payWithPaymentMethodData();
            }
        }
        return root;
    }
    private void registerCard(Bundle bundle) {
        // A missing string key yields null from Bundle.getString, and that null is passed to the
        // presenter unchanged.
        PaymentCardData cardRegistration = (PaymentCardData) bundle.getParcelable("paymentCardData");
        String merchantId = bundle.getString("merchant_id");
        String language = bundle.getString("language");
        String currency = bundle.getString("currency");
        String email = bundle.getString("email");
        registerCreditCard(cardRegistration, merchantId, currency, language, email);

    }

    private void registerCreditCard(PaymentCardData cardRegistration, String merchantId, String currency, String language, String email) {
        presenter.registerCreditCard(merchantId, currency, language, email,cardRegistration);
    }

    private void initWebViewProxy(ViewGroup root) {
        mWebViewProxy = (WebViewProxy) root.findViewById(R.id.webview_proxy);
        // Gives the proxy a back reference to this fragment.
        mWebViewProxy.setActivity(this);

    }

    @Override
    public void postOnRegistrationData(String merchantId, String currency, String language, String email, PaymentCardData paymentCardData) {
        showSpinnerLoader(getString(R.string.dpsdk_progress_info));
        mWebViewProxy.postData(merchantId,currency,language,email,paymentCardData);
    }

    @Override
    public void postPaymentMethodData() {
        showSpinnerLoader(getString(R.string.dpsdk_progress_info));
        mWebViewProxy.postPaymentData();
    }

    /**
     * EventBus delivers this on the main thread because of the onEventMainThread naming. Other
     * ResultEvent subtypes are ignored. The card is saved before it becomes the default. If saving
     * fails, the proxy task is cancelled and a failure is reported without setting a default. On
     * success the task is cancelled before the success event is posted. An unregistered result
     * posts failure without cancelling the task.
     */
    public void onEventMainThread(ResultEvent resultEvent) {
        if (resultEvent instanceof PaymentCardRegisteredEvent) {
            boolean isPaymentCardRegistered = ((PaymentCardRegisteredEvent) resultEvent).isPaymentCardRegistered();
            if (isPaymentCardRegistered) {
                CreditCardInfo creditCardInfo = mWebViewProxy.getCreditCardInfo();
                if (!registerPaymentCard(creditCardInfo)) {
                    mWebViewProxy.cancelTask();
                    EventBus.getDefault().post(initRegistrationFailureEvent());
                    getActivity().finish();
                    return;
                }
                setDefaultCar(creditCardInfo);
                PaymentCardInfo paymentCardInfo = CreditCardInfoDataMapper.transform(creditCardInfo);
                CardRegistrationEvent cardRegistrationEvent = initRegistrationSuccessEvent(paymentCardInfo);
                mWebViewProxy.cancelTask();
                EventBus.getDefault().post(cardRegistrationEvent);
                getActivity().finish();
            } else {
                CardRegistrationEvent cardRegistrationEvent = initRegistrationFailureEvent();
                EventBus.getDefault().post(cardRegistrationEvent);
                getActivity().finish();
            }
        }
    }

    @NonNull
    private CardRegistrationEvent initRegistrationSuccessEvent(PaymentCardInfo paymentCardInfo) {
        CardRegistrationEvent cardRegistrationEvent = new CardRegistrationEvent(paymentCardInfo);
        cardRegistrationEvent.setCardRegistrationResultType(CardRegistrationEvent.CardRegistrationResultType.OK);
        return cardRegistrationEvent;
    }

    /**
     * The failure carries an ErrorCode with only its detail set, to the localized
     * registration-failed text.
     */
    @NonNull
    private CardRegistrationEvent initRegistrationFailureEvent() {
        ErrorCode errorCode = new ErrorCode();
        errorCode.setDetail(getString(R.string.dpsdk_payment_cart_registration_failed));
        CardRegistrationEvent cardRegistrationEvent = new CardRegistrationEvent(errorCode);
        cardRegistrationEvent.setCardRegistrationResultType(CardRegistrationEvent.CardRegistrationResultType.ERROR);
        return cardRegistrationEvent;
    }

    private void setDefaultCar(CreditCardInfo credit_cardInfo) {
        PaymentManager.getInstance().setDefaultPaymentCard(credit_cardInfo.getCreditCardId());

    }

    /**
     * Stamps the card with DateHelper.generateDate() and then inserts it. Returns false only on
     * SQLException; other exceptions propagate to the caller.
     */
    public boolean registerPaymentCard(CreditCardInfo cardInfo) {
        boolean result = true;
        try {
            cardInfo.setDate(DateHelper.generateDate());
            AppSDK.getInstance().getDBHelper().addCreditCardInfo(cardInfo);
        } catch (SQLException e) {
            result = false;
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering in onStart and unregistering in onStop means registration events reach this
        // fragment only while it is started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clears the loader when the fragment leaves the foreground so it is not left showing.
        hideSpinnerLoader();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        hideSpinnerLoader();
        // Detaches this fragment from the presenter so it no longer holds a reference to a
        // destroyed view.
        presenter.dropView();
    }
}
