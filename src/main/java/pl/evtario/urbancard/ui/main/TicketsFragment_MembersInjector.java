/*
 * Supplies a TicketsFragment with its viewModelFactory from one stored provider. A caller builds
 * the injector via create and then calls injectMembers per fragment, which requests a new get each
 * time.
 */
package pl.evtario.urbancard.ui.main;

import dagger.MembersInjector;

import javax.inject.Provider;

import pl.evtario.urbancard.d2.ViewModelFactory;

public final class TicketsFragment_MembersInjector implements MembersInjector<TicketsFragment> {
  private final Provider<ViewModelFactory> viewModelFactoryProvider;

  public TicketsFragment_MembersInjector(
      Provider<ViewModelFactory> viewModelFactoryProvider) {
    // Only enforced with assertions enabled.
    assert viewModelFactoryProvider != null;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<TicketsFragment> create(
      Provider<ViewModelFactory> viewModelFactoryProvider) {
    return new TicketsFragment_MembersInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(TicketsFragment instance) {
    // Null is rejected before the provider is asked.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.viewModelFactory = viewModelFactoryProvider.get();
  }
}
