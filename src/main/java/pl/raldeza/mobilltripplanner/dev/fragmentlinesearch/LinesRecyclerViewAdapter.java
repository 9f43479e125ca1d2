/*
 * Shows a list of transit lines in a RecyclerView and narrows it by a text query. The list passed
 * in is kept as the full source, while a second, filtered list backs the rows: getItemCount,
 * binding and click handling all read the filtered list. ItemFilter builds a new match list from
 * the full list in performFiltering, which Android's Filter runs off the UI thread. publishResults
 * then copies that list into the filtered list and refreshes the view. A row click reports the
 * ModelPlanRoute shown in that row to the listener.
 */
package pl.raldeza.mobilltripplanner.dev.fragmentlinesearch;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import pl.raldeza.mobilltripplanner.R;
import pl.raldeza.mobilltripplanner.dev.ModelPlanRoute;

class LinesRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {

    /**
     * modelPlanRoutes is the unfiltered source and is only read; filteredModelPlanRoutes is what
     * the rows display and is rewritten in place on each filter pass.
     */
    private ArrayList<ModelPlanRoute> modelPlanRoutes, filteredModelPlanRoutes;
    private OnRecyclerViewAdapterInteractionListener mListener;
    private ItemFilter itemFilter;

    public LinesRecyclerViewAdapter(ArrayList<ModelPlanRoute> modelPlanRoutes, OnRecyclerViewAdapterInteractionListener mListener) {
        this.modelPlanRoutes = modelPlanRoutes;
        // Taking a copy means clearing the filtered list in publishResults leaves the source list
        // intact; at the start every route is shown.
        this.filteredModelPlanRoutes = new ArrayList<>(modelPlanRoutes);
        this.mListener = mListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_line, parent, false);
        ItemViewHolder itemViewHolder = new ItemViewHolder(view);
        return itemViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
        itemViewHolder.setPosition(position);
    }

    @Override
    public int getItemCount() {
        return filteredModelPlanRoutes.size();
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {

        private TextView textViewLineName, textViewLineDesc;
        private ImageView imageViewTransportMode;
        private LinearLayout linearLayoutLine;

        public ItemViewHolder(View v) {
            super(v);
            textViewLineName = (TextView) v.findViewById(R.id.textViewLineName);
            textViewLineDesc = (TextView) v.findViewById(R.id.textViewLineDesc);
            imageViewTransportMode = (ImageView) v.findViewById(R.id.imageViewTransportMode);
            linearLayoutLine = (LinearLayout) v.findViewById(R.id.linearLayoutLine);
        }

        /**
         * Binds the route at this adapter position in the filtered list and wires the row click to
         * report a route from the same list.
         */
        public void setPosition(int position) {
            setData(filteredModelPlanRoutes.get(position));
            // The click handler reads the filtered list at click time, using the position captured
            // at bind time.
            linearLayoutLine.setOnClickListener(view -> {
                mListener.onLineClicked(filteredModelPlanRoutes.get(position));
            });

        }

        private void setData(ModelPlanRoute data) {
            textViewLineName.setText(data.getShortName());

            // Only mode "BUS" gets the bus icon and the bus description text; any other mode value
            // is shown with the tram icon and the tram text.
            if (data.getMode().equals("BUS")) {
                imageViewTransportMode.setImageResource(R.drawable.ic_bus_mennica);
                textViewLineDesc.setText("Linia autobusowa nr " + data.getShortName());
            } else {
                imageViewTransportMode.setImageResource(R.drawable.ic_tram_mennica);
                textViewLineDesc.setText("Linia tramwajowa nr " + data.getShortName());
            }

        }

    }

    public interface OnRecyclerViewAdapterInteractionListener {
        void onLineClicked(ModelPlanRoute data);
    }

    @Override
    public Filter getFilter() {
        // Created lazily on the first call and reused by later getFilter calls.
        if (itemFilter == null) {
            itemFilter = new ItemFilter();
        }
        return itemFilter;
    }

    private class ItemFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence charSequence) {
            // Matching is a case-insensitive substring test on the short name: query "1" keeps
            // "10" and "N1" but drops "22". An empty query keeps every route, because contains("")
            // is true.
            String filterString = charSequence.toString().toLowerCase();

            FilterResults results = new FilterResults();
            ArrayList<ModelPlanRoute> filteredPlanRoutes = new ArrayList<>();

            for (int i = 0; i < modelPlanRoutes.size(); i++) {
                String filterableString = modelPlanRoutes.get(i).getShortName();
                if (filterableString.toLowerCase().contains(filterString)) {
                    filteredPlanRoutes.add(modelPlanRoutes.get(i));
                }
            }

            // count and values both describe the new match list, which publishResults reads back
            // as values.
            results.count = filteredPlanRoutes.size();
            results.values = filteredPlanRoutes;

            return results;
        }

        @Override
        protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
            // Clear and addAll, rather than reassigning, keep the same list object that
            // getItemCount and the view holders read.
            filteredModelPlanRoutes.clear();
            filteredModelPlanRoutes.addAll((ArrayList<ModelPlanRoute>) filterResults.values);
            notifyDataSetChanged();
        }
    }

}
