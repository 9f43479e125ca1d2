/*
 * Injects two fields into an already-built ChangePinViewModel: context, then userRepository, each
 * taken by get() from a provider stored at construction. Calling injectMembers again replaces both
 * fields with whatever the providers return next.
 */
package pl.evtario.urbancard.ui.settings;

import android.content.Context;

import dagger.MembersInjector;

import javax.inject.Provider;

import pl.evtario.urbancard.model.user.UserRepository;

public final class ChangePinViewModel_MembersInjector implements MembersInjector<ChangePinViewModel> {
  private final Provider<Context> contextProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  public ChangePinViewModel_MembersInjector(
      Provider<Context> contextProvider,
      Provider<UserRepository> userRepositoryProvider) {
    // These asserts fire only with assertions on; with them off, a null provider is stored and
    // fails at injection time.
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert userRepositoryProvider != null;
    this.userRepositoryProvider = userRepositoryProvider;
  }

  public static MembersInjector<ChangePinViewModel> create(
      Provider<Context> contextProvider,
      Provider<UserRepository> userRepositoryProvider) {
    return new ChangePinViewModel_MembersInjector(contextProvider, userRepositoryProvider);
  }

  @Override
  public void injectMembers(ChangePinViewModel instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are assigned in provider order, so if the repository provider throws, context has
    // already been set.
    instance.context = contextProvider.get();
    instance.userRepository = userRepositoryProvider.get();
  }
}
