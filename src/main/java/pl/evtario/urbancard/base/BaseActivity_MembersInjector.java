/*
 * Fills the three injectable fields of a BaseActivity from Dagger providers. The constructor or
 * the static create method stores the providers once. Each injectMembers call then asks every
 * provider for a value and assigns it straight to the activity's fields, so those fields must be
 * visible from this package.
 */
package pl.evtario.urbancard.base;

import dagger.MembersInjector;

import javax.inject.Provider;

import pl.evtario.urbancard.d2.ViewModelFactory;
import pl.evtario.urbancard.model.ErrorBus;
import pl.evtario.urbancard.model.user.UserRepository;

public final class BaseActivity_MembersInjector implements MembersInjector<BaseActivity> {
  private final Provider<ViewModelFactory> viewModelFactoryProvider;

  private final Provider<ErrorBus> errorBusProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  public BaseActivity_MembersInjector(
      Provider<ViewModelFactory> viewModelFactoryProvider,
      Provider<ErrorBus> errorBusProvider,
      Provider<UserRepository> userRepositoryProvider) {
    // These asserts only check for null when assertions are enabled; otherwise a null provider is
    // stored and fails later, at injection.
    assert viewModelFactoryProvider != null;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    assert errorBusProvider != null;
    this.errorBusProvider = errorBusProvider;
    assert userRepositoryProvider != null;
    this.userRepositoryProvider = userRepositoryProvider;
  }

  public static MembersInjector<BaseActivity> create(
      Provider<ViewModelFactory> viewModelFactoryProvider,
      Provider<ErrorBus> errorBusProvider,
      Provider<UserRepository> userRepositoryProvider) {
    return new BaseActivity_MembersInjector(
        viewModelFactoryProvider, errorBusProvider, userRepositoryProvider);
  }

  @Override
  public void injectMembers(BaseActivity instance) {
    // A null target is rejected before any provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are set in this order: view model factory, error bus, user repository. A provider
    // that throws leaves the later fields unset.
    instance.viewModelFactory = viewModelFactoryProvider.get();
    instance.errorBus = errorBusProvider.get();
    instance.userRepository = userRepositoryProvider.get();
  }
}
