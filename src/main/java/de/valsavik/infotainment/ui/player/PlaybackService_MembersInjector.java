/*
 * Fills the infotainmentComponent field of a PlaybackService from a provider. injectMembers
 * resolves the provider at call time and delegates to the static injectInfotainmentComponent,
 * which writes the field directly. The instance must already exist, since only its field is set.
 */
package de.valsavik.infotainment.ui.player;

import dagger.MembersInjector;
import dagger.internal.Provider;

import de.valsavik.infotainment.core.InfotainmentComponent;

public final class PlaybackService_MembersInjector implements MembersInjector<PlaybackService> {
  private final Provider<InfotainmentComponent> infotainmentComponentProvider;

  public PlaybackService_MembersInjector(
      Provider<InfotainmentComponent> infotainmentComponentProvider) {
    this.infotainmentComponentProvider = infotainmentComponentProvider;
  }

  public static MembersInjector<PlaybackService> create(
      Provider<InfotainmentComponent> infotainmentComponentProvider) {
    return new PlaybackService_MembersInjector(infotainmentComponentProvider);
  }

  @Override
  public void injectMembers(PlaybackService instance) {
    injectInfotainmentComponent(instance, infotainmentComponentProvider.get());
  }

  public static void injectInfotainmentComponent(PlaybackService instance,
      InfotainmentComponent infotainmentComponent) {
    // Plain field write with no null check; the field must be visible from this package, so it
    // cannot be private.
    instance.infotainmentComponent = infotainmentComponent;
  }
}
