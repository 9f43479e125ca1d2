/*
 * Supplies LoginService by passing the Retrofit from its provider to provideLoginService(), so the
 * login service rests on whatever Retrofit that provider yields. Each get() repeats both steps
 * with nothing cached, and a null service throws NullPointerException with the message given.
 */
package pl.evtario.urbancard.d2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import pl.evtario.urbancard.api.login.LoginService;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideLoginServiceFactory implements Factory<LoginService> {
  private final NetworkModule module;

  private final Provider<Retrofit> retrofitProvider;

  public NetworkModule_ProvideLoginServiceFactory(
      NetworkModule module,
      Provider<Retrofit> retrofitProvider) {
    assert module != null;
    this.module = module;
    assert retrofitProvider != null;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public LoginService get() {
    return Preconditions.checkNotNull(
        module.provideLoginService(retrofitProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<LoginService> create(
      NetworkModule module,
      Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvideLoginServiceFactory(module, retrofitProvider);
  }
}
