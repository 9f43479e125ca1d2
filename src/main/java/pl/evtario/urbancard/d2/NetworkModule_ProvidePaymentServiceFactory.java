/*
 * Builds a PaymentService on each get() call. It asks the Retrofit provider for an instance, hands
 * that instance to NetworkModule.providePaymentService, and turns a null result into a
 * NullPointerException.
 */
package pl.evtario.urbancard.d2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import pl.evtario.urbancard.api.payment.PaymentService;

import retrofit2.Retrofit;

public final class NetworkModule_ProvidePaymentServiceFactory implements Factory<PaymentService> {
  private final NetworkModule module;

  private final Provider<Retrofit> retrofitProvider;

  public NetworkModule_ProvidePaymentServiceFactory(
      NetworkModule module, Provider<Retrofit> retrofitProvider) {
    // These asserts only run when assertions are enabled; otherwise a null argument is stored and
    // fails later, at get().
    assert module != null;
    this.module = module;
    assert retrofitProvider != null;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public PaymentService get() {
    return Preconditions.checkNotNull(
        module.providePaymentService(retrofitProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<PaymentService> create(
      NetworkModule module, Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvidePaymentServiceFactory(module, retrofitProvider);
  }
}
