/*
 * Loads a payment form into this WebView, takes the result that page script sends back, and routes
 * it to payment or card-registration handling. postPaymentData or the postData overloads build a
 * payment model and POST it to a test or release URL. BankWebViewClient records each starting page
 * URL and reveals the view when the first page finishes. The page calls Android.notifyMessage;
 * after a URL check, the decoded text goes to handleResult on the UI thread, which picks a branch
 * from preference flags. Payment branches post EventBus events or open PaymentResultActivity, and
 * registration starts a CountDownTimer that repeatedly starts SyncService; setActivity must be
 * called before any of this, because the fragment is used without null checks.
 */
package pl.syvelia.paymentsmobile.dotpay.view;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import de.greenrobot.event.EventBus;

import java.sql.SQLException;

import pl.syvelia.paymentsmobile.dotpay.AppSDK;
import pl.syvelia.paymentsmobile.dotpay.Configuration;
import pl.syvelia.paymentsmobile.dotpay.Constants;
import pl.syvelia.paymentsmobile.dotpay.R;
import pl.syvelia.paymentsmobile.dotpay.activity.PaymentResultActivity;
import pl.syvelia.paymentsmobile.dotpay.db.DBHelper.CardState;
import pl.syvelia.paymentsmobile.dotpay.enums.ProcessResultType;
import pl.syvelia.paymentsmobile.dotpay.events.CardRegisteredCallback;
import pl.syvelia.paymentsmobile.dotpay.events.CardRegistrationEvent;
import pl.syvelia.paymentsmobile.dotpay.events.PaymentCardRegisteredEvent;
import pl.syvelia.paymentsmobile.dotpay.events.PaymentEndedEventArgs;
import pl.syvelia.paymentsmobile.dotpay.events.PaymentResultCallback;
import pl.syvelia.paymentsmobile.dotpay.fragment.WebViewProxyFragment;
import pl.syvelia.paymentsmobile.dotpay.managers.ErrorManager;
import pl.syvelia.paymentsmobile.dotpay.model.Json.CreditCardInfo;
import pl.syvelia.paymentsmobile.dotpay.model.Json.ErrorCode;
import pl.syvelia.paymentsmobile.dotpay.model.Json.PaymentResult;
import pl.syvelia.paymentsmobile.dotpay.model.PaymentCardData;
import pl.syvelia.paymentsmobile.dotpay.model.PaymentModel;
import pl.syvelia.paymentsmobile.dotpay.model.ProcessResult;
import pl.syvelia.paymentsmobile.dotpay.service.SyncService;
import pl.syvelia.paymentsmobile.dotpay.utils.EncodingUtils;
import pl.syvelia.paymentsmobile.dotpay.utils.JsonSerializer;
import pl.syvelia.paymentsmobile.dotpay.utils.L;
import pl.syvelia.paymentsmobile.dotpay.utils.OnClickHelper;
import pl.syvelia.paymentsmobile.dotpay.utils.StringHelper;
import pl.syvelia.paymentsmobile.dotpay.utils.WebViewHelper;

public class WebViewProxy extends WebView {

    /**
     * Total length of the card-verification countdown, in milliseconds: 30000 ms is 30 s.
     */
    private static final long PERIOD = 30000;
    /**
     * Tick spacing for the countdown: with PERIOD 30000 and INTERVAL 2000, onTick comes about
     * every 2 s, roughly 15 times, before onFinish.
     */
    private static final long INTERVAL = 2000;
    private final String TAG = this.getClass().getName();

    /**
     * Set by postPaymentData or postData; finishAndThrowPaymentResult reads its control value, so
     * one of those posts must run before a non-displayed payment result arrives.
     */
    private PaymentModel paymentModel;
    /**
     * Card info from the latest successful registration result, returned by getCreditCardInfo; it
     * stays null until such a result arrives.
     */
    CreditCardInfo mCreditCardInfo;
    /**
     * Created by initializeTimerTask; cancelTask dereferences it, so it may only be called after a
     * timer was started.
     */
    TimerTask mTimerTask;
    /**
     * Host fragment used for the spinner and for finishing the activity; it must be set through
     * setActivity before a page finishes or a result arrives.
     */
    private WebViewProxyFragment mContext;
    /**
     * Written by onPageStarted and read by the JavaScript bridge on another thread; volatile lets
     * the bridge see the latest URL.
     */
    private volatile String currentPageUrl;

    /**
     * Every constructor ends in initWebView, so each instance gets the same settings, client and
     * JavaScript bridge.
     */
    public WebViewProxy(Context context, CardRegisteredCallback cardRegisteredCallback) {
        super(context);
        initWebView();
    }

    public WebViewProxy(Context context, PaymentResultCallback paymentResultCallback) {
        super(context);
        initWebView();
    }

    public WebViewProxy(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWebView();
    }

    public WebViewProxy(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initWebView();
    }

    /**
     * JavaScript must be enabled for page script to reach the object registered under the name
     * "Android", which is how results come back.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void initWebView() {
        acceptCookies(this);
        getSettings().setJavaScriptEnabled(true);
        setWebChromeClient(new WebChromeClient());
        setWebViewClient(new BankWebViewClient());
        addJavascriptInterface(new WebAppInterface((getContext())), "Android");
    }

    /**
     * setAcceptThirdPartyCookies exists only from Lollipop (API 21), so older devices skip the
     * call.
     */
    private void acceptCookies(WebView webView) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
    }

    public void setActivity(WebViewProxyFragment mContext) {
        this.mContext = mContext;
    }

    /**
     * A case-insensitive match of the stored version against "Test version" picks the test URL,
     * and anything else picks release: "TEST VERSION" goes to test, "1.0" to release. The body is
     * WebViewHelper's query string turned into bytes by EncodingUtils with "base64".
     */
    public synchronized void postPaymentData() {
        String app_version = AppSDK.getInstance().getPreferencesManager().getApplicationVersion();
        paymentModel = AppSDK.getInstance().getDataManager().getPaymentModel();
        if (app_version.equalsIgnoreCase( "Test version")) {
            postUrl(Constants.DOT_PAY_REDIRECT_WEB_PAYMENT_URL_TEST, EncodingUtils.getBytes(WebViewHelper.getQueryString(paymentModel), "base64"));
            Log.e(TAG, "postData: "+ Constants.DOT_PAY_REDIRECT_WEB_PAYMENT_URL_TEST);
        }else{
            postUrl(Constants.DOT_PAY_REDIRECT_WEB_PAYMENT_URL_RELEASE, EncodingUtils.getBytes(WebViewHelper.getQueryString(paymentModel), "base64"));
            Log.e(TAG, "postData: "+ Constants.DOT_PAY_REDIRECT_WEB_PAYMENT_URL_RELEASE);
        }
    }

    /**
     * Same URL choice as postPaymentData, but the model is built from the given card data and
     * merchant parameters through initFakePaymentData and kept in paymentModel.
     */
    public synchronized void postData(String merchantId, String currency, String language, String email, PaymentCardData paymentCardData) {
        String app_version = AppSDK.getInstance().getPreferencesManager().getApplicationVersion();
        paymentModel = initPaymentInfo(paymentCardData, merchantId, currency, language, email);
        if (app_version.equalsIgnoreCase( "Test version")) {
            postUrl(Constants.DOT_PAY_REDIRECT_WEB_PAYMENT_URL_TEST, EncodingUtils.getBytes(WebViewHelper.getQueryString(paymentModel), "base64"));
            Log.e(TAG, "postData test: " + Constants.DOT_PAY_REDIRECT_WEB_PAYMENT_URL_TEST);
        }else {
            postUrl(Constants.DOT_PAY_REDIRECT_WEB_PAYMENT_URL_RELEASE, EncodingUtils.getBytes(WebViewHelper.getQueryString(paymentModel), "base64"));
            Log.e(TAG, "postData release: " + Constants.DOT_PAY_REDIRECT_WEB_PAYMENT_URL_RELEASE);
        }


    }

    /**
     * Same URL choice written as one conditional expression, without logging.
     */
    public synchronized void postData() {
        String app_version = AppSDK.getInstance().getPreferencesManager().getApplicationVersion();
        paymentModel = AppSDK.getInstance().getDataManager().getPaymentModel();
        postUrl(app_version.equalsIgnoreCase("Test version") ? Constants.DOT_PAY_REDIRECT_WEB_PAYMENT_URL_TEST
                : Constants.DOT_PAY_REDIRECT_WEB_PAYMENT_URL_RELEASE, EncodingUtils.getBytes(WebViewHelper.getQueryString(paymentModel), "base64"));

    }

    private PaymentModel initPaymentInfo(PaymentCardData paymentCardData, String merchantId, String currency, String language, String email) {
        return AppSDK.getInstance().getDataManager().initFakePaymentData(paymentCardData, merchantId, currency, language, email);
    }

    /**
     * The decoded text is what handleResult parses as either an error or a payment result JSON.
     */
    private String decodeBase(String in) {
        return WebViewHelper.decodeBase(in);
    }

    /**
     * The one-click flag is checked first, so if both flags are set the one-click branch runs and
     * the type4 flag stays set for the next result. A handled flag is cleared only after its
     * branch returns. With neither flag set, the result is treated as a card registration.
     */
    private void handleResult(String result) {
        boolean oneClickProcess = AppSDK.getInstance().getPreferencesManager().getOneClickProcess();
        boolean type4Process = AppSDK.getInstance().getPreferencesManager().getType4Process();
        if (oneClickProcess) {
            checkPaymentResult(result);
            AppSDK.getInstance().getPreferencesManager().setOneClickProcess(false);
        } else if (type4Process) {
            checkPaymentResult(result, Configuration.isPaymentResultEnabled());
            AppSDK.getInstance().getPreferencesManager().setType4Process(false);
        } else {
            finishAndThrowCardRegistrationResult(result);
        }
    }

    /**
     * One-click results never open the result screen, because paymentResultEnabled is passed as
     * false.
     */
    private void checkPaymentResult(String result) {
        checkPaymentResult(result, false);
    }

    /**
     * A result counts as an error only when both detail and code are non-empty; if only one is
     * filled, it is deserialized as a normal payment result.
     */
    private void checkPaymentResult(String result, boolean paymentResultEnabled) {
        ErrorCode errorCode = ErrorManager.GetErrorCode(result);
        if (!StringHelper.isNullOrEmpty(errorCode.getDetail()) && !StringHelper.isNullOrEmpty(errorCode.getErrorCode())) {
            initPaymentErrorResultEvent(errorCode);
        } else {
            initPaymentResult(result, paymentResultEnabled);
        }
    }

    /**
     * The host activity is finished after either branch; when the result screen is enabled,
     * PaymentResultActivity has already been started.
     */
    private void initPaymentResult(String result, boolean paymentResultEnabled) {
        PaymentResult paymentResult = JsonSerializer.deserializePaymentResult(result);
        if (paymentResultEnabled)
            saveAndShowPaymentResult(paymentResult);
        else
            finishAndThrowPaymentResult(paymentResult);
        mContext.getActivity().finish();
    }

    /**
     * Stores the result in the data manager and starts PaymentResultActivity; unlike
     * finishAndThrowPaymentResult, it posts no event and does not clear the data manager.
     */
    private void saveAndShowPaymentResult(PaymentResult paymentResult) {
        AppSDK.getInstance().getDataManager().setPaymentResult(paymentResult);

        Activity activity = (Activity) mContext.getActivity();
        final Intent intent = new Intent(activity, PaymentResultActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Order matters: saveOrUpdate leads to addMissingData, which reads the data manager's payment
     * model, so clear() must come last, after the OK event is posted.
     */
    private void finishAndThrowPaymentResult(PaymentResult paymentResult) {
        paymentResult.setControl(paymentModel.getControl());
        saveOrUpdate(paymentResult);
        OnClickHelper.handleOneClick(paymentResult);
        EventBus.getDefault().post(new PaymentEndedEventArgs(paymentResult, new ProcessResult(ProcessResultType.OK)));
        AppSDK.getInstance().getDataManager().clear();
    }

    /**
     * Uses the same rule as checkPaymentResult: both the detail and the code must be non-empty for
     * an ERROR event.
     */
    private void finishAndThrowCardRegistrationResult(String result) {
        ErrorCode errorCode = ErrorManager.GetErrorCode(result);
        if (!StringHelper.isNullOrEmpty(errorCode.getDetail()) && !StringHelper.isNullOrEmpty(errorCode.getErrorCode())) {
            initRegistrationErrorResultEvent(errorCode);
        } else {
            initCardRegistrationResult(result);
        }
    }

    /**
     * When the result has no credit card info, no event is posted, no timer starts and the
     * activity stays open.
     */
    private void initCardRegistrationResult(String result) {
        PaymentResult paymentResult = JsonSerializer.deserializePaymentResult(result);
        if (paymentResult.getCreditCardInfo() != null)
            initSuccessResultEvent(paymentResult);
    }

    /**
     * The intent carries the card id, the amount string and the availability-query sync type; the
     * timer sends the same intent to SyncService on every tick.
     */
    private void initSuccessResultEvent(PaymentResult paymentResult) {
        Log.d(TAG, "initSuccessResultEvent: ");
        mCreditCardInfo = paymentResult.getCreditCardInfo();
        Intent intent = new Intent(getContext(), SyncService.class);
        intent.putExtra("credit_card_id", mCreditCardInfo.getCreditCardId());
        intent.putExtra("amount", paymentResult.getStringAmount());
        intent.putExtra("pl.syvelia.dotpay.SYNC_TYPE", SyncService.QUERY_CREDIT_CARD_AVAILABILITY);
        initializeTimerTask(intent);
    }

    public CreditCardInfo getCreditCardInfo() {
        return mCreditCardInfo;
    }

    /**
     * Hides the spinner before cancelling, so onFinish does not run and no DELETED event is
     * posted.
     */
    public void cancelTask() {
        mContext.hideSpinnerLoader();
        mTimerTask.cancel();
    }

    /**
     * The spinner shows the verification text for as long as the countdown runs.
     */
    public void initializeTimerTask(Intent intent) {
        mContext.showSpinnerLoader(getContext().getString(R.string.dpsdk_card_under_veryfication));
        mTimerTask = new TimerTask(PERIOD, INTERVAL, intent);
        mTimerTask.start();
    }

    /**
     * Posts an ERROR registration event, clears the shared payment data, then closes the host
     * activity.
     */
    private void initRegistrationErrorResultEvent(ErrorCode errorCode) {
        CardRegistrationEvent cardRegistrationEvent = new CardRegistrationEvent(errorCode);
        cardRegistrationEvent.setCardRegistrationResultType(CardRegistrationEvent.CardRegistrationResultType.ERROR);
        EventBus.getDefault().post(cardRegistrationEvent);
        AppSDK.getInstance().getDataManager().clear();
        mContext.getActivity().finish();
    }

    /**
     * Posts a PaymentEndedEventArgs with no result and a ProcessResult holding the error code and
     * detail.
     */
    private void initPaymentErrorResultEvent(ErrorCode errorCode) {
        EventBus.getDefault().post(new PaymentEndedEventArgs(null, new ProcessResult(errorCode.getErrorCode(), errorCode.getDetail())));
        AppSDK.getInstance().getDataManager().clear();
        mContext.getActivity().finish();
    }

    private void saveOrUpdate(PaymentResult paymentResult) {
        addPaymentResult(paymentResult);
    }

    /**
     * The recipient id is always filled in, but the database update runs only when
     * Configuration.isSaveTransactionResultsMethod() is true. An SQLException is logged and
     * swallowed, so the caller still posts its event.
     */
    public void addPaymentResult(PaymentResult paymentResult) {
        try {
            addMissingData(paymentResult);
            if (Configuration.isSaveTransactionResultsMethod())
                AppSDK.getInstance().getDBHelper().updatePaymentResult(paymentResult);
        } catch (SQLException e) {
            L.d(TAG + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Copies the recipient id from the data manager's current payment model onto the result.
     */
    private void addMissingData(PaymentResult paymentResult) {
        PaymentModel model = AppSDK.getInstance().getDataManager().getPaymentModel();
        paymentResult.setRecipientId(model.getRecipientId());
    }

    /**
     * Each tick starts SyncService with the same intent. If the countdown runs out without being
     * cancelled, onFinish stops the service and posts PaymentCardRegisteredEvent with
     * CardState.DELETED.
     */
    public class TimerTask extends CountDownTimer {
        Intent intent;

        public TimerTask(long startTime, long interval, Intent intent) {
            super(startTime, interval);
            this.intent = intent;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            getContext().startService(intent);
        }

        @Override
        public void onFinish() {
            getContext().stopService(intent);
            EventBus.getDefault().post(new PaymentCardRegisteredEvent(CardState.DELETED));
        }
    }

    public class BankWebViewClient extends WebViewClient {

        /**
         * False until the first page finishes; only that first finish hides the spinner and shows
         * the view, and later page loads leave both alone.
         */
        private boolean is3ds = false;

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (!is3ds) {
                mContext.hideSpinnerLoader();
                setVisibility(View.VISIBLE);
                is3ds = true;
            }
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Stored before super so that notifyMessage checks messages against the page that is
            // loading now.
            currentPageUrl = url;
            super.onPageStarted(view, url, favicon);
        }

        /**
         * Links with the "peopay" scheme are handed to an external activity with ACTION_VIEW and
         * return true, so the WebView does not load them itself; every other URL gets the default
         * handling.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            boolean result = false;
            Uri uri = Uri.parse(url);
            if ("peopay".contentEquals(uri.getScheme())) {
                Intent i = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    view.getContext().startActivity(i);
                } catch (ActivityNotFoundException e) {
                    // No wallet app to open the link: the page stays as it is.
                }
                result = true;
            } else
                result = super.shouldOverrideUrlLoading(view, url);
            return result;
        }
    }

    /**
     * Bridge exposed to page JavaScript as "Android"; receives the base64-encoded result.
     */
    public class WebAppInterface {
        WebAppInterface(Context c) {
        }

        /**
         * synchronized serializes concurrent bridge calls; each call only checks the URL and
         * queues the work.
         */
        @JavascriptInterface
        public synchronized void notifyMessage(final String in) {
            // Messages are dropped unless WebViewHelper.isTrustedPage accepts the URL of the most
            // recently started page.
            if (!WebViewHelper.isTrustedPage(currentPageUrl)) {
                return;
            }
            // The bridge runs on the WebView's own thread; the result opens screens and starts the
            // timer, so it is handled on the UI thread.
            post(new Runnable() {
                @Override
                public void run() {
                    handleResult(decodeBase(in));
                }
            });
        }
    }
}
