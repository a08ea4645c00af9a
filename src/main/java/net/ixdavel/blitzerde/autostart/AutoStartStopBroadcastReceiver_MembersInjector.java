/*
 * Sets the autoStartHandler field on an existing AutoStartStopBroadcastReceiver, taking the value
 * from the AutoStartHandler provider each time injectMembers runs.
 */
package net.ixdavel.blitzerde.autostart;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AutoStartStopBroadcastReceiver_MembersInjector implements MembersInjector<AutoStartStopBroadcastReceiver> {
  private final Provider<AutoStartHandler> autoStartHandlerProvider;

  public AutoStartStopBroadcastReceiver_MembersInjector(
      Provider<AutoStartHandler> autoStartHandlerProvider) {
    this.autoStartHandlerProvider = autoStartHandlerProvider;
  }

  public static MembersInjector<AutoStartStopBroadcastReceiver> create(
      Provider<AutoStartHandler> autoStartHandlerProvider) {
    return new AutoStartStopBroadcastReceiver_MembersInjector(autoStartHandlerProvider);
  }

  @Override
  public void injectMembers(AutoStartStopBroadcastReceiver instance) {
    injectAutoStartHandler(instance, autoStartHandlerProvider.get());
  }

  public static void injectAutoStartHandler(AutoStartStopBroadcastReceiver instance,
      AutoStartHandler autoStartHandler) {
    // This is a plain field assignment, so the receiver's field must be visible from this package;
    // repeated injection replaces the earlier handler.
    instance.autoStartHandler = autoStartHandler;
  }
}
