/*
 * Shows the infotainment Compose screen inside a Material bottom-sheet dialog. Its menu actions
 * open web pages, open the Play Store subscriptions page, call back to the caller for sound
 * settings, or switch the feature off through a preference. Callers go through show, which builds
 * the sheet, calls tryShow and then stores the source, the premium flag and the callbacks in plain
 * fields. When the view is created, the sheet records the enabled state and the number of active
 * channels. On dismissal it compares that record with the live component state to decide whether
 * to call the disable-survey callback.
 */
package com.ellavio.blitzerde.feature.drivecast.ui

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.fragment.app.FragmentManager
import com.ellavio.blitzerde.R
import com.ellavio.blitzerde.activity.webview.WebViewActivity
import com.ellavio.blitzerde.shared.compose.components.BottomSheetHandle
import com.ellavio.blitzerde.shared.logging.AppLogger
import com.ellavio.blitzerde.shared.preferences.PreferenceDelegate
import com.ellavio.blitzerde.shared.utils.tryShow
import com.ellavio.blitzerde.shared.utils.tryStartActivity
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import dagger.hilt.android.AndroidEntryPoint
import de.valsavik.infotainment.core.InfotainmentComponent
import de.valsavik.infotainment.ui.composables.Config
import de.valsavik.infotainment.ui.composables.LocalConfig
import de.valsavik.infotainment.ui.composables.LocalDriveCastImageLoader
import de.valsavik.infotainment.ui.composables.LocalWebViewDispatcher
import de.valsavik.infotainment.ui.composables.WebViewDispatcher
import de.valsavik.infotainment.ui.composables.createDriveCastImageLoader
import de.valsavik.infotainment.ui.screens.main.InfotainmentScreen
import javax.inject.Inject

@AndroidEntryPoint
class InfotainmentBottomSheetWrapper : Hilt_InfotainmentBottomSheetWrapper() {

    /**
     * Injected by Hilt, so onViewCreated, onDismiss and shouldShowSurvey can all use it without a
     * null check.
     */
    @Inject
    lateinit var infotainmentComponent: InfotainmentComponent

    /**
     * Passed to InfotainmentScreen; if it is still null when the content composes, the screen gets
     * "unknown" instead.
     */
    private var source: String? = null
    private var openPremium: Boolean = false
    /**
     * Receives this sheet as its argument when the app sound settings entry is tapped; if it is
     * null, the tap does nothing.
     */
    private var onSoundSettingsClick: ((BottomSheetDialogFragment) -> Unit)? = null
    private var onShowDisableSurvey: (() -> Unit)? = null
    /**
     * Filled only in onViewCreated. If it is still null at dismissal, shouldShowSurvey logs this
     * and returns false.
     */
    private var initialState: InitialState? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // With skipCollapsed set, a drag-down hides the sheet outright instead of stopping at the
        // collapsed peek height.
        bottomSheetBehavior?.apply {
            isDraggable = true
            skipCollapsed = true
        }

        // instanceId and credentials are copied once, when the view is created, while sessionId is
        // read live.
        val config = object : Config {
            override val instanceId = infotainmentComponent.config.instanceId
            // read on every access so the current session is always reported
            override val sessionId: String?
                get() = infotainmentComponent.sessionId
            override val credentials = infotainmentComponent.config.credentials
        }

        // Example: the feature is enabled with two active channels, so the record holds two. If
        // the user removes both, onDismiss counts zero and shows the survey.
        initialState = InitialState(
            enabledState = infotainmentComponent.state.value.enabledState,
            activeChannelCount = infotainmentComponent.channelRepository.state.value.activeChannels.size
        )

        composeView?.setContent {
            val context = LocalContext.current
            // remember keeps one image loader for the life of this composition instead of creating
            // a new one on each recomposition.
            val imageLoader = remember {
                createDriveCastImageLoader(context, infotainmentComponent)
            }
            Content {
                // Keyed on the fragment instance. The lambda calls requireContext when a link is
                // opened, which throws if the fragment is no longer attached at that moment.
                val webViewDispatcher = remember(this@InfotainmentBottomSheetWrapper) {
                    WebViewDispatcher { url, title ->
                        WebViewActivity.show(requireContext(), url, title)
                    }
                }
                CompositionLocalProvider(
                    LocalConfig provides config,
                    LocalDriveCastImageLoader provides imageLoader,
                    LocalWebViewDispatcher provides webViewDispatcher
                ) {
                    // Shadows the outer val with the dispatcher just provided, which is the same
                    // object here.
                    val webViewDispatcher = LocalWebViewDispatcher.current
                    // Caps the sheet content at MAX_SCREEN_HEIGHT_PERCENT of the available height.
                    Box(
                        modifier = Modifier.fillMaxHeight(MAX_SCREEN_HEIGHT_PERCENT),
                        contentAlignment = Alignment.TopStart
                    ) {
                        // Each web-link entry below does nothing if webLinks or that particular
                        // link is null; otherwise it opens the page with a localized title.
                        InfotainmentScreen(
                            source ?: "unknown",
                            openPremium = openPremium,
                            onProposeChannelClick = {
                                infotainmentComponent.state.value.webLinks?.suggestNewChannel?.let {
                                    webViewDispatcher.open(it, getString(R.string.drivecast_propose_channel))
                                }
                            },
                            onFeedbackClick = {
                                infotainmentComponent.state.value.webLinks?.contactForm?.let {
                                    webViewDispatcher.open(it, getString(R.string.drivecast_menu_feedback))
                                }
                            },
                            onAppSoundSettingsClick = {
                                onSoundSettingsClick?.invoke(this@InfotainmentBottomSheetWrapper)
                            },
                            onAboutValsavikClick = {
                                infotainmentComponent.state.value.webLinks?.aboutValsavik?.let {
                                    webViewDispatcher.open(it, getString(R.string.drivecast_menu_about_valsavik))
                                }
                            },
                            onFaqClick = {
                                infotainmentComponent.state.value.webLinks?.faq?.let {
                                    webViewDispatcher.open(it, getString(R.string.drivecast_menu_faq))
                                }
                            },
                            onAboutDriveCastClick = {
                                infotainmentComponent.state.value.webLinks?.aboutDriveCast?.let {
                                    webViewDispatcher.open(it, getString(R.string.drivecast_menu_about_drivecast))
                                }
                            },
                            onBackClick = { dismiss() },
                            onOpenPlayStoreSubscriptionClick = {
                                val intent =
                                    Intent(
                                        Intent.ACTION_VIEW,
                                        Uri.parse("https://play.google.com/store/account/subscriptions?package=${context.packageName}")
                                    )
                                context.tryStartActivity(intent)
                            },
                            onDeactivateClick = {
                                disableDriveCast()
                                dismiss()
                            }
                        )
                        BottomSheetHandle()
                    }
                }
            }
        }
    }

    /**
     * Writes false under the DriveCast enabled key; the method does nothing else.
     */
    private fun disableDriveCast() {
        PreferenceDelegate.putBoolean(R.string.key_settings_drivecast_enabled, false)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // onDismiss runs for every way the dialog closes, such as back press, dragging it away or
        // a dismiss() call from the callbacks above.
        if (shouldShowSurvey(initialState)) {
            onShowDisableSurvey?.invoke()
        }
    }

    /**
     * The checks run in order. A missing record always returns false. Otherwise it returns true if
     * the state became DisabledPermanently, or if channels went from some to none.
     */
    private fun shouldShowSurvey(initialState: InitialState?): Boolean {
        val infotainmentState = infotainmentComponent.state.value
        val activeChannels = infotainmentComponent.channelRepository.state.value.activeChannels
        when {
            initialState == null -> {
                AppLogger.i { "Initial state was not set -> cannot decide whether to show survey" }
                return false
            }
            // either DriveCast became permanently disabled while the sheet was shown
            (infotainmentState.enabledState == InfotainmentComponent.EnabledState.DisabledPermanently
                && initialState.enabledState != InfotainmentComponent.EnabledState.DisabledPermanently) -> {
                AppLogger.i { "DriveCast was enabled but now permanently disabled -> show survey" }
                return true
            }
            // or all previously active channels were removed
            activeChannels.isEmpty() && initialState.activeChannelCount > 0 -> {
                AppLogger.i { "There were active channels but now there are none -> show survey" }
                return true
            }
            else -> {
                return false
            }
        }
    }

    /**
     * A snapshot taken when the view is created, so that the live state at dismissal has something
     * to be compared against.
     */
    private data class InitialState(
        val enabledState: InfotainmentComponent.EnabledState,
        val activeChannelCount: Int
    )

    companion object {
        fun show(
            fragmentManager: FragmentManager,
            source: String,
            openPremium: Boolean = false,
            onShowDisableSurvey: (() -> Unit)? = null,
            onSoundSettingsClick: (BottomSheetDialogFragment) -> Unit
        ): InfotainmentBottomSheetWrapper {
            // apply returns the new instance to the caller. The fields are assigned after the
            // tryShow call in this block.
            return InfotainmentBottomSheetWrapper().apply {
                tryShow(fragmentManager, InfotainmentBottomSheetWrapper::class.java.name)
                this.source = source
                this.openPremium = openPremium
                this.onSoundSettingsClick = onSoundSettingsClick
                this.onShowDisableSurvey = onShowDisableSurvey
            }
        }

        /**
         * A fraction of the available height, so 0.95 leaves 5% uncovered.
         */
        private const val MAX_SCREEN_HEIGHT_PERCENT = 0.95f
    }
}
