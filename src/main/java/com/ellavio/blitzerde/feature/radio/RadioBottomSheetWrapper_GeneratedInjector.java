/*
 * Declares the method through which Hilt injects dependencies into a RadioBottomSheetWrapper.
 */
package com.ellavio.blitzerde.feature.radio;

public interface RadioBottomSheetWrapper_GeneratedInjector {
  void injectRadioBottomSheetWrapper(RadioBottomSheetWrapper radioBottomSheetWrapper);
}
