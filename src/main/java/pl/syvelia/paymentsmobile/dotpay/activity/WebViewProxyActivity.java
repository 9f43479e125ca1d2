/*
 * Hosts a WebViewProxyFragment for card payment flows: setUpView styles the toolbar and takes the
 * bundle stored under PAYMENT_DATA in the launching intent. It hands that bundle to the fragment
 * and then sets the toolbar title. The intent key, bundle keys and process type codes are public
 * constants, so other code can build that intent and bundle. Back presses are replaced by a
 * confirmation dialog, and the activity finishes only from that dialog.
 */
package pl.syvelia.paymentsmobile.dotpay.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import pl.syvelia.paymentsmobile.dotpay.Configuration;
import pl.syvelia.paymentsmobile.dotpay.R;
import pl.syvelia.paymentsmobile.dotpay.fragment.WebViewProxyFragment;
import pl.syvelia.paymentsmobile.dotpay.utils.AnimationHelper;
import pl.syvelia.paymentsmobile.dotpay.utils.DialogFactory;
import pl.syvelia.paymentsmobile.dotpay.utils.ResourcesHelper;

public class WebViewProxyActivity extends BaseActivity {

    Toolbar toolbar;


    public static final String PROCESS_TYPE = "process_type";
    public static final int ONE_CLICK_TYPE = 1;
    public static final int REGISTRATION_TYPE = 2;
    public static final int PAY_4_TYPE = 4;

    /**
     * Bundle keys exposed for code that assembles the payment data passed to this screen.
     */
    public static final String PAYMENT_CARD_DATA = "paymentCardData";
    public static final String CURRENCY = "currency";
    public static final String EMAIL = "email";
    public static final String LANGUAGE = "language";
    public static final String MERCHANT_ID = "merchant_id";
    public static final String PAYMENT_DATA = "paymentData";


    @Override
    public void setUpView(Bundle savedInstanceState) {
        setContentView(R.layout.dpsdk_activity_main);
        initToolBar();
        Bundle bundle = getRegistrationData();
        startWebViewProxyFragment(bundle);
    }


    private void initToolBar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(ResourcesHelper.getColor(this, Configuration.getToolBarBackgroundColor()));
        toolbar.setTitleTextColor(ResourcesHelper.getColor(this, Configuration.getToolBarTitleTextColor()));
        setSupportActionBar(toolbar);

    }


    private Bundle getRegistrationData() {
        // Returns null when the intent has no bundle under PAYMENT_DATA; that null is handed to
        // WebViewProxyFragment.newInstance unchanged.
        return getIntent().getBundleExtra(PAYMENT_DATA);
    }

    private void startWebViewProxyFragment(Bundle paymentData) {
        AnimationHelper.startAnimatedFragment(this, R.id.fragment_container, WebViewProxyFragment.newInstance(paymentData), true);
        // Relies on initToolBar having already called setSupportActionBar, which is why setUpView
        // runs initToolBar first.
        getSupportActionBar().setTitle(R.string.dpsdk_payment_detail_title_header);
    }

    @Override
    public void onBackPressed() {
        // The default back handling is never called, so the back key alone cannot close this
        // screen.
        createSimpleOkErrorDialog();
    }

    public void createSimpleOkErrorDialog() {
        DialogFactory.createSimpleOkNoErrorDialog(this, getString(R.string.dpsdk_card_registration_cancelation), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                // This listener is the only place in this class that finishes the activity.
                finish();
            }
        }).show();
    }
}
