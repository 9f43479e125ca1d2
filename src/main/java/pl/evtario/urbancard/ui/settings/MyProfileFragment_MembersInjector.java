/*
 * Supplies MyProfileFragment with its viewModelFactory. The Provider passed to create is held and
 * queried once per injectMembers call, and the result is written straight into the fragment's
 * field.
 */
package pl.evtario.urbancard.ui.settings;

import dagger.MembersInjector;

import javax.inject.Provider;

import pl.evtario.urbancard.d2.ViewModelFactory;

public final class MyProfileFragment_MembersInjector implements MembersInjector<MyProfileFragment> {
  private final Provider<ViewModelFactory> viewModelFactoryProvider;

  public MyProfileFragment_MembersInjector(
      Provider<ViewModelFactory> viewModelFactoryProvider) {
    assert viewModelFactoryProvider != null;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<MyProfileFragment> create(
      Provider<ViewModelFactory> viewModelFactoryProvider) {
    return new MyProfileFragment_MembersInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(MyProfileFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Overwrites any factory already in the field, so injecting twice leaves the second provider
    // result.
    instance.viewModelFactory = viewModelFactoryProvider.get();
  }
}
