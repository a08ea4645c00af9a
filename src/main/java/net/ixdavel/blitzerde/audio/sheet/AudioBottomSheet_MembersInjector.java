/*
 * Fills the measurementInfoAttachmentProvider field of an already built AudioBottomSheet.
 * injectMembers fetches the value from its provider and passes it to the static
 * injectMeasurementInfoAttachmentProvider, which performs the plain field assignment.
 */
package net.ixdavel.blitzerde.audio.sheet;

import dagger.MembersInjector;

import javax.inject.Provider;

import net.ixdavel.blitzerde.MeasurementInfoAttachmentProvider;

public final class AudioBottomSheet_MembersInjector implements MembersInjector<AudioBottomSheet> {
  private final Provider<MeasurementInfoAttachmentProvider> measurementInfoAttachmentProvider;

  public AudioBottomSheet_MembersInjector(
      Provider<MeasurementInfoAttachmentProvider> measurementInfoAttachmentProvider) {
    this.measurementInfoAttachmentProvider = measurementInfoAttachmentProvider;
  }

  public static MembersInjector<AudioBottomSheet> create(
      Provider<MeasurementInfoAttachmentProvider> measurementInfoAttachmentProvider) {
    return new AudioBottomSheet_MembersInjector(measurementInfoAttachmentProvider);
  }

  @Override
  public void injectMembers(AudioBottomSheet instance) {
    injectMeasurementInfoAttachmentProvider(instance, measurementInfoAttachmentProvider.get());
  }

  public static void injectMeasurementInfoAttachmentProvider(AudioBottomSheet instance,
      MeasurementInfoAttachmentProvider measurementInfoAttachmentProvider) {
    // This is a direct field write, so the field in AudioBottomSheet must not be private. Each
    // injection overwrites the field, and a null argument is stored as is.
    instance.measurementInfoAttachmentProvider = measurementInfoAttachmentProvider;
  }
}
