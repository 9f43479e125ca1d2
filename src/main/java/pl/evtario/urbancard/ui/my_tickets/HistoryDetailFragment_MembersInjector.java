/*
 * Injects viewModelFactory and productsRepository into a HistoryDetailFragment. The two providers
 * are captured at construction, through create or directly. Each injectMembers call asks both for
 * a value and writes it into the fragment's fields, which must therefore stay non-private and in
 * this package's reach.
 */
package pl.evtario.urbancard.ui.my_tickets;

import dagger.MembersInjector;

import javax.inject.Provider;

import pl.evtario.urbancard.d2.ViewModelFactory;
import pl.evtario.urbancard.model.products.ProductsRepository;

public final class HistoryDetailFragment_MembersInjector implements MembersInjector<HistoryDetailFragment> {
  private final Provider<ViewModelFactory> viewModelFactoryProvider;

  private final Provider<ProductsRepository> productsRepositoryProvider;

  public HistoryDetailFragment_MembersInjector(
      Provider<ViewModelFactory> viewModelFactoryProvider,
      Provider<ProductsRepository> productsRepositoryProvider) {
    // Skipped entirely when assertions are disabled, so a null provider would fail only at
    // injection.
    assert viewModelFactoryProvider != null;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    assert productsRepositoryProvider != null;
    this.productsRepositoryProvider = productsRepositoryProvider;
  }

  public static MembersInjector<HistoryDetailFragment> create(
      Provider<ViewModelFactory> viewModelFactoryProvider,
      Provider<ProductsRepository> productsRepositoryProvider) {
    return new HistoryDetailFragment_MembersInjector(viewModelFactoryProvider, productsRepositoryProvider);
  }

  @Override
  public void injectMembers(HistoryDetailFragment instance) {
    // No provider is called for a null fragment.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Factory first, then repository. If the repository provider throws, the factory field is
    // already set.
    instance.viewModelFactory = viewModelFactoryProvider.get();
    instance.productsRepository = productsRepositoryProvider.get();
  }
}
