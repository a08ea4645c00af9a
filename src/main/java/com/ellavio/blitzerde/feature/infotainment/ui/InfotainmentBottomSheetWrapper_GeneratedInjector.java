/*
 * Lets the Dagger component inject the fields of an InfotainmentBottomSheetWrapper.
 */
package com.ellavio.blitzerde.feature.infotainment.ui;

public interface InfotainmentBottomSheetWrapper_GeneratedInjector {
  void injectInfotainmentBottomSheetWrapper(InfotainmentBottomSheetWrapper infotainmentBottomSheetWrapper);
}
