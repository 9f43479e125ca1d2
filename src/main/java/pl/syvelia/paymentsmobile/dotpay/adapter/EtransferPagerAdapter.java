/*
 * A one-page FragmentPagerAdapter: getCount is fixed at 1, getItem returns a new TransferFragment
 * for any position, and the Context argument is not stored.
 */
package pl.syvelia.paymentsmobile.dotpay.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import pl.syvelia.paymentsmobile.dotpay.fragment.TransferFragment;

/**
 * The page of an HTML transfer: its instruction with copyable values.
 */
public class EtransferPagerAdapter extends FragmentPagerAdapter {

    public EtransferPagerAdapter(FragmentManager fragmentManager, Context context) {
        super(fragmentManager);
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls getItem only when the page's fragment is not already in the
        // FragmentManager, so a new instance is not made on every page switch.
        return TransferFragment.newInstance();
    }

    @Override
    public int getCount() {
        return 1;
    }
}
