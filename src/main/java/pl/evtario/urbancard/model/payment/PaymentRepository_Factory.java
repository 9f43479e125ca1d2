/*
 * Creates a PaymentRepository with its no-argument constructor on each get() call. It then runs
 * the members injector on that instance, so the injected fields are set before the repository is
 * returned.
 */
package pl.evtario.urbancard.model.payment;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class PaymentRepository_Factory implements Factory<PaymentRepository> {
  private final MembersInjector<PaymentRepository> paymentRepositoryMembersInjector;

  public PaymentRepository_Factory(
      MembersInjector<PaymentRepository> paymentRepositoryMembersInjector) {
    assert paymentRepositoryMembersInjector != null;
    this.paymentRepositoryMembersInjector = paymentRepositoryMembersInjector;
  }

  @Override
  public PaymentRepository get() {
    // Because the injected instance is what gets returned, callers never receive a
    // PaymentRepository whose injected fields are still unset.
    return MembersInjectors.injectMembers(
        paymentRepositoryMembersInjector, new PaymentRepository());
  }

  public static Factory<PaymentRepository> create(
      MembersInjector<PaymentRepository> paymentRepositoryMembersInjector) {
    return new PaymentRepository_Factory(paymentRepositoryMembersInjector);
  }
}
