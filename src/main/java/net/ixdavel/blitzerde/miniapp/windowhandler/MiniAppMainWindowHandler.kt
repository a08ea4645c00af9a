/*
 * Shows the mini app as a floating Compose window owned by a service and keeps the window's
 * on-screen position across sessions. The constructor registers for configuration changes (only
 * for a MiniAppService), sets content driven by MiniAppContainerViewModel state, restores the
 * saved position (falling back to 0,0) and shows the window. Exiting and destroy both save the
 * current position, but only while the window is showing. A configuration change reapplies the
 * saved position and publishes the window and visible-display rectangles to
 * MiniAppWindowParamRepository. destroy must be called to unregister the listener and hide the
 * window.
 */
package net.ixdavel.blitzerde.miniapp.windowhandler

import android.app.Service
import android.content.res.Configuration
import android.graphics.Rect
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.lifecycle.viewmodel.compose.viewModel
import java.io.Serializable
import javax.inject.Inject
import net.ixdavel.blitzerde.core.common.ContextProvider
import net.ixdavel.blitzerde.miniapp.ConfirmationFinishedNotifier
import net.ixdavel.blitzerde.miniapp.MiniAppService
import net.ixdavel.blitzerde.miniapp.OnConfigurationChangedListener
import net.ixdavel.blitzerde.miniapp.di.ContainerViewModelFactory
import net.ixdavel.blitzerde.miniapp.miniAppScreenCoordinatesKeyDelegate
import net.ixdavel.blitzerde.miniapp.ui.LocalMiniAppTheme
import net.ixdavel.blitzerde.miniapp.ui.container.MiniAppContainer
import net.ixdavel.blitzerde.miniapp.ui.container.MiniAppContainerState
import net.ixdavel.blitzerde.miniapp.ui.container.MiniAppContainerViewModel
import net.ixdavel.blitzerde.miniapp.ui.dragFloatingWindow
import net.ixdavel.blitzerde.miniapp.ui.screens.confirmation.Confirmation
import net.ixdavel.blitzerde.miniapp.ui.screens.freedrive.FreeDrive
import net.ixdavel.blitzerde.miniapp.ui.screens.warning.Warning
import net.ixdavel.blitzerde.miniapp.ui.tapFloatingWindow
import net.ixdavel.multiplatform.core.logging.GMLog
import net.ixdavel.multiplatform.core.persistence.PersistenceDelegate

class MiniAppMainWindowHandler @Inject constructor(
    contextProvider: ContextProvider,
    private val service: Service,
    confirmationFinishedNotifier: ConfirmationFinishedNotifier,
) :
    BaseWindowHandler, OnConfigurationChangedListener {
    /**
     * Top-left window position stored under positionKey and read back on start and on
     * configuration changes.
     */
    data class ScreenCoordinates(val x: Int, val y: Int) : Serializable

    private val floatingWindow = ComposeFloatingWindow(
        contextProvider.context.applicationContext,
        service
    )
    /**
     * Single key shared by init, persistViewCoordinates and onConfigurationChanged, so all three
     * read and write the same saved position.
     */
    private val positionKey: String by miniAppScreenCoordinatesKeyDelegate(service)

    init {
        (service as? MiniAppService)?.onConfigurationChangeListeners?.add(this)

        floatingWindow.setContent {
            MaterialTheme {
                val viewModel = viewModel<MiniAppContainerViewModel>(
                    factory = ContainerViewModelFactory
                )
                // Collecting the state as Compose state makes MiniApp recompose whenever the view
                // model emits a new container state.
                val state = viewModel.state.collectAsState()
                MiniApp(state = state.value)
            }
        }

        // load returning null, for example before any position was stored, yields the 0,0 corner.
        val screenCoordinates =
            PersistenceDelegate.load(positionKey)
                ?: ScreenCoordinates(0, 0)

        // Coordinates are written before show so the window first appears at the restored spot.
        with(floatingWindow.windowParams) {
            x = screenCoordinates.x
            y = screenCoordinates.y
        }
        floatingWindow.show()
    }


    @Composable
    internal fun MiniApp(state: MiniAppContainerState) {
        CompositionLocalProvider(
            LocalMiniAppTheme provides state.theme
        ) {
            MiniAppContainer(
                modifier = Modifier
                    .dragFloatingWindow()
                    .tapFloatingWindow()
                    .padding(),
                onMiniAppExit = {
                    onMiniAppExit()
                },
            ) {
                // Runs on every recomposition of the container content.
                GMLog.d("MiniAppContainer: ${state.theme.shouldBeVisible}")

                // state.view picks the screen; any other value leaves the container empty.
                when (state.view) {
                    MiniAppContainerState.ContainerView.CONFIRMATION -> {
                        Confirmation()
                    }
                    MiniAppContainerState.ContainerView.WARNING -> {
                        Warning()
                    }
                    MiniAppContainerState.ContainerView.FREE_DRIVE -> {
                        FreeDrive()
                    }
                    else -> {}
                }
            }
        }
    }

    /**
     * Saves the position without hiding the window.
     */
    internal fun onMiniAppExit() {
        persistViewCoordinates()
    }

    override fun destroy() {
        (service as? MiniAppService)?.onConfigurationChangeListeners?.remove(this)
        // Saving comes before hide because persistViewCoordinates stores only while showing is
        // true.
        persistViewCoordinates()
        floatingWindow.hide()
    }

    // Only a visible window has a position worth remembering.
    private fun persistViewCoordinates() {
        // takeIf yields null when the window is hidden, so nothing is stored and the previous
        // value is kept.
        floatingWindow.windowParams.takeIf { floatingWindow.showing }?.let { windowParams ->
            PersistenceDelegate.store(positionKey, ScreenCoordinates(windowParams.x, windowParams.y))
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        // The stored position, not the current window params, is applied, so a move since the last
        // save is dropped.
        val screenCoordinates =
            PersistenceDelegate.load(positionKey)
                ?: ScreenCoordinates(0, 0)

        with(floatingWindow.windowParams) {
            x = screenCoordinates.x
            y = screenCoordinates.y
        }
        floatingWindow.show()
        // With x=100, y=200 and a 300×150 decor view, this is Rect(100, 200, 400, 350).
        val size =
            Rect(
                floatingWindow.windowParams.x,
                floatingWindow.windowParams.y,
                floatingWindow.windowParams.x + floatingWindow.decorView.width,
                floatingWindow.windowParams.y + floatingWindow.decorView.height
            )

        // Filled in place with the visible display area of the window's screen.
        val boundsRect = Rect().also {
            floatingWindow.decorView.getWindowVisibleDisplayFrame(it)
        }

        val windowParams =
            MiniAppWindowParamRepository.WindowParams(
                windowRect = size,
                boundsRect = boundsRect
            )

        // Publishes both rectangles for other code to read through the repository.
        MiniAppWindowParamRepository.setWindowParams(
            windowParams
        )
    }
}
