/*
 * Injects an AddBalanceFragment with a view-model factory and a PaymentViewModel, each pulled from
 * its own provider held since construction. injectMembers accepts only a non-null fragment and
 * calls get() on both providers once per injection.
 */
package pl.evtario.urbancard.ui.wallet;

import dagger.MembersInjector;

import javax.inject.Provider;

import pl.evtario.urbancard.d2.ViewModelFactory;

public final class AddBalanceFragment_MembersInjector implements MembersInjector<AddBalanceFragment> {
  private final Provider<ViewModelFactory> viewModelFactoryProvider;

  private final Provider<PaymentViewModel> vmProvider;

  public AddBalanceFragment_MembersInjector(
      Provider<ViewModelFactory> viewModelFactoryProvider,
      Provider<PaymentViewModel> vmProvider) {
    // These asserts check only when Java assertions are enabled; otherwise a null provider is
    // stored and fails later, when injectMembers calls get().
    assert viewModelFactoryProvider != null;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    assert vmProvider != null;
    this.vmProvider = vmProvider;
  }

  public static MembersInjector<AddBalanceFragment> create(
      Provider<ViewModelFactory> viewModelFactoryProvider,
      Provider<PaymentViewModel> vmProvider) {
    return new AddBalanceFragment_MembersInjector(viewModelFactoryProvider, vmProvider);
  }

  @Override
  public void injectMembers(AddBalanceFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.viewModelFactory = viewModelFactoryProvider.get();
    instance.vm = vmProvider.get();
  }
}
