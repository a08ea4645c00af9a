/*
 * Declares how a component injects the dependencies of a QuickSettingsBottomSheetWrapper instance.
 */
package com.ellavio.blitzerde.screens.quicksettings;

public interface QuickSettingsBottomSheetWrapper_GeneratedInjector {
  void injectQuickSettingsBottomSheetWrapper(QuickSettingsBottomSheetWrapper quickSettingsBottomSheetWrapper);
}
