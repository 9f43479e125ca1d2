/*
 * Produces a ProductsRepository in two steps on every get() call. It first constructs the
 * repository with a ProductsDatabase from its provider, then passes it through a members injector
 * that fills its remaining injected fields. The constructor dependency and the field dependencies
 * are therefore met separately.
 */
package pl.evtario.urbancard.model.products;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class ProductsRepository_Factory implements Factory<ProductsRepository> {
  private final MembersInjector<ProductsRepository> productsRepositoryMembersInjector;

  private final Provider<ProductsDatabase> productsDatabaseProvider;

  public ProductsRepository_Factory(
      MembersInjector<ProductsRepository> productsRepositoryMembersInjector,
      Provider<ProductsDatabase> productsDatabaseProvider) {
    assert productsRepositoryMembersInjector != null;
    this.productsRepositoryMembersInjector = productsRepositoryMembersInjector;
    assert productsDatabaseProvider != null;
    this.productsDatabaseProvider = productsDatabaseProvider;
  }

  @Override
  public ProductsRepository get() {
    // Field injection runs only after the constructor returns. The ProductsRepository constructor
    // therefore cannot use the injected fields, because they are not yet injected while it runs.
    return MembersInjectors.injectMembers(
        productsRepositoryMembersInjector,
        new ProductsRepository(productsDatabaseProvider.get()));
  }

  public static Factory<ProductsRepository> create(
      MembersInjector<ProductsRepository> productsRepositoryMembersInjector,
      Provider<ProductsDatabase> productsDatabaseProvider) {
    return new ProductsRepository_Factory(
        productsRepositoryMembersInjector, productsDatabaseProvider);
  }
}
