/*
 * Sets the viewModelFactory field of a ComplaintFragment from one stored provider. The injector is
 * made once via create. injectMembers is then called on each fragment and fetches a factory from
 * the provider on every call.
 */
package pl.evtario.urbancard.ui.complaint;

import dagger.MembersInjector;

import javax.inject.Provider;

import pl.evtario.urbancard.d2.ViewModelFactory;

public final class ComplaintFragment_MembersInjector implements MembersInjector<ComplaintFragment> {
  private final Provider<ViewModelFactory> viewModelFactoryProvider;

  public ComplaintFragment_MembersInjector(
      Provider<ViewModelFactory> viewModelFactoryProvider) {
    // Checked only with assertions enabled. Without them, a null provider is kept and the failure
    // moves to the first injectMembers call.
    assert viewModelFactoryProvider != null;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<ComplaintFragment> create(
      Provider<ViewModelFactory> viewModelFactoryProvider) {
    return new ComplaintFragment_MembersInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(ComplaintFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.viewModelFactory = viewModelFactoryProvider.get();
  }
}
