/*
 * Resolves a Context, the InfotainmentComponent and a CachingImageLoader and passes them to
 * InfotainmentModule.provideInfotainmentResourcePlayer to obtain a ResourcePlayer. Nothing is
 * cached in this class, so each get() resolves the three providers and calls the module again.
 */
package com.ellavio.blitzerde.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import de.valsavik.infotainment.core.InfotainmentComponent;
import de.valsavik.infotainment.core.ResourcePlayer;
import de.valsavik.infotainment.ui.CachingImageLoader;

public final class InfotainmentModule_ProvideInfotainmentResourcePlayerFactory implements Factory<ResourcePlayer> {
  private final InfotainmentModule module;

  private final Provider<Context> contextProvider;

  private final Provider<InfotainmentComponent> infotainmentComponentProvider;

  /**
   * The image loader is stored under the name iconLoader and is passed to the module as its third
   * argument.
   */
  private final Provider<CachingImageLoader> iconLoaderProvider;

  public InfotainmentModule_ProvideInfotainmentResourcePlayerFactory(InfotainmentModule module,
      Provider<Context> contextProvider,
      Provider<InfotainmentComponent> infotainmentComponentProvider,
      Provider<CachingImageLoader> iconLoaderProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.infotainmentComponentProvider = infotainmentComponentProvider;
    this.iconLoaderProvider = iconLoaderProvider;
  }

  @Override
  public ResourcePlayer get() {
    // A new module call happens on each invocation; reuse of one player depends on how callers
    // hold this factory.
    return provideInfotainmentResourcePlayer(module, contextProvider.get(), infotainmentComponentProvider.get(), iconLoaderProvider.get());
  }

  public static InfotainmentModule_ProvideInfotainmentResourcePlayerFactory create(
      InfotainmentModule module, Provider<Context> contextProvider,
      Provider<InfotainmentComponent> infotainmentComponentProvider,
      Provider<CachingImageLoader> iconLoaderProvider) {
    return new InfotainmentModule_ProvideInfotainmentResourcePlayerFactory(module, contextProvider, infotainmentComponentProvider, iconLoaderProvider);
  }

  public static ResourcePlayer provideInfotainmentResourcePlayer(InfotainmentModule instance,
      Context context, InfotainmentComponent infotainmentComponent, CachingImageLoader iconLoader) {
    // The module's result must be non-null, otherwise a NullPointerException is thrown here.
    return Preconditions.checkNotNullFromProvides(instance.provideInfotainmentResourcePlayer(context, infotainmentComponent, iconLoader));
  }
}
