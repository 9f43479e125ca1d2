/*
 * Sets the presenter field of a TravelPlanningFragment from a Provider. injectMembers is the
 * instance form and rejects null targets; the static method sets the field directly, with no null
 * check.
 */
package pl.raldeza.mobilltripplanner;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TravelPlanningFragment_MembersInjector
    implements MembersInjector<TravelPlanningFragment> {
  private final Provider<TravelPlanningPresenter> travelPlanningPresenterProvider;

  public TravelPlanningFragment_MembersInjector(
      Provider<TravelPlanningPresenter> travelPlanningPresenterProvider) {
    // This check runs only when Java assertions are enabled.
    assert travelPlanningPresenterProvider != null;
    this.travelPlanningPresenterProvider = travelPlanningPresenterProvider;
  }

  public static MembersInjector<TravelPlanningFragment> create(
      Provider<TravelPlanningPresenter> travelPlanningPresenterProvider) {
    return new TravelPlanningFragment_MembersInjector(travelPlanningPresenterProvider);
  }

  @Override
  public void injectMembers(TravelPlanningFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Calls the provider on each injection; whether this gives a shared or a new presenter depends
    // on the provider.
    instance.travelPlanningPresenter = travelPlanningPresenterProvider.get();
  }

  public static void injectTravelPlanningPresenter(
      TravelPlanningFragment instance,
      Provider<TravelPlanningPresenter> travelPlanningPresenterProvider) {
    instance.travelPlanningPresenter = travelPlanningPresenterProvider.get();
  }
}
