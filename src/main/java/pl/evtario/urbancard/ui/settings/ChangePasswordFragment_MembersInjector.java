/*
 * Fills a ChangePasswordFragment's viewModelFactory field. The Provider is kept from construction,
 * and every injectMembers call asks it for a ViewModelFactory, so the fragment has to exist before
 * it is handed over.
 */
package pl.evtario.urbancard.ui.settings;

import dagger.MembersInjector;

import javax.inject.Provider;

import pl.evtario.urbancard.d2.ViewModelFactory;

public final class ChangePasswordFragment_MembersInjector implements MembersInjector<ChangePasswordFragment> {
  private final Provider<ViewModelFactory> viewModelFactoryProvider;

  public ChangePasswordFragment_MembersInjector(
      Provider<ViewModelFactory> viewModelFactoryProvider) {
    // This check runs only when Java assertions are enabled; otherwise a null provider fails
    // later, inside injectMembers.
    assert viewModelFactoryProvider != null;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<ChangePasswordFragment> create(
      Provider<ViewModelFactory> viewModelFactoryProvider) {
    return new ChangePasswordFragment_MembersInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(ChangePasswordFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.viewModelFactory = viewModelFactoryProvider.get();
  }
}
