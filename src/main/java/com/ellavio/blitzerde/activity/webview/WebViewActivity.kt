/*
 * Hosts a web page screen that loads the address passed in the start intent, with provider query
 * parameters appended, and shows a toolbar with a title and an optional color. When a page asks
 * for a file upload, the chrome client hands its callback to uploadMessage and launches an intent
 * through webViewLauncher; onActivityResult later passes the parsed result back and clears the
 * callback. The web view client sends URL loads to onShouldOverrideUrlLoading and load failures to
 * onWebError, which shows the in-layout error panel only for some URIs. Back navigation walks the
 * web history until it is empty or disabled, then finishes with a result code.
 */
package com.ellavio.blitzerde.activity.webview

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.webkit.ValueCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.ColorInt
import androidx.appcompat.widget.Toolbar
import com.ellavio.blitzerde.R
import com.ellavio.blitzerde.activity.webview.client.FilePickingWebChromeClient
import com.ellavio.blitzerde.activity.webview.client.PreConfiguredWebViewClient
import com.ellavio.blitzerde.databinding.ActivityWebViewBinding
import com.ellavio.blitzerde.feature.notification.BlitzerdeNotification
import com.ellavio.blitzerde.shared.logging.AppLogger
import com.ellavio.blitzerde.shared.utils.ViewUtils
import com.ellavio.blitzerde.shared.web.WebBrowserUrlObserver
import com.ellavio.blitzerde.utils.WebViewActivityUtils
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

/**
 * Augment the webview by this app. It enables the user to interact with upload dialogs in the
 * webview.
 */
@AndroidEntryPoint
open class WebViewActivity : Hilt_WebViewActivity(), Toolbar.OnMenuItemClickListener {

    /** Component to retrieve URLs displayed in a web browser */
    @Inject
    lateinit var webBrowserUrlObserver: WebBrowserUrlObserver

    /** Component to override URL redirects under some circumstances */
    @Inject
    lateinit var inAppUrlRedirectOverride: InAppUrlRedirectOverride

    /**
     * Supplies the query parameters that showWebPage merges into the start address.
     */
    @Inject
    lateinit var queryParamProvider: QueryParamProvider

    /**
     * Assigned in onCreate only after super.onCreate succeeds; every view access in this class
     * goes through it.
     */
    protected lateinit var binding: ActivityWebViewBinding

    /** Message sent by the chrome client to pass callback data */
    private var uploadMessage: ValueCallback<Array<Uri>>? = null

    /**
     * Registered as a field initializer because the Activity Result API requires registration
     * before the activity is started; the pending upload callback is completed in onActivityResult
     * instead of here.
     */
    private val webViewLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { _ ->
        // No special handling required.
    }

    /**
     * Read from the intent on each access; an absent extra means back navigation through web
     * history stays enabled.
     */
    private val hasNavigationBack: Boolean
        get() = !intent.getBooleanExtra(DISABLE_NAVIGATION_BACK, false)

    override fun onCreate(savedInstanceState: Bundle?) {

        // If the base setup throws, the error is logged and the rest of the screen setup is
        // skipped.
        try {
            super.onCreate(savedInstanceState)
        } catch (e: Exception) {
            AppLogger.e(e)
            return
        }
        binding = ActivityWebViewBinding.inflate(layoutInflater)
        setContentView(binding.root)

        applyColor()

        val bar: Toolbar = binding.toolbar
        ViewUtils.applyWindowInsetTop(bar)
        bar.setNavigationOnClickListener { navigateBack() }
        bar.inflateMenu(R.menu.menu_webview)
        bar.setOnMenuItemClickListener(this)

        binding.webView.webViewClient = PreConfiguredWebViewClient(
            this,
            this::onShouldOverrideUrlLoading,
            this::onWebError
        )

        val settings = binding.webView.settings
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
        settings.allowContentAccess = true
        settings.allowFileAccess = true

        // The chrome client is installed before the first load so upload requests from that page
        // already reach it.
        initChromeClient()
        showWebPage()
        // handle state changes
        if (savedInstanceState != null) {
            // On recreation the saved history is restored over the page that showWebPage just
            // started loading.
            binding.webView.restoreState(savedInstanceState)
        }
    }

    private fun applyColor() {
        // The -1 default is never used on its own: a color is applied only when the key exists, so
        // a stored -1 (opaque white) is still applied.
        intent.extras?.let { extras ->
            val color = extras.getInt(TOP_BAR_COLOR, -1)
            // The color is only applied when the extra is present.
            if (extras.containsKey(TOP_BAR_COLOR)) {
                binding.toolbar.setBackgroundColor(color)
                binding.window.setBackgroundColor(color)
            }
        }
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Resets the observer so it stops reporting this screen's address once the activity is
        // gone.
        webBrowserUrlObserver.onUrlChanged(null)
    }

    private fun initChromeClient() {
        val webChromeClient = FilePickingWebChromeClient(
            { uploadMessage = it },
            { webViewLauncher.launch(it) },
            { showErrorMessage(it) },
        )
        binding.webView.webChromeClient = webChromeClient
    }

    private fun showErrorMessage(exception: Exception) {
        AppLogger.e(exception)
        BlitzerdeNotification.showToast(R.string.error_webview_file_chooser)
    }

    private fun showWebPage() {
        val intent = getIntent() ?: return

        val addressString = intent.extras?.getString(URL)
        if (addressString != null) {
            // The observer receives the raw address, before the query parameters are appended.
            webBrowserUrlObserver.onUrlChanged(addressString)

            val url = WebViewActivityUtils.applyQueryParameters(
                addressString,
                queryParamProvider.getQueryParams()
            )

            AppLogger.d { "Loading URL($url)" }
            binding.webView.loadUrl(url)
        }

        // The title falls back from the TITLE extra to the raw address to a literal; show() always
        // passes a title, so its default "" yields an empty title rather than the address.
        binding.toolbar.title = intent.extras?.getString(TITLE) ?: addressString ?: "no title"
    }

    /**
     * Callback to receive the result of the file chooser that was started.
     *
     * The value set to 'uploadMessage' must be handled in onActivityResult.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)

        uploadMessage?.also {
            // The callback is cleared after use so a later result cannot deliver to the same
            // upload request twice.
            it.onReceiveValue(FileChooserResultParser.parseResult(resultCode, intent))
            uploadMessage = null
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Stores the web view's history in the bundle that onCreate or onRestoreInstanceState read
        // back.
        binding.webView.saveState(outState)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        binding.webView.restoreState(savedInstanceState)
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        navigateBack()
    }

    private fun navigateBack() {
        // Finishes with RESULT_CODE_NAVIGATION_BACK when back navigation is disabled or there is
        // no earlier page; otherwise stays and goes one page back.
        if (!hasNavigationBack || !binding.webView.canGoBack()) {
            setResult(RESULT_CODE_NAVIGATION_BACK)
            finish()
        } else {
            binding.webView.goBack()
        }
    }

    override fun onMenuItemClick(item: MenuItem?): Boolean {
        when (item?.itemId) {
            R.id.refresh -> reload()
            R.id.close -> {
                setResult(RESULT_CODE_CLOSE)
                finish()
            }
            else -> {
                // nothing to do
            }
        }
        // Reports every click as handled, including unknown item ids.
        return true
    }

    private fun reload() {
        // Clears the shown page and reloads it, then hides any error panel from the previous load.
        binding.webView.clearView()
        binding.webView.reload()
        binding.errorLayout.visibility = View.GONE
    }

    /**
     * Returns false, leaving the load to the web view, when there is no current page yet;
     * otherwise the redirect override decides.
     */
    internal fun onShouldOverrideUrlLoading(currentUrl: String?, url: Uri): Boolean {
        if (currentUrl == null) {
            return false
        }

        // A blitzerde-scheme address finishes the activity, yet the override below is still
        // consulted and its answer returned.
        if (url.scheme == "blitzerde") {
            finish()
        }

        return inAppUrlRedirectOverride.intercept(this, url.toString())
    }

    internal fun onWebError(uri: Uri?, errorMessage: String?) {
        // Only URIs accepted by canDisplayCustomError reveal the error panel; other failures leave
        // the layout unchanged.
        if (canDisplayCustomError(uri)) {
            binding.errorLayout.visibility = View.VISIBLE

            // A null message leaves the previous error text in place.
            errorMessage?.also {
                binding.errorText.text = errorMessage
                AppLogger.d { errorMessage }
            }
        }
    }

    /**
     * False for a null URI or an allowed host; otherwise true only if a query name is forbidden,
     * so another host with "?lat=1" gives true and one with "?q=1" gives false. Exceptions, such
     * as reading query names of an opaque URI, also give false.
     */
    private fun canDisplayCustomError(uri: Uri?): Boolean {
        return try {
            if (uri?.host in allowedHost || uri == null) {
                return false
            }

            uri.queryParameterNames?.any { key -> forbiddenQueryParameters.contains(key) } ?: false
        } catch (exception: Exception) {
            AppLogger.e { exception.toString() }
            return false
        }
    }

    companion object {
        const val URL = "url"
        const val TITLE = "title"
        const val TOP_BAR_COLOR = "top-bar-color"
        const val USE_CUSTOM_ERROR_UI = "use-custom-error-ui"

        /**
         * Result code set when back navigation finishes the activity.
         */
        const val RESULT_CODE_NAVIGATION_BACK = 0

        /**
         * Result code set when the close menu item finishes the activity.
         */
        const val RESULT_CODE_CLOSE = 1

        /**
         * If enabled, then hardware or software back navigation buttons/gestures
         * close the activity instead of navigating back in the web view history.
         * By default, back navigation is enabled.
         * See: [hasNavigationBack]
         */
        const val DISABLE_NAVIGATION_BACK = "disable-navigation-back"

        /**
         * Starts the activity from any context using the intent built by getStartIntent.
         */
        fun show(
            context: Context,
            url: String,
            title: String = "",
            @ColorInt topBarColor: Int? = null
        ) {
            context.startActivity(getStartIntent(context, title, url, topBarColor))
        }

        fun getStartIntent(
            context: Context,
            title: String,
            url: String,
            @ColorInt topBarColor: Int? = null
        ): Intent = Intent(context, WebViewActivity::class.java).putExtra(TITLE, title)
            .putExtra(URL, url).also { startIntent ->
                if (topBarColor != null) {
                    // The color extra is only written when a color is given, which is what lets
                    // applyColor's key check tell "no color" from a real value.
                    startIntent.putExtra(TOP_BAR_COLOR, topBarColor)
                }
            }

        /**
         * Hosts for which canDisplayCustomError always returns false.
         */
        private val allowedHost: List<String> = listOf(
            "map.lordetor.de"
        )

        /**
         * Query parameter names that make canDisplayCustomError return true for hosts not in
         * allowedHost.
         */
        private val forbiddenQueryParameters: List<String> = listOf(
            "lat",
            "lng",
            "heading",
            "accuracy"
        )
    }
}
