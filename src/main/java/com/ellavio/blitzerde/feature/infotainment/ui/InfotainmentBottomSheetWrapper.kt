/*
 * Shows an infotainment Compose screen inside a Material bottom sheet dialog and routes its
 * buttons to metrics, web views and a handler supplied by the caller. The companion show creates
 * and shows the fragment, then stores that handler. When the view is created, the sheet behaviour
 * is set up, a Config is built from the injected InfotainmentComponent, and it is handed to the
 * screen through LocalConfig. Each dismissal records a metric.
 */
package com.ellavio.blitzerde.feature.infotainment.ui

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.fragment.app.FragmentManager
import com.ellavio.blitzerde.activity.webview.WebViewActivity
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import dagger.hilt.android.AndroidEntryPoint
import de.valsavik.infotainment.core.InfotainmentComponent
import de.valsavik.infotainment.core.model.Credentials
import de.valsavik.infotainment.ui.composables.Config
import de.valsavik.infotainment.ui.composables.LocalConfig
import de.valsavik.infotainment.ui.metrics.MetricDispatcher
import de.valsavik.infotainment.ui.screens.InfotainmentScreen
import javax.inject.Inject
import kotlin.reflect.jvm.jvmName

@AndroidEntryPoint
class InfotainmentBottomSheetWrapper : Hilt_InfotainmentBottomSheetWrapper() {

    companion object {

        /**
         * Fraction of the incoming maximum height that the content box fills, so a 2000 px limit
         * gives an 1800 px box.
         */
        private const val MAX_SCREEN_HEIGHT_PERCENT = 0.9f

        fun show(
            fragmentManager: FragmentManager,
            onSoundSettingsClick: (BottomSheetDialogFragment) -> Unit,
        ): InfotainmentBottomSheetWrapper {
            return InfotainmentBottomSheetWrapper().apply {
                // The class's JVM name is used as the fragment tag.
                show(fragmentManager, InfotainmentBottomSheetWrapper::class.jvmName)
                // The handler is read only when the options button is clicked, so setting it after
                // show still reaches that click.
                this.onSoundSettingsClick = onSoundSettingsClick
            }
        }
    }

    /**
     * Hilt injects this when the fragment attaches; onViewCreated reads it to build the Config, so
     * it must be set by then.
     */
    @Inject
    lateinit var infotainmentComponent: InfotainmentComponent

    /**
     * Stays null unless show assigns it; an options click then only records its metric.
     */
    private var onSoundSettingsClick: ((BottomSheetDialogFragment) -> Unit)? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // skipCollapsed makes a downward drag hide the sheet instead of stopping at a collapsed
        // peek height; nothing is changed when no behaviour is found.
        getBottomSheetBehavior()?.apply {
            skipCollapsed = true
            isDraggable = true
        }
        setBorderColor(Color.Transparent)

        // Instance id and credentials are captured once; the session id is read on every access.
        val configuration = object : Config {
            override val instanceId: String = infotainmentComponent.instanceId
            override val sessionId: String?
                get() = infotainmentComponent.sessionId
            override val credentials: Credentials = infotainmentComponent.credentials
        }

        // If no compose view is returned, no content is set and the sheet stays empty.
        getComposeView()?.setContent {
            Content {
                CompositionLocalProvider(LocalConfig provides configuration) {
                    Box(
                        modifier = Modifier.fillMaxHeight(MAX_SCREEN_HEIGHT_PERCENT),
                        contentAlignment = Alignment.TopStart,
                    ) {
                        // Each callback records its click metric first. The survey opens only when
                        // the component's current state holds a surveyUrl. The options callback
                        // passes this fragment to the handler.
                        InfotainmentScreen(
                            onFeedbackClick = {
                                MetricDispatcher.increaseMetric("click.button.feedback")
                                WebViewActivity.show(
                                    requireContext(),
                                    "DriveCast",
                                    "https://short.example/drivecast-contact/",
                                )
                            },
                            onSurveyClick = {
                                MetricDispatcher.increaseMetric("click.button.survey")
                                infotainmentComponent.state.value.surveyUrl?.let { surveyUrl ->
                                    WebViewActivity.show(
                                        requireContext(),
                                        "DriveCast",
                                        surveyUrl,
                                    )
                                }
                            },
                            onOptionsClick = {
                                MetricDispatcher.increaseMetric("click.button.settings")
                                onSoundSettingsClick?.invoke(this@InfotainmentBottomSheetWrapper)
                            }
                        )
                    }
                }
            }
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Counted on every dismissal, after the superclass handling.
        MetricDispatcher.increaseMetric("navigate.dismiss")
    }
}
