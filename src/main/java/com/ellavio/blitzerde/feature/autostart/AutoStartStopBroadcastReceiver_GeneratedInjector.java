/*
 * Declares the hook the dependency component implements to inject an
 * AutoStartStopBroadcastReceiver's fields.
 */
package com.ellavio.blitzerde.feature.autostart;

public interface AutoStartStopBroadcastReceiver_GeneratedInjector {
  void injectAutoStartStopBroadcastReceiver(AutoStartStopBroadcastReceiver autoStartStopBroadcastReceiver);
}
