/*
 * Gives a RecommendedProductsFragment its viewModelFactory from a provider captured at
 * construction. The injector comes from create, and injectMembers then runs for each fragment,
 * calling get on the provider every time.
 */
package pl.evtario.urbancard.ui.main;

import dagger.MembersInjector;

import javax.inject.Provider;

import pl.evtario.urbancard.d2.ViewModelFactory;

public final class RecommendedProductsFragment_MembersInjector implements MembersInjector<RecommendedProductsFragment> {
  private final Provider<ViewModelFactory> viewModelFactoryProvider;

  public RecommendedProductsFragment_MembersInjector(
      Provider<ViewModelFactory> viewModelFactoryProvider) {
    // Assertions must be enabled for this check to run. Otherwise a null provider fails at
    // injection.
    assert viewModelFactoryProvider != null;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<RecommendedProductsFragment> create(
      Provider<ViewModelFactory> viewModelFactoryProvider) {
    return new RecommendedProductsFragment_MembersInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(RecommendedProductsFragment instance) {
    // A null target is refused before the provider is asked.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.viewModelFactory = viewModelFactoryProvider.get();
  }
}
