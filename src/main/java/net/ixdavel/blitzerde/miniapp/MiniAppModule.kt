/*
 * Dagger module that builds the mini app's singletons: the state factory, the state handler, the
 * window wrapper, and the main and menu window handlers. The state handler is the hub: the menu
 * window handler and the measurement info attachment provider are attached to it as state-changed
 * listeners during provision. The main window handler instead receives the same state handler and
 * the shared window wrapper through its constructor. Because every provider is @Singleton, each
 * object is built once per component, and so each listener registration happens once.
 */
package net.ixdavel.blitzerde.miniapp

import android.os.Handler
import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import net.ixdavel.blitzerde.BlitzerdeSdk
import net.ixdavel.blitzerde.ContextProvider
import net.ixdavel.blitzerde.MeasurementInfoAttachmentProvider
import net.ixdavel.blitzerde.blackmode.BlackModeHandler
import net.ixdavel.blitzerde.communication.BlitzerdeClient
import net.ixdavel.blitzerde.miniapp.viewcontroller.MiniAppStateHandler
import net.ixdavel.blitzerde.miniapp.windowhandler.MiniAppMainWindowHandler
import net.ixdavel.blitzerde.miniapp.windowhandler.MiniAppMenuWindowHandler
import net.ixdavel.blitzerde.miniapp.windowhandler.WindowWrapper
import net.ixdavel.multiplatform.core.location.LocationProvider

@Module
class MiniAppModule {

    @Provides
    @Singleton
    fun provideMainWindowWrapper(contextProvider: ContextProvider): WindowWrapper {
        return WindowWrapper(contextProvider)
    }

    @Provides
    @Singleton
    fun provideMiniAppUiHandler(
        miniAppStateHandler: MiniAppStateHandler,
        contextProvider: ContextProvider,
        windowWrapper: WindowWrapper
    ): MiniAppMainWindowHandler {
        return MiniAppMainWindowHandler(
            miniAppStateHandler = miniAppStateHandler,
            contextProvider = contextProvider,
            windowWrapper = windowWrapper
        )
    }

    @Provides
    @Singleton
    fun provideMiniAppMenuWindowHandler(
        miniAppStateHandler: MiniAppStateHandler,
        contextProvider: ContextProvider
    ): MiniAppMenuWindowHandler {
        return MiniAppMenuWindowHandler(
            contextProvider = contextProvider
        ).also {
            // The menu handler does not subscribe itself, so it receives state updates only
            // because this provider registers it.
            miniAppStateHandler.addStateChangedListener(it)
        }
    }

    @Provides
    @Singleton
    fun provideMiniAppStateHandler(
        blitzerdeSdk: BlitzerdeSdk,
        locationProvider: LocationProvider,
        handler: Handler,
        miniAppStateFactory: MiniAppStateFactory,
        contextProvider: ContextProvider,
        blackModeHandler: BlackModeHandler,
        blitzerdeClient: BlitzerdeClient,
        measurementInfoAttachmentProvider: MeasurementInfoAttachmentProvider
    ): MiniAppStateHandler {
        // The injected Handler becomes the state handler's timerHandler;
        // measurementInfoAttachmentProvider is not a constructor argument and is only attached as
        // a listener below.
        return MiniAppStateHandler(
            blitzerdeSdk = blitzerdeSdk,
            locationProvider = locationProvider,
            timerHandler = handler,
            miniAppStateFactory = miniAppStateFactory,
            contextProvider = contextProvider,
            blackModeHandler = blackModeHandler,
            blitzerdeClient = blitzerdeClient
        ).also {
            it.addStateChangedListener(measurementInfoAttachmentProvider)
        }
    }

    @Provides
    @Singleton
    fun provideMiniAppStateFactory(
        contextProvider: ContextProvider
    ): MiniAppStateFactory {
        return MiniAppStateFactory(contextProvider)
    }
}
