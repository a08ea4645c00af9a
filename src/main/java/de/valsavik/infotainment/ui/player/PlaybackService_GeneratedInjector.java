/*
 * Declares the component method that injects the fields of a PlaybackService.
 */
package de.valsavik.infotainment.ui.player;

public interface PlaybackService_GeneratedInjector {
  void injectPlaybackService(PlaybackService playbackService);
}
