/*
 * Sets context and userRepository on a LoginViewModel from two providers held in final fields. A
 * caller first obtains the injector through create, then calls injectMembers for each view model.
 * Each call requests one fresh get from both providers and writes the results directly into the
 * target's fields.
 */
package pl.evtario.urbancard.ui.login;

import android.content.Context;

import dagger.MembersInjector;

import javax.inject.Provider;

import pl.evtario.urbancard.model.user.UserRepository;

public final class LoginViewModel_MembersInjector implements MembersInjector<LoginViewModel> {
  private final Provider<Context> contextProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  public LoginViewModel_MembersInjector(
      Provider<Context> contextProvider,
      Provider<UserRepository> userRepositoryProvider) {
    // Without assertions enabled, a null provider passes here and fails at injection instead.
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert userRepositoryProvider != null;
    this.userRepositoryProvider = userRepositoryProvider;
  }

  public static MembersInjector<LoginViewModel> create(
      Provider<Context> contextProvider,
      Provider<UserRepository> userRepositoryProvider) {
    return new LoginViewModel_MembersInjector(contextProvider, userRepositoryProvider);
  }

  @Override
  public void injectMembers(LoginViewModel instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Context is written first. A throwing userRepositoryProvider therefore leaves context set and
    // userRepository unchanged.
    instance.context = contextProvider.get();
    instance.userRepository = userRepositoryProvider.get();
  }
}
