/*
 * Dagger module that supplies the fragment given to its constructor to the graph, so that
 * TravelPlanningMapPresenter's @Inject constructor can receive it.
 */
package pl.raldeza.mobilltripplanner;

import dagger.Module;
import dagger.Provides;

@Module
class TravelPlanningMapPresenterModule {
    private TravelPlanningMapFragment travelPlanningMapFragment;

    public TravelPlanningMapPresenterModule(TravelPlanningMapFragment travelPlanningMapFragment) {
        this.travelPlanningMapFragment = travelPlanningMapFragment;
    }

    @Provides
    TravelPlanningMapFragment provideTravelPlanningMapFragment(){
        return travelPlanningMapFragment;
    }
}
