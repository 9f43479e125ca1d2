/*
 * Hosts the payment-method list screen: setUpView styles a toolbar from Configuration, places a
 * PaymentMethodsFragment in its container and then binds that fragment as the back-key callback.
 * Back handling runs in two layers. onKeyDown notifies the fragment first. onBackPressed, also
 * reached from the toolbar home button, lets the base class act and then reads the last selected
 * channel from the shared data manager. That channel decides whether PaymentActivity is opened or
 * this screen finishes and clears the payment data.
 */
package pl.syvelia.paymentsmobile.dotpay.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;

import pl.syvelia.paymentsmobile.dotpay.AppSDK;
import pl.syvelia.paymentsmobile.dotpay.Configuration;
import pl.syvelia.paymentsmobile.dotpay.R;
import pl.syvelia.paymentsmobile.dotpay.fragment.PaymentMethodsFragment;
import pl.syvelia.paymentsmobile.dotpay.utils.AnimationHelper;
import pl.syvelia.paymentsmobile.dotpay.utils.ResourcesHelper;

public class PaymentMethodsActivity extends BaseActivity {

    /**
     * Holds the same object as paymentMethodsFragment, cast to Callbacks by initCallback;
     * onKeyDown checks it for null before use.
     */
    private Callbacks mCallbacks;
    private PaymentMethodsFragment paymentMethodsFragment;
    Toolbar toolbar;


    /**
     * Channel id read as "nothing picked": a last selected channel with this id leads to
     * cancelPaymentAction instead of PaymentActivity.
     */
    public static final int NOT_SELECTED_CHANNEL_ID = 0;

    public interface Callbacks {
        public void onBackPressedCallback();
    }

    @Override
    public void setUpView(Bundle savedInstanceState) {
        // requestWindowFeature has to run before setContentView, which Android otherwise rejects
        // with an exception.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dpsdk_channel_activity);

        initToolBar();
        startPaymentMethodsFragment();
        // Must follow startPaymentMethodsFragment, because it reads paymentMethodsFragment; run
        // earlier it would see null, fail the instanceof test and throw.
        initCallback();
    }

    private void initToolBar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setVisibility(View.VISIBLE);
        // Colour values come from Configuration and are resolved against this activity through
        // ResourcesHelper.
        toolbar.setBackgroundColor(ResourcesHelper.getColor(this, Configuration.getToolBarBackgroundColor()));
        toolbar.setTitleTextColor(ResourcesHelper.getColor(this, Configuration.getToolBarTitleTextColor()));
        toolbar.setTitle(R.string.dpsdk_channel_form_title);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        // getSupportActionBar may return null, so the up-arrow settings are applied only when a
        // bar exists.
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
        }
    }


    private void startPaymentMethodsFragment() {
        paymentMethodsFragment = PaymentMethodsFragment.newInstance();
        AnimationHelper.startAnimatedFragment(this, R.id.paymentMethod_fragment_container, paymentMethodsFragment, false);
    }

    private void initCallback() {
        // This fails only when the fragment type does not implement Callbacks; the exception then
        // escapes setUpView and the screen never finishes setting up.
        if (paymentMethodsFragment instanceof Callbacks) {
            mCallbacks = (Callbacks) paymentMethodsFragment;
        } else {
            throw new IllegalStateException("Fragment must implement the callbacks.");
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            // The toolbar up arrow goes through onBackPressed and gets the same payment decision
            // as the back key, but unlike the key it does not notify the fragment through
            // onBackPressedCallback.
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
        // The base back handling runs first; the payment decision below runs after it in any case.
        super.onBackPressed();
        determinePaymentAction();
    }

    private void determinePaymentAction() {
        // With no last selected channel nothing further happens; getChannelId is only called after
        // this getter returned non-null.
        if (AppSDK.getInstance().getDataManager().getPaymentModel().getLastSelectedChannel() != null) {
            // Example: a channel with id 0 cancels the payment, while a channel with id 73 opens
            // PaymentActivity.
            if (getChannelId() != NOT_SELECTED_CHANNEL_ID) {
                startPaymentActivity();
            } else {
                cancelPaymentAction();
            }
        }
    }

    private void cancelPaymentAction() {
        // finish only schedules the close, so the shared payment data is still cleared within this
        // call.
        finish();
        AppSDK.getInstance().getDataManager().clear();
    }

    private void startPaymentActivity() {
        Intent intent = new Intent(this, PaymentActivity.class);
        startActivity(intent);
        AnimationHelper.startAnimatedActivity(this, AnimationHelper.AnimationDirection.LEFT_RIGHT);
    }

    private int getChannelId() {
        return AppSDK.getInstance().getDataManager().getPaymentModel().getLast_selected_channel().getId();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first down event of the back key (repeat count 0) notifies the fragment, so
        // holding the key does not repeat the callback; the event still goes on to super for
        // normal handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            if (mCallbacks != null) {
                mCallbacks.onBackPressedCallback();
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
