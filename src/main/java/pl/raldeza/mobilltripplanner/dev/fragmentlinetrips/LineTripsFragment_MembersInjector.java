/*
 * Sets the presenter field of a LineTripsFragment from a provider. The component calls
 * injectMembers, which rejects a null fragment before the assignment; the static
 * injectLineTripsPresenter does the same assignment with a given provider and no null check. Each
 * call asks the provider again, so the field receives whatever instance that call returns.
 */
package pl.raldeza.mobilltripplanner.dev.fragmentlinetrips;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LineTripsFragment_MembersInjector implements MembersInjector<LineTripsFragment> {
  private final Provider<LineTripsPresenter> lineTripsPresenterProvider;

  public LineTripsFragment_MembersInjector(Provider<LineTripsPresenter> lineTripsPresenterProvider) {
    assert lineTripsPresenterProvider != null;
    this.lineTripsPresenterProvider = lineTripsPresenterProvider;
  }

  public static MembersInjector<LineTripsFragment> create(
      Provider<LineTripsPresenter> lineTripsPresenterProvider) {
    return new LineTripsFragment_MembersInjector(lineTripsPresenterProvider);
  }

  @Override
  public void injectMembers(LineTripsFragment instance) {
    // A null fragment fails with a clear message instead of failing on the field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.lineTripsPresenter = lineTripsPresenterProvider.get();
  }

  public static void injectLineTripsPresenter(
      LineTripsFragment instance, Provider<LineTripsPresenter> lineTripsPresenterProvider) {
    instance.lineTripsPresenter = lineTripsPresenterProvider.get();
  }
}
