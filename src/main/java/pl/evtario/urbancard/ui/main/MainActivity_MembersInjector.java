/*
 * Injects viewModelFactory, errorBus and userRepository into a MainActivity after construction.
 * Providers are captured once by the constructor or create. Each injectMembers call then asks all
 * three for a value, in declaration order, and assigns the results directly, which needs those
 * fields to be non-private in the activity.
 */
package pl.evtario.urbancard.ui.main;

import dagger.MembersInjector;

import javax.inject.Provider;

import pl.evtario.urbancard.d2.ViewModelFactory;
import pl.evtario.urbancard.model.ErrorBus;
import pl.evtario.urbancard.model.user.UserRepository;

public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  private final Provider<ViewModelFactory> viewModelFactoryProvider;

  private final Provider<ErrorBus> errorBusProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  public MainActivity_MembersInjector(
      Provider<ViewModelFactory> viewModelFactoryProvider,
      Provider<ErrorBus> errorBusProvider,
      Provider<UserRepository> userRepositoryProvider) {
    // With assertions disabled these checks are skipped and a null provider is kept.
    assert viewModelFactoryProvider != null;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    assert errorBusProvider != null;
    this.errorBusProvider = errorBusProvider;
    assert userRepositoryProvider != null;
    this.userRepositoryProvider = userRepositoryProvider;
  }

  public static MembersInjector<MainActivity> create(
      Provider<ViewModelFactory> viewModelFactoryProvider,
      Provider<ErrorBus> errorBusProvider,
      Provider<UserRepository> userRepositoryProvider) {
    return new MainActivity_MembersInjector(viewModelFactoryProvider, errorBusProvider, userRepositoryProvider);
  }

  @Override
  public void injectMembers(MainActivity instance) {
    // Checked before any provider is touched, so a null target triggers no get calls.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // If a later get throws, fields assigned above it keep their new values.
    instance.viewModelFactory = viewModelFactoryProvider.get();
    instance.errorBus = errorBusProvider.get();
    instance.userRepository = userRepositoryProvider.get();
  }
}
