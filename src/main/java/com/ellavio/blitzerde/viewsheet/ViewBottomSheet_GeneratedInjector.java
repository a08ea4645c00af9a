/*
 * Declares the method through which Hilt injects dependencies into a ViewBottomSheet.
 */
package com.ellavio.blitzerde.viewsheet;

public interface ViewBottomSheet_GeneratedInjector {
  void injectViewBottomSheet(ViewBottomSheet viewBottomSheet);
}
