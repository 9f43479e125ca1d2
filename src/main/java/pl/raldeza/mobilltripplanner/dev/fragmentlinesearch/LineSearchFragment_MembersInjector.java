/*
 * Sets the presenter field of a LineSearchFragment from a presenter provider, calling get on that
 * provider for each injection. The instance method rejects a null fragment. The static helper does
 * the same assignment without that check.
 */
package pl.raldeza.mobilltripplanner.dev.fragmentlinesearch;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LineSearchFragment_MembersInjector
    implements MembersInjector<LineSearchFragment> {
  private final Provider<LineSearchPresenter> lineSearchPresenterProvider;

  public LineSearchFragment_MembersInjector(Provider<LineSearchPresenter> lineSearchPresenterProvider) {
    assert lineSearchPresenterProvider != null;
    this.lineSearchPresenterProvider = lineSearchPresenterProvider;
  }

  public static MembersInjector<LineSearchFragment> create(
      Provider<LineSearchPresenter> lineSearchPresenterProvider) {
    return new LineSearchFragment_MembersInjector(lineSearchPresenterProvider);
  }

  @Override
  public void injectMembers(LineSearchFragment instance) {
    // Fails with a descriptive message instead of a bare error on the field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.lineSearchPresenter = lineSearchPresenterProvider.get();
  }

  public static void injectLineSearchPresenter(
      LineSearchFragment instance, Provider<LineSearchPresenter> lineSearchPresenterProvider) {
    instance.lineSearchPresenter = lineSearchPresenterProvider.get();
  }
}
