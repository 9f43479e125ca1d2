/*
 * Dagger module that supplies the TravelPlanningFragment passed to its constructor, so that
 * TravelPlanningPresenter can be built with that fragment.
 */
package pl.raldeza.mobilltripplanner;

import dagger.Module;
import dagger.Provides;

@Module
class TravelPlanningPresenterModule {

    private TravelPlanningFragment travelPlanningFragment;

    TravelPlanningPresenterModule(TravelPlanningFragment travelPlanningFragment) {
        this.travelPlanningFragment = travelPlanningFragment;
    }

    @Provides
    TravelPlanningFragment provideTravelPlanningFragment() {
        return travelPlanningFragment;
    }
}
