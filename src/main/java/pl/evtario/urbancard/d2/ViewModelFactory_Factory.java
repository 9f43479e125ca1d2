/*
 * Creates a ViewModelFactory in two steps on each get() call. The constructor receives the
 * UrbanCardApp drawn from its provider, then the members injector fills the new instance's
 * injected fields before it is returned. Each call yields a distinct object.
 */
package pl.evtario.urbancard.d2;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import pl.evtario.urbancard.base.UrbanCardApp;

public final class ViewModelFactory_Factory implements Factory<ViewModelFactory> {
  private final MembersInjector<ViewModelFactory> viewModelFactoryMembersInjector;

  private final Provider<UrbanCardApp> urbanCardAppProvider;

  public ViewModelFactory_Factory(
      MembersInjector<ViewModelFactory> viewModelFactoryMembersInjector,
      Provider<UrbanCardApp> urbanCardAppProvider) {
    assert viewModelFactoryMembersInjector != null;
    this.viewModelFactoryMembersInjector = viewModelFactoryMembersInjector;
    assert urbanCardAppProvider != null;
    this.urbanCardAppProvider = urbanCardAppProvider;
  }

  @Override
  public ViewModelFactory get() {
    // Order matters here: the instance must exist before injectMembers can set its fields.
    // Construction therefore happens inside the argument list, and injection runs on the result.
    return MembersInjectors.injectMembers(
        viewModelFactoryMembersInjector, new ViewModelFactory(urbanCardAppProvider.get()));
  }

  public static Factory<ViewModelFactory> create(
      MembersInjector<ViewModelFactory> viewModelFactoryMembersInjector,
      Provider<UrbanCardApp> urbanCardAppProvider) {
    return new ViewModelFactory_Factory(viewModelFactoryMembersInjector, urbanCardAppProvider);
  }
}
