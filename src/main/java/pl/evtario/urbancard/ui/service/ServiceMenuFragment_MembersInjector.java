/*
 * Injects viewModelFactory, sessionDatabase and loginService into a ServiceMenuFragment. The
 * providers are captured at construction; each injectMembers call asks all three for a value and
 * assigns it directly. Here the session database provider precedes the login service provider in
 * create and the constructor, the reverse of the login view model's injector. Swapping them is a
 * compile error because the generic types differ.
 */
package pl.evtario.urbancard.ui.service;

import dagger.MembersInjector;

import javax.inject.Provider;

import pl.evtario.urbancard.api.login.LoginService;
import pl.evtario.urbancard.d2.ViewModelFactory;
import pl.evtario.urbancard.model.session.SessionDatabase;

public final class ServiceMenuFragment_MembersInjector implements MembersInjector<ServiceMenuFragment> {
  private final Provider<ViewModelFactory> viewModelFactoryProvider;

  private final Provider<SessionDatabase> sessionDatabaseProvider;

  private final Provider<LoginService> loginServiceProvider;

  public ServiceMenuFragment_MembersInjector(
      Provider<ViewModelFactory> viewModelFactoryProvider,
      Provider<SessionDatabase> sessionDatabaseProvider,
      Provider<LoginService> loginServiceProvider) {
    // With assertions disabled, a null provider is stored and surfaces only in injectMembers.
    assert viewModelFactoryProvider != null;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    assert sessionDatabaseProvider != null;
    this.sessionDatabaseProvider = sessionDatabaseProvider;
    assert loginServiceProvider != null;
    this.loginServiceProvider = loginServiceProvider;
  }

  public static MembersInjector<ServiceMenuFragment> create(
      Provider<ViewModelFactory> viewModelFactoryProvider,
      Provider<SessionDatabase> sessionDatabaseProvider,
      Provider<LoginService> loginServiceProvider) {
    return new ServiceMenuFragment_MembersInjector(viewModelFactoryProvider, sessionDatabaseProvider, loginServiceProvider);
  }

  @Override
  public void injectMembers(ServiceMenuFragment instance) {
    // A null fragment is rejected before any provider is asked.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Assigned in the same order as the constructor parameters. If loginServiceProvider.get
    // throws, the first two fields are already set.
    instance.viewModelFactory = viewModelFactoryProvider.get();
    instance.sessionDatabase = sessionDatabaseProvider.get();
    instance.loginService = loginServiceProvider.get();
  }
}
