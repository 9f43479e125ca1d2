/*
 * Wires a TravelPlanningFragment to its presenter through Dagger providers. The Builder must be
 * given a TravelPlanningPresenterModule before build(). The constructor then chains three objects:
 * a provider of the fragment taken from that module, a presenter factory fed by that provider, and
 * a members injector fed by the presenter factory. inject() hands the fragment to that injector.
 */
package pl.raldeza.mobilltripplanner;

import dagger.MembersInjector;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerTravelPlanningComponent implements TravelPlanningComponent {
    private Provider<TravelPlanningFragment> provideTravelPlanningFragmentProvider;

    private MembersInjector<TravelPlanningFragment> travelPlanningFragmentMembersInjector;

    private Provider<TravelPlanningPresenter> travelPlanningPresenterProvider;

    private DaggerTravelPlanningComponent(Builder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    private void initialize(final Builder builder) {

        // Order matters here: each create() below takes the provider assigned on the line before
        // it, so moving a step up would pass a still-null field.
        this.provideTravelPlanningFragmentProvider =
            TravelPlanningPresenterModule_ProvideTravelPlanningFragmentFactory.create(
                builder.travelPlanningPresenterModule);

        this.travelPlanningPresenterProvider =
            TravelPlanningPresenter_Factory.create(provideTravelPlanningFragmentProvider);

        this.travelPlanningFragmentMembersInjector =
            TravelPlanningFragment_MembersInjector.create(travelPlanningPresenterProvider);
    }

    @Override
    public void inject(TravelPlanningFragment travelPlanningFragment) {
        travelPlanningFragmentMembersInjector.injectMembers(travelPlanningFragment);
    }

    public static final class Builder {
        private TravelPlanningPresenterModule travelPlanningPresenterModule;

        private Builder() {}

        public TravelPlanningComponent build() {
            // Calling build() before travelPlanningPresenterModule(...) ends here with an
            // IllegalStateException that names the module class.
            if (travelPlanningPresenterModule == null) {
                throw new IllegalStateException(
                    TravelPlanningPresenterModule.class.getCanonicalName() + " must be set");
            }
            return new DaggerTravelPlanningComponent(this);
        }

        public Builder travelPlanningPresenterModule(
            TravelPlanningPresenterModule travelPlanningPresenterModule) {
            // checkNotNull throws at once on a null module, so a null argument fails here rather
            // than later in build().
            this.travelPlanningPresenterModule = Preconditions.checkNotNull(travelPlanningPresenterModule);
            return this;
        }
    }
}
