/*
 * Constructs a SessionDatabase on each get() call by passing a Context and an ObjectMapper to its
 * constructor. Both are drawn from their providers at that moment, the same pattern as the
 * ProductsDatabase factory.
 */
package pl.evtario.urbancard.model.session;

import android.content.Context;

import com.fasterxml.jackson.databind.ObjectMapper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SessionDatabase_Factory implements Factory<SessionDatabase> {
  private final Provider<Context> contextProvider;

  private final Provider<ObjectMapper> objectMapperProvider;

  public SessionDatabase_Factory(
      Provider<Context> contextProvider, Provider<ObjectMapper> objectMapperProvider) {
    // With assertions disabled these checks do nothing, so a null provider goes unnoticed until
    // get() dereferences it.
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert objectMapperProvider != null;
    this.objectMapperProvider = objectMapperProvider;
  }

  @Override
  public SessionDatabase get() {
    return new SessionDatabase(contextProvider.get(), objectMapperProvider.get());
  }

  public static Factory<SessionDatabase> create(
      Provider<Context> contextProvider, Provider<ObjectMapper> objectMapperProvider) {
    return new SessionDatabase_Factory(contextProvider, objectMapperProvider);
  }
}
