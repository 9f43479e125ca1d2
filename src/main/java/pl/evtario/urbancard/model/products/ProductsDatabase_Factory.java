/*
 * Builds a ProductsDatabase on each get() call from a Context and a Jackson ObjectMapper. Both are
 * fetched from their providers at call time and passed straight to the constructor.
 */
package pl.evtario.urbancard.model.products;

import android.content.Context;

import com.fasterxml.jackson.databind.ObjectMapper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ProductsDatabase_Factory implements Factory<ProductsDatabase> {
  private final Provider<Context> contextProvider;

  private final Provider<ObjectMapper> objectMapperProvider;

  public ProductsDatabase_Factory(
      Provider<Context> contextProvider, Provider<ObjectMapper> objectMapperProvider) {
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert objectMapperProvider != null;
    this.objectMapperProvider = objectMapperProvider;
  }

  @Override
  public ProductsDatabase get() {
    // Nothing is cached here: two get() calls give two ProductsDatabase objects, though their
    // Context and ObjectMapper may be shared if the providers reuse them.
    return new ProductsDatabase(contextProvider.get(), objectMapperProvider.get());
  }

  public static Factory<ProductsDatabase> create(
      Provider<Context> contextProvider, Provider<ObjectMapper> objectMapperProvider) {
    return new ProductsDatabase_Factory(contextProvider, objectMapperProvider);
  }
}
