/*
 * Shows a URL in a WebView inside a Compose bottom sheet and closes at once if no URL is found.
 * The URL and an optional auto-dismiss time come from saved state or arguments. The WebView is
 * built by WebViewHelper.prepareWebView, which receives callbacks for scrolling, progress and the
 * file chooser. A file chooser result comes back through the activity result launcher to the
 * ValueCallback that prepareWebView last handed over. Sheet dragging stays off unless the page is
 * scrolled to its top, and both values are saved again for recreation.
 */
package com.ellavio.blitzerde.warning.dialog

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.ValueCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.viewinterop.AndroidView
import androidx.fragment.app.FragmentManager
import com.ellavio.blitzerde.activity.webview.FileChooserResultParser
import com.ellavio.blitzerde.shared.logging.AppLogger
import com.ellavio.blitzerde.shared.utils.ViewUtils
import com.ellavio.blitzerde.shared.utils.WindowUtils
import com.ellavio.blitzerde.views.ComposeBottomSheetFragment
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

class WebViewBottomSheet : ComposeBottomSheetFragment() {

    private var url: String? = null

    private var autoDismiss: Duration? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        bottomSheetBehavior?.let { bsb ->
            bsb.skipCollapsed = !inPortrait
            // Dragging starts disabled and is only switched on by the scroll callback below when
            // the page offset is zero. Otherwise a downward swipe would move the sheet instead of
            // scrolling the page.
            bsb.isDraggable = false

            // In landscape the expanded sheet may reach the top of the screen.
            if (!inPortrait) bsb.expandedOffset = 0

            // Saved state wins over the original arguments. With neither, the sheet dismisses
            // itself, and the return leaves onViewCreated before any content is set.
            val url =
                savedInstanceState?.getString(URL_KEY) ?: arguments?.getString(URL_KEY)
                ?: run {
                    dismiss()
                    return
                }

            this@WebViewBottomSheet.url = url
            // An auto-dismiss time missing from saved state falls back to the arguments.
            autoDismiss = getAutoDismiss(savedInstanceState) ?: getAutoDismiss(arguments)

            // Set by the callback of prepareWebView and consumed in the result launcher.
            // If a file chooser intent is created, this may contain a callback to assign the result to.
            var callbackInitializedByPrepare: ValueCallback<Array<Uri>>? = null

            val fileChooserResultLauncher =
                registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
                    AppLogger.d { "WebViewActivity result: ${result.resultCode}" }

                    val receivedValue =
                        FileChooserResultParser.parseResult(result.resultCode, result.data)

                    // The callback is cleared after its one delivery, so a later result is not
                    // sent to a callback that was already answered. If no callback was set, the
                    // parsed result is dropped.
                    callbackInitializedByPrepare?.let { valueCallback ->
                        AppLogger.d { "Intent result received -> passing on to value callback" }
                        valueCallback.onReceiveValue(receivedValue)
                        callbackInitializedByPrepare = null
                    }
                }

            composeView?.setContent {
                // onProgressChange increments this counter. Reading intValue here means each
                // progress report changes the key passed to Content and recomposes it.
                val reloadKey = remember { mutableIntStateOf(0) }
                Content(true, autoDismiss, reloadKey.intValue) {
                    Box(contentAlignment = Alignment.TopStart) {
                        // The factory builds and sizes the WebView. Scroll changes are posted to
                        // the view's queue, so the behavior is changed on the UI thread. The
                        // update block loads the URL into the view.
                        AndroidView(
                            factory = { context ->
                                WebViewHelper.prepareWebView(
                                    context = context,
                                    filePathCallbackReady = { valueCallback ->
                                        callbackInitializedByPrepare = valueCallback
                                    },
                                    activityResultLauncher = fileChooserResultLauncher,
                                    onVerticalScroll = { offset ->
                                        view.post { bsb.isDraggable = offset == 0f }
                                    },
                                    onProgressChange = { reloadKey.intValue++ }
                                ).also { webView -> ViewUtils.setHeight(webView, getWebViewHeight(webView.context)) }
                            },
                            update = { webView -> webView.loadUrl(url) }
                        )
                    }
                }
            }
        }
    }

    /**
     * A missing key yields -1, and takeIf also drops zero, so only positive values become a
     * Duration, e.g. 5000 gives 5 s. Anything else gives null, meaning no auto-dismiss.
     */
    private fun getAutoDismiss(bundle: Bundle?): Duration? = bundle?.getLong(AUTO_DISMISS_MILLIS, -1)
        ?.takeIf { it > 0 }?.toDuration(DurationUnit.MILLISECONDS)

    private fun getWebViewHeight(context: Context): Int {
        // The height is a fraction of the screen height, e.g. 0.85 × 2000 px = 1700 px in
        // portrait, truncated by toInt.
        val factor = if (inPortrait) MAX_HEIGHT_PERCENT_PORTRAIT else MAX_HEIGHT_PERCENT_LANDSCAPE
        return (factor * WindowUtils.getScreenHeight(context)).toInt()
    }

    /**
     * Saving url and autoDismiss lets onViewCreated restore them from savedInstanceState after
     * recreation. A null autoDismiss writes no key, which reads back as null.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString(URL_KEY, url)
        autoDismiss?.let { outState.putLong(AUTO_DISMISS_MILLIS, it.inWholeMilliseconds) }
    }

    companion object {

        const val URL_KEY: String = "url"
        const val AUTO_DISMISS_MILLIS: String = "autoDismissMillis"

        private const val MAX_HEIGHT_PERCENT_PORTRAIT: Float = 0.85f
        private const val MAX_HEIGHT_PERCENT_LANDSCAPE: Float = 1.8f

        fun show(
            fragmentManager: FragmentManager,
            url: String,
            autoDismiss: Duration? = null
        ) {
            // The URL and optional auto-dismiss time travel in the fragment arguments, so they
            // survive recreation. The class name is used as the fragment tag.
            WebViewBottomSheet().apply {
                arguments = Bundle().apply {
                    putString(URL_KEY, url)
                    autoDismiss?.let { putLong(AUTO_DISMISS_MILLIS, it.inWholeMilliseconds) }
                }
            }.show(fragmentManager, WebViewBottomSheet::class.java.name)
        }
    }
}
