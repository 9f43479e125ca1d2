/*
 * Writes context and userRepository into a MyProfileViewModel that already exists, drawing each
 * from its own provider held since construction. Only injectMembers touches the providers, so
 * creating the injector fetches nothing.
 */
package pl.evtario.urbancard.ui.settings;

import android.content.Context;

import dagger.MembersInjector;

import javax.inject.Provider;

import pl.evtario.urbancard.model.user.UserRepository;

public final class MyProfileViewModel_MembersInjector implements MembersInjector<MyProfileViewModel> {
  private final Provider<Context> contextProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  public MyProfileViewModel_MembersInjector(
      Provider<Context> contextProvider,
      Provider<UserRepository> userRepositoryProvider) {
    // Active only when assertions are enabled; otherwise a null provider gets through and fails
    // when injectMembers calls it.
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert userRepositoryProvider != null;
    this.userRepositoryProvider = userRepositoryProvider;
  }

  public static MembersInjector<MyProfileViewModel> create(
      Provider<Context> contextProvider,
      Provider<UserRepository> userRepositoryProvider) {
    return new MyProfileViewModel_MembersInjector(contextProvider, userRepositoryProvider);
  }

  @Override
  public void injectMembers(MyProfileViewModel instance) {
    // Null is refused before any field is written.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.context = contextProvider.get();
    instance.userRepository = userRepositoryProvider.get();
  }
}
