/*
 * Fills the appIconChanger field of an AppIconSelectionFragment: injectMembers pulls one
 * AppIconChanger from the provider and hands it to the static injectAppIconChanger, which assigns
 * the field.
 */
package com.ellavio.blitzerde.feature.appicon;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class AppIconSelectionFragment_MembersInjector implements MembersInjector<AppIconSelectionFragment> {
  private final Provider<AppIconChanger> appIconChangerProvider;

  private AppIconSelectionFragment_MembersInjector(Provider<AppIconChanger> appIconChangerProvider) {
    this.appIconChangerProvider = appIconChangerProvider;
  }

  @Override
  public void injectMembers(AppIconSelectionFragment instance) {
    injectAppIconChanger(instance, appIconChangerProvider.get());
  }

  public static MembersInjector<AppIconSelectionFragment> create(
      Provider<AppIconChanger> appIconChangerProvider) {
    return new AppIconSelectionFragment_MembersInjector(appIconChangerProvider);
  }

  public static void injectAppIconChanger(AppIconSelectionFragment instance,
      AppIconChanger appIconChanger) {
    // The field is written directly, so it must be visible from this package; each injection
    // overwrites any earlier value.
    instance.appIconChanger = appIconChanger;
  }
}
