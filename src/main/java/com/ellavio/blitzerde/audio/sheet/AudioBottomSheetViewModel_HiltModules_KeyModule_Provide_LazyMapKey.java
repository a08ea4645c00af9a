/*
 * Gives the KeyModule's lazy class key the view model's fully qualified name, with a typed field
 * keeping the class referenced.
 */
package com.ellavio.blitzerde.audio.sheet;

public final class AudioBottomSheetViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static AudioBottomSheetViewModel keepFieldType;

  public static String lazyClassKeyName = "com.ellavio.blitzerde.audio.sheet.AudioBottomSheetViewModel";
}
