/*
 * Creates InfotainmentPlayer objects from a Context and a GetOrFetchImageUseCase, the same pair
 * the manual playback notification handler factory resolves. create stores both providers, and get
 * turns them into constructor arguments through newInstance.
 */
package de.valsavik.infotainment.ui.player;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

import de.valsavik.infotainment.ui.usecases.GetOrFetchImageUseCase;

public final class InfotainmentPlayer_Factory implements Factory<InfotainmentPlayer> {
  private final Provider<Context> contextProvider;

  private final Provider<GetOrFetchImageUseCase> getOrFetchImageUseCaseProvider;

  private InfotainmentPlayer_Factory(Provider<Context> contextProvider,
      Provider<GetOrFetchImageUseCase> getOrFetchImageUseCaseProvider) {
    this.contextProvider = contextProvider;
    this.getOrFetchImageUseCaseProvider = getOrFetchImageUseCaseProvider;
  }

  @Override
  public InfotainmentPlayer get() {
    // A new player results from each call; the factory itself holds no player, so repeated calls
    // give distinct objects unless callers keep one.
    return newInstance(contextProvider.get(), getOrFetchImageUseCaseProvider.get());
  }

  public static InfotainmentPlayer_Factory create(Provider<Context> contextProvider,
      Provider<GetOrFetchImageUseCase> getOrFetchImageUseCaseProvider) {
    return new InfotainmentPlayer_Factory(contextProvider, getOrFetchImageUseCaseProvider);
  }

  public static InfotainmentPlayer newInstance(Context context,
      GetOrFetchImageUseCase getOrFetchImageUseCase) {
    return new InfotainmentPlayer(context, getOrFetchImageUseCase);
  }
}
