/*
 * Fills a WebViewActivity's injected fields once, registering the listener in its constructor and
 * injecting through the WebViewActivity_GeneratedInjector obtained from the component.
 */
package com.ellavio.blitzerde.activity.webview;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.ellavio.blitzerde.activity.BaseActivity;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_WebViewActivity extends BaseActivity {

  private boolean injected = false;

  Hilt_WebViewActivity() {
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

  /**
   * The listener registered here calls inject() virtually, so whichever override the runtime class
   * defines is the one that runs; the injected flag keeps a second call from injecting again.
   */
  @Override
  protected void inject() {
    if (!injected) {
      injected = true;
      ((WebViewActivity_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts
          .unsafeCast(this)).generatedComponent()).injectWebViewActivity(UnsafeCasts
              .unsafeCast(this));
    }
  }
}
