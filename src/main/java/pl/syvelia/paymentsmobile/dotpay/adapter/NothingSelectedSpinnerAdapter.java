/*
 * Shifts the wrapped adapter down by one: position 0 is the hint, and every other position p maps
 * to p - 1 in the wrapped adapter. A wrapped count of 4 gives 5 rows, and position 3 shows wrapped
 * item 2. For the hint, getItem returns null and getItemId returns -1, which lets callers tell
 * that nothing was chosen.
 */
package pl.syvelia.paymentsmobile.dotpay.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SpinnerAdapter;

/**
 * Wraps a spinner adapter with a first row that shows a hint until an item is chosen.
 */
public class NothingSelectedSpinnerAdapter extends BaseAdapter implements SpinnerAdapter {

    private final SpinnerAdapter adapter;
    private final int nothingSelectedLayout;
    private final LayoutInflater layoutInflater;

    public NothingSelectedSpinnerAdapter(SpinnerAdapter adapter, int nothingSelectedLayout, Context context) {
        this.adapter = adapter;
        this.nothingSelectedLayout = nothingSelectedLayout;
        this.layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return adapter.getCount() + 1;
    }

    @Override
    public Object getItem(int position) {
        return position == 0 ? null : adapter.getItem(position - 1);
    }

    @Override
    public long getItemId(int position) {
        return position == 0 ? -1 : adapter.getItemId(position - 1);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (position == 0) {
            // The hint is inflated anew on each call, and convertView is ignored.
            return layoutInflater.inflate(nothingSelectedLayout, parent, false);
        }
        // null is passed as convertView because the recycled view could be the hint layout, which
        // the wrapped adapter would not expect.
        return adapter.getView(position - 1, null, parent);
    }

    /**
     * The hint row is not offered in the drop-down.
     */
    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        if (position == 0) {
            // A bare View takes the hint's place, so drop-down positions stay aligned with the
            // spinner's while nothing is shown there.
            return new View(parent.getContext());
        }
        return adapter.getDropDownView(position - 1, null, parent);
    }
}
