/*
 * Shows the stops of one trip as a list, one row per stop, with its name, its realtime arrival
 * time and a marker image. The list it reads is the same object the caller refills, so the caller
 * must call notifyDataSetChanged after changing it. Each bound row picks a start, end or middle
 * marker from its position and aligns it to the bottom, top or centre of its row.
 */
package pl.raldeza.mobilltripplanner.dev.fragmentlinetrips;

import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import pl.raldeza.mobilltripplanner.R;
import pl.raldeza.mobilltripplanner.dev.TripWithStopsAndStopTimes;

/* package */ class TripsRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Held by reference, not copied; getItemCount and binding always read its current contents.
     */
    private ArrayList<TripWithStopsAndStopTimes.TripStop> tripStops;

    public TripsRecyclerViewAdapter(ArrayList<TripWithStopsAndStopTimes.TripStop> tripWithStopsAndStopTimes) {
        this.tripStops = tripWithStopsAndStopTimes;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_trip_with_info, parent, false);

        ItemViewHolder itemViewHolder = new ItemViewHolder(view);
        return itemViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The cast holds because onCreateViewHolder only ever creates ItemViewHolder rows.
        ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
        itemViewHolder.setPosition(position);
    }

    @Override
    public int getItemCount() {
        return tripStops.size();
    }


    private class ItemViewHolder extends RecyclerView.ViewHolder {
        private TextView textViewStopName, textViewTime;
        private ImageView imageViewStop;

        public ItemViewHolder(View v) {
            super(v);

            textViewStopName = (TextView) v.findViewById(R.id.textViewStopName);
            textViewTime = (TextView) v.findViewById(R.id.textViewTime);
            imageViewStop = (ImageView) v.findViewById(R.id.imageViewStop);
        }

        /**
         * The marker is set first, then the texts. Both depend only on position, so a recycled
         * holder is fully reset on each bind.
         */
        public void setPosition(int position) {
            setImageViewStop(position);
            setData(tripStops.get(position));
        }

        private void setImageViewStop(int position) {
            // The first stop takes the start marker even in a one-stop list, because this test
            // runs before the last-stop test.
            if (position == 0) {

                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)imageViewStop.getLayoutParams();
                // Gravity is set on every branch, because a recycled view keeps the layout params
                // from its previous row.
                layoutParams.gravity = Gravity.BOTTOM;
                imageViewStop.setLayoutParams(layoutParams);
                imageViewStop.setImageResource(R.drawable.ic_line_point_start);

            } else if (position == tripStops.size() - 1) {

                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)imageViewStop.getLayoutParams();
                layoutParams.gravity = Gravity.TOP;
                imageViewStop.setLayoutParams(layoutParams);
                imageViewStop.setImageResource(R.drawable.ic_line_point_end);

            } else {
                // Covers any stop between the first and last, for example positions 1 to 3 of a
                // five-stop list.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)imageViewStop.getLayoutParams();
                layoutParams.gravity = Gravity.CENTER;
                imageViewStop.setLayoutParams(layoutParams);
                imageViewStop.setImageResource(R.drawable.ic_line_point_middle);
            }
        }

        /**
         * Shows the realtime arrival rather than any other time; the name comes from the stop
         * model.
         */
        private void setData(TripWithStopsAndStopTimes.TripStop data) {
            textViewStopName.setText(data.getModelPlanStop().getName());
            textViewTime.setText(data.getModelPlanStopTime().getRealtimeArrival());
        }
    }
}
