/*
 * Fills the infotainmentComponent field of an InfotainmentBottomSheetWrapper that already exists.
 * injectMembers fetches a component from the provider on each call and passes it to the static
 * setter, which writes the field directly.
 */
package com.ellavio.blitzerde.feature.infotainment.ui;

import dagger.MembersInjector;
import dagger.internal.Provider;

import de.valsavik.infotainment.core.InfotainmentComponent;

public final class InfotainmentBottomSheetWrapper_MembersInjector implements MembersInjector<InfotainmentBottomSheetWrapper> {
  private final Provider<InfotainmentComponent> infotainmentComponentProvider;

  public InfotainmentBottomSheetWrapper_MembersInjector(
      Provider<InfotainmentComponent> infotainmentComponentProvider) {
    this.infotainmentComponentProvider = infotainmentComponentProvider;
  }

  public static MembersInjector<InfotainmentBottomSheetWrapper> create(
      Provider<InfotainmentComponent> infotainmentComponentProvider) {
    return new InfotainmentBottomSheetWrapper_MembersInjector(infotainmentComponentProvider);
  }

  @Override
  public void injectMembers(InfotainmentBottomSheetWrapper instance) {
    // The provider is read at injection time, so the wrapper receives whatever instance the
    // provider returns at that moment.
    injectInfotainmentComponent(instance, infotainmentComponentProvider.get());
  }

  /**
   * Assigns the field directly, so the field must stay non-private and reachable from this
   * package.
   */
  public static void injectInfotainmentComponent(InfotainmentBottomSheetWrapper instance,
      InfotainmentComponent infotainmentComponent) {
    instance.infotainmentComponent = infotainmentComponent;
  }
}
