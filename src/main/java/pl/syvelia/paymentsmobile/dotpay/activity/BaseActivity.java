/*
 * Gives each payment screen the same start-up. onCreate applies the stored application language
 * and then hands over to the subclass's setUpView. Subclasses also get a progress dialog that the
 * user cannot cancel, opened with showProgressDialog and closed with dismissProgressDialog.
 */
package pl.syvelia.paymentsmobile.dotpay.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import pl.syvelia.paymentsmobile.dotpay.AppSDK;
import pl.syvelia.paymentsmobile.dotpay.utils.LanguageHelper;

public abstract class BaseActivity extends AppCompatActivity {

    private ProgressDialog mProgressDialog;
    private Boolean languageState = true;

    /**
     * Called once from onCreate, after the language is set; subclasses set their content view and
     * first fragment here.
     */
    public abstract void setUpView(Bundle savedInstanceState);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setUpView, so the subclass layout and titles are read in the stored
        // application language.
        setLanguage();
        setUpView(savedInstanceState);
    }

    private void setLanguage() {
        LanguageHelper.setLanguage(this, AppSDK.getInstance().getPreferencesManager().getApplicationLanguage());
    }

    /**
     * Each call builds a new dialog and keeps only the latest one in mProgressDialog.
     */
    public void showProgressDialog(int resourceID) {
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setMessage(getString(resourceID));
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();
    }

    public void dismissProgressDialog() {
        // Does nothing when no dialog has been shown yet.
        if (mProgressDialog != null) mProgressDialog.dismiss();
    }
}
