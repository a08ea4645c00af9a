/*
 * Fills in the injected field of a ViewBottomSheet. On each call, injectMembers asks the stored
 * Provider for a MeasurementInfoAttachmentProvider and hands it to the static helper. The helper
 * writes it straight into the instance's field.
 */
package net.ixdavel.blitzerde.viewsheet;

import dagger.MembersInjector;

import javax.inject.Provider;

import net.ixdavel.blitzerde.MeasurementInfoAttachmentProvider;

public final class ViewBottomSheet_MembersInjector implements MembersInjector<ViewBottomSheet> {
  private final Provider<MeasurementInfoAttachmentProvider> measurementInfoAttachmentProvider;

  public ViewBottomSheet_MembersInjector(
      Provider<MeasurementInfoAttachmentProvider> measurementInfoAttachmentProvider) {
    this.measurementInfoAttachmentProvider = measurementInfoAttachmentProvider;
  }

  public static MembersInjector<ViewBottomSheet> create(
      Provider<MeasurementInfoAttachmentProvider> measurementInfoAttachmentProvider) {
    return new ViewBottomSheet_MembersInjector(measurementInfoAttachmentProvider);
  }

  @Override
  public void injectMembers(ViewBottomSheet instance) {
    injectMeasurementInfoAttachmentProvider(instance, measurementInfoAttachmentProvider.get());
  }

  /**
   * Assigns the field directly rather than through a setter. The field must therefore stay visible
   * to this package, or this assignment stops compiling.
   */
  public static void injectMeasurementInfoAttachmentProvider(ViewBottomSheet instance,
      MeasurementInfoAttachmentProvider measurementInfoAttachmentProvider) {
    instance.measurementInfoAttachmentProvider = measurementInfoAttachmentProvider;
  }
}
