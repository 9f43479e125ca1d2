/*
 * Fills two fields of an existing ProductsRepository, productsService and context, from their
 * providers. It constructs nothing itself, so it is always applied to an instance that already
 * exists.
 */
package pl.evtario.urbancard.model.products;

import android.content.Context;

import dagger.MembersInjector;

import javax.inject.Provider;

import pl.evtario.urbancard.api.products.ProductsService;

public final class ProductsRepository_MembersInjector implements MembersInjector<ProductsRepository> {
  private final Provider<ProductsService> productsServiceProvider;

  private final Provider<Context> contextProvider;

  public ProductsRepository_MembersInjector(
      Provider<ProductsService> productsServiceProvider, Provider<Context> contextProvider) {
    assert productsServiceProvider != null;
    this.productsServiceProvider = productsServiceProvider;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  public static MembersInjector<ProductsRepository> create(
      Provider<ProductsService> productsServiceProvider, Provider<Context> contextProvider) {
    return new ProductsRepository_MembersInjector(productsServiceProvider, contextProvider);
  }

  @Override
  public void injectMembers(ProductsRepository instance) {
    // A null instance is refused before either provider is called, so a bad call triggers no
    // provider work.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are assigned in order, so if the ProductsService provider throws, context is left
    // unassigned.
    instance.productsService = productsServiceProvider.get();
    instance.context = contextProvider.get();
  }
}
