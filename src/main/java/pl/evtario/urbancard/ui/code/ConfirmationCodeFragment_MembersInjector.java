/*
 * Sets a ConfirmationCodeFragment's viewModelFactory field from its provider; no other field of
 * the fragment is written.
 */
package pl.evtario.urbancard.ui.code;

import dagger.MembersInjector;

import javax.inject.Provider;

import pl.evtario.urbancard.d2.ViewModelFactory;

public final class ConfirmationCodeFragment_MembersInjector implements MembersInjector<ConfirmationCodeFragment> {
  private final Provider<ViewModelFactory> viewModelFactoryProvider;

  public ConfirmationCodeFragment_MembersInjector(
      Provider<ViewModelFactory> viewModelFactoryProvider) {
    assert viewModelFactoryProvider != null;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<ConfirmationCodeFragment> create(
      Provider<ViewModelFactory> viewModelFactoryProvider) {
    return new ConfirmationCodeFragment_MembersInjector(viewModelFactoryProvider);
  }

  /**
   * Throws NullPointerException on a null fragment. Otherwise it reads the provider once per call
   * and assigns the field directly, so the field must stay visible to this class in the same
   * package.
   */
  @Override
  public void injectMembers(ConfirmationCodeFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.viewModelFactory = viewModelFactoryProvider.get();
  }
}
