/*
 * Supplies one Retrofit instance to four classes that need it: PlanTrip and three request classes
 * from the dev package. The module is optional, because build() falls back to a new
 * TripPlannerModule, which also lets create() work with no setup. initialize() memoizes the
 * module's Retrofit factory once and passes the same provider to each members injector. Each
 * inject() overload forwards its argument to the matching injector.
 */
package pl.raldeza.mobilltripplanner;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import pl.raldeza.mobilltripplanner.dev.PlanGetAllLines;
import pl.raldeza.mobilltripplanner.dev.PlanGetAllLines_MembersInjector;
import pl.raldeza.mobilltripplanner.dev.PlanGetAllTripsWithStopsAndStopTimes;
import pl.raldeza.mobilltripplanner.dev.PlanGetAllTripsWithStopsAndStopTimes_MembersInjector;
import pl.raldeza.mobilltripplanner.dev.PlanGetTrips;
import pl.raldeza.mobilltripplanner.dev.PlanGetTrips_MembersInjector;

import retrofit2.Retrofit;

public final class DaggerTripPlannerComponent implements TripPlannerComponent {
    private Provider<Retrofit> provideRetrofitProvider;

    private MembersInjector<PlanTrip> planTripMembersInjector;

    private MembersInjector<PlanGetAllLines> planGetAllLinesMembersInjector;

    private MembersInjector<PlanGetTrips> planGetTripsMembersInjector;

    private MembersInjector<PlanGetAllTripsWithStopsAndStopTimes>
    planGetAllTripsWithStopsAndStopTimesMembersInjector;

    private DaggerTripPlannerComponent(Builder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Same as builder().build(), relying on the default module.
     */
    public static TripPlannerComponent create() {
        return builder().build();
    }

    private void initialize(final Builder builder) {

        // DoubleCheck.provider caches the first Retrofit the factory returns, so every injection
        // from this component receives the same instance; without it each get() would call the
        // module's provide method again.
        this.provideRetrofitProvider =
            DoubleCheck.provider(TripPlannerModule_ProvideRetrofitFactory.create(builder.tripPlannerModule));

        // All four injectors below share provideRetrofitProvider, so it must be assigned before
        // them.
        this.planTripMembersInjector = PlanTrip_MembersInjector.create(provideRetrofitProvider);

        this.planGetAllLinesMembersInjector =
            PlanGetAllLines_MembersInjector.create(provideRetrofitProvider);

        this.planGetTripsMembersInjector = PlanGetTrips_MembersInjector.create(provideRetrofitProvider);

        this.planGetAllTripsWithStopsAndStopTimesMembersInjector =
            PlanGetAllTripsWithStopsAndStopTimes_MembersInjector.create(provideRetrofitProvider);
    }

    @Override
    public void inject(PlanTrip planTrip) {
        planTripMembersInjector.injectMembers(planTrip);
    }

    @Override
    public void inject(PlanGetAllLines planGetAllLines) {
        planGetAllLinesMembersInjector.injectMembers(planGetAllLines);
    }

    @Override
    public void inject(PlanGetTrips planGetTrips) {
        planGetTripsMembersInjector.injectMembers(planGetTrips);
    }

    @Override
    public void inject(PlanGetAllTripsWithStopsAndStopTimes planGetAllTripsWithStopsAndStopTimes) {
        planGetAllTripsWithStopsAndStopTimesMembersInjector.injectMembers(planGetAllTripsWithStopsAndStopTimes);
    }

    public static final class Builder {
        private TripPlannerModule tripPlannerModule;

        private Builder() {}

        public TripPlannerComponent build() {
            // Only here does the module get a default; a module passed in through
            // tripPlannerModule(...) is kept as it is.
            if (tripPlannerModule == null) {
                this.tripPlannerModule = new TripPlannerModule();
            }
            return new DaggerTripPlannerComponent(this);
        }

        public Builder tripPlannerModule(TripPlannerModule tripPlannerModule) {
            // A null argument throws at once instead of quietly falling back to the default module
            // in build().
            this.tripPlannerModule = Preconditions.checkNotNull(tripPlannerModule);
            return this;
        }
    }
}
