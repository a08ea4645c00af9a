/*
 * Fills the two injected fields of an AudioPreferenceFragment. injectMembers pulls a
 * TestWarningDispatcher and a QueryParamProvider from the stored providers and writes each one
 * through a static setter. The setters are public, so code that already holds the values can
 * assign them without an injector.
 */
package net.ixdavel.blitzerde.preferences;

import dagger.MembersInjector;

import javax.inject.Provider;

import net.ixdavel.blitzerde.activity.webview.QueryParamProvider;
import net.ixdavel.blitzerde.core.common.warning.dispatcher.TestWarningDispatcher;

public final class AudioPreferenceFragment_MembersInjector implements MembersInjector<AudioPreferenceFragment> {
  private final Provider<TestWarningDispatcher> testWarningDispatcherProvider;

  private final Provider<QueryParamProvider> queryParamProvider;

  public AudioPreferenceFragment_MembersInjector(
      Provider<TestWarningDispatcher> testWarningDispatcherProvider,
      Provider<QueryParamProvider> queryParamProvider) {
    this.testWarningDispatcherProvider = testWarningDispatcherProvider;
    this.queryParamProvider = queryParamProvider;
  }

  public static MembersInjector<AudioPreferenceFragment> create(
      Provider<TestWarningDispatcher> testWarningDispatcherProvider,
      Provider<QueryParamProvider> queryParamProvider) {
    return new AudioPreferenceFragment_MembersInjector(testWarningDispatcherProvider, queryParamProvider);
  }

  @Override
  public void injectMembers(AudioPreferenceFragment instance) {
    // Fields are assigned in order; if the second provider throws, the dispatcher is already set
    // and queryParamProvider keeps its previous value.
    injectTestWarningDispatcher(instance, testWarningDispatcherProvider.get());
    injectQueryParamProvider(instance, queryParamProvider.get());
  }

  public static void injectTestWarningDispatcher(AudioPreferenceFragment instance,
      TestWarningDispatcher testWarningDispatcher) {
    // The static setter writes the fragment field directly, so that field cannot be private and
    // must be reachable from this package.
    instance.testWarningDispatcher = testWarningDispatcher;
  }

  public static void injectQueryParamProvider(AudioPreferenceFragment instance,
      QueryParamProvider queryParamProvider) {
    instance.queryParamProvider = queryParamProvider;
  }
}
