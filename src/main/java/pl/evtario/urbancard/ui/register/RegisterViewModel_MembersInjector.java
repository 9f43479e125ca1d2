/*
 * Fills context and userRepository on a RegisterViewModel from two providers captured at
 * construction. After create, each injectMembers call requests one value from each provider in
 * field order and writes it straight into the target, which requires those fields to be visible to
 * this package.
 */
package pl.evtario.urbancard.ui.register;

import android.content.Context;

import dagger.MembersInjector;

import javax.inject.Provider;

import pl.evtario.urbancard.model.user.UserRepository;

public final class RegisterViewModel_MembersInjector implements MembersInjector<RegisterViewModel> {
  private final Provider<Context> contextProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  public RegisterViewModel_MembersInjector(
      Provider<Context> contextProvider,
      Provider<UserRepository> userRepositoryProvider) {
    // Skipped when assertions are disabled, which moves a null failure to injectMembers.
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert userRepositoryProvider != null;
    this.userRepositoryProvider = userRepositoryProvider;
  }

  public static MembersInjector<RegisterViewModel> create(
      Provider<Context> contextProvider,
      Provider<UserRepository> userRepositoryProvider) {
    return new RegisterViewModel_MembersInjector(contextProvider, userRepositoryProvider);
  }

  @Override
  public void injectMembers(RegisterViewModel instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // If userRepositoryProvider.get throws, context is already assigned.
    instance.context = contextProvider.get();
    instance.userRepository = userRepositoryProvider.get();
  }
}
