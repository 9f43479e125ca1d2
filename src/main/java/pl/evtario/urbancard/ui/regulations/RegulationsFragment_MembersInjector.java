/*
 * Gives a RegulationsFragment its viewModelFactory from a provider stored at construction. The
 * injector is made through create, and injectMembers then runs for each fragment, asking the
 * provider anew every time.
 */
package pl.evtario.urbancard.ui.regulations;

import dagger.MembersInjector;

import javax.inject.Provider;

import pl.evtario.urbancard.d2.ViewModelFactory;

public final class RegulationsFragment_MembersInjector implements MembersInjector<RegulationsFragment> {
  private final Provider<ViewModelFactory> viewModelFactoryProvider;

  public RegulationsFragment_MembersInjector(
      Provider<ViewModelFactory> viewModelFactoryProvider) {
    // Effective only with assertions enabled.
    assert viewModelFactoryProvider != null;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<RegulationsFragment> create(
      Provider<ViewModelFactory> viewModelFactoryProvider) {
    return new RegulationsFragment_MembersInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(RegulationsFragment instance) {
    // A null target fails here, before the provider is asked.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.viewModelFactory = viewModelFactoryProvider.get();
  }
}
