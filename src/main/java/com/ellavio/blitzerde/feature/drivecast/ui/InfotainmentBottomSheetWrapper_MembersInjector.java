/*
 * Fills the infotainmentComponent field of an existing InfotainmentBottomSheetWrapper:
 * injectMembers pulls a component from the stored provider and passes it to the static
 * injectInfotainmentComponent, which performs the assignment.
 */
package com.ellavio.blitzerde.feature.drivecast.ui;

import dagger.MembersInjector;
import dagger.internal.Provider;

import de.valsavik.infotainment.core.InfotainmentComponent;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class InfotainmentBottomSheetWrapper_MembersInjector implements MembersInjector<InfotainmentBottomSheetWrapper> {
  private final Provider<InfotainmentComponent> infotainmentComponentProvider;

  private InfotainmentBottomSheetWrapper_MembersInjector(
      Provider<InfotainmentComponent> infotainmentComponentProvider) {
    this.infotainmentComponentProvider = infotainmentComponentProvider;
  }

  @Override
  public void injectMembers(InfotainmentBottomSheetWrapper instance) {
    // Fetches from the provider on each call, so injecting the same wrapper twice overwrites its
    // field with the newer result.
    injectInfotainmentComponent(instance, infotainmentComponentProvider.get());
  }

  public static MembersInjector<InfotainmentBottomSheetWrapper> create(
      Provider<InfotainmentComponent> infotainmentComponentProvider) {
    return new InfotainmentBottomSheetWrapper_MembersInjector(infotainmentComponentProvider);
  }

  public static void injectInfotainmentComponent(InfotainmentBottomSheetWrapper instance,
      InfotainmentComponent infotainmentComponent) {
    // Writes the field directly rather than through a setter, which compiles only because the
    // field is visible within this package.
    instance.infotainmentComponent = infotainmentComponent;
  }
}
