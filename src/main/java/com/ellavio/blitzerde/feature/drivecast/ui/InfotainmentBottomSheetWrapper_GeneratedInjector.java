/*
 * Lets a component inject dependencies into an InfotainmentBottomSheetWrapper instance.
 */
package com.ellavio.blitzerde.feature.drivecast.ui;

public interface InfotainmentBottomSheetWrapper_GeneratedInjector  {
  void injectInfotainmentBottomSheetWrapper(InfotainmentBottomSheetWrapper infotainmentBottomSheetWrapper);
}
