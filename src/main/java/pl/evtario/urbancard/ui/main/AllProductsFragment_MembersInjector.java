/*
 * Gives an AllProductsFragment its viewModelFactory from one provider kept since construction. A
 * caller obtains the injector via create and then calls injectMembers per fragment, which asks the
 * provider again on every call.
 */
package pl.evtario.urbancard.ui.main;

import dagger.MembersInjector;

import javax.inject.Provider;

import pl.evtario.urbancard.d2.ViewModelFactory;

public final class AllProductsFragment_MembersInjector implements MembersInjector<AllProductsFragment> {
  private final Provider<ViewModelFactory> viewModelFactoryProvider;

  public AllProductsFragment_MembersInjector(
      Provider<ViewModelFactory> viewModelFactoryProvider) {
    // Only checked when the JVM runs with assertions enabled.
    assert viewModelFactoryProvider != null;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<AllProductsFragment> create(
      Provider<ViewModelFactory> viewModelFactoryProvider) {
    return new AllProductsFragment_MembersInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(AllProductsFragment instance) {
    // A null fragment fails here before the provider is asked.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.viewModelFactory = viewModelFactoryProvider.get();
  }
}
