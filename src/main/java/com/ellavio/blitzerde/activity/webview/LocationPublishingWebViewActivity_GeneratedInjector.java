/*
 * Declares the method Hilt_LocationPublishingWebViewActivity calls on the component to fill that
 * activity's fields.
 */
package com.ellavio.blitzerde.activity.webview;

public interface LocationPublishingWebViewActivity_GeneratedInjector {
  void injectLocationPublishingWebViewActivity(
      LocationPublishingWebViewActivity locationPublishingWebViewActivity);
}
