/*
 * Constructs a LanguageRepository on each get() call from three providers: an Android Context, a
 * SessionDatabase and a ProductsRepository. Each is fetched at that moment and passed to the
 * constructor in that order. No field injection happens here; every dependency arrives through the
 * constructor.
 */
package pl.evtario.urbancard.model.lang;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import pl.evtario.urbancard.model.products.ProductsRepository;
import pl.evtario.urbancard.model.session.SessionDatabase;

public final class LanguageRepository_Factory implements Factory<LanguageRepository> {
  private final Provider<Context> contextProvider;

  private final Provider<SessionDatabase> sessionDatabaseProvider;

  private final Provider<ProductsRepository> productsRepositoryProvider;

  public LanguageRepository_Factory(
      Provider<Context> contextProvider,
      Provider<SessionDatabase> sessionDatabaseProvider,
      Provider<ProductsRepository> productsRepositoryProvider) {
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert sessionDatabaseProvider != null;
    this.sessionDatabaseProvider = sessionDatabaseProvider;
    assert productsRepositoryProvider != null;
    this.productsRepositoryProvider = productsRepositoryProvider;
  }

  @Override
  public LanguageRepository get() {
    // Arguments are evaluated left to right: the Context provider runs first, then
    // SessionDatabase, then ProductsRepository. A provider that throws stops construction before
    // the later providers are called.
    return new LanguageRepository(
        contextProvider.get(), sessionDatabaseProvider.get(), productsRepositoryProvider.get());
  }

  public static Factory<LanguageRepository> create(
      Provider<Context> contextProvider,
      Provider<SessionDatabase> sessionDatabaseProvider,
      Provider<ProductsRepository> productsRepositoryProvider) {
    return new LanguageRepository_Factory(
        contextProvider, sessionDatabaseProvider, productsRepositoryProvider);
  }
}
