/*
 * Fills five fields of an already constructed MiniAppService from providers: the main and menu
 * window handlers, the splash handler, the Android Auto session state and the audio player. create
 * stores the providers, and injectMembers then fetches one value from each and writes it through a
 * matching static setter. The static setters assign the service's fields directly, so those fields
 * must stay visible within this package and must not be final.
 */
package com.ellavio.blitzerde.miniapp;

import com.ellavio.blitzerde.androidauto.core.connection.AndroidAutoSessionState;
import com.ellavio.blitzerde.miniapp.windowhandler.MiniAppMainWindowHandler;
import com.ellavio.blitzerde.miniapp.windowhandler.MiniAppMenuWindowHandler;
import com.ellavio.blitzerde.shared.audio.player.AudioPlayer;

import dagger.MembersInjector;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class MiniAppService_MembersInjector implements MembersInjector<MiniAppService> {
  private final Provider<MiniAppMainWindowHandler> mainWindowHandlerProvider;

  private final Provider<MiniAppMenuWindowHandler> menuWindowHandlerProvider;

  private final Provider<MiniAppSplashHandler> miniAppSplashHandlerProvider;

  private final Provider<AndroidAutoSessionState> androidAutoSessionStateProvider;

  private final Provider<AudioPlayer> audioPlayerProvider;

  private MiniAppService_MembersInjector(
      Provider<MiniAppMainWindowHandler> mainWindowHandlerProvider,
      Provider<MiniAppMenuWindowHandler> menuWindowHandlerProvider,
      Provider<MiniAppSplashHandler> miniAppSplashHandlerProvider,
      Provider<AndroidAutoSessionState> androidAutoSessionStateProvider,
      Provider<AudioPlayer> audioPlayerProvider) {
    this.mainWindowHandlerProvider = mainWindowHandlerProvider;
    this.menuWindowHandlerProvider = menuWindowHandlerProvider;
    this.miniAppSplashHandlerProvider = miniAppSplashHandlerProvider;
    this.androidAutoSessionStateProvider = androidAutoSessionStateProvider;
    this.audioPlayerProvider = audioPlayerProvider;
  }

  // Returned as the MembersInjector interface, so callers depend only on injectMembers.
  public static MembersInjector<MiniAppService> create(
      Provider<MiniAppMainWindowHandler> mainWindowHandlerProvider,
      Provider<MiniAppMenuWindowHandler> menuWindowHandlerProvider,
      Provider<MiniAppSplashHandler> miniAppSplashHandlerProvider,
      Provider<AndroidAutoSessionState> androidAutoSessionStateProvider,
      Provider<AudioPlayer> audioPlayerProvider) {
    return new MiniAppService_MembersInjector(mainWindowHandlerProvider, menuWindowHandlerProvider, miniAppSplashHandlerProvider, androidAutoSessionStateProvider, audioPlayerProvider);
  }

  // Needs an existing service instance; every call re-queries all five providers, so injecting
  // twice can replace each field with a new object if a provider does not return a shared one.
  @Override
  public void injectMembers(MiniAppService instance) {
    injectMainWindowHandler(instance, mainWindowHandlerProvider.get());
    injectMenuWindowHandler(instance, menuWindowHandlerProvider.get());
    injectMiniAppSplashHandler(instance, miniAppSplashHandlerProvider.get());
    injectAndroidAutoSessionState(instance, androidAutoSessionStateProvider.get());
    injectAudioPlayer(instance, audioPlayerProvider.get());
  }

  // Each static setter can also be called alone, for example to place a single handler into a
  // service without touching the other four fields.
  public static void injectMainWindowHandler(MiniAppService instance,
      MiniAppMainWindowHandler mainWindowHandler) {
    instance.mainWindowHandler = mainWindowHandler;
  }

  public static void injectMenuWindowHandler(MiniAppService instance,
      MiniAppMenuWindowHandler menuWindowHandler) {
    instance.menuWindowHandler = menuWindowHandler;
  }

  public static void injectMiniAppSplashHandler(MiniAppService instance,
      MiniAppSplashHandler miniAppSplashHandler) {
    instance.miniAppSplashHandler = miniAppSplashHandler;
  }

  public static void injectAndroidAutoSessionState(MiniAppService instance,
      AndroidAutoSessionState androidAutoSessionState) {
    instance.androidAutoSessionState = androidAutoSessionState;
  }

  // Assigns the field as given, so a null player is stored as null.
  public static void injectAudioPlayer(MiniAppService instance, AudioPlayer audioPlayer) {
    instance.audioPlayer = audioPlayer;
  }
}
