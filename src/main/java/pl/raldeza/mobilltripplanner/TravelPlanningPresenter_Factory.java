/*
 * Dagger factory for TravelPlanningPresenter. Each get asks the fragment provider for a fragment
 * and builds a new presenter, so no presenter is kept here. The null assert on the provider takes
 * effect only when assertions are enabled.
 */
package pl.raldeza.mobilltripplanner;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TravelPlanningPresenter_Factory implements Factory<TravelPlanningPresenter> {
  private final Provider<TravelPlanningFragment> travelPlanningFragmentProvider;

  public TravelPlanningPresenter_Factory(
      Provider<TravelPlanningFragment> travelPlanningFragmentProvider) {  
    assert travelPlanningFragmentProvider != null;
    this.travelPlanningFragmentProvider = travelPlanningFragmentProvider;
  }

  @Override
  public TravelPlanningPresenter get() {  
    return new TravelPlanningPresenter(travelPlanningFragmentProvider.get());
  }

  public static Factory<TravelPlanningPresenter> create(
      Provider<TravelPlanningFragment> travelPlanningFragmentProvider) {  
    return new TravelPlanningPresenter_Factory(travelPlanningFragmentProvider);
  }
}
