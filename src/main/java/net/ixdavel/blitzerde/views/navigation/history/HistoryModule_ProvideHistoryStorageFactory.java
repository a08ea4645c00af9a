/*
 * Supplies a HistoryStorage by calling HistoryModule.provideHistoryStorage. That method takes no
 * dependencies, so the factory holds only the module.
 */
package net.ixdavel.blitzerde.views.navigation.history;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class HistoryModule_ProvideHistoryStorageFactory implements Factory<HistoryStorage> {
  private final HistoryModule module;

  public HistoryModule_ProvideHistoryStorageFactory(HistoryModule module) {
    this.module = module;
  }

  @Override
  public HistoryStorage get() {
    return provideHistoryStorage(module);
  }

  public static HistoryModule_ProvideHistoryStorageFactory create(HistoryModule module) {
    return new HistoryModule_ProvideHistoryStorageFactory(module);
  }

  /**
   * Rejects a null result from the module with a NullPointerException. Each get() call repeats the
   * module call, since nothing is cached here.
   */
  public static HistoryStorage provideHistoryStorage(HistoryModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideHistoryStorage());
  }
}
