/*
 * Base for MainActivity that injects its fields once a context becomes available. The constructor
 * registers a listener, the listener calls inject(), and inject() gets the component from this
 * activity and passes the activity to injectMainActivity().
 */
package com.ellavio.blitzerde.activity.main;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.ellavio.blitzerde.activity.TouchTrackingActivity;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_MainActivity extends TouchTrackingActivity {
  private boolean injected = false;

  /**
   * Package-private, so only classes in this package can extend it.
   */
  Hilt_MainActivity() {
    _initHiltInternal();
  }

  private void _initHiltInternal() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        inject();
      }
    });
  }

  @Override
  protected void inject() {
    // The flag turns repeat calls into no-ops, whether they come from the listener or from
    // elsewhere, so fields are set only once per activity.
    if (!injected) {
      injected = true;
      ((MainActivity_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.<Object>unsafeCast(this)).generatedComponent()).injectMainActivity(UnsafeCasts.<MainActivity>unsafeCast(this));
    }
  }
}
