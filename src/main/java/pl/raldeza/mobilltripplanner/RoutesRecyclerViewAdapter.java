/*
 * Shows a list of trip itineraries, one card for each entry, and builds nested lists inside each
 * card. onBindViewHolder passes the position to ItemViewHolder, which reads the itinerary from the
 * shared list, fills in the time range and the total minutes, builds a horizontal list of vehicles
 * and a vertical list of legs, then wires the click handlers. Tapping the arrow area or the
 * vehicle list toggles the expandable details, and tapping the map area reports the bound
 * itinerary to the listener given at construction.
 */
package pl.raldeza.mobilltripplanner;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import net.cachapa.expandablelayout.ExpandableLayout;

class RoutesRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The adapter keeps the caller's list and reads it on every count and bind, so changes to it
     * show only after the adapter is notified.
     */
    private ArrayList<ResponseRoutePlannerItinerary> itineraries;
    private OnRecyclerViewAdapterInteractionListener mListener;
    private Context context;

    public RoutesRecyclerViewAdapter(ArrayList<ResponseRoutePlannerItinerary> itineraries, OnRecyclerViewAdapterInteractionListener listener, Context context) {
        this.itineraries = itineraries;
        this.mListener = listener;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with attachToRoot false because RecyclerView attaches the view itself. Every
        // holder built here is an ItemViewHolder, which lets the cast in onBindViewHolder hold.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_trip, parent, false);
        final ItemViewHolder itemViewHolder = new ItemViewHolder(view);
        return itemViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
        itemViewHolder.setPosition(position);
    }

    @Override
    public int getItemCount() {
        return itineraries.size();
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        private RecyclerView recyclerViewVehicles;
        private TextView textViewTimeFromTimeTo;
        private TextView textViewTotalTimeInMins;
        private LinearLayout imageViewExpandArrow;
        private ExpandableLayout expandableLayoutDetails;
        private RecyclerView recyclerViewTripLegs;
        private LinearLayout linearLayoutMap;
        private ResponseRoutePlannerItinerary itinerary;

        public ItemViewHolder(View v) {
            super(v);
            recyclerViewVehicles = (RecyclerView) v.findViewById(R.id.recyclerViewVehicles);
            textViewTimeFromTimeTo = (TextView) v.findViewById(R.id.textViewTimeFromTimeTo);
            textViewTotalTimeInMins = (TextView) v.findViewById(R.id.textViewTotalTimeInMins);
            imageViewExpandArrow = (LinearLayout) v.findViewById(R.id.imageViewExpandArrow);
            expandableLayoutDetails = (ExpandableLayout) v.findViewById(R.id.expandableLayoutDetails);
            recyclerViewTripLegs = (RecyclerView) v.findViewById(R.id.recyclerViewTripLegs);
            linearLayoutMap = (LinearLayout) v.findViewById(R.id.linearLayoutMap);
        }

        public void setPosition(int position) {
            // Stored in a field so the map click lambda reads whichever itinerary the holder shows
            // at click time, not the one from its first bind.
            itinerary = itineraries.get(position);
            setData(itinerary);
        }

        /**
         * Runs on every bind, so a recycled holder gets new adapters, layout managers and
         * listeners that replace those of its previous item.
         */
        private void setData(ResponseRoutePlannerItinerary itinerary) {
            setTextViewTimeFromTimeTo(itinerary);
            textViewTotalTimeInMins.setText(itinerary.getDuration() + " min");
            setVehiclesAdapter(itinerary);
            setTripLegsAdapter(itinerary);
            setListeners();
        }

        private void setVehiclesAdapter(ResponseRoutePlannerItinerary itinerary) {
            // The callback toggles the same details panel as the arrow, so tapping the vehicle
            // list also expands or collapses the card.
            TripVehiclesRecyclerViewAdapter vehiclesRecyclerViewAdapter = new TripVehiclesRecyclerViewAdapter(itinerary, () -> {
                    expandableLayoutDetails.toggle();
                });

            LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
            mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerViewVehicles.setLayoutManager(mLayoutManager);
            recyclerViewVehicles.setAdapter(vehiclesRecyclerViewAdapter);
        }

        private void setTripLegsAdapter(ResponseRoutePlannerItinerary itinerary) {
            TripLegsRecyclerViewAdapter adapter = new TripLegsRecyclerViewAdapter(itinerary);

            // Vertical scrolling is switched off so the legs list does not scroll on its own
            // inside the outer list.
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(context){
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };
            mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerViewTripLegs.setLayoutManager(mLayoutManager);
            recyclerViewTripLegs.setAdapter(adapter);
        }

        private void setListeners() {
            // setOnClickListener keeps a single listener, so each bind replaces the one set for
            // the previous item.
            imageViewExpandArrow.setOnClickListener(view -> {
                expandableLayoutDetails.toggle();
            });
            linearLayoutMap.setOnClickListener(view -> {
                // mListener must be non-null by the time the map is tapped; the constructor stores
                // it without a check.
                mListener.onMapClicked(itinerary);
            });
        }

        private void setTextViewTimeFromTimeTo(ResponseRoutePlannerItinerary itinerary) {
            String timeFrom = MyDateUtils.getTimeStringFromMillis(itinerary.getStartTime());
            String timeTo = MyDateUtils.getTimeStringFromMillis(itinerary.getEndTime());

            // Joins the two formatted times with a spaced dash, giving text in the form start -
            // end.
            textViewTimeFromTimeTo.setText(timeFrom + " - " + timeTo);
        }
    }

    /**
     * Implemented by the host so it learns which itinerary's map was tapped.
     */
    public interface OnRecyclerViewAdapterInteractionListener {
        void onMapClicked(ResponseRoutePlannerItinerary itinerary);
    }
}
