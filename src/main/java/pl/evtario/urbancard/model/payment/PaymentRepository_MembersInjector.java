/*
 * Sets the paymentService field of an already constructed PaymentRepository from a PaymentService
 * provider, without creating the repository itself.
 */
package pl.evtario.urbancard.model.payment;

import dagger.MembersInjector;

import javax.inject.Provider;

import pl.evtario.urbancard.api.payment.PaymentService;

public final class PaymentRepository_MembersInjector implements MembersInjector<PaymentRepository> {
  private final Provider<PaymentService> paymentServiceProvider;

  public PaymentRepository_MembersInjector(Provider<PaymentService> paymentServiceProvider) {
    assert paymentServiceProvider != null;
    this.paymentServiceProvider = paymentServiceProvider;
  }

  public static MembersInjector<PaymentRepository> create(
      Provider<PaymentService> paymentServiceProvider) {
    return new PaymentRepository_MembersInjector(paymentServiceProvider);
  }

  @Override
  public void injectMembers(PaymentRepository instance) {
    // A null target is rejected with an explicit message before the provider is touched, so the
    // failure names its cause.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The provider is queried on every injection, so whether repositories share one PaymentService
    // depends on that provider.
    instance.paymentService = paymentServiceProvider.get();
  }
}
