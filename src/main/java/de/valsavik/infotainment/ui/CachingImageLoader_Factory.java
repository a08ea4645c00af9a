/*
 * Supplies CachingImageLoader objects: create stores a Context provider and an
 * InfotainmentComponent provider, and get resolves both, Context first, then builds the loader
 * through newInstance. No cache or other state lives in this factory; only the two providers are
 * held.
 */
package de.valsavik.infotainment.ui;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

import de.valsavik.infotainment.core.InfotainmentComponent;

public final class CachingImageLoader_Factory implements Factory<CachingImageLoader> {
  private final Provider<Context> contextProvider;

  private final Provider<InfotainmentComponent> infotainmentComponentProvider;

  public CachingImageLoader_Factory(Provider<Context> contextProvider,
      Provider<InfotainmentComponent> infotainmentComponentProvider) {
    this.contextProvider = contextProvider;
    this.infotainmentComponentProvider = infotainmentComponentProvider;
  }

  /**
   * Each call yields a separate CachingImageLoader, so any caching shared between callers must
   * come from the objects the providers return.
   */
  @Override
  public CachingImageLoader get() {
    return newInstance(contextProvider.get(), infotainmentComponentProvider.get());
  }

  public static CachingImageLoader_Factory create(Provider<Context> contextProvider,
      Provider<InfotainmentComponent> infotainmentComponentProvider) {
    return new CachingImageLoader_Factory(contextProvider, infotainmentComponentProvider);
  }

  public static CachingImageLoader newInstance(Context context,
      InfotainmentComponent infotainmentComponent) {
    return new CachingImageLoader(context, infotainmentComponent);
  }
}
