/*
 * Hosts the transfer pages in a ViewPager whose pages come from EtransferPagerAdapter.
 */
package pl.syvelia.paymentsmobile.dotpay.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import pl.syvelia.paymentsmobile.dotpay.R;
import pl.syvelia.paymentsmobile.dotpay.adapter.EtransferPagerAdapter;

public class TransferParentFragment extends Fragment {


    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        // attachToRoot is false because the framework adds the returned view to container itself.
        View result = inflater.inflate(R.layout.dpsdk_fragment_transaction_parent, container, false);
        ViewPager mViewPager = (ViewPager) result.findViewById(R.id.pager);
        mViewPager.setAdapter(buildAdapter());
        return result;
    }

    private PagerAdapter buildAdapter() {
        // The child fragment manager makes the page fragments nested under this one, following its
        // lifecycle.
        return (new EtransferPagerAdapter(getChildFragmentManager(), getActivity()));
    }


}
