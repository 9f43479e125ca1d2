/*
 * Wires the dependencies of a LineTripsFragment. The builder takes a LineTripsPresenterModule, and
 * initialize chains three providers: the module supplies the fragment, the presenter factory
 * builds a LineTripsPresenter from it, and the members injector sets that presenter on the
 * fragment. inject runs this chain for the fragment it is given.
 */
package pl.raldeza.mobilltripplanner.dev.fragmentlinetrips;

import dagger.MembersInjector;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerLineTripsComponent implements LineTripsComponent {
  private Provider<LineTripsFragment> provideLineTripsFragmentProvider;

  private Provider<LineTripsPresenter> lineTripsPresenterProvider;

  private MembersInjector<LineTripsFragment> lineTripsFragmentMembersInjector;

  private DaggerLineTripsComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Order matters: each provider is created from the one built just before it, so a different
   * order would pass a still-null field into the next create call.
   */
  private void initialize(final Builder builder) {

    this.provideLineTripsFragmentProvider =
        LineTripsPresenterModule_ProvideLineTripsFragmentFactory.create(
            builder.lineTripsPresenterModule);

    this.lineTripsPresenterProvider =
        LineTripsPresenter_Factory.create(provideLineTripsFragmentProvider);

    this.lineTripsFragmentMembersInjector =
        LineTripsFragment_MembersInjector.create(lineTripsPresenterProvider);
  }

  @Override
  public void inject(LineTripsFragment lineTripsFragment) {
    lineTripsFragmentMembersInjector.injectMembers(lineTripsFragment);
  }

  public static final class Builder {
    private LineTripsPresenterModule lineTripsPresenterModule;

    private Builder() {}

    public LineTripsComponent build() {
      // build fails fast when no module was set, since the fragment provider cannot be created
      // without it.
      if (lineTripsPresenterModule == null) {
        throw new IllegalStateException(
            LineTripsPresenterModule.class.getCanonicalName() + " must be set");
      }
      return new DaggerLineTripsComponent(this);
    }

    public Builder lineTripsPresenterModule(LineTripsPresenterModule lineTripsPresenterModule) {
      // A null module is rejected here, at the point it is set, rather than later in build.
      this.lineTripsPresenterModule = Preconditions.checkNotNull(lineTripsPresenterModule);
      return this;
    }
  }
}
