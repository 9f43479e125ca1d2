/*
 * Gives a MyTicketsFragment its viewModelFactory from a provider captured at construction. Callers
 * obtain the injector via create and call injectMembers once per fragment, and each call asks the
 * provider again.
 */
package pl.evtario.urbancard.ui.my_tickets;

import dagger.MembersInjector;

import javax.inject.Provider;

import pl.evtario.urbancard.d2.ViewModelFactory;

public final class MyTicketsFragment_MembersInjector implements MembersInjector<MyTicketsFragment> {
  private final Provider<ViewModelFactory> viewModelFactoryProvider;

  public MyTicketsFragment_MembersInjector(
      Provider<ViewModelFactory> viewModelFactoryProvider) {
    // Runs only when assertions are enabled.
    assert viewModelFactoryProvider != null;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<MyTicketsFragment> create(
      Provider<ViewModelFactory> viewModelFactoryProvider) {
    return new MyTicketsFragment_MembersInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(MyTicketsFragment instance) {
    // A null fragment is rejected before any get call.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.viewModelFactory = viewModelFactoryProvider.get();
  }
}
