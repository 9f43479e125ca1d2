/*
 * Fills context and userRepository on a ResetPasswordViewModel from two providers captured by
 * create. Each injectMembers call asks both providers again, in field order, and assigns the
 * results directly to the target's fields, which must stay accessible from this package.
 */
package pl.evtario.urbancard.ui.reset_password;

import android.content.Context;

import dagger.MembersInjector;

import javax.inject.Provider;

import pl.evtario.urbancard.model.user.UserRepository;

public final class ResetPasswordViewModel_MembersInjector implements MembersInjector<ResetPasswordViewModel> {
  private final Provider<Context> contextProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  public ResetPasswordViewModel_MembersInjector(
      Provider<Context> contextProvider,
      Provider<UserRepository> userRepositoryProvider) {
    // These asserts only run when assertions are enabled.
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert userRepositoryProvider != null;
    this.userRepositoryProvider = userRepositoryProvider;
  }

  public static MembersInjector<ResetPasswordViewModel> create(
      Provider<Context> contextProvider,
      Provider<UserRepository> userRepositoryProvider) {
    return new ResetPasswordViewModel_MembersInjector(contextProvider, userRepositoryProvider);
  }

  @Override
  public void injectMembers(ResetPasswordViewModel instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // If the second get throws, context is already overwritten and userRepository keeps its
    // previous value.
    instance.context = contextProvider.get();
    instance.userRepository = userRepositoryProvider.get();
  }
}
