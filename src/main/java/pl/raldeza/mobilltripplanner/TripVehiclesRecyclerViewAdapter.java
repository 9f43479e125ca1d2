/*
 * Shows one row per transit leg of an itinerary, with the leg's line short name and an icon for
 * tram, bus or nothing. Rows are built from a single view type, so every holder is an
 * ItemViewHolder. The legs are read once in the constructor and bound by position in
 * onBindViewHolder. Tapping any row calls the listener's onVehicleClicked, which carries no
 * position or leg.
 */
package pl.raldeza.mobilltripplanner;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * {@link RecyclerView.Adapter} that can display a {@link ResponseRoutePlannerLeg} that are transit.
 */
class TripVehiclesRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Filled once from the itinerary's transit-only legs; its size is the item count, and
     * positions index into it.
     */
    private ArrayList<ResponseRoutePlannerLeg> transitResponseRouteLegs;
    private static final int TYPE_VEHICLE = 0;
    private OnRecyclerViewAdapterInteractionListener mListener;

    public TripVehiclesRecyclerViewAdapter(ResponseRoutePlannerItinerary responseRoutePlannerItinerary, OnRecyclerViewAdapterInteractionListener listener) {
        this.transitResponseRouteLegs = responseRoutePlannerItinerary.getOnlyTransitLegs();
        mListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Left null only for an unknown view type; getItemViewType returns TYPE_VEHICLE for every
        // position, so that case always applies.
        RecyclerView.ViewHolder holder = null;
        View view;
        switch (viewType) {
            case TYPE_VEHICLE:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_transit_ic_name, parent, false);
                holder = new ItemViewHolder(view);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        switch (viewHolder.getItemViewType()) {
            case TYPE_VEHICLE:
                // The cast holds because onCreateViewHolder only ever makes ItemViewHolder for
                // TYPE_VEHICLE.
                ItemViewHolder itemViewHolder = (ItemViewHolder) viewHolder;
                itemViewHolder.setPosition(position);
                break;
        }
    }

    @Override
    public int getItemCount() {
        return transitResponseRouteLegs.size();
    }

    @Override
    public int getItemViewType(int position) {
        return TYPE_VEHICLE;
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        private TextView textViewLineName;
        private ImageView imageViewTransportMode;
        private LinearLayout itemTransitIcNameContainer;

        public ItemViewHolder(View v) {
            super(v);
            textViewLineName = v.findViewById(R.id.textViewLineName);
            imageViewTransportMode = v.findViewById(R.id.imageViewTransportMode);
            itemTransitIcNameContainer = v.findViewById(R.id.itemTransitIcNameContainer);
            // The click listener is set once per holder and is kept when the holder is recycled
            // for another leg; mListener is the instance passed to the adapter's constructor.
            itemTransitIcNameContainer.setOnClickListener(view -> mListener.onVehicleClicked());
        }

        public void setPosition(int position) {
            // Position comes from onBindViewHolder and must be within getItemCount.
            setData(transitResponseRouteLegs.get(position));
        }

        private void setData(ResponseRoutePlannerLeg data) {
            loadImage(data);
            textViewLineName.setText(data.getRouteShortName());
        }

        private void loadImage(ResponseRoutePlannerLeg data) {
            // Type 0 shows the tram icon and 3 the bus icon; any other type shows no icon.
            switch (data.getRouteType()) {
                case 0:
                    imageViewTransportMode.setImageResource(R.drawable.ic_tram_mennica);
                    break;
                case 3:
                    imageViewTransportMode.setImageResource(R.drawable.ic_bus_mennica);
                    break;
                default:
                    // Clearing is needed because a recycled holder would otherwise keep the
                    // previous leg's tram or bus icon.
                    imageViewTransportMode.setImageDrawable(null);
                    break;
            }
        }
    }

    /**
     * Implemented by the adapter's host to react to a tap on any vehicle row.
     */
    public interface OnRecyclerViewAdapterInteractionListener {
        void onVehicleClicked();
    }

}
