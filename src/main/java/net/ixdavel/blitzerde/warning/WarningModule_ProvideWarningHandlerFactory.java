/*
 * Builds the WarningHandler from a WarningDispatcher and a FilterProvider through
 * WarningModule.provideWarningHandler. get() resolves the dispatcher first and the filter provider
 * second. Building a handler therefore also runs whatever construction sits behind the
 * WarningDispatcher Provider, such as the combining factory for the three dispatchers. The static
 * helper throws if the module returns null.
 */
package net.ixdavel.blitzerde.warning;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import net.ixdavel.blitzerde.core.common.warning.WarningDispatcher;
import net.ixdavel.blitzerde.core.common.warning.WarningHandler;
import net.ixdavel.blitzerde.core.common.warning.filter.FilterProvider;

public final class WarningModule_ProvideWarningHandlerFactory implements Factory<WarningHandler> {
  private final WarningModule module;

  private final Provider<WarningDispatcher> warningDispatcherProvider;

  /**
   * Holds a Provider of FilterProvider despite its name. Calling get() on it yields the
   * FilterProvider that is passed to the module.
   */
  private final Provider<FilterProvider> filterProvider;

  public WarningModule_ProvideWarningHandlerFactory(WarningModule module,
      Provider<WarningDispatcher> warningDispatcherProvider,
      Provider<FilterProvider> filterProvider) {
    this.module = module;
    this.warningDispatcherProvider = warningDispatcherProvider;
    this.filterProvider = filterProvider;
  }

  @Override
  public WarningHandler get() {
    return provideWarningHandler(module, warningDispatcherProvider.get(), filterProvider.get());
  }

  public static WarningModule_ProvideWarningHandlerFactory create(WarningModule module,
      Provider<WarningDispatcher> warningDispatcherProvider,
      Provider<FilterProvider> filterProvider) {
    return new WarningModule_ProvideWarningHandlerFactory(module, warningDispatcherProvider, filterProvider);
  }

  public static WarningHandler provideWarningHandler(WarningModule instance,
      WarningDispatcher warningDispatcher, FilterProvider filterProvider) {
    return Preconditions.checkNotNullFromProvides(instance.provideWarningHandler(warningDispatcher, filterProvider));
  }
}
