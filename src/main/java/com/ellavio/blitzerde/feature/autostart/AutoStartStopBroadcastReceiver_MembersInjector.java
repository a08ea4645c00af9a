/*
 * Fills the autoStartHandler field of an AutoStartStopBroadcastReceiver: injectMembers pulls one
 * AutoStartHandler from the provider and passes it to the static injectAutoStartHandler, which
 * assigns the field.
 */
package com.ellavio.blitzerde.feature.autostart;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class AutoStartStopBroadcastReceiver_MembersInjector implements MembersInjector<AutoStartStopBroadcastReceiver> {
  private final Provider<AutoStartHandler> autoStartHandlerProvider;

  private AutoStartStopBroadcastReceiver_MembersInjector(
      Provider<AutoStartHandler> autoStartHandlerProvider) {
    this.autoStartHandlerProvider = autoStartHandlerProvider;
  }

  @Override
  public void injectMembers(AutoStartStopBroadcastReceiver instance) {
    // The provider is read on every injection, so a provider that is not scoped gives each
    // receiver its own handler.
    injectAutoStartHandler(instance, autoStartHandlerProvider.get());
  }

  public static MembersInjector<AutoStartStopBroadcastReceiver> create(
      Provider<AutoStartHandler> autoStartHandlerProvider) {
    return new AutoStartStopBroadcastReceiver_MembersInjector(autoStartHandlerProvider);
  }

  public static void injectAutoStartHandler(AutoStartStopBroadcastReceiver instance,
      AutoStartHandler autoStartHandler) {
    // The field is assigned directly, so it must be visible from this package; a second injection
    // replaces the first value.
    instance.autoStartHandler = autoStartHandler;
  }
}
