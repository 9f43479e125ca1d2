/*
 * Fragment-scoped Dagger component that takes LineTripsPresenterModule and exposes one operation,
 * injecting a LineTripsFragment.
 */
package pl.raldeza.mobilltripplanner.dev.fragmentlinetrips;

import dagger.Component;

import pl.raldeza.mobilltripplanner.FragmentScoped;

@FragmentScoped
@Component(modules = LineTripsPresenterModule.class)
interface LineTripsComponent {
    void inject(LineTripsFragment lineTripsFragment);
}
