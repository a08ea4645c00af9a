/*
 * Component contract for injecting the fields of an existing BaseActivity.
 */
package net.ixdavel.blitzerde.activity;

public interface BaseActivity_GeneratedInjector {
  void injectBaseActivity(BaseActivity baseActivity);
}
