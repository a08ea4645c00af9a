/*
 * Declares the hook through which a component injects dependencies into an AudioBottomSheet.
 */
package net.ixdavel.blitzerde.audio.sheet;

public interface AudioBottomSheet_GeneratedInjector {
  void injectAudioBottomSheet(AudioBottomSheet view);
}
