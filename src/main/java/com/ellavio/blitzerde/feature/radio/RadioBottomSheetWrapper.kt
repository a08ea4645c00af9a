/*
 * Shows the radio sheet as a dismissible dialog whose body is drawn with Compose. The companion
 * show builds an instance, stores an optional dismiss callback on it and shows it through tryShow
 * under the class name as tag. Once the view exists, onViewCreated fills composeView with
 * RadioBottomSheet, sized by screen orientation, whose history and info actions open fixed links
 * in WebViewActivity. The stored callback runs from onDismiss after the base handling.
 */
package com.ellavio.blitzerde.feature.radio

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.fragment.app.FragmentManager
import com.ellavio.blitzerde.R
import com.ellavio.blitzerde.activity.webview.WebViewActivity
import com.ellavio.blitzerde.shared.utils.SystemUtils
import com.ellavio.blitzerde.shared.utils.tryShow
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class RadioBottomSheetWrapper : Hilt_RadioBottomSheetWrapper() {

    /**
     * Set only by show, so an instance created any other way runs this no-op on dismissal.
     */
    private var onDismissCallback: () -> Unit = {}

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Read once per view creation; the height fraction below stays fixed for this view even if
        // composition reruns.
        val isLandscape = SystemUtils.isLandscape(view.context)
        composeView?.setContent {
            Content {
                val context = LocalContext.current
                // Full height in landscape, 80% of the height otherwise
                val modifier = Modifier.fillMaxHeight(if (isLandscape) 1.0f else 0.8f)
                // Keyed on context, so recompositions pass the same lambda instance to
                // RadioBottomSheet and a new one is built only when context changes; the same
                // holds for onMoreInfoClicked.
                val onHistoryClicked = remember(context) {
                    {
                        WebViewActivity.show(context, HISTORY_URL, context.getString(R.string.radio_history))
                    }
                }
                val onMoreInfoClicked = remember(context) {
                    {
                        WebViewActivity.show(context, INFO_URL, context.getString(R.string.radio_info))
                    }
                }
                RadioBottomSheet(
                    modifier = modifier,
                    onHistoryClick = onHistoryClicked,
                    onInfoClick = onMoreInfoClicked,
                )
            }
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        onDismissCallback()
    }

    companion object {

        private const val INFO_URL = "https://short.radio-app.example/radio-info"
        private const val HISTORY_URL = "https://short.radio-app.example/radio-history"

        /**
         * Returns the new instance so the caller can keep a reference to it.
         */
        fun show(fragmentManager: FragmentManager, onDismissCallback: () -> Unit = {}): RadioBottomSheetWrapper {
            val wrapper = RadioBottomSheetWrapper()
            wrapper.onDismissCallback = onDismissCallback
            wrapper.tryShow(fragmentManager, RadioBottomSheetWrapper::class.java.name)
            return wrapper
        }
    }
}
