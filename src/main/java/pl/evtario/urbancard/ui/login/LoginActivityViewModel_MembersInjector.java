/*
 * Fills three fields of a LoginActivityViewModel (context, loginService and sessionDatabase) from
 * providers passed in at construction. create and the constructor give the same result.
 * injectMembers then pulls one value from each provider per call and writes it straight into the
 * target, so those fields must stay accessible from this class in the same package.
 */
package pl.evtario.urbancard.ui.login;

import android.content.Context;

import dagger.MembersInjector;

import javax.inject.Provider;

import pl.evtario.urbancard.api.login.LoginService;
import pl.evtario.urbancard.model.session.SessionDatabase;

public final class LoginActivityViewModel_MembersInjector implements MembersInjector<LoginActivityViewModel> {
  private final Provider<Context> contextProvider;

  private final Provider<LoginService> loginServiceProvider;

  private final Provider<SessionDatabase> sessionDatabaseProvider;

  public LoginActivityViewModel_MembersInjector(
      Provider<Context> contextProvider,
      Provider<LoginService> loginServiceProvider,
      Provider<SessionDatabase> sessionDatabaseProvider) {
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert loginServiceProvider != null;
    this.loginServiceProvider = loginServiceProvider;
    assert sessionDatabaseProvider != null;
    this.sessionDatabaseProvider = sessionDatabaseProvider;
  }

  public static MembersInjector<LoginActivityViewModel> create(
      Provider<Context> contextProvider,
      Provider<LoginService> loginServiceProvider,
      Provider<SessionDatabase> sessionDatabaseProvider) {
    return new LoginActivityViewModel_MembersInjector(contextProvider, loginServiceProvider, sessionDatabaseProvider);
  }

  @Override
  public void injectMembers(LoginActivityViewModel instance) {
    // Null is rejected before any provider is asked, so no get call happens for a missing target.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The three gets run in field order. An exception from a later provider leaves the earlier
    // fields already assigned.
    instance.context = contextProvider.get();
    instance.loginService = loginServiceProvider.get();
    instance.sessionDatabase = sessionDatabaseProvider.get();
  }
}
