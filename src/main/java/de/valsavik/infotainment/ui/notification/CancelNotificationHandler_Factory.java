/*
 * Builds CancelNotificationHandler instances for Dagger from three providers: a Context, the
 * InfotainmentComponent and a CachingImageLoader. The static create method wraps the providers in
 * a new factory. Each get() call pulls one value from each provider and passes them to
 * newInstance, which calls the constructor in that fixed order.
 */
package de.valsavik.infotainment.ui.notification;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

import de.valsavik.infotainment.core.InfotainmentComponent;
import de.valsavik.infotainment.ui.CachingImageLoader;

/**
 * Holds no state besides the three providers stored at construction. Each get() asks the providers
 * again, so whether handlers share dependencies depends on how those providers are scoped.
 */
public final class CancelNotificationHandler_Factory implements Factory<CancelNotificationHandler> {
  private final Provider<Context> contextProvider;

  private final Provider<InfotainmentComponent> infotainmentComponentProvider;

  private final Provider<CachingImageLoader> iconLoaderProvider;

  public CancelNotificationHandler_Factory(Provider<Context> contextProvider,
      Provider<InfotainmentComponent> infotainmentComponentProvider,
      Provider<CachingImageLoader> iconLoaderProvider) {
    this.contextProvider = contextProvider;
    this.infotainmentComponentProvider = infotainmentComponentProvider;
    this.iconLoaderProvider = iconLoaderProvider;
  }

  @Override
  public CancelNotificationHandler get() {
    return newInstance(contextProvider.get(), infotainmentComponentProvider.get(), iconLoaderProvider.get());
  }

  public static CancelNotificationHandler_Factory create(Provider<Context> contextProvider,
      Provider<InfotainmentComponent> infotainmentComponentProvider,
      Provider<CachingImageLoader> iconLoaderProvider) {
    return new CancelNotificationHandler_Factory(contextProvider, infotainmentComponentProvider, iconLoaderProvider);
  }

  /**
   * Skips the providers, so a caller that already holds the three dependencies can build a handler
   * directly.
   */
  public static CancelNotificationHandler newInstance(Context context,
      InfotainmentComponent infotainmentComponent, CachingImageLoader iconLoader) {
    return new CancelNotificationHandler(context, infotainmentComponent, iconLoader);
  }
}
