/*
 * Fills the context and productsRepository fields of an AllProductsViewModel. Two providers are
 * stored at construction. Every injectMembers call asks each of them for a value and assigns it
 * directly, so the target's fields must stay reachable from this same-package class. The injector
 * is built through create before use.
 */
package pl.evtario.urbancard.ui.main;

import android.content.Context;

import dagger.MembersInjector;

import javax.inject.Provider;

import pl.evtario.urbancard.model.products.ProductsRepository;

public final class AllProductsViewModel_MembersInjector implements MembersInjector<AllProductsViewModel> {
  private final Provider<Context> contextProvider;

  private final Provider<ProductsRepository> productsRepositoryProvider;

  public AllProductsViewModel_MembersInjector(
      Provider<Context> contextProvider,
      Provider<ProductsRepository> productsRepositoryProvider) {
    // These asserts only fire with assertions enabled. Otherwise null is stored and surfaces in
    // injectMembers.
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert productsRepositoryProvider != null;
    this.productsRepositoryProvider = productsRepositoryProvider;
  }

  public static MembersInjector<AllProductsViewModel> create(
      Provider<Context> contextProvider,
      Provider<ProductsRepository> productsRepositoryProvider) {
    return new AllProductsViewModel_MembersInjector(contextProvider, productsRepositoryProvider);
  }

  @Override
  public void injectMembers(AllProductsViewModel instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Order matters on failure. If productsRepositoryProvider.get throws, context has already been
    // replaced.
    instance.context = contextProvider.get();
    instance.productsRepository = productsRepositoryProvider.get();
  }
}
