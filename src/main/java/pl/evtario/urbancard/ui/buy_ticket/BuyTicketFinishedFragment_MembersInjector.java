/*
 * Sets a BuyTicketFinishedFragment's viewModelFactory field from its provider; nothing else on the
 * fragment is touched.
 */
package pl.evtario.urbancard.ui.buy_ticket;

import dagger.MembersInjector;

import javax.inject.Provider;

import pl.evtario.urbancard.d2.ViewModelFactory;

public final class BuyTicketFinishedFragment_MembersInjector implements MembersInjector<BuyTicketFinishedFragment> {
  private final Provider<ViewModelFactory> viewModelFactoryProvider;

  public BuyTicketFinishedFragment_MembersInjector(
      Provider<ViewModelFactory> viewModelFactoryProvider) {
    assert viewModelFactoryProvider != null;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<BuyTicketFinishedFragment> create(
      Provider<ViewModelFactory> viewModelFactoryProvider) {
    return new BuyTicketFinishedFragment_MembersInjector(viewModelFactoryProvider);
  }

  /**
   * Throws NullPointerException on a null fragment. Otherwise it reads the provider once per call
   * and writes the field directly, so the field must stay visible to this class in the same
   * package.
   */
  @Override
  public void injectMembers(BuyTicketFinishedFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.viewModelFactory = viewModelFactoryProvider.get();
  }
}
