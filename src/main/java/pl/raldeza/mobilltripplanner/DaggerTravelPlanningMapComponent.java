/*
 * Connects a TravelPlanningMapFragment to a TravelPlanningMapPresenter through three chained
 * Dagger objects built once per component. A TravelPlanningMapPresenterModule is required before
 * build(). From it comes a fragment provider, which feeds the presenter factory, which in turn
 * feeds the members injector. inject() does no work of its own and only passes the fragment to
 * that injector.
 */
package pl.raldeza.mobilltripplanner;

import dagger.MembersInjector;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerTravelPlanningMapComponent implements TravelPlanningMapComponent {
    private Provider<TravelPlanningMapFragment> provideTravelPlanningMapFragmentProvider;

    private MembersInjector<TravelPlanningMapFragment> travelPlanningMapFragmentMembersInjector;

    private Provider<TravelPlanningMapPresenter> travelPlanningMapPresenterProvider;

    private DaggerTravelPlanningMapComponent(Builder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    private void initialize(final Builder builder) {

        // Each step consumes the provider made by the step before it, so these three assignments
        // must stay in this order or a null would be passed on.
        this.provideTravelPlanningMapFragmentProvider =
            TravelPlanningMapPresenterModule_ProvideTravelPlanningMapFragmentFactory.create(
                builder.travelPlanningMapPresenterModule);

        this.travelPlanningMapPresenterProvider =
            TravelPlanningMapPresenter_Factory.create(provideTravelPlanningMapFragmentProvider);

        this.travelPlanningMapFragmentMembersInjector =
            TravelPlanningMapFragment_MembersInjector.create(travelPlanningMapPresenterProvider);
    }

    @Override
    public void inject(TravelPlanningMapFragment travelPlanningMapFragment) {
        travelPlanningMapFragmentMembersInjector.injectMembers(travelPlanningMapFragment);
    }

    public static final class Builder {
        private TravelPlanningMapPresenterModule travelPlanningMapPresenterModule;

        private Builder() {}

        public TravelPlanningMapComponent build() {
            // No default module exists for this component; leaving it unset makes build() throw
            // IllegalStateException with the module's canonical name.
            if (travelPlanningMapPresenterModule == null) {
                throw new IllegalStateException(
                    TravelPlanningMapPresenterModule.class.getCanonicalName() + " must be set");
            }
            return new DaggerTravelPlanningMapComponent(this);
        }

        public Builder travelPlanningMapPresenterModule(
            TravelPlanningMapPresenterModule travelPlanningMapPresenterModule) {
            // A null module is rejected here by checkNotNull with a NullPointerException, before
            // build() is ever reached.
            this.travelPlanningMapPresenterModule =
                Preconditions.checkNotNull(travelPlanningMapPresenterModule);
            return this;
        }
    }
}
