/*
 * Builds a new LineTripsPresenter on every get, taking the fragment from the stored provider at
 * that moment, so no presenter is shared between calls.
 */
package pl.raldeza.mobilltripplanner.dev.fragmentlinetrips;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LineTripsPresenter_Factory implements Factory<LineTripsPresenter> {
    private final Provider<LineTripsFragment> lineTripsFragmentProvider;

    public LineTripsPresenter_Factory(Provider<LineTripsFragment> lineTripsFragmentProvider) {
        // Without enabled assertions, a null provider is stored and fails only when get is called.
        assert lineTripsFragmentProvider != null;
        this.lineTripsFragmentProvider = lineTripsFragmentProvider;
    }

    @Override
    public LineTripsPresenter get() {
        return new LineTripsPresenter(lineTripsFragmentProvider.get());
    }

    public static Factory<LineTripsPresenter> create(
            Provider<LineTripsFragment> lineTripsFragmentProvider) {
        return new LineTripsPresenter_Factory(lineTripsFragmentProvider);
    }
}
