/*
 * Fills BuyTicketFragment's viewModelFactory and vm from two providers; onViewCreated and onStart
 * read vm, a lateinit property, so this injection must run before them.
 */
package pl.evtario.urbancard.ui.buy_ticket;

import dagger.MembersInjector;

import javax.inject.Provider;

import pl.evtario.urbancard.d2.ViewModelFactory;
import pl.evtario.urbancard.ui.wallet.PaymentViewModel;

public final class BuyTicketFragment_MembersInjector implements MembersInjector<BuyTicketFragment> {
  private final Provider<ViewModelFactory> viewModelFactoryProvider;

  private final Provider<PaymentViewModel> vmProvider;

  public BuyTicketFragment_MembersInjector(
      Provider<ViewModelFactory> viewModelFactoryProvider,
      Provider<PaymentViewModel> vmProvider) {
    assert viewModelFactoryProvider != null;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    assert vmProvider != null;
    this.vmProvider = vmProvider;
  }

  public static MembersInjector<BuyTicketFragment> create(
      Provider<ViewModelFactory> viewModelFactoryProvider,
      Provider<PaymentViewModel> vmProvider) {
    return new BuyTicketFragment_MembersInjector(viewModelFactoryProvider, vmProvider);
  }

  /**
   * A null fragment throws NullPointerException. Otherwise viewModelFactory is set first and vm
   * second, each from its provider's get() on this call and by direct field assignment, so both
   * fields must stay visible to this class in the same package.
   */
  @Override
  public void injectMembers(BuyTicketFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.viewModelFactory = viewModelFactoryProvider.get();
    instance.vm = vmProvider.get();
  }
}
