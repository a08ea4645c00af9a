/*
 * Registers MainViewModel with Hilt's view model lookup. BindsModule puts the instance into a
 * String-keyed map of ViewModel, and KeyModule adds the same class-name string to a set of keys.
 */
package com.ellavio.blitzerde.activity.main;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class MainViewModel_HiltModules {
  private MainViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("com.ellavio.blitzerde.activity.main.MainViewModel")
    public abstract ViewModel binds(MainViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      // Must equal the StringKey on binds character for character.
      return "com.ellavio.blitzerde.activity.main.MainViewModel";
    }
  }
}
