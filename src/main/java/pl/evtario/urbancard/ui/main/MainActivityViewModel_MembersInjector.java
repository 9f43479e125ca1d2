/*
 * Sets context and userRepository on a MainActivityViewModel from two providers captured in final
 * fields. After create builds the injector, injectMembers is called per instance and takes one
 * value from each provider on every call, writing it straight into the target.
 */
package pl.evtario.urbancard.ui.main;

import android.content.Context;

import dagger.MembersInjector;

import javax.inject.Provider;

import pl.evtario.urbancard.model.user.UserRepository;

public final class MainActivityViewModel_MembersInjector implements MembersInjector<MainActivityViewModel> {
  private final Provider<Context> contextProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  public MainActivityViewModel_MembersInjector(
      Provider<Context> contextProvider,
      Provider<UserRepository> userRepositoryProvider) {
    // Active only when assertions are enabled at run time.
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert userRepositoryProvider != null;
    this.userRepositoryProvider = userRepositoryProvider;
  }

  public static MembersInjector<MainActivityViewModel> create(
      Provider<Context> contextProvider,
      Provider<UserRepository> userRepositoryProvider) {
    return new MainActivityViewModel_MembersInjector(contextProvider, userRepositoryProvider);
  }

  @Override
  public void injectMembers(MainActivityViewModel instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The gets run in order. An exception from the second leaves context set and userRepository as
    // it was.
    instance.context = contextProvider.get();
    instance.userRepository = userRepositoryProvider.get();
  }
}
