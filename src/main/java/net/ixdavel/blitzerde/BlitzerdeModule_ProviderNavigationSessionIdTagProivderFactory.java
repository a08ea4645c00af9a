/*
 * Supplies a NavigationSessionIdTagProvider to Dagger by delegating to BlitzerdeModule. Each get()
 * pulls a NavigationSdk from its provider and hands it, with the module, to the static helper,
 * which calls the module method and rejects a null result. Nothing is cached, so every get() calls
 * the module method again.
 */
package net.ixdavel.blitzerde;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import net.ixdavel.blitzerde.telemetry.NavigationSessionIdTagProvider;
import net.ixdavel.multiplatform.navigation.NavigationSdk;

public final class BlitzerdeModule_ProviderNavigationSessionIdTagProivderFactory implements Factory<NavigationSessionIdTagProvider> {
    private final BlitzerdeModule module;

    private final Provider<NavigationSdk> navigationSdkProvider;

    public BlitzerdeModule_ProviderNavigationSessionIdTagProivderFactory(BlitzerdeModule module,
                                                                         Provider<NavigationSdk> navigationSdkProvider) {
        this.module = module;
        this.navigationSdkProvider = navigationSdkProvider;
    }

    @Override
    public NavigationSessionIdTagProvider get() {
        // The SDK is fetched on each call rather than at construction.
        return providerNavigationSessionIdTagProivder(module, navigationSdkProvider.get());
    }

    public static BlitzerdeModule_ProviderNavigationSessionIdTagProivderFactory create(BlitzerdeModule module,
                                                                                      Provider<NavigationSdk> navigationSdkProvider) {
        return new BlitzerdeModule_ProviderNavigationSessionIdTagProivderFactory(module, navigationSdkProvider);
    }

    public static NavigationSessionIdTagProvider providerNavigationSessionIdTagProivder(BlitzerdeModule instance,
                                                                                       NavigationSdk navigationSdk) {
        // checkNotNullFromProvides throws NullPointerException if the module method returns null,
        // so null never reaches an injection site.
        return Preconditions.checkNotNullFromProvides(instance.providerNavigationSessionIdTagProivder(navigationSdk));
    }
}
