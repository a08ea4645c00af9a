/*
 * Declares the hook through which a DriveCastBottomSheetWrapper receives its injected fields.
 */
package com.ellavio.blitzerde.feature.drivecast.ui;

public interface DriveCastBottomSheetWrapper_GeneratedInjector {
  void injectDriveCastBottomSheetWrapper(DriveCastBottomSheetWrapper driveCastBottomSheetWrapper);
}
