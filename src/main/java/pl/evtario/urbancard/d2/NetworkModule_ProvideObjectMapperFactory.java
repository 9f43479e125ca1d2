/*
 * Supplies the ObjectMapper from NetworkModule.provideObjectMapper(), which takes no inputs; each
 * get() calls the module anew, keeps nothing, and turns a null result into NullPointerException.
 */
package pl.evtario.urbancard.d2;

import com.fasterxml.jackson.databind.ObjectMapper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class NetworkModule_ProvideObjectMapperFactory implements Factory<ObjectMapper> {
  private final NetworkModule module;

  public NetworkModule_ProvideObjectMapperFactory(
      NetworkModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public ObjectMapper get() {
    return Preconditions.checkNotNull(
        module.provideObjectMapper(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ObjectMapper> create(
      NetworkModule module) {
    return new NetworkModule_ProvideObjectMapperFactory(module);
  }
}
