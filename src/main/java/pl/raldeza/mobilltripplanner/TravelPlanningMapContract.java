/*
 * Groups empty View and Presenter interfaces that declare no methods.
 */
package pl.raldeza.mobilltripplanner;

class TravelPlanningMapContract {

    interface View {

    }

    interface Presenter {

    }
}
