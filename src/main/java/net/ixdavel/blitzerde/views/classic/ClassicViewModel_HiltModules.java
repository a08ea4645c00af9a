/*
 * Registers ClassicViewModel for view-model lookup in two parts: BindsModule puts the instance
 * into a string-keyed map of ViewModel, and KeyModule adds the same class-name string to a set of
 * strings.
 */
package net.ixdavel.blitzerde.views.classic;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class ClassicViewModel_HiltModules {
  private ClassicViewModel_HiltModules() {
  }

  @dagger.Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("net.ixdavel.blitzerde.views.classic.ClassicViewModel")
    public abstract ViewModel binds(ClassicViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      // Must equal the StringKey on binds, so the set entry and the map key name the same binding.
      return "net.ixdavel.blitzerde.views.classic.ClassicViewModel";
    }
  }
}
