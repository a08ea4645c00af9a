/*
 * Produces RemoteNotificationHandler objects from a Context, the InfotainmentComponent and an
 * IsAppAudioEnabledUseCase. The three providers are fixed at create time and stay the same for the
 * factory's life, since the fields are final; get reads them and passes the results to
 * newInstance, which is the single place in this class that calls the handler constructor.
 */
package de.valsavik.infotainment.ui.notification;

import android.content.Context;

import com.ellavio.blitzerde.shared.audio.usecase.IsAppAudioEnabledUseCase;

import dagger.internal.Factory;
import dagger.internal.Provider;

import de.valsavik.infotainment.core.InfotainmentComponent;

public final class RemoteNotificationHandler_Factory implements Factory<RemoteNotificationHandler> {
  private final Provider<Context> contextProvider;

  private final Provider<InfotainmentComponent> infotainmentComponentProvider;

  private final Provider<IsAppAudioEnabledUseCase> isAppAudioEnabledUseCaseProvider;

  private RemoteNotificationHandler_Factory(Provider<Context> contextProvider,
      Provider<InfotainmentComponent> infotainmentComponentProvider,
      Provider<IsAppAudioEnabledUseCase> isAppAudioEnabledUseCaseProvider) {
    this.contextProvider = contextProvider;
    this.infotainmentComponentProvider = infotainmentComponentProvider;
    this.isAppAudioEnabledUseCaseProvider = isAppAudioEnabledUseCaseProvider;
  }

  @Override
  public RemoteNotificationHandler get() {
    // Every call queries all three providers again, so a provider that yields new objects gives
    // each handler its own use case, while one that yields a shared object lets handlers share it.
    return newInstance(contextProvider.get(), infotainmentComponentProvider.get(), isAppAudioEnabledUseCaseProvider.get());
  }

  public static RemoteNotificationHandler_Factory create(Provider<Context> contextProvider,
      Provider<InfotainmentComponent> infotainmentComponentProvider,
      Provider<IsAppAudioEnabledUseCase> isAppAudioEnabledUseCaseProvider) {
    return new RemoteNotificationHandler_Factory(contextProvider, infotainmentComponentProvider, isAppAudioEnabledUseCaseProvider);
  }

  public static RemoteNotificationHandler newInstance(Context context,
      InfotainmentComponent infotainmentComponent, IsAppAudioEnabledUseCase isAppAudioEnabledUseCase) {
    return new RemoteNotificationHandler(context, infotainmentComponent, isAppAudioEnabledUseCase);
  }
}
