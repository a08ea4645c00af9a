/*
 * Supplies the VibratingAudioWarningDispatcher, whose module method needs only a ContextProvider.
 * get() resolves that Provider and passes it, with the stored WarningModule, to the static helper.
 * The helper checks the result against null.
 */
package net.ixdavel.blitzerde.warning;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import net.ixdavel.blitzerde.core.common.ContextProvider;
import net.ixdavel.blitzerde.warning.dispatcher.VibratingAudioWarningDispatcher;

public final class WarningModule_ProvideVibratingAudioWarningDispatcherFactory implements Factory<VibratingAudioWarningDispatcher> {
  private final WarningModule module;

  private final Provider<ContextProvider> contextProvider;

  public WarningModule_ProvideVibratingAudioWarningDispatcherFactory(WarningModule module,
      Provider<ContextProvider> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  /**
   * Returns whatever the module produces. Repeated calls yield separate dispatchers only if the
   * module method creates a new one each time.
   */
  @Override
  public VibratingAudioWarningDispatcher get() {
    return provideVibratingAudioWarningDispatcher(module, contextProvider.get());
  }

  public static WarningModule_ProvideVibratingAudioWarningDispatcherFactory create(
      WarningModule module, Provider<ContextProvider> contextProvider) {
    return new WarningModule_ProvideVibratingAudioWarningDispatcherFactory(module, contextProvider);
  }

  /**
   * If the module returns null, checkNotNullFromProvides throws rather than returning it.
   */
  public static VibratingAudioWarningDispatcher provideVibratingAudioWarningDispatcher(
      WarningModule instance, ContextProvider contextProvider) {
    return Preconditions.checkNotNullFromProvides(instance.provideVibratingAudioWarningDispatcher(contextProvider));
  }
}
