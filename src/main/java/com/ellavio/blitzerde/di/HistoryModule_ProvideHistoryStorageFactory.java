/*
 * Supplies HistoryStorage by calling HistoryModule.provideHistoryStorage, which takes no further
 * inputs. Each get() calls the module again, because nothing is cached here.
 */
package com.ellavio.blitzerde.di;

import com.ellavio.blitzerde.shared.feature.history.HistoryStorage;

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

  public static HistoryStorage provideHistoryStorage(HistoryModule instance) {
    // A null from the module raises NullPointerException here rather than reaching consumers.
    return Preconditions.checkNotNullFromProvides(instance.provideHistoryStorage());
  }
}
