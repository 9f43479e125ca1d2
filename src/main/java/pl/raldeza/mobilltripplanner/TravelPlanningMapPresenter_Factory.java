/*
 * Dagger factory for TravelPlanningMapPresenter. Each get asks the fragment provider for a
 * fragment and builds a new presenter with it, so this factory holds no presenter. The null assert
 * on the provider takes effect only when assertions are enabled.
 */
package pl.raldeza.mobilltripplanner;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TravelPlanningMapPresenter_Factory implements Factory<TravelPlanningMapPresenter> {
  private final Provider<TravelPlanningMapFragment> travelPlanningMapFragmentProvider;

  public TravelPlanningMapPresenter_Factory(
      Provider<TravelPlanningMapFragment> travelPlanningMapFragmentProvider) {  
    assert travelPlanningMapFragmentProvider != null;
    this.travelPlanningMapFragmentProvider = travelPlanningMapFragmentProvider;
  }

  @Override
  public TravelPlanningMapPresenter get() {  
    return new TravelPlanningMapPresenter(travelPlanningMapFragmentProvider.get());
  }

  public static Factory<TravelPlanningMapPresenter> create(
      Provider<TravelPlanningMapFragment> travelPlanningMapFragmentProvider) {  
    return new TravelPlanningMapPresenter_Factory(travelPlanningMapFragmentProvider);
  }
}
