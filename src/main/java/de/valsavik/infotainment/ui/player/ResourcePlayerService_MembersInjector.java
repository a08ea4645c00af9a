/*
 * Fills the fields of an existing ResourcePlayerService rather than constructing one.
 * injectMembers reads the InfotainmentComponent provider and hands the value to the static
 * injectInfotainmentComponent, which assigns it to the service's field.
 */
package de.valsavik.infotainment.ui.player;

import dagger.MembersInjector;
import dagger.internal.Provider;

import de.valsavik.infotainment.core.InfotainmentComponent;

public final class ResourcePlayerService_MembersInjector implements MembersInjector<ResourcePlayerService> {
  private final Provider<InfotainmentComponent> infotainmentComponentProvider;

  public ResourcePlayerService_MembersInjector(
      Provider<InfotainmentComponent> infotainmentComponentProvider) {
    this.infotainmentComponentProvider = infotainmentComponentProvider;
  }

  public static MembersInjector<ResourcePlayerService> create(
      Provider<InfotainmentComponent> infotainmentComponentProvider) {
    return new ResourcePlayerService_MembersInjector(infotainmentComponentProvider);
  }

  @Override
  public void injectMembers(ResourcePlayerService instance) {
    injectInfotainmentComponent(instance, infotainmentComponentProvider.get());
  }

  /**
   * Writes the field directly, so infotainmentComponent must be visible to this package. It
   * overwrites any value already set and accepts whatever is passed, including null.
   */
  public static void injectInfotainmentComponent(ResourcePlayerService instance,
      InfotainmentComponent infotainmentComponent) {
    instance.infotainmentComponent = infotainmentComponent;
  }
}
