/*
 * Fills ConfirmFragment's viewModelFactory and PaymentViewModel fields from two providers, the
 * same pair of types BuyTicketFragment_MembersInjector sets on BuyTicketFragment. Whether both
 * screens get one PaymentViewModel depends on that provider.
 */
package pl.evtario.urbancard.ui.buy_ticket;

import dagger.MembersInjector;

import javax.inject.Provider;

import pl.evtario.urbancard.d2.ViewModelFactory;
import pl.evtario.urbancard.ui.wallet.PaymentViewModel;

public final class ConfirmFragment_MembersInjector implements MembersInjector<ConfirmFragment> {
  private final Provider<ViewModelFactory> viewModelFactoryProvider;

  private final Provider<PaymentViewModel> vmProvider;

  public ConfirmFragment_MembersInjector(
      Provider<ViewModelFactory> viewModelFactoryProvider,
      Provider<PaymentViewModel> vmProvider) {
    assert viewModelFactoryProvider != null;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    assert vmProvider != null;
    this.vmProvider = vmProvider;
  }

  public static MembersInjector<ConfirmFragment> create(
      Provider<ViewModelFactory> viewModelFactoryProvider,
      Provider<PaymentViewModel> vmProvider) {
    return new ConfirmFragment_MembersInjector(viewModelFactoryProvider, vmProvider);
  }

  /**
   * A null fragment throws NullPointerException before any provider is read. Otherwise the fields
   * are set in the order below by direct assignment, with each provider read once per call.
   */
  @Override
  public void injectMembers(ConfirmFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.viewModelFactory = viewModelFactoryProvider.get();
    instance.vm = vmProvider.get();
  }
}
