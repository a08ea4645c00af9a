/*
 * Declares the entry point a component implements to fill a SplashActivity's injected fields.
 */
package net.ixdavel.blitzerde.activity.splash;

public interface SplashActivity_GeneratedInjector {
  void injectSplashActivity(SplashActivity splashActivity);
}
