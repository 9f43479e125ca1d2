/*
 * An ArrayAdapter whose rows, drop-down rows and enabled checks are all delegated to a
 * ListItemInflater, which receives the item, the raw position and a flag marking the first and
 * last rows. A null list becomes an empty ArrayList, so ArrayAdapter always has a backing list.
 * The resource id 0 is never inflated, because both view methods are overridden.
 */
package pl.syvelia.paymentsmobile.dotpay.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter whose rows are drawn by a ListItemInflater. A given list is kept, not copied.
 */
public class GenericListAdapter<T> extends ArrayAdapter<T> {

    private final ListItemInflater<T> inflater;

    public GenericListAdapter(ListItemInflater<T> inflater, Context context, List<T> list) {
        super(context, 0, list != null ? list : new ArrayList<T>());
        this.inflater = inflater;
    }

    /**
     * positionFlag: 1 on the first row, 2 on the last, 3 on a single row, 0 otherwise.
     */
    private int positionFlag(int position) {
        // With 3 rows, position 0 gives 1, position 1 gives 0 and position 2 gives 2. With one
        // row, position 0 gives 1 | 2 = 3.
        return (position == 0 ? 1 : 0) | (position == getCount() - 1 ? 2 : 0);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return inflater.getView(getItem(position), convertView, parent, positionFlag(position), position);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return inflater.getDropDownView(getItem(position), convertView, parent, positionFlag(position), position);
    }

    @Override
    public boolean isEnabled(int position) {
        // Returning false makes that row unselectable and unclickable in the list or drop-down.
        return inflater.isEnabled(getItem(position), position);
    }

    public interface ListItemInflater<T> {

        View getView(T item, View convertView, ViewGroup parent, int positionFlag, int position);

        View getDropDownView(T item, View convertView, ViewGroup parent, int positionFlag, int position);

        boolean isEnabled(T item, int position);
    }
}
