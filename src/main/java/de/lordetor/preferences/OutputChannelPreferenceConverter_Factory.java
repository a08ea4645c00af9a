/*
 * Builds OutputChannelPreferenceConverter objects from two providers. On each get the Context is
 * fetched at once, but the OutputTypeRepository provider is wrapped in a Lazy. The repository is
 * therefore requested only when the converter first asks for it, not when the converter is built.
 */
package de.lordetor.preferences;

import android.content.Context;

import com.ellavio.blitzerde.audio.OutputTypeRepository;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Provider;

public final class OutputChannelPreferenceConverter_Factory implements Factory<OutputChannelPreferenceConverter> {
  private final Provider<Context> contextProvider;

  private final Provider<OutputTypeRepository> outputTypeRepositoryProvider;

  private OutputChannelPreferenceConverter_Factory(Provider<Context> contextProvider,
      Provider<OutputTypeRepository> outputTypeRepositoryProvider) {
    this.contextProvider = contextProvider;
    this.outputTypeRepositoryProvider = outputTypeRepositoryProvider;
  }

  @Override
  public OutputChannelPreferenceConverter get() {
    // DoubleCheck.lazy makes a new Lazy for each converter. That Lazy calls the repository
    // provider at most once, on its first get, and then returns the cached result.
    return newInstance(contextProvider.get(), DoubleCheck.lazy(outputTypeRepositoryProvider));
  }

  public static OutputChannelPreferenceConverter_Factory create(
      Provider<Context> contextProvider,
      Provider<OutputTypeRepository> outputTypeRepositoryProvider) {
    return new OutputChannelPreferenceConverter_Factory(contextProvider, outputTypeRepositoryProvider);
  }

  public static OutputChannelPreferenceConverter newInstance(Context context,
      Lazy<OutputTypeRepository> outputTypeRepository) {
    // Takes an existing Lazy, so callers that do not use the factory can pass in their own
    // deferred repository.
    return new OutputChannelPreferenceConverter(context, outputTypeRepository);
  }
}
