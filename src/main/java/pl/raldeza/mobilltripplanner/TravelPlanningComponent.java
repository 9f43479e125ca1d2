/*
 * Fragment-scoped Dagger component that injects TravelPlanningFragment using the presenter module.
 */
package pl.raldeza.mobilltripplanner;

import dagger.Component;

@Component(modules = {TravelPlanningPresenterModule.class})
@FragmentScoped
interface TravelPlanningComponent {

    void inject(TravelPlanningFragment fragment);
}
