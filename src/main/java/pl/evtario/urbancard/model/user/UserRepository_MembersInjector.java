/*
 * Fills a UserRepository's LoginService, SessionDatabase, ProductsRepository and Context from four
 * providers after construction; this is the MembersInjector type UserRepository_Factory applies to
 * each new instance. The constructor and create() only keep the providers.
 */
package pl.evtario.urbancard.model.user;

import android.content.Context;

import dagger.MembersInjector;

import javax.inject.Provider;

import pl.evtario.urbancard.api.login.LoginService;
import pl.evtario.urbancard.model.products.ProductsRepository;
import pl.evtario.urbancard.model.session.SessionDatabase;

public final class UserRepository_MembersInjector implements MembersInjector<UserRepository> {
  private final Provider<LoginService> loginServiceProvider;

  private final Provider<SessionDatabase> sessionDatabaseProvider;

  private final Provider<ProductsRepository> productsRepositoryProvider;

  private final Provider<Context> contextProvider;

  public UserRepository_MembersInjector(
      Provider<LoginService> loginServiceProvider,
      Provider<SessionDatabase> sessionDatabaseProvider,
      Provider<ProductsRepository> productsRepositoryProvider,
      Provider<Context> contextProvider) {
    assert loginServiceProvider != null;
    this.loginServiceProvider = loginServiceProvider;
    assert sessionDatabaseProvider != null;
    this.sessionDatabaseProvider = sessionDatabaseProvider;
    assert productsRepositoryProvider != null;
    this.productsRepositoryProvider = productsRepositoryProvider;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  public static MembersInjector<UserRepository> create(
      Provider<LoginService> loginServiceProvider,
      Provider<SessionDatabase> sessionDatabaseProvider,
      Provider<ProductsRepository> productsRepositoryProvider,
      Provider<Context> contextProvider) {
    return new UserRepository_MembersInjector(loginServiceProvider, sessionDatabaseProvider, productsRepositoryProvider, contextProvider);
  }

  /**
   * A null instance throws NullPointerException before any provider is read. The fields are then
   * set in the order below, each from a fresh provider get(), by direct assignment, so they must
   * stay reachable from this class in the same package; until this runs on an instance, those
   * fields are unset.
   */
  @Override
  public void injectMembers(UserRepository instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.loginService = loginServiceProvider.get();
    instance.sessionDatabase = sessionDatabaseProvider.get();
    instance.productsRepository = productsRepositoryProvider.get();
    instance.context = contextProvider.get();
  }
}
