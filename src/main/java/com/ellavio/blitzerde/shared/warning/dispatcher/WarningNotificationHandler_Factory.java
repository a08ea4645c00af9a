/*
 * Supplies WarningNotificationHandler objects for Dagger, holding one Provider each for Context,
 * BlitzerdeSdk, DisplayBehaviorProvider and ExtenderProvider. get() pulls a value from each and
 * hands them to newInstance, which forwards them unchanged to the handler's constructor. Through
 * the static create() and newInstance, callers can build the factory from providers, or build a
 * handler directly from values they already hold.
 */
package com.ellavio.blitzerde.shared.warning.dispatcher;

import android.content.Context;

import com.ellavio.blitzerde.shared.ExtenderProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

import net.ixdavel.blitzerde.BlitzerdeSdk;

public final class WarningNotificationHandler_Factory implements Factory<WarningNotificationHandler> {
  private final Provider<Context> contextProvider;

  private final Provider<BlitzerdeSdk> blitzerdeSdkProvider;

  /**
   * This field holds a Provider even though its name has no Provider suffix. get() calls it to
   * obtain the DisplayBehaviorProvider instance.
   */
  private final Provider<DisplayBehaviorProvider> displayBehaviorProvider;

  private final Provider<ExtenderProvider> extenderProviderProvider;

  /**
   * The constructor only stores the providers and reads none of them, so building the factory
   * creates no dependency.
   */
  public WarningNotificationHandler_Factory(Provider<Context> contextProvider,
      Provider<BlitzerdeSdk> blitzerdeSdkProvider,
      Provider<DisplayBehaviorProvider> displayBehaviorProvider,
      Provider<ExtenderProvider> extenderProviderProvider) {
    this.contextProvider = contextProvider;
    this.blitzerdeSdkProvider = blitzerdeSdkProvider;
    this.displayBehaviorProvider = displayBehaviorProvider;
    this.extenderProviderProvider = extenderProviderProvider;
  }

  @Override
  public WarningNotificationHandler get() {
    // Providers are called in the order context, SDK, display behavior, extender. This class keeps
    // no instance, so each get() builds a new WarningNotificationHandler.
    return newInstance(contextProvider.get(), blitzerdeSdkProvider.get(), displayBehaviorProvider.get(),
        extenderProviderProvider.get());
  }

  public static WarningNotificationHandler_Factory create(Provider<Context> contextProvider,
      Provider<BlitzerdeSdk> blitzerdeSdkProvider,
      Provider<DisplayBehaviorProvider> displayBehaviorProvider,
      Provider<ExtenderProvider> extenderProviderProvider) {
    // The providers are passed through in the same order the constructor takes them.
    return new WarningNotificationHandler_Factory(contextProvider, blitzerdeSdkProvider, displayBehaviorProvider,
        extenderProviderProvider);
  }

  public static WarningNotificationHandler newInstance(Context context, BlitzerdeSdk blitzerdeSdk,
      DisplayBehaviorProvider displayBehaviorProvider, ExtenderProvider extenderProvider) {
    return new WarningNotificationHandler(context, blitzerdeSdk, displayBehaviorProvider, extenderProvider);
  }
}
