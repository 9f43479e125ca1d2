/*
 * Dagger factory that returns the module's TravelPlanningFragment on each get and throws if the
 * provide method returns null. create is the static way to build it. The assert takes effect only
 * when assertions are enabled.
 */
package pl.raldeza.mobilltripplanner;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class TravelPlanningPresenterModule_ProvideTravelPlanningFragmentFactory
    implements Factory<TravelPlanningFragment> {
  private final TravelPlanningPresenterModule module;

  public TravelPlanningPresenterModule_ProvideTravelPlanningFragmentFactory(
      TravelPlanningPresenterModule module) {  
    assert module != null;
    this.module = module;
  }

  @Override
  public TravelPlanningFragment get() {  
    return Preconditions.checkNotNull(
        module.provideTravelPlanningFragment(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<TravelPlanningFragment> create(TravelPlanningPresenterModule module) {  
    return new TravelPlanningPresenterModule_ProvideTravelPlanningFragmentFactory(module);
  }
}
