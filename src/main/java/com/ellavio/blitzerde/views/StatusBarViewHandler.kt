/*
 * Keeps one StatusBarView in step with the status bar view model and the black mode setting.
 * Building the singleton starts a main-thread collector of the view model's state and registers it
 * as a black mode listener. Both paths, and initialize, end in updateByState, which combines the
 * given state with the current black mode flag to set text, colours and background. Updates are
 * dropped until initialize attaches a view.
 */
package com.ellavio.blitzerde.views

import android.content.Context
import com.ellavio.blitzerde.feature.blackmode.BlackModeHandler
import com.ellavio.blitzerde.shared.ContextProvider
import com.ellavio.blitzerde.shared.feature.statusbar.StatusBarViewModel
import com.ellavio.blitzerde.shared.feature.statusbar.getBackgroundColorResource
import com.ellavio.blitzerde.shared.feature.statusbar.getStatusDotColorResource
import com.ellavio.blitzerde.shared.feature.statusbar.getText
import com.ellavio.blitzerde.shared.feature.statusbar.getTextColorResource
import com.ellavio.blitzerde.widget.StatusBarView
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

@Singleton
class StatusBarViewHandler @Inject constructor(
    private val contextProvider: ContextProvider,
    private val statusBarViewModel: StatusBarViewModel,
    private val blackModeHandler: BlackModeHandler,
) : BlackModeHandler.BlackModeListener {
    private val context: Context get() = contextProvider.context
    private var statusBarView: StatusBarView? = null

    init {
        // Handle whatever updates are provided by the viewModel
        MainScope().launch {
            statusBarViewModel.state.collect { uiState ->
                updateByState(uiState)
            }
        }
        blackModeHandler.addBlackModeListener(this)
    }

    /**
     * Attaching a view replays the current state, so the view is filled at once rather than at the
     * next emission.
     */
    fun initialize(statusBarView: StatusBarView) {
        this.statusBarView = statusBarView
        updateByState(statusBarViewModel.state.value)
    }

    /**
     * Each colour depends on blackModeHandler.active, so a mode switch repaints the unchanged
     * state.
     */
    override fun onBlackModeActivated() = updateByState(statusBarViewModel.state.value)

    override fun onBlackModeDeactivated() = updateByState(statusBarViewModel.state.value)

    internal fun updateByState(uiState: StatusBarViewModel.UiState) {
        statusBarView?.let { view ->
            view.text = uiState.getText(context)
            // Text colour needs a resolved colour value, so the resource is looked up against the
            // theme, while the dot and background setters take resource IDs directly.
            view.setTextColor(context.resources.getColor(uiState.getTextColorResource(blackModeHandler.active), context.theme))
            view.statusDotColor = uiState.getStatusDotColorResource(blackModeHandler.active)
            view.backgroundColorResource = uiState.getBackgroundColorResource(blackModeHandler.active)
        }
    }
}
