/*
 * Registers ReportDrawerViewModel with Hilt through two modules that use the same class-name
 * string. BindsModule puts the view model into a map of ViewModel bindings under that key, and
 * KeyModule adds the string to a set of keys.
 */
package net.ixdavel.blitzerde.activity.main.drawer.report;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

@SuppressWarnings({"unchecked", "rawtypes", "KotlinInternal", "KotlinInternalInJava"})
public final class ReportDrawerViewModel_HiltModules {
  private ReportDrawerViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("net.ixdavel.blitzerde.activity.main.drawer.report.ReportDrawerViewModel")
    public abstract ViewModel binds(ReportDrawerViewModel vm);
  }

  @dagger.Module
  @SuppressWarnings({"unchecked", "rawtypes"})
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    @SuppressWarnings("deprecation")
    public static String provide() {
      // Returns the same text as the @StringKey in BindsModule, so the set entry and the map entry
      // name the same view model.
      return "net.ixdavel.blitzerde.activity.main.drawer.report.ReportDrawerViewModel";
    }
  }
}
