/*
 * Sets context and userRepository on the ConfirmationCodeViewModel of this register package. A
 * class with the same simple name in a different package has its own injector, and neither accepts
 * the other's type. Providers are captured by create; each injectMembers call takes one value from
 * both and assigns it directly.
 */
package pl.evtario.urbancard.ui.register;

import android.content.Context;

import dagger.MembersInjector;

import javax.inject.Provider;

import pl.evtario.urbancard.model.user.UserRepository;

public final class ConfirmationCodeViewModel_MembersInjector implements MembersInjector<ConfirmationCodeViewModel> {
  private final Provider<Context> contextProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  public ConfirmationCodeViewModel_MembersInjector(
      Provider<Context> contextProvider,
      Provider<UserRepository> userRepositoryProvider) {
    // These asserts apply only with assertions enabled at run time.
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert userRepositoryProvider != null;
    this.userRepositoryProvider = userRepositoryProvider;
  }

  public static MembersInjector<ConfirmationCodeViewModel> create(
      Provider<Context> contextProvider,
      Provider<UserRepository> userRepositoryProvider) {
    return new ConfirmationCodeViewModel_MembersInjector(contextProvider, userRepositoryProvider);
  }

  @Override
  public void injectMembers(ConfirmationCodeViewModel instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Context is written first, so a throwing userRepositoryProvider leaves context set and
    // userRepository untouched.
    instance.context = contextProvider.get();
    instance.userRepository = userRepositoryProvider.get();
  }
}
