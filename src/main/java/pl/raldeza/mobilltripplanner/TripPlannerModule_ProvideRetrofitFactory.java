/*
 * Serves the Retrofit binding: get delegates to TripPlannerModule.provideRetrofit, which builds a
 * new Retrofit each time it runs, and get itself does not cache.
 */
package pl.raldeza.mobilltripplanner;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import retrofit2.Retrofit;

public final class TripPlannerModule_ProvideRetrofitFactory implements Factory<Retrofit> {
  private final TripPlannerModule module;

  public TripPlannerModule_ProvideRetrofitFactory(TripPlannerModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public Retrofit get() {
    // A null from the module throws a NullPointerException here with this message.
    return Preconditions.checkNotNull(
        module.provideRetrofit(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Retrofit> create(TripPlannerModule module) {
    return new TripPlannerModule_ProvideRetrofitFactory(module);
  }
}
