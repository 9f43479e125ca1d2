/*
 * Builds PaymentViewModel instances for Dagger: each get() call constructs a new view model with
 * its no-argument constructor, then runs the held members injector on it, so the returned object
 * already has its fields set.
 */
package pl.evtario.urbancard.ui.wallet;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class PaymentViewModel_Factory implements Factory<PaymentViewModel> {
  private final MembersInjector<PaymentViewModel> paymentViewModelMembersInjector;

  public PaymentViewModel_Factory(
      MembersInjector<PaymentViewModel> paymentViewModelMembersInjector) {
    assert paymentViewModelMembersInjector != null;
    this.paymentViewModelMembersInjector = paymentViewModelMembersInjector;
  }

  @Override
  public PaymentViewModel get() {
    // Injection runs only after the constructor returns, so the injected fields are still unset
    // while PaymentViewModel's constructor runs.
    return MembersInjectors.injectMembers(
        paymentViewModelMembersInjector, new PaymentViewModel());
  }

  public static Factory<PaymentViewModel> create(
      MembersInjector<PaymentViewModel> paymentViewModelMembersInjector) {
    return new PaymentViewModel_Factory(paymentViewModelMembersInjector);
  }
}
