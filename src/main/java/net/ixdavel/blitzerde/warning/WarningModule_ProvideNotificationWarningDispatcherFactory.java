/*
 * Supplies the NotificationWarningDispatcher, which needs both a ContextProvider and the
 * BlitzerdeSdk. get() resolves both Providers in that order and passes them, with the stored
 * WarningModule, to the static helper. The helper calls the module method and throws if it returns
 * null.
 */
package net.ixdavel.blitzerde.warning;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import net.ixdavel.blitzerde.BlitzerdeSdk;
import net.ixdavel.blitzerde.core.common.ContextProvider;
import net.ixdavel.blitzerde.warning.dispatcher.NotificationWarningDispatcher;

public final class WarningModule_ProvideNotificationWarningDispatcherFactory implements Factory<NotificationWarningDispatcher> {
  private final WarningModule module;

  private final Provider<ContextProvider> contextProvider;

  private final Provider<BlitzerdeSdk> blitzerdeSdkProvider;

  /**
   * The module instance is kept because the provide method is invoked on that instance.
   */
  public WarningModule_ProvideNotificationWarningDispatcherFactory(WarningModule module,
      Provider<ContextProvider> contextProvider, Provider<BlitzerdeSdk> blitzerdeSdkProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.blitzerdeSdkProvider = blitzerdeSdkProvider;
  }

  @Override
  public NotificationWarningDispatcher get() {
    return provideNotificationWarningDispatcher(module, contextProvider.get(), blitzerdeSdkProvider.get());
  }

  public static WarningModule_ProvideNotificationWarningDispatcherFactory create(
      WarningModule module, Provider<ContextProvider> contextProvider,
      Provider<BlitzerdeSdk> blitzerdeSdkProvider) {
    return new WarningModule_ProvideNotificationWarningDispatcherFactory(module, contextProvider, blitzerdeSdkProvider);
  }

  /**
   * Takes already resolved arguments, so code that holds the instances can apply the same null
   * check without creating a factory object.
   */
  public static NotificationWarningDispatcher provideNotificationWarningDispatcher(
      WarningModule instance, ContextProvider contextProvider, BlitzerdeSdk blitzerdeSdk) {
    return Preconditions.checkNotNullFromProvides(instance.provideNotificationWarningDispatcher(contextProvider, blitzerdeSdk));
  }
}
