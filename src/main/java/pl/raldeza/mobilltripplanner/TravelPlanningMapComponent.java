/*
 * Dagger component, scoped per fragment, that fills the map fragment's injected fields through
 * TravelPlanningMapPresenterModule.
 */
package pl.raldeza.mobilltripplanner;

import dagger.Component;

@FragmentScoped
@Component(
    modules = {TravelPlanningMapPresenterModule.class}
)
interface TravelPlanningMapComponent {
    void inject(TravelPlanningMapFragment fragment);
}
