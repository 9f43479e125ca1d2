/*
 * Fills context and productsRepository on a ProductsViewModel from two providers stored at
 * construction. create builds the injector. Each injectMembers call then asks both providers again
 * and writes the values directly into the target's fields, which must remain accessible from this
 * package.
 */
package pl.evtario.urbancard.ui.main;

import android.content.Context;

import dagger.MembersInjector;

import javax.inject.Provider;

import pl.evtario.urbancard.model.products.ProductsRepository;

public final class ProductsViewModel_MembersInjector implements MembersInjector<ProductsViewModel> {
  private final Provider<Context> contextProvider;

  private final Provider<ProductsRepository> productsRepositoryProvider;

  public ProductsViewModel_MembersInjector(
      Provider<Context> contextProvider,
      Provider<ProductsRepository> productsRepositoryProvider) {
    // Evaluated only when assertions are enabled.
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert productsRepositoryProvider != null;
    this.productsRepositoryProvider = productsRepositoryProvider;
  }

  public static MembersInjector<ProductsViewModel> create(
      Provider<Context> contextProvider,
      Provider<ProductsRepository> productsRepositoryProvider) {
    return new ProductsViewModel_MembersInjector(contextProvider, productsRepositoryProvider);
  }

  @Override
  public void injectMembers(ProductsViewModel instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Context is assigned first. A failure in productsRepositoryProvider.get leaves it set and
    // productsRepository unchanged.
    instance.context = contextProvider.get();
    instance.productsRepository = productsRepositoryProvider.get();
  }
}
