/*
 * Fills the presenter field of a TravelPlanningMapFragment from a provider, through either
 * injectMembers or the static helper. Each call asks the provider again through get().
 */
package pl.raldeza.mobilltripplanner;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TravelPlanningMapFragment_MembersInjector
    implements MembersInjector<TravelPlanningMapFragment> {
  private final Provider<TravelPlanningMapPresenter> travelPlanningMapPresenterProvider;

  public TravelPlanningMapFragment_MembersInjector(
      Provider<TravelPlanningMapPresenter> travelPlanningMapPresenterProvider) {
    // The assert runs only when assertions are enabled; otherwise a null provider fails later, at
    // get().
    assert travelPlanningMapPresenterProvider != null;
    this.travelPlanningMapPresenterProvider = travelPlanningMapPresenterProvider;
  }

  public static MembersInjector<TravelPlanningMapFragment> create(
      Provider<TravelPlanningMapPresenter> travelPlanningMapPresenterProvider) {
    return new TravelPlanningMapFragment_MembersInjector(travelPlanningMapPresenterProvider);
  }

  @Override
  public void injectMembers(TravelPlanningMapFragment instance) {
    // A null fragment fails at once with a clear message.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.travelPlanningMapPresenter = travelPlanningMapPresenterProvider.get();
  }

  /**
   * Performs the same assignment without the null check on instance.
   */
  public static void injectTravelPlanningMapPresenter(
      TravelPlanningMapFragment instance,
      Provider<TravelPlanningMapPresenter> travelPlanningMapPresenterProvider) {
    instance.travelPlanningMapPresenter = travelPlanningMapPresenterProvider.get();
  }
}
