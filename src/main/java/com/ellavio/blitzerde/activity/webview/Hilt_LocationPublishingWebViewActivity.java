/*
 * Fills a LocationPublishingWebViewActivity's injected fields once. The constructor registers a
 * context-available listener, and when the activity's Context appears that listener calls
 * inject(), which reaches the injector through the component.
 */
package com.ellavio.blitzerde.activity.webview;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_LocationPublishingWebViewActivity extends WebViewActivity {

  private boolean injected = false;

  Hilt_LocationPublishingWebViewActivity() {
    super();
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
    // The flag turns repeat calls into no-ops; it is set before injecting, so an injection that
    // throws is not retried.
    if (!injected) {
      injected = true;
      ((LocationPublishingWebViewActivity_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts
          .unsafeCast(this)).generatedComponent()).injectLocationPublishingWebViewActivity(UnsafeCasts
              .unsafeCast(this));
    }
  }
}
