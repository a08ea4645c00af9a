/*
 * Creates StreamPlayer objects from a provider of an Android Context and a provider of a
 * SelectedStreamUrlProvider. get() resolves both providers on each call and hands the results to
 * newInstance, so every call builds a new StreamPlayer. create is a static form of the
 * constructor.
 */
package com.ellavio.blitzerde.shared.feature.radio;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class StreamPlayer_Factory implements Factory<StreamPlayer> {
  private final Provider<Context> contextProvider;

  /**
   * Yields a SelectedStreamUrlProvider object, not a URL; the field name matches its type's name.
   */
  private final Provider<SelectedStreamUrlProvider> selectedStreamUrlProvider;

  public StreamPlayer_Factory(Provider<Context> contextProvider,
      Provider<SelectedStreamUrlProvider> selectedStreamUrlProvider) {
    this.contextProvider = contextProvider;
    this.selectedStreamUrlProvider = selectedStreamUrlProvider;
  }

  @Override
  public StreamPlayer get() {
    return newInstance(contextProvider.get(), selectedStreamUrlProvider.get());
  }

  public static StreamPlayer_Factory create(Provider<Context> contextProvider,
      Provider<SelectedStreamUrlProvider> selectedStreamUrlProvider) {
    return new StreamPlayer_Factory(contextProvider, selectedStreamUrlProvider);
  }

  /**
   * Takes resolved instances, letting callers build a player without providers.
   */
  public static StreamPlayer newInstance(Context context,
      SelectedStreamUrlProvider selectedStreamUrlProvider) {
    return new StreamPlayer(context, selectedStreamUrlProvider);
  }
}
