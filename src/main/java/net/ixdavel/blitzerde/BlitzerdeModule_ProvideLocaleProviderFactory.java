/*
 * Exposes the module's LocaleProvider with no inputs. get() forwards to the static
 * provideLocaleProvider, so each call asks the module again.
 */
package net.ixdavel.blitzerde;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import net.ixdavel.multiplatform.navigation.ui.locale.LocaleProvider;

public final class BlitzerdeModule_ProvideLocaleProviderFactory implements Factory<LocaleProvider> {
  private final BlitzerdeModule module;

  public BlitzerdeModule_ProvideLocaleProviderFactory(BlitzerdeModule module) {
    this.module = module;
  }

  @Override
  public LocaleProvider get() {
    return provideLocaleProvider(module);
  }

  public static BlitzerdeModule_ProvideLocaleProviderFactory create(BlitzerdeModule module) {
    return new BlitzerdeModule_ProvideLocaleProviderFactory(module);
  }

  public static LocaleProvider provideLocaleProvider(BlitzerdeModule instance) {
    // A null from the module is rejected with a NullPointerException rather than passed on to
    // whatever depends on the locale.
    return Preconditions.checkNotNullFromProvides(instance.provideLocaleProvider());
  }
}
