/*
 * Sets a PaymentViewModel's context and its three repository fields from providers captured when
 * the injector is created. PaymentViewModel_Factory runs a members injector for this type right
 * after constructing a view model, so the view models it returns already have these fields
 * populated. Each injectMembers call asks every provider for a value again, so whether instances
 * are shared depends on how those providers are scoped.
 */
package pl.evtario.urbancard.ui.wallet;

import android.content.Context;

import dagger.MembersInjector;

import javax.inject.Provider;

import pl.evtario.urbancard.model.payment.PaymentRepository;
import pl.evtario.urbancard.model.products.ProductsRepository;
import pl.evtario.urbancard.model.user.UserRepository;

public final class PaymentViewModel_MembersInjector implements MembersInjector<PaymentViewModel> {
  private final Provider<Context> contextProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<PaymentRepository> paymentRepositoryProvider;

  private final Provider<ProductsRepository> productsRepositoryProvider;

  public PaymentViewModel_MembersInjector(
      Provider<Context> contextProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<PaymentRepository> paymentRepositoryProvider,
      Provider<ProductsRepository> productsRepositoryProvider) {
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert userRepositoryProvider != null;
    this.userRepositoryProvider = userRepositoryProvider;
    assert paymentRepositoryProvider != null;
    this.paymentRepositoryProvider = paymentRepositoryProvider;
    assert productsRepositoryProvider != null;
    this.productsRepositoryProvider = productsRepositoryProvider;
  }

  public static MembersInjector<PaymentViewModel> create(
      Provider<Context> contextProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<PaymentRepository> paymentRepositoryProvider,
      Provider<ProductsRepository> productsRepositoryProvider) {
    return new PaymentViewModel_MembersInjector(
        contextProvider, userRepositoryProvider, paymentRepositoryProvider, productsRepositoryProvider);
  }

  @Override
  public void injectMembers(PaymentViewModel instance) {
    // A null instance is rejected before any field is touched, so no partial injection happens.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are assigned in this order; if a provider throws, the fields before it stay set and
    // the ones after it stay unset.
    instance.context = contextProvider.get();
    instance.userRepository = userRepositoryProvider.get();
    instance.paymentRepository = paymentRepositoryProvider.get();
    instance.productsRepository = productsRepositoryProvider.get();
  }
}
