/*
 * Shows the outcome of a transaction: onCreate sets the result layout, styles a toolbar from
 * Configuration and places a ResultFragment in the result container. The back key is swallowed, so
 * the user cannot leave this screen with it.
 */
package pl.syvelia.paymentsmobile.dotpay.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;

import pl.syvelia.paymentsmobile.dotpay.Configuration;
import pl.syvelia.paymentsmobile.dotpay.R;
import pl.syvelia.paymentsmobile.dotpay.fragment.ResultFragment;
import pl.syvelia.paymentsmobile.dotpay.utils.AnimationHelper;
import pl.syvelia.paymentsmobile.dotpay.utils.ResourcesHelper;

/**
 * Class describe activity to present result for transaction. Can show message about success/failure payment.
 */
public class PaymentResultActivity extends AppCompatActivity {

    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, and the toolbar lookup and fragment placement
        // come after it, once the activity is created.
        setContentView(R.layout.dpsdk_activity_result);
        super.onCreate(savedInstanceState);

        initToolBar();
        initFragment();
    }

    private void initFragment() {
        AnimationHelper.startAnimatedFragment(this, R.id.result_container, ResultFragment.newInstance(), false);
    }

    private void initToolBar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.dpsdk_payment_title_header);
        toolbar.setBackgroundColor(ResourcesHelper.getColor(this, Configuration.getToolBarBackgroundColor()));
        toolbar.setTitleTextColor(ResourcesHelper.getColor(this, Configuration.getToolBarTitleTextColor()));
        setSupportActionBar(toolbar);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first down event of the back key is reported as handled and never reaches the
        // default back handling; all other keys go to super.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
