/*
 * Fills five fields of a BlitzerdeApplication from providers. The constructor, or create, only
 * stores the providers. injectMembers then calls each provider once and hands the value to a
 * static setter that writes the field directly. The setters can also be called on their own with a
 * ready value. Because they assign the fields from another class in the same package, those fields
 * cannot be private in BlitzerdeApplication.
 */
package net.ixdavel.blitzerde;

import android.os.Handler;

import dagger.MembersInjector;

import java.util.List;

import javax.inject.Provider;

import net.ixdavel.blitzerde.metrics.RequestCountInterceptor;
import net.ixdavel.blitzerde.persistence.InstanceIdProvider;
import net.ixdavel.multiplatform.navigation.ui.locale.LocaleProvider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class BlitzerdeApplication_MembersInjector implements MembersInjector<BlitzerdeApplication> {
  // Source of the instance-id value; get() is called on every injectMembers call, not at
  // construction.
  private final Provider<InstanceIdProvider> instanceIdProvider;

  private final Provider<LocaleProvider> localeProvider;

  private final Provider<Handler> handlerProvider;

  private final Provider<List<RequestCountInterceptor>> requestCountInterceptorsProvider;

  private final Provider<MeasurementInfoAttachmentProvider> measurementInfoAttachmentProvider;

  // Only stores the providers; nothing is resolved until injectMembers runs.
  public BlitzerdeApplication_MembersInjector(
      Provider<InstanceIdProvider> instanceIdProvider, Provider<LocaleProvider> localeProvider,
      Provider<Handler> handlerProvider,
      Provider<List<RequestCountInterceptor>> requestCountInterceptorsProvider,
      Provider<MeasurementInfoAttachmentProvider> measurementInfoAttachmentProvider) {
    this.instanceIdProvider = instanceIdProvider;
    this.localeProvider = localeProvider;
    this.handlerProvider = handlerProvider;
    this.requestCountInterceptorsProvider = requestCountInterceptorsProvider;
    this.measurementInfoAttachmentProvider = measurementInfoAttachmentProvider;
  }

  public static MembersInjector<BlitzerdeApplication> create(
      Provider<InstanceIdProvider> instanceIdProvider, Provider<LocaleProvider> localeProvider,
      Provider<Handler> handlerProvider,
      Provider<List<RequestCountInterceptor>> requestCountInterceptorsProvider,
      Provider<MeasurementInfoAttachmentProvider> measurementInfoAttachmentProvider) {
    return new BlitzerdeApplication_MembersInjector(instanceIdProvider, localeProvider, handlerProvider, requestCountInterceptorsProvider, measurementInfoAttachmentProvider);
  }

  @Override
  public void injectMembers(BlitzerdeApplication instance) {
    // Fields are set in this order; if a provider's get() throws, the later fields stay unset for
    // this instance.
    injectInstanceIdProvider(instance, instanceIdProvider.get());
    injectLocaleProvider(instance, localeProvider.get());
    injectHandler(instance, handlerProvider.get());
    // The whole list comes from one provider, so the field receives whatever List that provider
    // returns, an empty one included.
    injectRequestCountInterceptors(instance, requestCountInterceptorsProvider.get());
    injectMeasurementInfoAttachmentProvider(instance, measurementInfoAttachmentProvider.get());
  }

  // Plain assignment with no null check, so a null argument leaves the field null.
  public static void injectInstanceIdProvider(BlitzerdeApplication instance,
      InstanceIdProvider instanceIdProvider) {
    instance.instanceIdProvider = instanceIdProvider;
  }

  public static void injectLocaleProvider(BlitzerdeApplication instance,
      LocaleProvider localeProvider) {
    instance.localeProvider = localeProvider;
  }

  public static void injectHandler(BlitzerdeApplication instance, Handler handler) {
    instance.handler = handler;
  }

  public static void injectRequestCountInterceptors(BlitzerdeApplication instance,
      List<RequestCountInterceptor> requestCountInterceptors) {
    instance.requestCountInterceptors = requestCountInterceptors;
  }

  public static void injectMeasurementInfoAttachmentProvider(BlitzerdeApplication instance,
      MeasurementInfoAttachmentProvider measurementInfoAttachmentProvider) {
    instance.measurementInfoAttachmentProvider = measurementInfoAttachmentProvider;
  }
}
