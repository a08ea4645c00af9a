/*
 * Declares the method through which Dagger injects dependencies into an AudioBottomSheet.
 */
package com.ellavio.blitzerde.audio.sheet;

public interface AudioBottomSheet_GeneratedInjector {
  void injectAudioBottomSheet(AudioBottomSheet audioBottomSheet);
}
