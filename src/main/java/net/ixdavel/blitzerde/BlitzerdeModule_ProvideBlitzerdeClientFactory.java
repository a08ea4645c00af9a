/*
 * Supplies a BlitzerdeClient by asking BlitzerdeModule to build one from a context provider, an
 * executor, a filter provider and a locale provider. The constructor and create only store the
 * module and the four Providers, so nothing is resolved when the factory is made. When get() runs,
 * it pulls one value from each Provider in argument order and hands them to the static
 * provideBlitzerdeClient. That method calls the module and rejects a null result.
 */
package net.ixdavel.blitzerde;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import net.ixdavel.blitzerde.communication.BlitzerdeClient;
import net.ixdavel.blitzerde.core.common.ContextProvider;
import net.ixdavel.blitzerde.core.common.warning.filter.FilterProvider;
import net.ixdavel.multiplatform.core.Executor;
import net.ixdavel.multiplatform.navigation.ui.locale.LocaleProvider;

public final class BlitzerdeModule_ProvideBlitzerdeClientFactory implements Factory<BlitzerdeClient> {
  private final BlitzerdeModule module;

  private final Provider<ContextProvider> contextProvider;

  private final Provider<Executor> executorProvider;

  private final Provider<FilterProvider> filterProvider;

  private final Provider<LocaleProvider> localeProvider;

  public BlitzerdeModule_ProvideBlitzerdeClientFactory(
      BlitzerdeModule module,
      Provider<ContextProvider> contextProvider,
      Provider<Executor> executorProvider,
      Provider<FilterProvider> filterProvider,
      Provider<LocaleProvider> localeProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.executorProvider = executorProvider;
    this.filterProvider = filterProvider;
    this.localeProvider = localeProvider;
  }

  @Override
  public BlitzerdeClient get() {
    // Each call resolves all four Providers again and calls the module again, because this class
    // keeps no instance of its own. Java evaluates the arguments left to right, so if one Provider
    // throws, the ones after it are not queried.
    return provideBlitzerdeClient(module, contextProvider.get(), executorProvider.get(), filterProvider.get(), localeProvider.get());
  }

  public static BlitzerdeModule_ProvideBlitzerdeClientFactory create(
      BlitzerdeModule module,
      Provider<ContextProvider> contextProvider,
      Provider<Executor> executorProvider,
      Provider<FilterProvider> filterProvider,
      Provider<LocaleProvider> localeProvider) {
    return new BlitzerdeModule_ProvideBlitzerdeClientFactory(module, contextProvider, executorProvider, filterProvider, localeProvider);
  }

  public static BlitzerdeClient provideBlitzerdeClient(BlitzerdeModule instance, ContextProvider contextProvider, Executor executor, FilterProvider filterProvider, LocaleProvider localeProvider) {
    // checkNotNullFromProvides throws NullPointerException if the module returns null, so a
    // successful get() never yields a null client.
    return Preconditions.checkNotNullFromProvides(instance.provideBlitzerdeClient(contextProvider, executor, filterProvider, localeProvider));
  }
}
