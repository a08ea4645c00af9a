/*
 * Builds VibratingAudioWarningDispatcher objects for Dagger from a Context provider. create makes
 * a new factory around the provider, and each get call asks it for a Context and passes that to
 * newInstance. Because newInstance calls the constructor, every get yields a new dispatcher rather
 * than a cached one.
 */
package com.ellavio.blitzerde.warning.dispatcher;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class VibratingAudioWarningDispatcher_Factory implements Factory<VibratingAudioWarningDispatcher> {
  private final Provider<Context> contextProvider;

  private VibratingAudioWarningDispatcher_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public VibratingAudioWarningDispatcher get() {
    return newInstance(contextProvider.get());
  }

  public static VibratingAudioWarningDispatcher_Factory create(
      Provider<Context> contextProvider) {
    return new VibratingAudioWarningDispatcher_Factory(contextProvider);
  }

  public static VibratingAudioWarningDispatcher newInstance(Context context) {
    return new VibratingAudioWarningDispatcher(context);
  }
}
