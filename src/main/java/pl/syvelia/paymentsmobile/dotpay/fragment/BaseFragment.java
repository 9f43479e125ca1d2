/*
 * Base for the SDK's fragments: subclasses supply their own view and may override the no-op error
 * hooks. They also get a blocking progress dialog, built on the host activity captured in
 * onCreate. The button helpers only check that the host is a PaymentActivity and throw a
 * RuntimeException when it is not.
 */
package pl.syvelia.paymentsmobile.dotpay.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import pl.syvelia.paymentsmobile.dotpay.activity.PaymentActivity;

public abstract class BaseFragment extends Fragment implements IBaseFragment {
    /**
     * Set in onCreate, so it stays null until then; showSpinnerLoader relies on it being set.
     */
    FragmentActivity mActivity;

    private ProgressDialog mProgressDialog;

    @Override
    public abstract View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    @Override
    public void hideError() {
        // no op
    }

    @Override
    public void showError(String pStringError) {
        // no op
    }

    public void activateButton() {
        if (getActivity() instanceof PaymentActivity) {

        } else {
            throw new RuntimeException("Activity containing this fragment must be an instance of ActivityNotificationWizzard!");
        }
    }

    public void deactivateButtons() {
        if (getActivity() instanceof PaymentActivity) {

        } else {
            throw new RuntimeException("Activity containing this fragment must be an instance of ActivityNotificationWizzard!");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = getActivity();

    }

    /**
     * Each call builds a new non-cancelable dialog and keeps only the latest one, so
     * hideSpinnerLoader dismisses just the dialog from the most recent call. Call this only after
     * onCreate has run.
     */
    public void showSpinnerLoader( String loadingMsg) {
        mProgressDialog = new ProgressDialog(mActivity);
        mProgressDialog.setMessage(loadingMsg);
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();
    }

    public void hideSpinnerLoader() {
        // Allows hiding to be called before any dialog has been shown.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
