/*
 * Serves as the base class for LocationPublishingWebViewActivity and triggers field injection once
 * a Context is available. The constructor registers a listener, and inject() checks the injected
 * flag so that repeated calls run the component injector only once.
 */
package net.ixdavel.blitzerde.activity.webview;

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
    if (!injected) {
      // The flag is set before the component call, so a re-entrant inject() during injection
      // returns at once.
      injected = true;
      ((LocationPublishingWebViewActivity_GeneratedInjector) ((GeneratedComponentManagerHolder)UnsafeCasts.unsafeCast(this)).generatedComponent()).injectLocationPublishingWebViewActivity(UnsafeCasts.unsafeCast(this));
    }
  }
}
