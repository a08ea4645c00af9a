/*
 * Fills the infotainmentComponent and iconLoader fields of an existing DriveCastBottomSheetWrapper
 * from two providers. injectMembers resolves the component first, then the loader, and writes each
 * value straight into the instance. The static inject methods let code set a single field without
 * a MembersInjector.
 */
package com.ellavio.blitzerde.feature.drivecast.ui;

import dagger.MembersInjector;
import dagger.internal.Provider;

import de.valsavik.infotainment.core.InfotainmentComponent;
import de.valsavik.infotainment.ui.CachingImageLoader;

public final class DriveCastBottomSheetWrapper_MembersInjector implements MembersInjector<DriveCastBottomSheetWrapper> {
  private final Provider<InfotainmentComponent> infotainmentComponentProvider;

  private final Provider<CachingImageLoader> iconLoaderProvider;

  public DriveCastBottomSheetWrapper_MembersInjector(
      Provider<InfotainmentComponent> infotainmentComponentProvider,
      Provider<CachingImageLoader> iconLoaderProvider) {
    this.infotainmentComponentProvider = infotainmentComponentProvider;
    this.iconLoaderProvider = iconLoaderProvider;
  }

  public static MembersInjector<DriveCastBottomSheetWrapper> create(
      Provider<InfotainmentComponent> infotainmentComponentProvider,
      Provider<CachingImageLoader> iconLoaderProvider) {
    return new DriveCastBottomSheetWrapper_MembersInjector(infotainmentComponentProvider, iconLoaderProvider);
  }

  @Override
  public void injectMembers(DriveCastBottomSheetWrapper instance) {
    // The fields are assigned directly after the wrapper already exists. They must therefore be
    // visible from this package, and code in the wrapper's constructor runs before they are set.
    injectInfotainmentComponent(instance, infotainmentComponentProvider.get());
    injectIconLoader(instance, iconLoaderProvider.get());
  }

  public static void injectInfotainmentComponent(DriveCastBottomSheetWrapper instance,
      InfotainmentComponent infotainmentComponent) {
    // Overwrites any value already in the field, so calling this twice leaves only the last
    // component.
    instance.infotainmentComponent = infotainmentComponent;
  }

  public static void injectIconLoader(DriveCastBottomSheetWrapper instance,
      CachingImageLoader iconLoader) {
    instance.iconLoader = iconLoader;
  }
}
