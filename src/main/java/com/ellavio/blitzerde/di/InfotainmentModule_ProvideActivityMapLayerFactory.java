/*
 * Produces an InfotainmentMapLayer by passing an Android Context and an InfotainmentComponent to
 * InfotainmentModule.provideActivityMapLayer. Both dependencies come from providers resolved on
 * each get call, context first, then component. create is the only way to obtain the factory, and
 * the static helper makes the module call and refuses a null map layer.
 */
package com.ellavio.blitzerde.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import de.valsavik.infotainment.core.InfotainmentComponent;
import de.valsavik.infotainment.ui.map.InfotainmentMapLayer;

public final class InfotainmentModule_ProvideActivityMapLayerFactory implements Factory<InfotainmentMapLayer> {
  private final InfotainmentModule module;

  private final Provider<Context> contextProvider;

  private final Provider<InfotainmentComponent> infotainmentComponentProvider;

  private InfotainmentModule_ProvideActivityMapLayerFactory(InfotainmentModule module,
      Provider<Context> contextProvider,
      Provider<InfotainmentComponent> infotainmentComponentProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.infotainmentComponentProvider = infotainmentComponentProvider;
  }

  @Override
  public InfotainmentMapLayer get() {
    // No layer is kept; each call goes through the module again with whatever the two providers
    // return at that moment.
    return provideActivityMapLayer(module, contextProvider.get(), infotainmentComponentProvider.get());
  }

  public static InfotainmentModule_ProvideActivityMapLayerFactory create(InfotainmentModule module,
      Provider<Context> contextProvider,
      Provider<InfotainmentComponent> infotainmentComponentProvider) {
    return new InfotainmentModule_ProvideActivityMapLayerFactory(module, contextProvider, infotainmentComponentProvider);
  }

  public static InfotainmentMapLayer provideActivityMapLayer(InfotainmentModule instance,
      Context context, InfotainmentComponent infotainmentComponent) {
    // Throws NullPointerException rather than returning null.
    return Preconditions.checkNotNullFromProvides(instance.provideActivityMapLayer(context, infotainmentComponent));
  }
}
