/*
 * Sets the viewModelFactory field of a ResetPasswordFragment from a single provider held in a
 * final field. Callers build the injector via create and call injectMembers per fragment, and each
 * call performs a fresh get.
 */
package pl.evtario.urbancard.ui.reset_password;

import dagger.MembersInjector;

import javax.inject.Provider;

import pl.evtario.urbancard.d2.ViewModelFactory;

public final class ResetPasswordFragment_MembersInjector implements MembersInjector<ResetPasswordFragment> {
  private final Provider<ViewModelFactory> viewModelFactoryProvider;

  public ResetPasswordFragment_MembersInjector(
      Provider<ViewModelFactory> viewModelFactoryProvider) {
    // Checked only when assertions are enabled. A null provider otherwise fails at injection.
    assert viewModelFactoryProvider != null;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<ResetPasswordFragment> create(
      Provider<ViewModelFactory> viewModelFactoryProvider) {
    return new ResetPasswordFragment_MembersInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(ResetPasswordFragment instance) {
    // The provider is not consulted for a null fragment.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.viewModelFactory = viewModelFactoryProvider.get();
  }
}
