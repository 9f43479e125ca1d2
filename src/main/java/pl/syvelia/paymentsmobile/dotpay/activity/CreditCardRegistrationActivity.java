/*
 * Hosts the card registration screen. setUpView reads a registration type and a bundle with
 * merchant id, currency and language from the launching intent, styles the toolbar, and places one
 * PaymentCardRegistrationFragment in fragment_container. The type decides whether that fragment is
 * made for registration inside a payment or before one. The toolbar's up arrow acts as a back
 * press.
 */
package pl.syvelia.paymentsmobile.dotpay.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import pl.syvelia.paymentsmobile.dotpay.Configuration;
import pl.syvelia.paymentsmobile.dotpay.R;
import pl.syvelia.paymentsmobile.dotpay.fragment.PaymentCardRegistrationFragment;
import pl.syvelia.paymentsmobile.dotpay.utils.AnimationHelper;
import pl.syvelia.paymentsmobile.dotpay.utils.ResourcesHelper;

public class CreditCardRegistrationActivity extends BaseActivity{
    private String TAG = getClass().getName();

    /**
     * Intent extra key for the Bundle whose "merchant", "currency" and "language" strings are read
     * in setUpView.
     */
    public static String REGISTRATION_DATA;

    Toolbar toolbar;


    @Override
    public void setUpView(Bundle savedInstanceState) {

        setContentView(R.layout.dpsdk_credit_card_add_activity);
        initToolBar();

        Intent intent = getIntent();

        // Under this key the intent carries a CardRegistrationType enum, while PaymentActivity
        // reads the same key as an int flag.
        PaymentCardRegistrationFragment.CardRegistrationType registrationType = (PaymentCardRegistrationFragment.CardRegistrationType) intent.getSerializableExtra(PaymentActivity.PAYMENT_EVENT_KEY);
        Bundle data = intent.getBundleExtra(REGISTRATION_DATA);

        String merchantId = data.getString("merchant");
        String currency = data.getString("currency");
        String language = data.getString("language");
        startCreditCardsListFragment(registrationType, merchantId, currency, language);
    }


    private void initToolBar(){

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Toolbar colours come from Configuration and are resolved against this context by
        // ResourcesHelper, as in PaymentActivity.
        toolbar.setBackgroundColor(ResourcesHelper.getColor(this, Configuration.getToolBarBackgroundColor()));
        toolbar.setTitleTextColor(ResourcesHelper.getColor(this, Configuration.getToolBarTitleTextColor()));
        toolbar.setTitle(R.string.dpsdk_action_bar_add_new_card);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // The up arrow is enabled here, and its clicks arrive in onOptionsItemSelected as
            // android.R.id.home.
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
        }
    }

    /**
     * Each known type produces the fragment with that same type and the given merchant, currency
     * and language; any other value leaves the container empty.
     */
    private void startCreditCardsListFragment(PaymentCardRegistrationFragment.CardRegistrationType registrationType, String merchantID, String currency, String language){
        switch (registrationType){
            case IN_PAYMENT:
                AnimationHelper.startAnimatedFragment(this, R.id.fragment_container, PaymentCardRegistrationFragment.newInstance(PaymentCardRegistrationFragment.CardRegistrationType.IN_PAYMENT, merchantID, currency, language), true);
                break;
            case PRIOR_PAYMENT:
                AnimationHelper.startAnimatedFragment(this, R.id.fragment_container, PaymentCardRegistrationFragment.newInstance(PaymentCardRegistrationFragment.CardRegistrationType.PRIOR_PAYMENT, merchantID, currency, language), true);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow is handled as a back press and the event is reported as consumed; other
        // items go to the default handling.
        boolean result = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

}
