/*
 * Writes a Retrofit taken from a provider into the protected retrofit field of
 * PlanGetAllTripsWithStopsAndStopTimes. That field is directly assignable because both classes
 * share a package.
 */
package pl.raldeza.mobilltripplanner.dev;

import dagger.MembersInjector;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class PlanGetAllTripsWithStopsAndStopTimes_MembersInjector implements MembersInjector<PlanGetAllTripsWithStopsAndStopTimes> {
  private final Provider<Retrofit> retrofitProvider;

  public PlanGetAllTripsWithStopsAndStopTimes_MembersInjector(Provider<Retrofit> retrofitProvider) {  
    assert retrofitProvider != null;
    this.retrofitProvider = retrofitProvider;
  }

  public static MembersInjector<PlanGetAllTripsWithStopsAndStopTimes> create(Provider<Retrofit> retrofitProvider) {  
      return new PlanGetAllTripsWithStopsAndStopTimes_MembersInjector(retrofitProvider);
  }

  /**
   * A null instance is rejected with a NullPointerException before any field is written.
   */
  @Override
  public void injectMembers(PlanGetAllTripsWithStopsAndStopTimes instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The provider is queried on each call, so its scoping decides whether instances share one
    // Retrofit.
    instance.retrofit = retrofitProvider.get();
  }

  /**
   * Does the same write as injectMembers but skips the null check, so a null instance fails at the
   * field write.
   */
  public static void injectRetrofit(PlanGetAllTripsWithStopsAndStopTimes instance, Provider<Retrofit> retrofitProvider) {  
    instance.retrofit = retrofitProvider.get();
  }
}
