/*
 * Declares one method that injects dependencies into a given GeneralMorePreferenceFragment.
 */
package com.ellavio.blitzerde.preferences;

public interface GeneralMorePreferenceFragment_GeneratedInjector {
  void injectGeneralMorePreferenceFragment(GeneralMorePreferenceFragment generalMorePreferenceFragment);
}
