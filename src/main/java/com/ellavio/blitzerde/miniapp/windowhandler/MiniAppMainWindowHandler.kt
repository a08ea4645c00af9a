/*
 * Shows a floating Compose window for a service and places it at coordinates loaded from
 * persistence under a service-derived key, or at 0,0 when none are stored. The content reads the
 * container view model's state and switches between free-drive, warning and confirmation screens
 * by its view type. The position is written back when the container is hidden and on destroy, but
 * only while the window is showing. If the service is a MiniAppService, the handler listens for
 * configuration changes from init until destroy. Each change reapplies the saved position and
 * publishes the window's bounds to MiniAppWindowParamRepository.
 */
package com.ellavio.blitzerde.miniapp.windowhandler

import android.app.Service
import android.content.Context
import android.content.res.Configuration
import android.graphics.Rect
import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.lifecycle.viewmodel.compose.viewModel
import com.ellavio.blitzerde.R
import com.ellavio.blitzerde.miniapp.MiniAppService
import com.ellavio.blitzerde.miniapp.OnConfigurationChangedListener
import com.ellavio.blitzerde.miniapp.di.ContainerViewModelFactory
import com.ellavio.blitzerde.miniapp.miniAppScreenCoordinatesKeyDelegate
import com.ellavio.blitzerde.miniapp.ui.LocalMiniAppTheme
import com.ellavio.blitzerde.miniapp.ui.container.MiniAppContainer
import com.ellavio.blitzerde.miniapp.ui.container.MiniAppContainerViewModel
import com.ellavio.blitzerde.miniapp.ui.dragFloatingWindow
import com.ellavio.blitzerde.miniapp.ui.screens.confirmation.Confirmation
import com.ellavio.blitzerde.miniapp.ui.screens.freedrive.FreeDrive
import com.ellavio.blitzerde.miniapp.ui.screens.warning.Warning
import com.ellavio.blitzerde.miniapp.ui.tapFloatingWindow
import com.ellavio.blitzerde.shared.preferences.PreferenceDelegate
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.Serializable
import javax.inject.Inject
import net.ixdavel.multiplatform.core.persistence.PersistenceDelegate

class MiniAppMainWindowHandler @Inject constructor(
    @ApplicationContext context: Context,
    private val service: Service
) : BaseWindowHandler, OnConfigurationChangedListener {

    /**
     * keepScreenOn is passed as a lambda, so the preference is read whenever the window evaluates
     * it rather than once here.
     */
    private val floatingWindow = ComposeFloatingWindow(
        context = context,
        keepScreenOn = { PreferenceDelegate.getBoolean(R.string.key_settings_mini_app_keep_screen_on) },
        service = service
    )

    /**
     * The same key is used for loading and storing, so a saved position is restored under the key
     * this service yields.
     */
    private val positionKey by miniAppScreenCoordinatesKeyDelegate(service)

    init {
        (service as? MiniAppService)?.onConfigurationChangeListeners?.add(this)

        floatingWindow.setContent {
            MaterialTheme {
                val viewModel = viewModel<MiniAppContainerViewModel>(
                    factory = ContainerViewModelFactory
                )

                MiniApp(state = viewModel.state.collectAsState().value)
            }
        }

        // Coordinates are applied to windowParams before show(), so the window first appears at
        // the restored place rather than at its default.
        val dataCoordinates = PersistenceDelegate.load(positionKey) ?: ScreenCoordinates(0, 0)

        floatingWindow.windowParams.apply {
            x = dataCoordinates.x
            y = dataCoordinates.y
        }
        floatingWindow.show()
    }

    @Composable
    private fun MiniApp(state: MiniAppContainerViewModel.State) {
        // Every screen below reads the current theme from LocalMiniAppTheme, so a theme change in
        // state recomposes them all.
        CompositionLocalProvider(
            LocalMiniAppTheme provides state.theme
        ) {
            // The modifiers let the user drag and tap the window; hiding the container saves its
            // position through onMiniAppExit.
            MiniAppContainer(
                modifier = Modifier
                    .dragFloatingWindow()
                    .tapFloatingWindow()
                    .padding(),
                onHidden = ::onMiniAppExit
            ) {
                // The content animates each time viewType changes, and the when covers its three
                // values.
                AnimatedContent(targetState = state.viewType, label = "Content Switch") { viewType ->
                    when (viewType) {
                        MiniAppContainerViewModel.State.ViewType.FREE_DRIVE -> FreeDrive()
                        MiniAppContainerViewModel.State.ViewType.WARNING -> Warning()
                        MiniAppContainerViewModel.State.ViewType.CONFIRMATION -> Confirmation()
                    }
                }
            }
        }
    }

    private fun onMiniAppExit() {
        persistViewCoordinates()
    }

    override fun destroy() {
        (service as? MiniAppService)?.onConfigurationChangeListeners?.remove(this)
        // Saving must come before hide(), because persistViewCoordinates stores nothing once the
        // window is no longer showing.
        persistViewCoordinates()
        floatingWindow.hide()
    }

    private fun persistViewCoordinates() {
        with(floatingWindow) {
            // takeIf yields null while the window is hidden, so no position is stored in that
            // case.
            windowParams.takeIf { showing }?.let {
                PersistenceDelegate.store(
                    positionKey,
                    ScreenCoordinates(
                        x = it.x,
                        y = it.y
                    )
                )
            }
        }
    }

    @Suppress("MagicNumber")
    override fun onConfigurationChanged(newConfig: Configuration) {
        // The last stored position is reapplied, not the current one, so a move made since the
        // last save is dropped on a configuration change.
        PersistenceDelegate.load<ScreenCoordinates>(positionKey)
            .let { it ?: ScreenCoordinates(0, 0) }
            .apply {
                with(floatingWindow) {
                    windowParams.x = x
                    windowParams.y = y

                    floatingWindow.show()
                }
            }

        // The bounds run from the window origin by the decor view's size: x=100, y=200 with a
        // 300x150 decor view gives Rect(100, 200, 400, 350).
        MiniAppWindowParamRepository.windowParams =
            MiniAppWindowParamRepository.WindowParams(
                mainWindowPosition = Rect(
                    floatingWindow.windowParams.x,
                    floatingWindow.windowParams.y,
                    floatingWindow.windowParams.x + floatingWindow.decorView.width,
                    floatingWindow.windowParams.y + floatingWindow.decorView.height
                ),
                usableDisplayFrame = Rect().also {
                    floatingWindow.decorView.getWindowVisibleDisplayFrame(it)
                },
            )
    }

    /**
     * Stored and loaded through PersistenceDelegate under positionKey, and it implements
     * Serializable.
     */
    data class ScreenCoordinates(val x: Int, val y: Int) : Serializable

}
