/*
 * Assembles SurveyNotificationHandler objects from four dependencies: a Context, the
 * InfotainmentComponent, a WebBrowserUrlObserver and a PendingIntentProvider.
 * PendingIntentProvider is used without an import, so it belongs to this same notification
 * package. create wraps the four providers, get resolves them, and newInstance calls the
 * constructor, with the argument order identical at all three steps.
 */
package de.valsavik.infotainment.ui.notification;

import android.content.Context;

import com.ellavio.blitzerde.shared.web.WebBrowserUrlObserver;

import dagger.internal.Factory;
import dagger.internal.Provider;

import de.valsavik.infotainment.core.InfotainmentComponent;

public final class SurveyNotificationHandler_Factory implements Factory<SurveyNotificationHandler> {
  private final Provider<Context> contextProvider;

  private final Provider<InfotainmentComponent> infotainmentComponentProvider;

  private final Provider<WebBrowserUrlObserver> webBrowserUrlObserverProvider;

  /**
   * Holds a Provider of PendingIntentProvider, so pendingIntentProvider.get() yields a
   * PendingIntentProvider object rather than a pending intent.
   */
  private final Provider<PendingIntentProvider> pendingIntentProvider;

  private SurveyNotificationHandler_Factory(Provider<Context> contextProvider,
      Provider<InfotainmentComponent> infotainmentComponentProvider,
      Provider<WebBrowserUrlObserver> webBrowserUrlObserverProvider,
      Provider<PendingIntentProvider> pendingIntentProvider) {
    this.contextProvider = contextProvider;
    this.infotainmentComponentProvider = infotainmentComponentProvider;
    this.webBrowserUrlObserverProvider = webBrowserUrlObserverProvider;
    this.pendingIntentProvider = pendingIntentProvider;
  }

  @Override
  public SurveyNotificationHandler get() {
    // Queries the four providers left to right and returns a fresh handler per call; adding a
    // dependency means changing the fields, constructor, create, get and newInstance together.
    return newInstance(contextProvider.get(), infotainmentComponentProvider.get(), webBrowserUrlObserverProvider.get(), pendingIntentProvider.get());
  }

  public static SurveyNotificationHandler_Factory create(Provider<Context> contextProvider,
      Provider<InfotainmentComponent> infotainmentComponentProvider,
      Provider<WebBrowserUrlObserver> webBrowserUrlObserverProvider,
      Provider<PendingIntentProvider> pendingIntentProvider) {
    return new SurveyNotificationHandler_Factory(contextProvider, infotainmentComponentProvider, webBrowserUrlObserverProvider, pendingIntentProvider);
  }

  public static SurveyNotificationHandler newInstance(Context context,
      InfotainmentComponent infotainmentComponent, WebBrowserUrlObserver webBrowserUrlObserver,
      PendingIntentProvider pendingIntentProvider) {
    return new SurveyNotificationHandler(context, infotainmentComponent, webBrowserUrlObserver, pendingIntentProvider);
  }
}
