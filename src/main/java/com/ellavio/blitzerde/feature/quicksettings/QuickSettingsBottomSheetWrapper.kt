package com.ellavio.blitzerde.feature.quicksettings

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.ellavio.blitzerde.shared.utils.tryShow
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class QuickSettingsBottomSheetWrapper : Hilt_QuickSettingsBottomSheetWrapper() {
    private var tabIndex: Int? = null
    private var onDismissCallback: () -> Unit = {}
    private var onShowAllAudioSettingsClick: (DialogFragment) -> Unit = {}
    private var onShowAllViewSettingsClick: (DialogFragment) -> Unit = {}
    private var onShowMiniAppClick: (DialogFragment) -> Unit = {}

    /**
     * A sheet rebuilt by the system has lost its callbacks, so it closes before it is shown. On a
     * configuration change the torn-down sheet has already reported its dismissal to the caller.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) dismiss()
    }

    /**
     * Expanded offset 0 lets the fully expanded sheet reach the top of its container instead of
     * stopping below it.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val behavior = bottomSheetBehavior
        behavior?.expandedOffset = 0

        // Each click handler is given this sheet so the caller can act on the dialog that raised
        // it.
        composeView?.setContent {
            Content {
                QuickSettingsBottomSheet(
                    tabIndex = tabIndex,
                    onShowAllAudioSettingsClick = { onShowAllAudioSettingsClick.invoke(this@QuickSettingsBottomSheetWrapper) },
                    onShowAllViewSettingsClick = { onShowAllViewSettingsClick.invoke(this@QuickSettingsBottomSheetWrapper) },
                    onShowMiniAppClick = { onShowMiniAppClick.invoke(this@QuickSettingsBottomSheetWrapper) },
                )
            }
        }
    }

    /**
     * The callback runs after the base dismissal work, on every dismissal path.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        onDismissCallback.invoke()
    }

    companion object {
        /**
         * Callbacks live only in fields, not in fragment arguments, so an instance recreated by
         * the system holds the empty defaults and closes itself in onCreate.
         */
        fun show(
            fragmentManager: FragmentManager,
            tabIndex: Int? = null,
            onShowAllAudioSettingsClick: (DialogFragment) -> Unit,
            onShowAllViewSettingsClick: (DialogFragment) -> Unit,
            onShowMiniAppClick: (DialogFragment) -> Unit = {},
            onDismissCallback: () -> Unit = {}
        ): QuickSettingsBottomSheetWrapper {
            return QuickSettingsBottomSheetWrapper().apply {
                this.onDismissCallback = onDismissCallback
                tabIndex?.let { this.tabIndex = it }
                this.onShowAllAudioSettingsClick = onShowAllAudioSettingsClick
                this.onShowAllViewSettingsClick = onShowAllViewSettingsClick
                this.onShowMiniAppClick = onShowMiniAppClick
                // The tag is the class name, so every instance shares one tag. The instance is
                // returned whether or not it was shown.
                tryShow(fragmentManager, QuickSettingsBottomSheetWrapper::class.java.name)
            }
        }
    }

}
