package pl.syvelia.paymentsmobile.dotpay.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds row views with a ListItemInflater; callers add the rows to a layout themselves.
 */
public class GenericCustomListAdapter<T> extends BaseAdapter {

    private final ListItemInflater<T> inflater;
    private final List<T> items = new ArrayList<>();

    public GenericCustomListAdapter(ListItemInflater<T> inflater, Context context) {
        this.inflater = inflater;
    }

    public void add(T item) {
        items.add(item);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * positionFlag: 1 on the first row, 2 on the last, 3 on a single row, 0 otherwise.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int positionFlag = (position == 0 ? 1 : 0) | (position == getCount() - 1 ? 2 : 0);
        return inflater.getView(getItem(position), convertView, positionFlag);
    }

    public interface ListItemInflater<T> {

        View getView(T item, View convertView, int positionFlag);
    }
}
