/*
 * Shows the DriveCast infotainment screen in a bottom sheet dialog, routes its button callbacks to
 * metrics, web views and a caller-supplied sound settings handler, and on dismissal decides
 * whether to ask for a disable survey. The companion show creates and shows the sheet, then stores
 * the callbacks on the new instance. onViewCreated snapshots the enabled state and active channel
 * count into initialState and builds the Compose content. onDismiss compares that snapshot with
 * the component's current state through shouldShowSurvey.
 */
package com.ellavio.blitzerde.feature.drivecast.ui

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.fragment.app.FragmentManager
import coil3.SingletonImageLoader
import com.ellavio.blitzerde.activity.webview.WebViewActivity
import com.ellavio.blitzerde.shared.logging.AppLogger
import com.ellavio.blitzerde.shared.utils.tryShow
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import dagger.hilt.android.AndroidEntryPoint
import de.valsavik.infotainment.core.InfotainmentComponent
import de.valsavik.infotainment.core.model.Credentials
import de.valsavik.infotainment.ui.CachingImageLoader
import de.valsavik.infotainment.ui.composables.Config
import de.valsavik.infotainment.ui.composables.LocalConfig
import de.valsavik.infotainment.ui.composables.createDriveCastImageLoaderFactory
import de.valsavik.infotainment.ui.metrics.MetricDispatcher
import de.valsavik.infotainment.ui.screens.InfotainmentScreen
import javax.inject.Inject

// TODO maybe don't use fragments but compose bottom sheets
@AndroidEntryPoint
class DriveCastBottomSheetWrapper : Hilt_DriveCastBottomSheetWrapper() {


    /**
     * Set by show right after the sheet is requested, and read later in the content lambdas and in
     * onDismiss.
     */
    private var openPremium: Boolean = false
    private var onSoundSettingsClick: ((BottomSheetDialogFragment) -> Unit)? = null
    private var onShowDisableSurvey: (() -> Unit)? = null

    /**
     * Snapshot taken in onViewCreated; if it is still null at dismissal, shouldShowSurvey returns
     * false and no survey is shown.
     */
    private var initialState: InitialState? = null

    /**
     * Handed to the DriveCast image loader factory that backs the Coil singleton loader.
     */
    @Inject
    lateinit var iconLoader: CachingImageLoader

    /**
     * Supplies the ids, credentials, enabled state, channel repository and survey URL used
     * throughout the sheet.
     */
    @Inject
    lateinit var infotainmentComponent: InfotainmentComponent

    companion object {
        /**
         * Fraction of the available height the screen box fills, e.g. 0.95 of a 2000 px container
         * gives 1900 px.
         */
        private const val MAX_SCREEN_HEIGHT_PERCENT = 0.95f

        /**
         * Callers receive the instance so they can dismiss it or act on it; the optional flags
         * default to a non-premium start and no survey callback.
         */
        fun show(
            fragmentManager: FragmentManager,
            openPremium: Boolean = false,
            onShowDisableSurvey: (() -> Unit)? = null,
            onSoundSettingsClick: ((BottomSheetDialogFragment) -> Unit)
        ): DriveCastBottomSheetWrapper {
            val driveCast = DriveCastBottomSheetWrapper()

            driveCast.tryShow(fragmentManager, DriveCastBottomSheetWrapper::class.java.name)
            driveCast.openPremium = openPremium
            driveCast.onSoundSettingsClick = onSoundSettingsClick
            driveCast.onShowDisableSurvey = onShowDisableSurvey

            return driveCast
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Skipping the collapsed state makes a downward drag hide the sheet instead of leaving it
        // half open; nothing is set if the behavior is null.
        bottomSheetBehavior?.let {
            it.skipCollapsed = true
            it.isDraggable = true
        }


        // instance id and credentials are captured once, the session id is read on every access
        val config = object : Config {
            override val instanceId: String = infotainmentComponent.instanceId
            override val sessionId: String
                get() = infotainmentComponent.sessionId
            override val credentials: Credentials = infotainmentComponent.credentials
        }

        // Captured before any user interaction so onDismiss can tell whether this session disabled
        // DriveCast or removed all channels.
        initialState = InitialState(
            enabledState = infotainmentComponent.state.value.enabledState,
            activeChannelCount = infotainmentComponent.channelRepository.state.value.activeChannels.size
        )
        composeView?.setContent {
            val context = LocalContext.current
            // remember keeps one factory across recompositions, and setSafe installs it only if
            // the singleton loader has not been created yet.
            SingletonImageLoader.setSafe(
                remember { createDriveCastImageLoaderFactory(context, iconLoader) })

            Content {
                CompositionLocalProvider(LocalConfig provides config) {
                    // only show part of the screen height
                    Box(
                        modifier = Modifier
                            .fillMaxHeight(MAX_SCREEN_HEIGHT_PERCENT)

                    ) {
                        InfotainmentScreen(
                            openPremium = openPremium,
                            onFeedbackClick = {
                                MetricDispatcher.increaseMetric("click.button.feedback")
                                WebViewActivity.show(
                                    requireContext(),
                                    url = "https://links.example/contact/",
                                    title = "DriveCast"
                                )
                            },
                            onSurveyClick = {
                                MetricDispatcher.increaseMetric("click.button.survey")
                                infotainmentComponent.state.value.surveyUrl?.let {
                                    // Nothing opens when the component has no survey URL.
                                    WebViewActivity.show(requireContext(), it, title = "DriveCast")
                                }
                            },
                            onSettingsClick = {
                                MetricDispatcher.increaseMetric("click.button.settings")
                                onSoundSettingsClick?.invoke(this@DriveCastBottomSheetWrapper)
                            },
                            onDismiss = {
                                dismiss()
                            }
                        )
                    }
                }
            }
        }
    }

    /**
     * The dismiss metric is recorded on every dismissal, before the survey check.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)

        MetricDispatcher.increaseMetric("navigate.dismiss")
        if (shouldShowSurvey(initialState)) {
            onShowDisableSurvey?.invoke()
        }
    }

    /**
     * Returns true when the sheet was opened with DriveCast not permanently disabled and it is now
     * permanently disabled, or when it was opened with active channels and now has none.
     */
    private fun shouldShowSurvey(initialState: InitialState?): Boolean {
        val state = infotainmentComponent.state.value
        val activeChannels =
            infotainmentComponent.channelRepository.state.value.activeChannels.size

        if (initialState == null) {
            AppLogger.i { "Initial state was not set -> cannot decide whether to show survey" }
            return false
        }


        if (
            state.enabledState == InfotainmentComponent.EnabledState.DisabledPermanently &&
            initialState.enabledState != InfotainmentComponent.EnabledState.DisabledPermanently
        ) {
            AppLogger.i { "DriveCast was enabled but now permanently disabled -> show survey" }
            return true
        }

        // E.g. opened with 2 active channels and closed with 0 gives true; opened with 0 and
        // closed with 0 gives false, as does 3 then 1.
        if (activeChannels == 0 && initialState.activeChannelCount > 0) {
            AppLogger.i { "There were active channels but now there are none -> show survey" }
            return true
        }

        return false
    }

    /**
     * Holds only the two values that shouldShowSurvey compares against the component's state at
     * dismissal.
     */
    private data class InitialState(
        val enabledState: InfotainmentComponent.EnabledState,
        val activeChannelCount: Int
    )
}
