/*
 * Dagger module that supplies the fragment given at construction to the graph, so the presenter
 * can receive it in its constructor.
 */
package pl.raldeza.mobilltripplanner.dev.fragmentlinetrips;

import dagger.Provides;

@dagger.Module
class LineTripsPresenterModule {
    private LineTripsFragment lineTripsFragment;

    LineTripsPresenterModule(LineTripsFragment lineTripsFragment) {
        this.lineTripsFragment = lineTripsFragment;
    }

    @Provides
    LineTripsFragment provideLineTripsFragment() {
        return lineTripsFragment;
    }
}
