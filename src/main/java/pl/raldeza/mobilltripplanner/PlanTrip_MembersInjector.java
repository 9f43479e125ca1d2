/*
 * Fills PlanTrip's retrofit field from a Provider. Each injection calls get() on the provider, so
 * whether instances are shared depends on that provider. injectMembers refuses a null target,
 * while the static injectRetrofit skips that check.
 */
package pl.raldeza.mobilltripplanner;

import dagger.MembersInjector;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class PlanTrip_MembersInjector implements MembersInjector<PlanTrip> {
  private final Provider<Retrofit> retrofitProvider;

  public PlanTrip_MembersInjector(Provider<Retrofit> retrofitProvider) {
    assert retrofitProvider != null;
    this.retrofitProvider = retrofitProvider;
  }

  public static MembersInjector<PlanTrip> create(Provider<Retrofit> retrofitProvider) {
    return new PlanTrip_MembersInjector(retrofitProvider);
  }

  @Override
  public void injectMembers(PlanTrip instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.retrofit = retrofitProvider.get();
  }

  public static void injectRetrofit(PlanTrip instance, Provider<Retrofit> retrofitProvider) {
    instance.retrofit = retrofitProvider.get();
  }
}
