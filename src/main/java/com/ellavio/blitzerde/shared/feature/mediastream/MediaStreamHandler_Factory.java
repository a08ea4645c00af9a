/*
 * Builds MediaStreamHandler from an Android Context supplied by Dagger. get reads the context
 * provider on each call and passes the result through newInstance.
 */
package com.ellavio.blitzerde.shared.feature.mediastream;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class MediaStreamHandler_Factory implements Factory<MediaStreamHandler> {
  private final Provider<Context> contextProvider;

  public MediaStreamHandler_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public MediaStreamHandler get() {
    // Every call builds a new handler, so whether handlers are reused depends on how this factory
    // is scoped.
    return newInstance(contextProvider.get());
  }

  public static MediaStreamHandler_Factory create(Provider<Context> contextProvider) {
    return new MediaStreamHandler_Factory(contextProvider);
  }

  public static MediaStreamHandler newInstance(Context context) {
    return new MediaStreamHandler(context);
  }
}
