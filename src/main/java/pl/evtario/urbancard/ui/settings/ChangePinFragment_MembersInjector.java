/*
 * Assigns a ViewModelFactory from the stored Provider to ChangePinFragment.viewModelFactory on
 * each injectMembers call. create and the constructor only store the provider, so nothing is
 * fetched until injection.
 */
package pl.evtario.urbancard.ui.settings;

import dagger.MembersInjector;

import javax.inject.Provider;

import pl.evtario.urbancard.d2.ViewModelFactory;

public final class ChangePinFragment_MembersInjector implements MembersInjector<ChangePinFragment> {
  private final Provider<ViewModelFactory> viewModelFactoryProvider;

  public ChangePinFragment_MembersInjector(
      Provider<ViewModelFactory> viewModelFactoryProvider) {
    assert viewModelFactoryProvider != null;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<ChangePinFragment> create(
      Provider<ViewModelFactory> viewModelFactoryProvider) {
    return new ChangePinFragment_MembersInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(ChangePinFragment instance) {
    // A null fragment is refused with an exception before the provider is asked for anything.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.viewModelFactory = viewModelFactoryProvider.get();
  }
}
