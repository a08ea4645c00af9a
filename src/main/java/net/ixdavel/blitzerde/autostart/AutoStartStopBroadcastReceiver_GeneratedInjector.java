/*
 * Declares the hook through which a component injects dependencies into an
 * AutoStartStopBroadcastReceiver.
 */
package net.ixdavel.blitzerde.autostart;

public interface AutoStartStopBroadcastReceiver_GeneratedInjector {
  void injectAutoStartStopBroadcastReceiver(AutoStartStopBroadcastReceiver broadcastReceiver);
}
