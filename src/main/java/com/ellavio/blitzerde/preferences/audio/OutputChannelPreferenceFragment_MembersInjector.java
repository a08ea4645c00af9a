/*
 * Fills seven fields of an OutputChannelPreferenceFragment: a test warning dispatcher, an output
 * type repository, and five use cases for app volume, HFP delay, the navigation attribute, audio
 * focus and device speaker fallback. create takes the seven providers in a fixed order, and the
 * private constructor stores them one per field. injectMembers then calls get() on each provider
 * in that same order and passes each value to its own static setter. The setters assign fields
 * directly, so the fragment must declare them non-private in this package.
 */
package com.ellavio.blitzerde.preferences.audio;

import com.ellavio.blitzerde.audio.OutputTypeRepository;
import com.ellavio.blitzerde.audio.config.usecases.IsAppVolumeAvailableUseCase;
import com.ellavio.blitzerde.audio.config.usecases.IsAudioFocusAvailableUseCase;
import com.ellavio.blitzerde.audio.config.usecases.IsDeviceSpeakerFallbackAvailableUseCase;
import com.ellavio.blitzerde.audio.config.usecases.IsHfpDelayAvailableUseCase;
import com.ellavio.blitzerde.audio.config.usecases.IsNavigationAttributeAvailableUseCase;
import com.ellavio.blitzerde.shared.warning.dispatcher.TestWarningDispatcher;

import dagger.MembersInjector;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "deprecation"
})
public final class OutputChannelPreferenceFragment_MembersInjector implements MembersInjector<OutputChannelPreferenceFragment> {
  // Each of the seven provider fields is final and set once in the constructor, and none is read
  // anywhere but injectMembers.
  private final Provider<TestWarningDispatcher> testWarningDispatcherProvider;

  private final Provider<OutputTypeRepository> outputTypeRepositoryProvider;

  private final Provider<IsAppVolumeAvailableUseCase> isAppVolumeAvailableUseCaseProvider;

  private final Provider<IsHfpDelayAvailableUseCase> isHfpDelayAvailableUseCaseProvider;

  private final Provider<IsNavigationAttributeAvailableUseCase> isNavigationAttributeAvailableUseCaseProvider;

  private final Provider<IsAudioFocusAvailableUseCase> isAudioFocusAvailableUseCaseProvider;

  private final Provider<IsDeviceSpeakerFallbackAvailableUseCase> isDeviceSpeakerFallbackAvailableUseCaseProvider;

  // Private, so instances come only from create; the parameter order matches create's and the
  // field order.
  private OutputChannelPreferenceFragment_MembersInjector(
      Provider<TestWarningDispatcher> testWarningDispatcherProvider,
      Provider<OutputTypeRepository> outputTypeRepositoryProvider,
      Provider<IsAppVolumeAvailableUseCase> isAppVolumeAvailableUseCaseProvider,
      Provider<IsHfpDelayAvailableUseCase> isHfpDelayAvailableUseCaseProvider,
      Provider<IsNavigationAttributeAvailableUseCase> isNavigationAttributeAvailableUseCaseProvider,
      Provider<IsAudioFocusAvailableUseCase> isAudioFocusAvailableUseCaseProvider,
      Provider<IsDeviceSpeakerFallbackAvailableUseCase> isDeviceSpeakerFallbackAvailableUseCaseProvider) {
    this.testWarningDispatcherProvider = testWarningDispatcherProvider;
    this.outputTypeRepositoryProvider = outputTypeRepositoryProvider;
    this.isAppVolumeAvailableUseCaseProvider = isAppVolumeAvailableUseCaseProvider;
    this.isHfpDelayAvailableUseCaseProvider = isHfpDelayAvailableUseCaseProvider;
    this.isNavigationAttributeAvailableUseCaseProvider = isNavigationAttributeAvailableUseCaseProvider;
    this.isAudioFocusAvailableUseCaseProvider = isAudioFocusAvailableUseCaseProvider;
    this.isDeviceSpeakerFallbackAvailableUseCaseProvider = isDeviceSpeakerFallbackAvailableUseCaseProvider;
  }

  @Override
  public void injectMembers(OutputChannelPreferenceFragment instance) {
    // Fields are assigned in field order. If any get() throws, the fields set before it stay set
    // and the rest keep their earlier values, so a fragment can end up partly injected.
    injectTestWarningDispatcher(instance, testWarningDispatcherProvider.get());
    injectOutputTypeRepository(instance, outputTypeRepositoryProvider.get());
    injectIsAppVolumeAvailableUseCase(instance, isAppVolumeAvailableUseCaseProvider.get());
    // For example, if isHfpDelayAvailableUseCaseProvider.get() throws, the dispatcher, the
    // repository and the app volume use case are already in place, while the last four fields are
    // untouched.
    injectIsHfpDelayAvailableUseCase(instance, isHfpDelayAvailableUseCaseProvider.get());
    injectIsNavigationAttributeAvailableUseCase(instance, isNavigationAttributeAvailableUseCaseProvider.get());
    injectIsAudioFocusAvailableUseCase(instance, isAudioFocusAvailableUseCaseProvider.get());
    injectIsDeviceSpeakerFallbackAvailableUseCase(instance, isDeviceSpeakerFallbackAvailableUseCaseProvider.get());
  }

  // The seven Provider parameters have distinct type arguments, and Java generics are invariant,
  // so swapping two arguments fails to compile rather than wiring the wrong fields.
  public static MembersInjector<OutputChannelPreferenceFragment> create(
      Provider<TestWarningDispatcher> testWarningDispatcherProvider,
      Provider<OutputTypeRepository> outputTypeRepositoryProvider,
      Provider<IsAppVolumeAvailableUseCase> isAppVolumeAvailableUseCaseProvider,
      Provider<IsHfpDelayAvailableUseCase> isHfpDelayAvailableUseCaseProvider,
      Provider<IsNavigationAttributeAvailableUseCase> isNavigationAttributeAvailableUseCaseProvider,
      Provider<IsAudioFocusAvailableUseCase> isAudioFocusAvailableUseCaseProvider,
      Provider<IsDeviceSpeakerFallbackAvailableUseCase> isDeviceSpeakerFallbackAvailableUseCaseProvider) {
    // Returns the MembersInjector interface type, so callers depend only on injectMembers and not
    // on this class.
    return new OutputChannelPreferenceFragment_MembersInjector(testWarningDispatcherProvider, outputTypeRepositoryProvider, isAppVolumeAvailableUseCaseProvider, isHfpDelayAvailableUseCaseProvider, isNavigationAttributeAvailableUseCaseProvider, isAudioFocusAvailableUseCaseProvider, isDeviceSpeakerFallbackAvailableUseCaseProvider);
  }

  // Each static setter assigns one field with no check, so a caller can replace a single
  // dependency, even with null, without touching the rest.
  public static void injectTestWarningDispatcher(OutputChannelPreferenceFragment instance,
      TestWarningDispatcher testWarningDispatcher) {
    instance.testWarningDispatcher = testWarningDispatcher;
  }

  public static void injectOutputTypeRepository(OutputChannelPreferenceFragment instance,
      OutputTypeRepository outputTypeRepository) {
    instance.outputTypeRepository = outputTypeRepository;
  }

  public static void injectIsAppVolumeAvailableUseCase(OutputChannelPreferenceFragment instance,
      IsAppVolumeAvailableUseCase isAppVolumeAvailableUseCase) {
    instance.isAppVolumeAvailableUseCase = isAppVolumeAvailableUseCase;
  }

  public static void injectIsHfpDelayAvailableUseCase(OutputChannelPreferenceFragment instance,
      IsHfpDelayAvailableUseCase isHfpDelayAvailableUseCase) {
    instance.isHfpDelayAvailableUseCase = isHfpDelayAvailableUseCase;
  }

  public static void injectIsNavigationAttributeAvailableUseCase(
      OutputChannelPreferenceFragment instance,
      IsNavigationAttributeAvailableUseCase isNavigationAttributeAvailableUseCase) {
    instance.isNavigationAttributeAvailableUseCase = isNavigationAttributeAvailableUseCase;
  }

  public static void injectIsAudioFocusAvailableUseCase(OutputChannelPreferenceFragment instance,
      IsAudioFocusAvailableUseCase isAudioFocusAvailableUseCase) {
    instance.isAudioFocusAvailableUseCase = isAudioFocusAvailableUseCase;
  }

  public static void injectIsDeviceSpeakerFallbackAvailableUseCase(
      OutputChannelPreferenceFragment instance,
      IsDeviceSpeakerFallbackAvailableUseCase isDeviceSpeakerFallbackAvailableUseCase) {
    // Last field set by injectMembers; once this runs, all seven fields hold the values from this
    // call's get() results.
    instance.isDeviceSpeakerFallbackAvailableUseCase = isDeviceSpeakerFallbackAvailableUseCase;
  }
}
