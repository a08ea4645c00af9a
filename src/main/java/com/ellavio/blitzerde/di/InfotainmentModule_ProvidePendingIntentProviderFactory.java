/*
 * Provides a PendingIntentProvider by passing an Android Context, fetched from its provider on
 * each get, to InfotainmentModule.providePendingIntentProvider. create builds the factory, and the
 * static helper makes the module call and rejects a null result.
 */
package com.ellavio.blitzerde.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import de.valsavik.infotainment.ui.notification.PendingIntentProvider;

public final class InfotainmentModule_ProvidePendingIntentProviderFactory implements Factory<PendingIntentProvider> {
  private final InfotainmentModule module;

  private final Provider<Context> contextProvider;

  private InfotainmentModule_ProvidePendingIntentProviderFactory(InfotainmentModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public PendingIntentProvider get() {
    // Nothing is kept between calls: each one asks for a Context and makes a new module call.
    return providePendingIntentProvider(module, contextProvider.get());
  }

  public static InfotainmentModule_ProvidePendingIntentProviderFactory create(
      InfotainmentModule module, Provider<Context> contextProvider) {
    return new InfotainmentModule_ProvidePendingIntentProviderFactory(module, contextProvider);
  }

  public static PendingIntentProvider providePendingIntentProvider(InfotainmentModule instance,
      Context context) {
    // Throws NullPointerException when the module returns null.
    return Preconditions.checkNotNullFromProvides(instance.providePendingIntentProvider(context));
  }
}
