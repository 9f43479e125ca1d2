/*
 * Produces a ProductsService on each get() call. It fetches a Retrofit from its provider and
 * passes it to NetworkModule.provideProductsService, which must not return null or get() throws a
 * NullPointerException.
 */
package pl.evtario.urbancard.d2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import pl.evtario.urbancard.api.products.ProductsService;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideProductsServiceFactory implements Factory<ProductsService> {
  private final NetworkModule module;

  private final Provider<Retrofit> retrofitProvider;

  public NetworkModule_ProvideProductsServiceFactory(
      NetworkModule module, Provider<Retrofit> retrofitProvider) {
    assert module != null;
    this.module = module;
    assert retrofitProvider != null;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public ProductsService get() {
    // The Retrofit provider is consulted on every call, so any reuse of Retrofit or service
    // instances comes from that provider or the module, not from this class.
    return Preconditions.checkNotNull(
        module.provideProductsService(retrofitProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ProductsService> create(
      NetworkModule module, Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvideProductsServiceFactory(module, retrofitProvider);
  }
}
