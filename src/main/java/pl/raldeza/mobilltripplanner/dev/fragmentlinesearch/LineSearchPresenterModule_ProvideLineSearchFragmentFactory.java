/*
 * Exposes the module's fragment binding as a Factory, and each get returns the fragment held by
 * the module. A null result from provideLineSearchFragment fails at once with an explanatory
 * message, because the binding is not marked nullable.
 */
package pl.raldeza.mobilltripplanner.dev.fragmentlinesearch;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class LineSearchPresenterModule_ProvideLineSearchFragmentFactory
    implements Factory<LineSearchFragment> {
  private final LineSearchPresenterModule module;

  public LineSearchPresenterModule_ProvideLineSearchFragmentFactory(
      LineSearchPresenterModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public LineSearchFragment get() {
    return Preconditions.checkNotNull(
        module.provideLineSearchFragment(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<LineSearchFragment> create(LineSearchPresenterModule module) {
    return new LineSearchPresenterModule_ProvideLineSearchFragmentFactory(module);
  }
}
