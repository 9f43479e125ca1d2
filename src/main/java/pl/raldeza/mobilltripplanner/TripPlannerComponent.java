/*
 * Dagger singleton component built from TripPlannerModule. Its inject methods fill the injected
 * members of PlanTrip and of the three planners in the dev package.
 */
package pl.raldeza.mobilltripplanner;

import dagger.Component;

import javax.inject.Singleton;

import pl.raldeza.mobilltripplanner.dev.PlanGetAllLines;
import pl.raldeza.mobilltripplanner.dev.PlanGetAllTripsWithStopsAndStopTimes;
import pl.raldeza.mobilltripplanner.dev.PlanGetTrips;

@Component(modules = {
        TripPlannerModule.class
})
@Singleton
public interface TripPlannerComponent {

    void inject(PlanTrip planTrip);

    void inject(PlanGetTrips planGetTrips);

    void inject(PlanGetAllTripsWithStopsAndStopTimes planGetAllTripsWithStopsAndStopTimes);

    void inject(PlanGetAllLines planGetAllLines);

}
