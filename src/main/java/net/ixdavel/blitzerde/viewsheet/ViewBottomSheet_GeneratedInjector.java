/*
 * Declares the entry point through which a component fills in the injected members of a
 * ViewBottomSheet.
 */
package net.ixdavel.blitzerde.viewsheet;

public interface ViewBottomSheet_GeneratedInjector {
  void injectViewBottomSheet(ViewBottomSheet viewBottomSheet);
}
