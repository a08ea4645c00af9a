/*
 * Fills the three handler fields of an existing MiniAppService from their providers, so a service
 * object created outside Dagger can still receive its dependencies. injectMembers resolves the
 * providers and assigns each field through a static helper. The helpers write the fields directly,
 * so those fields must stay visible to this package and must not be final. The service should be
 * injected before it reads any of the handlers, because until then they hold whatever value the
 * service gave them.
 */
package net.ixdavel.blitzerde.miniapp;

import dagger.MembersInjector;

import javax.inject.Provider;

import net.ixdavel.blitzerde.miniapp.windowhandler.MiniAppMainWindowHandler;
import net.ixdavel.blitzerde.miniapp.windowhandler.MiniAppMenuWindowHandler;

public final class MiniAppService_MembersInjector implements MembersInjector<MiniAppService> {
  private final Provider<MiniAppMainWindowHandler> mainWindowHandlerProvider;

  private final Provider<MiniAppMenuWindowHandler> menuWindowHandlerProvider;

  private final Provider<MiniAppSplashHandler> miniAppSplashHandlerProvider;

  public MiniAppService_MembersInjector(
      Provider<MiniAppMainWindowHandler> mainWindowHandlerProvider,
      Provider<MiniAppMenuWindowHandler> menuWindowHandlerProvider,
      Provider<MiniAppSplashHandler> miniAppSplashHandlerProvider) {
    this.mainWindowHandlerProvider = mainWindowHandlerProvider;
    this.menuWindowHandlerProvider = menuWindowHandlerProvider;
    this.miniAppSplashHandlerProvider = miniAppSplashHandlerProvider;
  }

  public static MembersInjector<MiniAppService> create(
      Provider<MiniAppMainWindowHandler> mainWindowHandlerProvider,
      Provider<MiniAppMenuWindowHandler> menuWindowHandlerProvider,
      Provider<MiniAppSplashHandler> miniAppSplashHandlerProvider) {
    return new MiniAppService_MembersInjector(mainWindowHandlerProvider, menuWindowHandlerProvider, miniAppSplashHandlerProvider);
  }

  @Override
  public void injectMembers(MiniAppService instance) {
    injectMainWindowHandler(instance, mainWindowHandlerProvider.get());
    injectMenuWindowHandler(instance, menuWindowHandlerProvider.get());
    injectMiniAppSplashHandler(instance, miniAppSplashHandlerProvider.get());
  }

  public static void injectMainWindowHandler(MiniAppService instance,
      MiniAppMainWindowHandler mainWindowHandler) {
    // The static setters assign without a null check, so passing null by hand leaves the field
    // null.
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
}
