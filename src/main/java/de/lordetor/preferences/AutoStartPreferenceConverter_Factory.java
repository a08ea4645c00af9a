/*
 * Builds AutoStartPreferenceConverter objects from a Context. create wraps a Context provider in a
 * factory. Each get call asks that provider for a Context and hands it to newInstance, which calls
 * the constructor directly, so every call yields a separate converter.
 */
package de.lordetor.preferences;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class AutoStartPreferenceConverter_Factory implements Factory<AutoStartPreferenceConverter> {
  private final Provider<Context> contextProvider;

  private AutoStartPreferenceConverter_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public AutoStartPreferenceConverter get() {
    return newInstance(contextProvider.get());
  }

  public static AutoStartPreferenceConverter_Factory create(Provider<Context> contextProvider) {
    return new AutoStartPreferenceConverter_Factory(contextProvider);
  }

  public static AutoStartPreferenceConverter newInstance(Context context) {
    return new AutoStartPreferenceConverter(context);
  }
}
