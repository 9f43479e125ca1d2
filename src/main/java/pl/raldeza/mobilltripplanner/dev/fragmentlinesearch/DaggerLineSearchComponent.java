/*
 * Wires the dependency chain for LineSearchFragment. The module supplies the fragment, the
 * presenter factory takes that fragment, and the members injector puts a presenter into the
 * fragment's field. The Builder requires a LineSearchPresenterModule before build. initialize
 * creates the providers once per component, and each inject call asks the presenter provider for
 * an instance.
 */
package pl.raldeza.mobilltripplanner.dev.fragmentlinesearch;

import dagger.MembersInjector;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerLineSearchComponent implements LineSearchComponent {
  private Provider<LineSearchFragment> provideLineSearchFragmentProvider;

  private Provider<LineSearchPresenter> lineSearchPresenterProvider;

  private MembersInjector<LineSearchFragment> lineSearchFragmentMembersInjector;

  private DaggerLineSearchComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {

    // Order matters: each provider is created from the one before it. The fragment provider must
    // exist before the presenter provider, and the presenter provider before the injector.
    this.provideLineSearchFragmentProvider =
        LineSearchPresenterModule_ProvideLineSearchFragmentFactory.create(
            builder.lineSearchPresenterModule);

    this.lineSearchPresenterProvider =
        LineSearchPresenter_Factory.create(provideLineSearchFragmentProvider);

    this.lineSearchFragmentMembersInjector =
        LineSearchFragment_MembersInjector.create(lineSearchPresenterProvider);
  }

  @Override
  public void inject(LineSearchFragment lineSearchFragment) {
    lineSearchFragmentMembersInjector.injectMembers(lineSearchFragment);
  }

  public static final class Builder {
    private LineSearchPresenterModule lineSearchPresenterModule;

    private Builder() {}

    public LineSearchComponent build() {
      // The module is required because it is the only source of the fragment the presenter needs.
      // Leaving it out fails here instead of during injection.
      if (lineSearchPresenterModule == null) {
        throw new IllegalStateException(
            LineSearchPresenterModule.class.getCanonicalName() + " must be set");
      }
      return new DaggerLineSearchComponent(this);
    }

    public Builder lineSearchPresenterModule(LineSearchPresenterModule lineSearchPresenterModule) {
      // Rejects a null module at once rather than at build time.
      this.lineSearchPresenterModule = Preconditions.checkNotNull(lineSearchPresenterModule);
      return this;
    }
  }
}
