/*
 * Builds the OkHttpClient for authorized calls by handing the module a SessionDatabase, an
 * ObjectMapper, an OkHttpClient.Builder and an ErrorBus, each taken from its own provider. The
 * constructor and create() only store the module and the four providers, and nothing is built
 * until get() runs.
 */
package pl.evtario.urbancard.d2;

import com.fasterxml.jackson.databind.ObjectMapper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import pl.evtario.urbancard.model.ErrorBus;
import pl.evtario.urbancard.model.session.SessionDatabase;

public final class NetworkModule_ProvideAuthorizationHttpClientFactory implements Factory<OkHttpClient> {
  private final NetworkModule module;

  private final Provider<SessionDatabase> sessionDatabaseProvider;

  private final Provider<ObjectMapper> objectMapperProvider;

  private final Provider<OkHttpClient.Builder> builderProvider;

  private final Provider<ErrorBus> errorBusProvider;

  public NetworkModule_ProvideAuthorizationHttpClientFactory(
      NetworkModule module,
      Provider<SessionDatabase> sessionDatabaseProvider,
      Provider<ObjectMapper> objectMapperProvider,
      Provider<OkHttpClient.Builder> builderProvider,
      Provider<ErrorBus> errorBusProvider) {
    // These checks run only when Java assertions are enabled; otherwise a null provider is first
    // noticed at get().
    assert module != null;
    this.module = module;
    assert sessionDatabaseProvider != null;
    this.sessionDatabaseProvider = sessionDatabaseProvider;
    assert objectMapperProvider != null;
    this.objectMapperProvider = objectMapperProvider;
    assert builderProvider != null;
    this.builderProvider = builderProvider;
    assert errorBusProvider != null;
    this.errorBusProvider = errorBusProvider;
  }

  /**
   * Each call reads every provider again in argument order and calls the module again, so this
   * class keeps no client itself; a null client from the module throws NullPointerException with
   * the message below.
   */
  @Override
  public OkHttpClient get() {
    return Preconditions.checkNotNull(
        module.provideAuthorizationHttpClient(sessionDatabaseProvider.get(), objectMapperProvider.get(), builderProvider.get(), errorBusProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<OkHttpClient> create(
      NetworkModule module,
      Provider<SessionDatabase> sessionDatabaseProvider,
      Provider<ObjectMapper> objectMapperProvider,
      Provider<OkHttpClient.Builder> builderProvider,
      Provider<ErrorBus> errorBusProvider) {
    return new NetworkModule_ProvideAuthorizationHttpClientFactory(module, sessionDatabaseProvider, objectMapperProvider, builderProvider, errorBusProvider);
  }
}
