/*
 * Supplies LineSearchPresenter instances to Dagger: each get() call pulls a LineSearchFragment
 * from the held provider and passes it to the presenter's constructor. Nothing is cached here, so
 * every request builds a new presenter.
 */
package pl.raldeza.mobilltripplanner.dev.fragmentlinesearch;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LineSearchPresenter_Factory implements Factory<LineSearchPresenter> {
  private final Provider<LineSearchFragment> lineSearchFragmentProvider;

  public LineSearchPresenter_Factory(Provider<LineSearchFragment> lineSearchFragmentProvider) {
    assert lineSearchFragmentProvider != null;
    this.lineSearchFragmentProvider = lineSearchFragmentProvider;
  }

  @Override
  public LineSearchPresenter get() {
    return new LineSearchPresenter(lineSearchFragmentProvider.get());
  }

  /**
   * Static entry point that the component can use to wrap a fragment provider in this factory.
   */
  public static Factory<LineSearchPresenter> create(
      Provider<LineSearchFragment> lineSearchFragmentProvider) {
    return new LineSearchPresenter_Factory(lineSearchFragmentProvider);
  }
}
