/*
 * Keeps an optional status bar view in step with the view model's UI state and the black mode
 * setting. The init block starts collecting the state on the main scope and registers as a black
 * mode listener. Every state emission and every black mode change goes through updateByState,
 * which reads blackModeHandler.active to choose colors. Until initialize supplies a view, those
 * updates are dropped.
 */
package com.ellavio.blitzerde.feature.statusbar

import android.content.Context
import com.ellavio.blitzerde.feature.blackmode.BlackModeHandler
import com.ellavio.blitzerde.shared.di.qualifiers.LocalizedContext
import com.ellavio.blitzerde.shared.feature.statusbar.StatusBarViewModel
import com.ellavio.blitzerde.shared.feature.statusbar.UiState
import com.ellavio.blitzerde.shared.feature.statusbar.getBackgroundColorResource
import com.ellavio.blitzerde.shared.feature.statusbar.getStatusDotColorResource
import com.ellavio.blitzerde.shared.feature.statusbar.getText
import com.ellavio.blitzerde.shared.feature.statusbar.getTextColorResource
import com.ellavio.blitzerde.shared.utils.launchAndCollect
import com.ellavio.blitzerde.widget.StatusBarView
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.MainScope

@Singleton
class StatusBarViewHandler @Inject constructor(
    @LocalizedContext private val context: Context,
    private val statusBarViewModel: StatusBarViewModel,
    private val blackModeHandler: BlackModeHandler
) : BlackModeHandler.BlackModeListener {
    /**
     * Null until initialize runs, and updateByState does nothing while it stays null.
     */
    private var statusBarView: StatusBarView? = null

    init {
        MainScope().launchAndCollect(statusBarViewModel.state) { updateByState(it) }
        blackModeHandler.addBlackModeListener(this)
    }

    fun initialize(statusBarView: StatusBarView) {
        this.statusBarView = statusBarView
        // Emissions that arrived before the view was set were dropped, so the current value is
        // applied right away.
        updateByState(statusBarViewModel.state.value)
    }

    // BlackModeListener

    override fun onBlackModeActivated() {
        // Black mode changes only the chosen colors, not the state, so the current state is
        // applied again.
        updateByState(statusBarViewModel.state.value)
    }

    override fun onBlackModeDeactivated() {
        updateByState(statusBarViewModel.state.value)
    }

    // Private

    private fun updateByState(uiState: UiState) {
        statusBarView?.let { statusBarView ->

            statusBarView.setText(uiState.getText(context))
            // Text color is turned into a color value with the context theme, while dot and
            // background colors go to the view as resource ids.
            statusBarView.setTextColor(
                context.resources.getColor(
                    uiState.getTextColorResource(blackModeHandler.active),
                    context.theme
                )
            )
            statusBarView.setStatusDotColor(
                uiState.getStatusDotColorResource(blackModeHandler.active)
            )
            statusBarView.setBackgroundColorResource(
                uiState.getBackgroundColorResource(blackModeHandler.active)
            )
        }
    }
}
