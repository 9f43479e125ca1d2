/*
 * Hands the module the Context from its provider to make an OkHttpClient.Builder, the same type
 * that NetworkModule_ProvideAuthorizationHttpClientFactory reads from its
 * Provider<OkHttpClient.Builder>; a null builder throws NullPointerException.
 */
package pl.evtario.urbancard.d2;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

/**
 * Unscoped binding: every get() asks the module for a new builder.
 */
public final class NetworkModule_ProvideOkHttpClientBuilderFactory implements Factory<OkHttpClient.Builder> {
  private final NetworkModule module;

  private final Provider<Context> contextProvider;

  public NetworkModule_ProvideOkHttpClientBuilderFactory(
      NetworkModule module,
      Provider<Context> contextProvider) {
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  /**
   * The Context provider is read again on every call, so the builder gets whatever Context the
   * provider yields at that moment.
   */
  @Override
  public OkHttpClient.Builder get() {
    return Preconditions.checkNotNull(
        module.provideOkHttpClientBuilder(contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<OkHttpClient.Builder> create(
      NetworkModule module,
      Provider<Context> contextProvider) {
    return new NetworkModule_ProvideOkHttpClientBuilderFactory(module, contextProvider);
  }
}
