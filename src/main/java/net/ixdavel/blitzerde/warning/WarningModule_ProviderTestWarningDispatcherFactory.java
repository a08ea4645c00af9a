/*
 * Supplies the TestWarningDispatcher interface from a DefaultTestWarningDispatcher, which is
 * resolved from the stored Provider on every get(). The dispatcher is passed to
 * WarningModule.providerTestWarningDispatcher, and the module method decides what is returned for
 * the interface type. The static helper rejects a null result with an exception.
 */
package net.ixdavel.blitzerde.warning;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import net.ixdavel.blitzerde.core.common.warning.dispatcher.TestWarningDispatcher;
import net.ixdavel.blitzerde.warning.dispatcher.DefaultTestWarningDispatcher;

public final class WarningModule_ProviderTestWarningDispatcherFactory implements Factory<TestWarningDispatcher> {
  private final WarningModule module;

  /**
   * Asks for the concrete DefaultTestWarningDispatcher. That class must be injectable or bound
   * somewhere for this factory to resolve it.
   */
  private final Provider<DefaultTestWarningDispatcher> defaultTestWarningDispatcherProvider;

  public WarningModule_ProviderTestWarningDispatcherFactory(WarningModule module,
      Provider<DefaultTestWarningDispatcher> defaultTestWarningDispatcherProvider) {
    this.module = module;
    this.defaultTestWarningDispatcherProvider = defaultTestWarningDispatcherProvider;
  }

  @Override
  public TestWarningDispatcher get() {
    return providerTestWarningDispatcher(module, defaultTestWarningDispatcherProvider.get());
  }

  public static WarningModule_ProviderTestWarningDispatcherFactory create(WarningModule module,
      Provider<DefaultTestWarningDispatcher> defaultTestWarningDispatcherProvider) {
    return new WarningModule_ProviderTestWarningDispatcherFactory(module, defaultTestWarningDispatcherProvider);
  }

  public static TestWarningDispatcher providerTestWarningDispatcher(WarningModule instance,
      DefaultTestWarningDispatcher defaultTestWarningDispatcher) {
    return Preconditions.checkNotNullFromProvides(instance.providerTestWarningDispatcher(defaultTestWarningDispatcher));
  }
}
