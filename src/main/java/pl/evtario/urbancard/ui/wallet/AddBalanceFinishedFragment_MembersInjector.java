/*
 * Fills an AddBalanceFinishedFragment's injected field from a Dagger provider: create or the
 * constructor captures the provider once, and each injectMembers call pulls a value from it and
 * assigns it to the fragment.
 */
package pl.evtario.urbancard.ui.wallet;

import dagger.MembersInjector;

import javax.inject.Provider;

import pl.evtario.urbancard.d2.ViewModelFactory;

public final class AddBalanceFinishedFragment_MembersInjector implements MembersInjector<AddBalanceFinishedFragment> {
  private final Provider<ViewModelFactory> viewModelFactoryProvider;

  public AddBalanceFinishedFragment_MembersInjector(
      Provider<ViewModelFactory> viewModelFactoryProvider) {
    assert viewModelFactoryProvider != null;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<AddBalanceFinishedFragment> create(
      Provider<ViewModelFactory> viewModelFactoryProvider) {
    return new AddBalanceFinishedFragment_MembersInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(AddBalanceFinishedFragment instance) {
    // A null instance is rejected up front, so the error names its cause instead of showing up as
    // a failed field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.viewModelFactory = viewModelFactoryProvider.get();
  }
}
