/*
 * Sets the context and userRepository fields of an existing ChangePasswordViewModel from two
 * providers kept since construction. injectMembers calls get() on each, context first, so whether
 * instances are shared depends on how those providers are scoped.
 */
package pl.evtario.urbancard.ui.settings;

import android.content.Context;

import dagger.MembersInjector;

import javax.inject.Provider;

import pl.evtario.urbancard.model.user.UserRepository;

public final class ChangePasswordViewModel_MembersInjector implements MembersInjector<ChangePasswordViewModel> {
  private final Provider<Context> contextProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  public ChangePasswordViewModel_MembersInjector(
      Provider<Context> contextProvider,
      Provider<UserRepository> userRepositoryProvider) {
    // Assertions run only when enabled; otherwise a null provider shows up as a
    // NullPointerException at the first get().
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert userRepositoryProvider != null;
    this.userRepositoryProvider = userRepositoryProvider;
  }

  public static MembersInjector<ChangePasswordViewModel> create(
      Provider<Context> contextProvider,
      Provider<UserRepository> userRepositoryProvider) {
    return new ChangePasswordViewModel_MembersInjector(contextProvider, userRepositoryProvider);
  }

  @Override
  public void injectMembers(ChangePasswordViewModel instance) {
    // Null is rejected before either provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.context = contextProvider.get();
    instance.userRepository = userRepositoryProvider.get();
  }
}
