/*
 * Declares the entry point that Hilt_LocationPublishingWebViewActivity calls on its component to
 * inject the activity.
 */
package net.ixdavel.blitzerde.activity.webview;

public interface LocationPublishingWebViewActivity_GeneratedInjector {
  void injectLocationPublishingWebViewActivity(LocationPublishingWebViewActivity locationPublishingWebViewActivity);
}
