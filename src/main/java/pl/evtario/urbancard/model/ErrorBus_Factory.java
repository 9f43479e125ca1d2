/*
 * Hands out one shared factory instance whose get() builds a fresh ErrorBus on every call, with no
 * dependencies.
 */
package pl.evtario.urbancard.model;

import dagger.internal.Factory;

public final class ErrorBus_Factory implements Factory<ErrorBus> {
  private static final ErrorBus_Factory INSTANCE = new ErrorBus_Factory();

  @Override
  public ErrorBus get() {
    return new ErrorBus();
  }

  public static Factory<ErrorBus> create() {
    return INSTANCE;
  }
}
