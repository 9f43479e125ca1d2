/*
 * Dagger factory that supplies the fragment by calling the module's provide method on each get,
 * and throws if that method returns null. create is the static way to build it. The constructor's
 * assert takes effect only when assertions are enabled.
 */
package pl.raldeza.mobilltripplanner;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class TravelPlanningMapPresenterModule_ProvideTravelPlanningMapFragmentFactory implements Factory<TravelPlanningMapFragment> {
  private final TravelPlanningMapPresenterModule module;

  public TravelPlanningMapPresenterModule_ProvideTravelPlanningMapFragmentFactory(TravelPlanningMapPresenterModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public TravelPlanningMapFragment get() {  
    return Preconditions.checkNotNull(
        module.provideTravelPlanningMapFragment(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<TravelPlanningMapFragment> create(TravelPlanningMapPresenterModule module) {  
    return new TravelPlanningMapPresenterModule_ProvideTravelPlanningMapFragmentFactory(module);
  }
}
