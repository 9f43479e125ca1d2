/*
 * Pairs View and Presenter interfaces; neither declares any methods.
 */
package pl.raldeza.mobilltripplanner;

class TravelPlanningContract {
    interface View {
    }

    interface Presenter {
    }
}
