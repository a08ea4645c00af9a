/*
 * Gives Dagger a factory for NavigationIntentRequests: get and newInstance each build a new
 * object, and create returns one shared factory.
 */
package com.ellavio.blitzerde.views.navigation.preview;

import dagger.internal.Factory;

public final class NavigationIntentRequests_Factory implements Factory<NavigationIntentRequests> {
  @Override
  public NavigationIntentRequests get() {
    return newInstance();
  }

  public static NavigationIntentRequests_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static NavigationIntentRequests newInstance() {
    return new NavigationIntentRequests();
  }

  /**
   * Lazy holder, so the shared factory is built on the first create call.
   */
  private static final class InstanceHolder {
    static final NavigationIntentRequests_Factory INSTANCE = new NavigationIntentRequests_Factory();
  }
}
