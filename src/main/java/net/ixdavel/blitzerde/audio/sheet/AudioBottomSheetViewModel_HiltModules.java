/*
 * Registers AudioBottomSheetViewModel with Hilt in two parts: BindsModule puts the view model into
 * a map of ViewModel keyed by its fully qualified class name, and KeyModule adds that same name to
 * a set of strings.
 */
package net.ixdavel.blitzerde.audio.sheet;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class AudioBottomSheetViewModel_HiltModules {
  private AudioBottomSheetViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("net.ixdavel.blitzerde.audio.sheet.AudioBottomSheetViewModel")
    public abstract ViewModel binds(AudioBottomSheetViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      // Must equal the StringKey in BindsModule so that the set entry matches the map key.
      return "net.ixdavel.blitzerde.audio.sheet.AudioBottomSheetViewModel";
    }
  }
}
