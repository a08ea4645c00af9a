/*
 * Builds InfotainmentMapLayer objects from a Context and an InfotainmentComponent held as
 * providers. A factory comes only from create, since the constructor is private; get pulls one
 * value from each provider and passes both to newInstance, which calls the layer constructor.
 */
package de.valsavik.infotainment.ui.map;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

import de.valsavik.infotainment.core.InfotainmentComponent;

public final class InfotainmentMapLayer_Factory implements Factory<InfotainmentMapLayer> {
  private final Provider<Context> contextProvider;

  private final Provider<InfotainmentComponent> infotainmentComponentProvider;

  private InfotainmentMapLayer_Factory(Provider<Context> contextProvider,
      Provider<InfotainmentComponent> infotainmentComponentProvider) {
    this.contextProvider = contextProvider;
    this.infotainmentComponentProvider = infotainmentComponentProvider;
  }

  @Override
  public InfotainmentMapLayer get() {
    // Each call yields a new layer and resolves both providers again; the factory keeps no layer
    // of its own.
    return newInstance(contextProvider.get(), infotainmentComponentProvider.get());
  }

  public static InfotainmentMapLayer_Factory create(Provider<Context> contextProvider,
      Provider<InfotainmentComponent> infotainmentComponentProvider) {
    return new InfotainmentMapLayer_Factory(contextProvider, infotainmentComponentProvider);
  }

  public static InfotainmentMapLayer newInstance(Context context,
      InfotainmentComponent infotainmentComponent) {
    return new InfotainmentMapLayer(context, infotainmentComponent);
  }
}
