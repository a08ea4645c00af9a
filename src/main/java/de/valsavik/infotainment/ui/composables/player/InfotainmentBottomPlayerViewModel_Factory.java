/*
 * Builds InfotainmentBottomPlayerViewModel objects from an InfotainmentComponent provider. create
 * wraps the provider, and get fetches the component and passes it to newInstance. newInstance
 * calls the constructor, so each get yields a new view model.
 */
package de.valsavik.infotainment.ui.composables.player;

import dagger.internal.Factory;
import dagger.internal.Provider;

import de.valsavik.infotainment.core.InfotainmentComponent;

public final class InfotainmentBottomPlayerViewModel_Factory implements Factory<InfotainmentBottomPlayerViewModel> {
  /**
   * This is the only dependency; it is resolved on each get, not when the factory is created.
   */
  private final Provider<InfotainmentComponent> infotainmentComponentProvider;

  private InfotainmentBottomPlayerViewModel_Factory(
      Provider<InfotainmentComponent> infotainmentComponentProvider) {
    this.infotainmentComponentProvider = infotainmentComponentProvider;
  }

  @Override
  public InfotainmentBottomPlayerViewModel get() {
    return newInstance(infotainmentComponentProvider.get());
  }

  public static InfotainmentBottomPlayerViewModel_Factory create(
      Provider<InfotainmentComponent> infotainmentComponentProvider) {
    return new InfotainmentBottomPlayerViewModel_Factory(infotainmentComponentProvider);
  }

  public static InfotainmentBottomPlayerViewModel newInstance(
      InfotainmentComponent infotainmentComponent) {
    return new InfotainmentBottomPlayerViewModel(infotainmentComponent);
  }
}
