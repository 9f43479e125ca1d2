/*
 * Lists the legs of one itinerary in a RecyclerView, with one of two row layouts per leg. Transit
 * rows show line name, direction, both stop names and a vehicle icon chosen by route type. Other
 * rows show the start place, distance and an icon chosen by mode. getItemViewType picks the type
 * from isTransitLeg, onCreateViewHolder inflates the matching layout, and onBindViewHolder casts
 * the holder by that same type and passes it the position. Both holders read their leg from the
 * adapter's legs list.
 */
package pl.raldeza.mobilltripplanner;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

class TripLegsRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View-type codes returned by getItemViewType and matched in onCreateViewHolder and
     * onBindViewHolder; all three must agree.
     */
    private static final int TYPE_NON_TRANSIT = 0;
    private static final int TYPE_TRANSIT = 1;
    private ArrayList<ResponseRoutePlannerLeg> legs;

    public TripLegsRecyclerViewAdapter(ResponseRoutePlannerItinerary responseRoutePlannerItinerary) {
        // A shallow copy: leg objects are shared, but legs added to or removed from the itinerary
        // afterwards do not change this list.
        this.legs = new ArrayList<>(responseRoutePlannerItinerary.getLegs());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;

        switch (viewType) {
            case TYPE_NON_TRANSIT:
                View viewNonTransit = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_trip_leg_non_transit, parent, false);
                holder = new ItemViewHolderNonTransit(viewNonTransit);
                break;
            case TYPE_TRANSIT:
                View viewTransit = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_trip_leg_transit, parent, false);
                holder = new ItemViewHolderTransit(viewTransit);
                break;
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The holder's view type comes from getItemViewType at creation time, so the cast matches
        // the layout the holder was inflated from.
        switch (holder.getItemViewType()) {
            case TYPE_NON_TRANSIT:
                ItemViewHolderNonTransit itemViewHolderNonTransit = (ItemViewHolderNonTransit) holder;
                itemViewHolderNonTransit.setPosition(position);
                break;
            case TYPE_TRANSIT:
                ItemViewHolderTransit itemViewHolderTransit = (ItemViewHolderTransit) holder;
                itemViewHolderTransit.setPosition(position);
                break;
            default:
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Transit legs map to TYPE_TRANSIT and every other leg maps to TYPE_NON_TRANSIT.
        return legs.get(position).isTransitLeg() ? TYPE_TRANSIT : TYPE_NON_TRANSIT;
    }

    @Override
    public int getItemCount() {
        return legs.size();
    }

    /**
     * Row for non-transit legs: start and end times, start place name, duration, distance and a
     * mode icon.
     */
    private class ItemViewHolderNonTransit extends RecyclerView.ViewHolder {

        private TextView textViewFrom;
        private TextView textViewTo;
        private ImageView imageViewTransportMode;
        private TextView textViewFromPlace;
        private TextView textViewTime;
        private TextView textViewDistance;

        public ItemViewHolderNonTransit(View v) {
            super(v);
            textViewFrom = (TextView) v.findViewById(R.id.textViewFrom);
            textViewTo = (TextView) v.findViewById(R.id.textViewTo);
            imageViewTransportMode = (ImageView) v.findViewById(R.id.imageViewTransportMode);
            textViewFromPlace = (TextView) v.findViewById(R.id.textViewFromPlace);
            textViewTime = (TextView) v.findViewById(R.id.textViewTime);
            textViewDistance = (TextView) v.findViewById(R.id.textViewDistance);
        }

        /**
         * Looks up the leg at the bound position in the adapter's list and fills the views from
         * it.
         */
        public void setPosition(int position) {
            setData(legs.get(position));
        }

        private void setData(final ResponseRoutePlannerLeg leg) {
            textViewFromPlace.setText(leg.getFrom().getName());
            setImageViewTransportMode(leg);
            // Duration and distance are shown as raw numbers with unit suffixes; for example, 12
            // and 850 become "12 min" and "850 m".
            textViewTime.setText(leg.getDuration() + " min");
            textViewDistance.setText(leg.getDistance() + " m");
            textViewFrom.setText(MyDateUtils.getTimeStringFromMillis(leg.getStartTime()));
            textViewTo.setText(MyDateUtils.getTimeStringFromMillis(leg.getEndTime()));
        }

        private void setImageViewTransportMode(final ResponseRoutePlannerLeg leg) {
            // The mode is compared in upper case, so "car" and "CAR" both select the car icon. Any
            // mode other than car or bicycle gets the walking icon.
            switch (leg.getMode().toUpperCase()) {
                case "CAR":
                    imageViewTransportMode.setImageResource(R.drawable.ic_car_mennica);
                    break;
                case "BICYCLE":
                    imageViewTransportMode.setImageResource(R.drawable.ic_bike_mennica);
                    break;
                default:
                    imageViewTransportMode.setImageResource(R.drawable.ic_walking_mennica);
                    break;
            }
        }
    }

    /**
     * Row for transit legs: times, both stop names, duration, headsign, route short name and a
     * vehicle icon.
     */
    private class ItemViewHolderTransit extends RecyclerView.ViewHolder {

        private TextView textViewFrom;
        private TextView textViewTo;
        private ImageView imageViewTransportMode;
        private TextView textViewFromPlace;
        private TextView textViewToPlace;
        private TextView textViewTime;
        private TextView textViewTransitDirection;
        private TextView textViewLineName;

        public ItemViewHolderTransit(View v) {
            super(v);
            textViewFrom = (TextView) v.findViewById(R.id.textViewFrom);
            textViewTo = (TextView) v.findViewById(R.id.textViewTo);
            imageViewTransportMode = (ImageView) v.findViewById(R.id.imageViewTransportMode);
            textViewFromPlace = (TextView) v.findViewById(R.id.textViewFromPlace);
            textViewToPlace = (TextView) v.findViewById(R.id.textViewToPlace);
            textViewTime = (TextView) v.findViewById(R.id.textViewTime);
            textViewTransitDirection = (TextView) v.findViewById(R.id.textViewTransitDirection);
            textViewLineName = (TextView) v.findViewById(R.id.textViewLineName);
        }

        public void setPosition(int position) {
            setData(legs.get(position));
        }

        private void setData(final ResponseRoutePlannerLeg leg) {
            textViewFromPlace.setText(leg.getFrom().getName());
            textViewToPlace.setText(leg.getTo().getName());
            setImageViewTransportMode(leg);
            textViewTime.setText(leg.getDuration() + " min");
            textViewFrom.setText(MyDateUtils.getTimeStringFromMillis(leg.getStartTime()));
            textViewTo.setText(MyDateUtils.getTimeStringFromMillis(leg.getEndTime()));
            textViewTransitDirection.setText(leg.getHeadsign());
            textViewLineName.setText(leg.getRouteShortName());
        }

        private void setImageViewTransportMode(final ResponseRoutePlannerLeg leg) {
            // Route type 3 selects the bus icon and 0 the tram icon. Any other value clears the
            // image so that a reused row does not keep the previous icon.
            switch (leg.getRouteType()) {
                case 3: //bus
                    imageViewTransportMode.setImageResource(R.drawable.ic_bus_mennica);
                    break;
                case 0: //tram
                    imageViewTransportMode.setImageResource(R.drawable.ic_tram_mennica);
                    break;
                default:
                    imageViewTransportMode.setImageDrawable(null);
                    break;
            }
        }
    }
}
