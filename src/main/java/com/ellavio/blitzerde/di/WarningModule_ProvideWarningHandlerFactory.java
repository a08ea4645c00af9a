/*
 * Supplies a WarningHandler to the dependency graph by pulling a WarningDispatcher and a
 * FilterProvider from their providers and passing both to WarningModule.provideWarningHandler. The
 * instance method get and the static provideWarningHandler share that path, so a caller that
 * already holds both objects can skip the providers.
 */
package com.ellavio.blitzerde.di;

import com.ellavio.blitzerde.shared.warning.WarningDispatcher;
import com.ellavio.blitzerde.shared.warning.WarningHandler;
import com.ellavio.blitzerde.shared.warning.filter.FilterProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class WarningModule_ProvideWarningHandlerFactory implements Factory<WarningHandler> {
  private final WarningModule module;

  private final Provider<WarningDispatcher> warningDispatcherProvider;

  private final Provider<FilterProvider> filterProvider;

  private WarningModule_ProvideWarningHandlerFactory(WarningModule module,
      Provider<WarningDispatcher> warningDispatcherProvider,
      Provider<FilterProvider> filterProvider) {
    this.module = module;
    this.warningDispatcherProvider = warningDispatcherProvider;
    this.filterProvider = filterProvider;
  }

  @Override
  public WarningHandler get() {
    // Each call reads both providers and builds a handler through the module, so whether handlers
    // are shared depends on the providers passed to create.
    return provideWarningHandler(module, warningDispatcherProvider.get(), filterProvider.get());
  }

  public static WarningModule_ProvideWarningHandlerFactory create(WarningModule module,
      Provider<WarningDispatcher> warningDispatcherProvider,
      Provider<FilterProvider> filterProvider) {
    return new WarningModule_ProvideWarningHandlerFactory(module, warningDispatcherProvider, filterProvider);
  }

  public static WarningHandler provideWarningHandler(WarningModule instance,
      WarningDispatcher warningDispatcher, FilterProvider filterProvider) {
    // Throws when the module returns null, so a null handler never enters the graph.
    return Preconditions.checkNotNullFromProvides(instance.provideWarningHandler(warningDispatcher, filterProvider));
  }
}
