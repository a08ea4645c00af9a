/*
 * Declares the entry point a component implements to fill a WebViewActivity's injected fields.
 */
package net.ixdavel.blitzerde.activity.webview;

public interface WebViewActivity_GeneratedInjector {
  void injectWebViewActivity(WebViewActivity webViewActivity);
}
