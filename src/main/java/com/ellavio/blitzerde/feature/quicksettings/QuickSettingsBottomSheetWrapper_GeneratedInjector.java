/*
 * Lets Hilt inject dependencies into a QuickSettingsBottomSheetWrapper instance through one
 * method.
 */
package com.ellavio.blitzerde.feature.quicksettings;

public interface QuickSettingsBottomSheetWrapper_GeneratedInjector {
  void injectQuickSettingsBottomSheetWrapper(
      QuickSettingsBottomSheetWrapper quickSettingsBottomSheetWrapper);
}
