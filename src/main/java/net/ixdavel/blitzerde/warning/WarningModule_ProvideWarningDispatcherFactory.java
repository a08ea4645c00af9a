/*
 * Assembles the top-level WarningDispatcher from three others: a SelectedAudioWarningDispatcher, a
 * VibratingAudioWarningDispatcher and a NotificationWarningDispatcher. Each get() resolves all
 * three Providers in that order and passes them, with the stored WarningModule, to
 * provideWarningDispatcher, which decides how they combine. This factory only gathers the
 * arguments and rejects a null result. All three are resolved before the module method runs, so a
 * failure in building any one of them stops construction of the combined dispatcher.
 */
package net.ixdavel.blitzerde.warning;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import net.ixdavel.blitzerde.core.common.warning.WarningDispatcher;
import net.ixdavel.blitzerde.warning.dispatcher.NotificationWarningDispatcher;
import net.ixdavel.blitzerde.warning.dispatcher.VibratingAudioWarningDispatcher;
import net.ixdavel.blitzerde.warning.dispatcher.audio.SelectedAudioWarningDispatcher;

public final class WarningModule_ProvideWarningDispatcherFactory implements Factory<WarningDispatcher> {
  private final WarningModule module;

  private final Provider<SelectedAudioWarningDispatcher> selectedAudioWarningDispatcherProvider;

  private final Provider<VibratingAudioWarningDispatcher> vibratingAudioWarningDispatcherProvider;

  private final Provider<NotificationWarningDispatcher> notificationWarningDispatcherProvider;

  public WarningModule_ProvideWarningDispatcherFactory(WarningModule module,
      Provider<SelectedAudioWarningDispatcher> selectedAudioWarningDispatcherProvider,
      Provider<VibratingAudioWarningDispatcher> vibratingAudioWarningDispatcherProvider,
      Provider<NotificationWarningDispatcher> notificationWarningDispatcherProvider) {
    this.module = module;
    this.selectedAudioWarningDispatcherProvider = selectedAudioWarningDispatcherProvider;
    this.vibratingAudioWarningDispatcherProvider = vibratingAudioWarningDispatcherProvider;
    this.notificationWarningDispatcherProvider = notificationWarningDispatcherProvider;
  }

  @Override
  public WarningDispatcher get() {
    // Resolution order is selected audio, then vibrating, then notification. If these Providers
    // are unscoped, each call builds three new dispatchers before combining them.
    return provideWarningDispatcher(module, selectedAudioWarningDispatcherProvider.get(), vibratingAudioWarningDispatcherProvider.get(), notificationWarningDispatcherProvider.get());
  }

  public static WarningModule_ProvideWarningDispatcherFactory create(WarningModule module,
      Provider<SelectedAudioWarningDispatcher> selectedAudioWarningDispatcherProvider,
      Provider<VibratingAudioWarningDispatcher> vibratingAudioWarningDispatcherProvider,
      Provider<NotificationWarningDispatcher> notificationWarningDispatcherProvider) {
    return new WarningModule_ProvideWarningDispatcherFactory(module, selectedAudioWarningDispatcherProvider, vibratingAudioWarningDispatcherProvider, notificationWarningDispatcherProvider);
  }

  /**
   * The parameters follow the module method's order. Their three types all differ, so a swapped
   * argument fails to compile rather than silently wiring the wrong dispatcher.
   */
  public static WarningDispatcher provideWarningDispatcher(WarningModule instance,
      SelectedAudioWarningDispatcher selectedAudioWarningDispatcher,
      VibratingAudioWarningDispatcher vibratingAudioWarningDispatcher,
      NotificationWarningDispatcher notificationWarningDispatcher) {
    return Preconditions.checkNotNullFromProvides(instance.provideWarningDispatcher(selectedAudioWarningDispatcher, vibratingAudioWarningDispatcher, notificationWarningDispatcher));
  }
}
