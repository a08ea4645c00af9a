/*
 * Declares the single method through which a SplashActivity gets its fields injected.
 */
package com.ellavio.blitzerde.activity.splash;

public interface SplashActivity_GeneratedInjector {
  void injectSplashActivity(SplashActivity splashActivity);
}
