/*
 * Creates an AnnouncementNotificationHandler from a Context, the InfotainmentComponent and an
 * AnnouncementNotificationExtender by delegating to
 * InfotainmentModule.provideAnnouncementNotificationHandler. All three dependencies are fetched
 * eagerly, in that order, whenever get() runs, and the module method is called anew each time. The
 * static provide method is the one place where the module is invoked and its result is checked for
 * null.
 */
package com.ellavio.blitzerde.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import de.valsavik.infotainment.core.InfotainmentComponent;
import de.valsavik.infotainment.ui.car.AnnouncementNotificationExtender;
import de.valsavik.infotainment.ui.notification.AnnouncementNotificationHandler;

public final class InfotainmentModule_ProvideAnnouncementNotificationHandlerFactory implements Factory<AnnouncementNotificationHandler> {
  private final InfotainmentModule module;

  private final Provider<Context> contextProvider;

  private final Provider<InfotainmentComponent> infotainmentComponentProvider;

  private final Provider<AnnouncementNotificationExtender> announcementNotificationExtenderProvider;

  public InfotainmentModule_ProvideAnnouncementNotificationHandlerFactory(
      InfotainmentModule module, Provider<Context> contextProvider,
      Provider<InfotainmentComponent> infotainmentComponentProvider,
      Provider<AnnouncementNotificationExtender> announcementNotificationExtenderProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.infotainmentComponentProvider = infotainmentComponentProvider;
    this.announcementNotificationExtenderProvider = announcementNotificationExtenderProvider;
  }

  @Override
  public AnnouncementNotificationHandler get() {
    // All three providers are resolved before the module is called. A failure while resolving any
    // of them therefore surfaces here, before a handler exists.
    return provideAnnouncementNotificationHandler(module, contextProvider.get(), infotainmentComponentProvider.get(), announcementNotificationExtenderProvider.get());
  }

  public static InfotainmentModule_ProvideAnnouncementNotificationHandlerFactory create(
      InfotainmentModule module, Provider<Context> contextProvider,
      Provider<InfotainmentComponent> infotainmentComponentProvider,
      Provider<AnnouncementNotificationExtender> announcementNotificationExtenderProvider) {
    return new InfotainmentModule_ProvideAnnouncementNotificationHandlerFactory(module, contextProvider, infotainmentComponentProvider, announcementNotificationExtenderProvider);
  }

  public static AnnouncementNotificationHandler provideAnnouncementNotificationHandler(
      InfotainmentModule instance, Context context,
      InfotainmentComponent infotainmentComponent,
      AnnouncementNotificationExtender announcementNotificationExtender) {
    // A null handler from the module becomes a NullPointerException at this point instead of later
    // in a consumer.
    return Preconditions.checkNotNullFromProvides(instance.provideAnnouncementNotificationHandler(context, infotainmentComponent, announcementNotificationExtender));
  }
}
