/*
 * Fills the infotainmentComponent field of an existing InfotainmentPlayerService instead of
 * constructing one. injectMembers pulls a component from the provider and hands it to the static
 * injectInfotainmentComponent, which writes the field directly; that write needs the field to be
 * visible from this package.
 */
package de.valsavik.infotainment.ui.player;

import dagger.MembersInjector;
import dagger.internal.Provider;

import de.valsavik.infotainment.core.InfotainmentComponent;

public final class InfotainmentPlayerService_MembersInjector implements MembersInjector<InfotainmentPlayerService> {
  private final Provider<InfotainmentComponent> infotainmentComponentProvider;

  private InfotainmentPlayerService_MembersInjector(
      Provider<InfotainmentComponent> infotainmentComponentProvider) {
    this.infotainmentComponentProvider = infotainmentComponentProvider;
  }

  @Override
  public void injectMembers(InfotainmentPlayerService instance) {
    injectInfotainmentComponent(instance, infotainmentComponentProvider.get());
  }

  public static MembersInjector<InfotainmentPlayerService> create(
      Provider<InfotainmentComponent> infotainmentComponentProvider) {
    return new InfotainmentPlayerService_MembersInjector(infotainmentComponentProvider);
  }

  public static void injectInfotainmentComponent(InfotainmentPlayerService instance,
      InfotainmentComponent infotainmentComponent) {
    // Overwrites whatever the field already holds, so injecting the same service twice replaces
    // the first component with the second.
    instance.infotainmentComponent = infotainmentComponent;
  }
}
