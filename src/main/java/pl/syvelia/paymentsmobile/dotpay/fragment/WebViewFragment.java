/*
 * Shows a payment page in an embedded WebView and turns the messages that page sends back through
 * a JavaScript bridge into SDK events. onCreateView reads the language and the current
 * PaymentModel from AppSDK, shows a loader, configures the WebView, and then POSTs the payment
 * query string to a test or release URL chosen by the stored application version.
 * BankWebViewClient records each page URL as it starts loading and attaches WebAppInterface under
 * the name "Android". notifyMessage decodes the payload, maps it to a Result and routes it to the
 * payment, instruction or error handler. Each handler posts an event on the default EventBus, and
 * the terminal ones finish the hosting activity.
 */
package pl.syvelia.paymentsmobile.dotpay.fragment;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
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
import pl.syvelia.paymentsmobile.dotpay.enums.ProcessResultType;
import pl.syvelia.paymentsmobile.dotpay.events.PaymentEndedEventArgs;
import pl.syvelia.paymentsmobile.dotpay.events.TransferChannelChangedEvent;
import pl.syvelia.paymentsmobile.dotpay.events.WebResultEvent;
import pl.syvelia.paymentsmobile.dotpay.managers.ErrorManager;
import pl.syvelia.paymentsmobile.dotpay.model.Json.ErrorCode;
import pl.syvelia.paymentsmobile.dotpay.model.Json.PaymentInstructionResult;
import pl.syvelia.paymentsmobile.dotpay.model.Json.PaymentResult;
import pl.syvelia.paymentsmobile.dotpay.model.Json.Result;
import pl.syvelia.paymentsmobile.dotpay.model.PaymentCardData;
import pl.syvelia.paymentsmobile.dotpay.model.PaymentModel;
import pl.syvelia.paymentsmobile.dotpay.model.ProcessResult;
import pl.syvelia.paymentsmobile.dotpay.presenter.WebViewProxyPresenter;
import pl.syvelia.paymentsmobile.dotpay.utils.EncodingUtils;
import pl.syvelia.paymentsmobile.dotpay.utils.JsonMapperHelper;
import pl.syvelia.paymentsmobile.dotpay.utils.L;
import pl.syvelia.paymentsmobile.dotpay.utils.OnClickHelper;
import pl.syvelia.paymentsmobile.dotpay.utils.WebViewHelper;

public class WebViewFragment extends BaseFragment implements WebViewProxyPresenter.View {

    private static final String TAG = WebViewFragment.class.getName();
    private WebView webView;
    JsonMapperHelper jsonMapperHelper;
    private PaymentModel paymentModel;
    private String lang;
    WebViewHelper webViewHelper;
    private WebViewProxyPresenter presenter;
    /**
     * Written by onPageStarted on the UI thread and read by notifyMessage, which the WebView
     * invokes on its own background thread; volatile makes the latest URL visible to that thread.
     */
    private volatile String currentPageUrl;

    public static WebViewFragment newInstance() {
        WebViewFragment mWebViewFragment = new WebViewFragment();
        return mWebViewFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new WebViewProxyPresenter();
        presenter.takeView(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.dpsdk_fragment_web_view, null);
        webViewHelper = new WebViewHelper();
        lang = AppSDK.getInstance().getPreferencesManager().getApplicationLanguage();
        webViewHelper.setLang(lang);
        paymentModel = AppSDK.getInstance().getDataManager().getPaymentModel();
        jsonMapperHelper = new JsonMapperHelper();
        // The loader stays on screen until BankWebViewClient.onPageFinished hides it.
        showSpinnerLoader(getString(R.string.dpsdk_progress_info));
        // initWebView must run first because the following calls use the webView field it assigns.
        // The user agent is replaced before postPaymentData so the first request already carries
        // it.
        initWebView(root);
        setDownloadListener(webView);
        ifGetinBankReplaceUserAgentInWebView();
        postPaymentData();
        return root;
    }


    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void initWebView(ViewGroup root) {
        webView = (WebView) root.findViewById(R.id.webView);
        acceptCookies(webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new BankWebViewClient());

    }

    private void acceptCookies(WebView webView) {
        // setAcceptThirdPartyCookies exists only from API 21, so older devices skip the call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        }

    }


    @Override
    public void onResume() {
        super.onResume();

    }

    private void postPaymentData() {
        // The stored version string is compared to a fixed test marker, ignoring case. Only a
        // match selects the test endpoint; any other value goes to the release endpoint.
        if (AppSDK.getInstance().getPreferencesManager().getApplicationVersion().equalsIgnoreCase("Test version")) {
            postTest(Constants.DOT_PAY_REDIRECT_WEB_PAYMENT_URL_TEST);
        } else {
            postRelaese(Constants.DOT_PAY_REDIRECT_WEB_PAYMENT_URL_RELEASE);
        }

    }

    private void postRelaese(String dotPayRedirectWebPaymentUrlRelease) {
        // The query string built from paymentModel is sent as the POST body, so the page receives
        // the payment parameters in the first request.
        webView.postUrl(dotPayRedirectWebPaymentUrlRelease, EncodingUtils.getBytes(WebViewHelper.getQueryString(paymentModel),"base64"));
    }

    private void postTest(String dotPayRedirectWebPaymentUrlTest) {
        // Same POST as the release path, but the full query string is also written to the debug
        // log first.
        Log.d(TAG, "postTest:  " + WebViewHelper.getQueryString(paymentModel));
        webView.postUrl(dotPayRedirectWebPaymentUrlTest, EncodingUtils.getBytes(WebViewHelper.getQueryString(paymentModel),"base64"));
    }

    /**
     * Bridge object exposed to page JavaScript as "Android"; the page reports its outcome by
     * calling notifyMessage with an encoded string.
     */
    public class WebAppInterface {
        Context mContext;

        WebAppInterface(Context c) {
            mContext = c;
        }

        @JavascriptInterface
        public void notifyMessage(String in) {
            // Messages are dropped when WebViewHelper.isTrustedPage rejects the URL of the page
            // now loaded, so only pages it accepts can drive the handlers below.
            if (!WebViewHelper.isTrustedPage(currentPageUrl)) {
                return;
            }

            // The payload arrives encoded and is decoded with WebViewHelper.decodeBase before JSON
            // mapping.
            String stringResult = WebViewHelper.decodeBase(in);


            Log.d(TAG, "notifyMessage:  " + stringResult);
            Result result = jsonMapperHelper.transformToResult(stringResult);

            // A PaymentResult ends or continues a channel payment, and a PaymentInstructionResult
            // carries cash/transfer instructions. Anything else is checked for an error body. If
            // ErrorManager finds no error code, the message is ignored and the page stays open.
            if (result instanceof PaymentResult) {
                handleChannelResult((PaymentResult) result);
            } else if (result instanceof PaymentInstructionResult) {
                handleCashAndTransferChannelResult((PaymentInstructionResult) result);
            } else {
                ErrorCode errorCode = ErrorManager.GetErrorCode(stringResult);
                if(errorCode != null) {
                    handleEndedEvent(errorCode.getErrorCode(), errorCode.getDetail());
                }
            }

        }

    }

    @Override
    public void postOnRegistrationData(String merchantId, String currency, String language, String email, PaymentCardData paymentCardData) {

    }

    @Override
    public void postPaymentMethodData() {

    }

    /**
     * The result is stored in the data manager first so a result screen can read it. When that
     * screen is enabled, only WebResultEvent is posted and the activity stays open. Otherwise the
     * flow ends here.
     */
    private void handleChannelResult(PaymentResult paymentResult) {
        AppSDK.getInstance().getDataManager().setPaymentResult(paymentResult);
        if (Configuration.isPaymentResultEnabled()) {
            EventBus.getDefault().post(new WebResultEvent());
        } else {
            finishAndThrowPaymentResult(paymentResult);
        }
    }


    /**
     * The control value and, inside addMissingData, the recipient id are read from the payment
     * model before clear() wipes the data manager. The posted event carries this same result
     * object marked OK, and the activity is finished last.
     */
    private void finishAndThrowPaymentResult(PaymentResult paymentResult) {

        paymentResult.setControl(paymentModel.getControl());
        saveOrUpdate(paymentResult);
        OnClickHelper.handleOneClick(paymentResult);
        EventBus.getDefault().post(new PaymentEndedEventArgs(paymentResult, new ProcessResult(ProcessResultType.OK)));
        AppSDK.getInstance().getDataManager().clear();
        getActivity().finish();
    }


    /**
     * An instruction with an empty list ends the flow as canceled, using the disabled-channel
     * message. Otherwise the instruction is attached to the current PaymentModel and
     * TransferChannelChangedEvent is posted, leaving the activity open.
     */
    private void handleCashAndTransferChannelResult(PaymentInstructionResult paymentInstruction) {

        if (paymentInstruction.getPaymentInstruction().getInstruction().size() == 0) {
            handleEndedEvent(mActivity.getString(R.string.dpsdk_error_code_canceled), mActivity.getString(R.string.disable_channel));
        } else {
            AppSDK.getInstance().getDataManager().getPaymentModel().setPaymentInstructionResult(paymentInstruction);

            EventBus.getDefault().post(new TransferChannelChangedEvent());

        }
    }


    /**
     * Reports failure with a null PaymentResult and a ProcessResult built from the given code and
     * detail, then closes the activity.
     */
    private void handleEndedEvent(String errorCode, String errorDetail) {
        EventBus.getDefault().post(new PaymentEndedEventArgs(null, new ProcessResult(errorCode, errorDetail)));
        getActivity().finish();
    }


    private void saveOrUpdate(PaymentResult paymentResult) {
        addPaymentResult(paymentResult);
    }

    /**
     * The recipient id is always filled in, but the database write happens only when Configuration
     * enables saving results. A SQLException is logged and swallowed, so the payment is still
     * reported as OK.
     */
    public void addPaymentResult(PaymentResult paymentResult) {
        try {
            addMissingData(paymentResult);
            if (Configuration.isSaveTransactionResultsMethod()) {
                AppSDK.getInstance().getDBHelper().updatePaymentResult(paymentResult);
            }
        } catch (SQLException e) {
            L.d(TAG + e.getMessage());
            e.printStackTrace();
        }
    }

    private void addMissingData(PaymentResult paymentResult) {
        PaymentModel mPaymentModel = AppSDK.getInstance().getDataManager().getPaymentModel();
        paymentResult.setRecipientId(mPaymentModel.getRecipientId());
    }

    public class BankWebViewClient extends WebViewClient {

        /**
         * Runs for every finished load, including later pages, hiding the loader and revealing the
         * WebView.
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            hideSpinnerLoader();
            webView.setVisibility(View.VISIBLE);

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
            // The URL is recorded before the bridge is attached so that notifyMessage checks
            // against the page now loading. The interface is re-added on every page start.
            currentPageUrl = url;
            view.addJavascriptInterface(new WebAppInterface(getActivity()), "Android");
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return super.shouldOverrideUrlLoading(view, url);

        }
    }

    /**
     * Builds and immediately shows a dialog whose OK button finishes the activity; the returned
     * dialog is already visible.
     */
    public Dialog onCreateDialog(String errorMessage) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(errorMessage)
                .setPositiveButton(getActivity().getString(R.string.dpsdk_ok_button), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        getActivity().finish();
                    }
                });

        AlertDialog dialog = builder.create();
        dialog.show();

        return dialog;

    }

    private void ifGetinBankReplaceUserAgentInWebView() {
        // Only an exact match on the last selected channel's name swaps the user agent for a fixed
        // string. getLastSelectedChannel must return non-null here.
        if(AppSDK.getInstance().getDataManager().getPaymentModel().getLastSelectedChannel().getName().equals("Getin Bank PBL")) {
            webView.getSettings().setUserAgentString("Mozilla/5.0 (Android; Mobile; rv:39.0) Gecko/39.0 Firefox/39.0");
        }
    }

    private void setDownloadListener(WebView view) {
        // Any download the page starts is handed to an ACTION_VIEW intent for its URL, so another
        // app opens the file instead of the WebView.
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype,
                                        long contentLength) {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse(url)));
            }
        });
    }
}
