/*
 * Holds the class-name key string for the Boolean entry, identical to the BindsModule key string.
 */
package de.valsavik.infotainment.ui.screens;

public final class AudioOptionsDialogViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "de.valsavik.infotainment.ui.screens.AudioOptionsDialogViewModel";

  static AudioOptionsDialogViewModel keepFieldType;
}
