/*
 * Supplies an OutputChannelPreferenceFragment with its TestWarningDispatcher. The constructor
 * stores a provider, and injectMembers fetches one dispatcher from it and assigns it through the
 * static setter.
 */
package net.ixdavel.blitzerde.preferences.audio;

import dagger.MembersInjector;

import javax.inject.Provider;

import net.ixdavel.blitzerde.core.common.warning.dispatcher.TestWarningDispatcher;

public final class OutputChannelPreferenceFragment_MembersInjector implements
    MembersInjector<OutputChannelPreferenceFragment> {
  private final Provider<TestWarningDispatcher> testWarningDispatcherProvider;

  public OutputChannelPreferenceFragment_MembersInjector(
      Provider<TestWarningDispatcher> testWarningDispatcherProvider) {
    this.testWarningDispatcherProvider = testWarningDispatcherProvider;
  }

  public static MembersInjector<OutputChannelPreferenceFragment> create(
      Provider<TestWarningDispatcher> testWarningDispatcherProvider) {
    return new OutputChannelPreferenceFragment_MembersInjector(testWarningDispatcherProvider);
  }

  @Override
  public void injectMembers(OutputChannelPreferenceFragment instance) {
    // Each injection asks the provider again. Whether the same dispatcher comes back depends on
    // how that provider is bound.
    injectTestWarningDispatcher(instance, testWarningDispatcherProvider.get());
  }

  public static void injectTestWarningDispatcher(OutputChannelPreferenceFragment instance,
      TestWarningDispatcher testWarningDispatcher) {
    // This is a plain field assignment with no null check, so a null argument is stored as it is.
    instance.testWarningDispatcher = testWarningDispatcher;
  }
}
