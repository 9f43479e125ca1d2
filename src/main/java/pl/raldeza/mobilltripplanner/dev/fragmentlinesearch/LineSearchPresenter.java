package pl.raldeza.mobilltripplanner.dev.fragmentlinesearch;

import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import pl.raldeza.mobilltripplanner.dev.ModelPlanRoute;
import pl.raldeza.mobilltripplanner.dev.PlanGetAllLines;

/**
 * Owns the list of routes shown by the lines adapter, fills it from PlanGetAllLines, and reports
 * each outcome back to the fragment. The adapter holds the same list instance, so adding routes
 * and refiltering updates what is shown. Later setAdapter calls find the list non-empty and report
 * success without a new request. Filter text from the fragment goes straight to the adapter's
 * filter.
 */
class LineSearchPresenter implements LineSearchContract.Presenter {

    private LinesRecyclerViewAdapter linesRecyclerViewAdapter;
    private LineSearchFragment lineSearchFragment;
    /**
     * Shared with the adapter, so it must be changed in place and never replaced.
     */
    private ArrayList<ModelPlanRoute> modelPlanRoutes = new ArrayList<>();
    private PlanGetAllLines planGetAllLines;


    @Inject
    public LineSearchPresenter(LineSearchFragment lineSearchFragment) {

        this.lineSearchFragment = lineSearchFragment;

        // Line clicks in the adapter are routed to the fragment's onLineClicked.
        LinesRecyclerViewAdapter.OnRecyclerViewAdapterInteractionListener listener = lineSearchFragment::onLineClicked;

        linesRecyclerViewAdapter = new LinesRecyclerViewAdapter(modelPlanRoutes, listener);
    }

    public void setAdapter(RecyclerView recyclerView){

        recyclerView.setAdapter(linesRecyclerViewAdapter);
        loadLines();
    }

    private void loadLines(){

        // A non-empty list means an earlier load succeeded, so the progress bar is hidden without
        // another request. An empty list, including an empty successful result, starts a new load.
        if (modelPlanRoutes.size() > 0){
            lineSearchFragment.onGetPlanLinesSuccess();
        } else {
            planGetAllLines = new PlanGetAllLines(new PlanGetAllLines.OnUseCaseInteractionListener() {
                @Override
                public void onGetPlanLinesSuccess(List<ModelPlanRoute> planRoutes) {

                    lineSearchFragment.onGetPlanLinesSuccess();
                    // Filtering with an empty string after adding the routes makes the adapter
                    // refresh its displayed items from the larger list.
                    modelPlanRoutes.addAll(planRoutes);
                    linesRecyclerViewAdapter.getFilter().filter("");
                }

                @Override
                public void onGetPlanLinesFailure(String message) {

                    lineSearchFragment.onGetPlanLinesFailure(message);
                }

                @Override
                public void onGetPlanLinesThrowable(Throwable throwable) {

                    lineSearchFragment.onGetPlanLinesThrowable(throwable);
                }
            });
            planGetAllLines.execute();
        }

    }

    public void unsubscribe(){

        // Expects loadLines to have created planGetAllLines first, since this call uses it
        // directly.
        planGetAllLines.unsubscribe();
    }

    public void filter(String filterText){
        linesRecyclerViewAdapter.getFilter().filter(filterText);
    }
}
