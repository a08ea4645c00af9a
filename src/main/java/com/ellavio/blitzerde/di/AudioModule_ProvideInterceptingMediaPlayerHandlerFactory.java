/*
 * Supplies the MediaPlayerHandler that AudioModule builds from a Context, an Android Auto
 * attributes interceptor, a volume-too-low warning interceptor and the InfotainmentComponent.
 * get() resolves the four dependencies from their Providers, then the static helper calls the
 * module method and stops a null return with a NullPointerException. The factory holds only the
 * module and the Providers, so each get() returns whatever the module produces for that call
 * rather than a stored handler. create() wraps the private constructor, and the static helper
 * serves callers that already have the four values.
 */
package com.ellavio.blitzerde.di;

import android.content.Context;

import com.ellavio.blitzerde.androidauto.core.audio.media.interceptor.attributes.AndroidAutoAttributesInterceptor;
import com.ellavio.blitzerde.shared.audio.media.MediaPlayerHandler;
import com.ellavio.blitzerde.shared.audio.media.interceptor.volume.VolumeTooLowWarningInterceptor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import de.valsavik.infotainment.core.InfotainmentComponent;

public final class AudioModule_ProvideInterceptingMediaPlayerHandlerFactory implements Factory<MediaPlayerHandler> {
  private final AudioModule module;

  private final Provider<Context> contextProvider;

  private final Provider<AndroidAutoAttributesInterceptor> androidAutoAttributesInterceptorProvider;

  private final Provider<VolumeTooLowWarningInterceptor> volumeTooLowWarningInterceptorProvider;

  private final Provider<InfotainmentComponent> infotainmentComponentProvider;

  private AudioModule_ProvideInterceptingMediaPlayerHandlerFactory(AudioModule module,
      Provider<Context> contextProvider,
      Provider<AndroidAutoAttributesInterceptor> androidAutoAttributesInterceptorProvider,
      Provider<VolumeTooLowWarningInterceptor> volumeTooLowWarningInterceptorProvider,
      Provider<InfotainmentComponent> infotainmentComponentProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.androidAutoAttributesInterceptorProvider = androidAutoAttributesInterceptorProvider;
    this.volumeTooLowWarningInterceptorProvider = volumeTooLowWarningInterceptorProvider;
    this.infotainmentComponentProvider = infotainmentComponentProvider;
  }

  @Override
  public MediaPlayerHandler get() {
    // Arguments are evaluated left to right, so the Context is resolved first and the
    // InfotainmentComponent last; all four Providers are queried on every call before the module
    // method runs.
    return provideInterceptingMediaPlayerHandler(module, contextProvider.get(), androidAutoAttributesInterceptorProvider.get(), volumeTooLowWarningInterceptorProvider.get(), infotainmentComponentProvider.get());
  }

  public static AudioModule_ProvideInterceptingMediaPlayerHandlerFactory create(
      AudioModule module, Provider<Context> contextProvider,
      Provider<AndroidAutoAttributesInterceptor> androidAutoAttributesInterceptorProvider,
      Provider<VolumeTooLowWarningInterceptor> volumeTooLowWarningInterceptorProvider,
      Provider<InfotainmentComponent> infotainmentComponentProvider) {
    return new AudioModule_ProvideInterceptingMediaPlayerHandlerFactory(module, contextProvider, androidAutoAttributesInterceptorProvider, volumeTooLowWarningInterceptorProvider, infotainmentComponentProvider);
  }

  public static MediaPlayerHandler provideInterceptingMediaPlayerHandler(AudioModule instance,
      Context context, AndroidAutoAttributesInterceptor androidAutoAttributesInterceptor,
      VolumeTooLowWarningInterceptor volumeTooLowWarningInterceptor,
      InfotainmentComponent infotainmentComponent) {
    // Only the module decides how the two interceptors are combined; this line forwards them in
    // the module's parameter order and checks the result for null.
    return Preconditions.checkNotNullFromProvides(instance.provideInterceptingMediaPlayerHandler(context, androidAutoAttributesInterceptor, volumeTooLowWarningInterceptor, infotainmentComponent));
  }
}
