/*
 * Connects the navigation SDK to the Android Auto NavigationManager. Construction registers the
 * handler for the SDK's start, stop and state-update events. init supplies the CarContext, from
 * which the manager is fetched on each use, and registers the handler as the manager's callback.
 * SDK start and stop flip a flag whose setter reports to the host, and while that flag is set each
 * state update is sent to the host as a Trip.
 */
package com.ellavio.blitzerde.androidauto.screen.main.navigation

import android.os.Build
import androidx.car.app.CarContext
import androidx.car.app.navigation.NavigationManager
import androidx.car.app.navigation.NavigationManagerCallback
import com.ellavio.blitzerde.androidauto.core.getNavigationManager
import com.ellavio.blitzerde.androidauto.core.showToast
import com.ellavio.blitzerde.shared.location.provider.MultiSourceLocationProvider
import com.ellavio.blitzerde.shared.logging.AppLogger
import javax.inject.Inject
import javax.inject.Singleton
import net.ixdavel.multiplatform.navigation.NavigationSdk
import net.ixdavel.multiplatform.navigation.model.Routable
import net.ixdavel.multiplatform.navigation.routing.events.NavigationEventHandler
import net.ixdavel.multiplatform.navigation.routing.state.NavigationState
import net.ixdavel.multiplatform.navigation.routing.state.OnNavigationStateUpdatedListener

@Singleton
class NavigationManagerHandler @Inject constructor(
    private val navigationSdk: NavigationSdk,
    private val multiSourceLocationProvider: MultiSourceLocationProvider,
) : NavigationEventHandler.OnNavigationStartedListener,
    NavigationEventHandler.OnNavigationStoppedListener,
    NavigationManagerCallback,
    OnNavigationStateUpdatedListener {
    /**
     * Null until init; every manager call goes through safe calls, so nothing reaches the host
     * before then.
     */
    private var carContext: CarContext? = null

    /**
     * The setter reports every assignment to the host, even a repeated value. Before init the
     * report is dropped, but the flag still changes.
     */
    private var navigationStarted = false
        set(value) {
            field = value
            if (value) {
                navigationManager?.navigationStarted()
            } else {
                navigationManager?.navigationEnded()
            }
        }

    /**
     * Looked up from the current context on every access rather than cached, so it follows
     * whatever context init last supplied.
     */
    private val navigationManager: NavigationManager?
        get() {
            return carContext?.getNavigationManager()
        }

    /**
     * A later call with a new context replaces the old one and registers the callback on that
     * context's manager.
     */
    fun init(carContext: CarContext) {
        this.carContext = carContext
        navigationManager?.setNavigationManagerCallback(this)
    }

    /**
     * Runs once per instance, so the SDK listeners exist before any CarContext is supplied.
     */
    init {
        navigationSdk.addOnNavigationStartedListener(this)
        navigationSdk.addOnNavigationStateUpdatedListener(this)
        navigationSdk.addOnNavigationStoppedListener(this)
    }

    override fun onNavigationStarted(routable: Routable) {
        navigationStarted = true
    }

    override fun onNavigationStopped() {
        navigationStarted = false
    }

    /**
     * The host asked to end guidance, and the request is forwarded to the SDK.
     */
    override fun onStopNavigation() {
        super.onStopNavigation()
        navigationSdk.stopNavigation()
    }

    override fun onAutoDriveEnabled() {
        super.onAutoDriveEnabled()
        AppLogger.d { "AutoDrive enabled" }
        // Without an SDK route, this shows a toast and leaves the location source unchanged.
        // Otherwise it switches the multi-source provider to its "simulator" source.
        if (navigationSdk.navigationState?.route == null) {
            carContext?.showToast("No route available for auto drive")
            return
        }
        multiSourceLocationProvider.changeLocationProvider("simulator")
    }

    override fun onNavigationStateUpdated(navigationState: NavigationState?) {
        // Trips are sent only while navigation is started and on API 26 or higher. A missing
        // context or state returns from the whole method through ?: return, and any exception from
        // creating or sending the trip is logged and dropped.
        if (navigationStarted && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                TripCreator.createTrip(carContext ?: return, navigationState ?: return).let {
                    navigationManager?.updateTrip(it)
                }
            } catch (e: Exception) {
                AppLogger.e(e)
            }
        }
    }
}
