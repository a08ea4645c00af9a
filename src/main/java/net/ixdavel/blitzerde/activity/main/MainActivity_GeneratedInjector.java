/*
 * Component contract for injecting the fields of an existing MainActivity.
 */
package net.ixdavel.blitzerde.activity.main;

public interface MainActivity_GeneratedInjector {
  void injectMainActivity(MainActivity mainActivity);
}
