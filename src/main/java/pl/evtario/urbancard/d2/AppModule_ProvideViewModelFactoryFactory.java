/*
 * Supplies a ViewModelFactory on each get() by calling the held AppModule's
 * provideViewModelFactory and rejecting a null return with a NullPointerException.
 */
package pl.evtario.urbancard.d2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideViewModelFactoryFactory implements Factory<ViewModelFactory> {
  private final AppModule module;

  public AppModule_ProvideViewModelFactoryFactory(AppModule module) {
    // The assert only fires when assertions are enabled; otherwise a null module is stored and
    // fails at the first get().
    assert module != null;
    this.module = module;
  }

  @Override
  public ViewModelFactory get() {
    return Preconditions.checkNotNull(
        module.provideViewModelFactory(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ViewModelFactory> create(AppModule module) {
    return new AppModule_ProvideViewModelFactoryFactory(module);
  }
}
