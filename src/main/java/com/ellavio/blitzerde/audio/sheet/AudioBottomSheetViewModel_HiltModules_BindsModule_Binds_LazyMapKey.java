/*
 * Names the bound view model by its fully qualified class name for the lazy class key, while a
 * typed static field keeps the class referenced.
 */
package com.ellavio.blitzerde.audio.sheet;

public final class AudioBottomSheetViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static AudioBottomSheetViewModel keepFieldType;

  public static String lazyClassKeyName = "com.ellavio.blitzerde.audio.sheet.AudioBottomSheetViewModel";
}
