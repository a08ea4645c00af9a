package com.ellavio.blitzerde.feature.autostart;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import androidx.annotation.CallSuper;
import dagger.hilt.android.internal.managers.BroadcastReceiverComponentManager;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Hilt base of AutoStartStopBroadcastReceiver, written the way Hilt's processor writes it: the fields are injected from the
 * application's component on the first onReceive.
 */
public abstract class Hilt_AutoStartStopBroadcastReceiver extends BroadcastReceiver {
  private volatile boolean injected = false;

  private final Object injectedLock = new Object();

  Hilt_AutoStartStopBroadcastReceiver() {
    super();
  }

  @CallSuper
  @Override
  public void onReceive(Context context, Intent intent) {
    inject(context);
  }

  protected void inject(Context context) {
    if (!injected) {
      synchronized (injectedLock) {
        if (!injected) {
          ((AutoStartStopBroadcastReceiver_GeneratedInjector) BroadcastReceiverComponentManager.generatedComponent(context)).injectAutoStartStopBroadcastReceiver(UnsafeCasts.<AutoStartStopBroadcastReceiver>unsafeCast(this));
          injected = true;
        }
      }
    }
  }
}
