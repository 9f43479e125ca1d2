/*
 * Presenter for the trip-planning screen. It only stores the fragment it receives through its
 * @Inject constructor.
 */
package pl.raldeza.mobilltripplanner;

import javax.inject.Inject;

class TravelPlanningPresenter implements TravelPlanningContract.Presenter {

    private TravelPlanningFragment travelPlanningFragment;

    @Inject
    public TravelPlanningPresenter(TravelPlanningFragment travelPlanningFragment) {
        this.travelPlanningFragment = travelPlanningFragment;
    }
}
