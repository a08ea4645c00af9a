/*
 * Shows a web page in a WebView under a toolbar with back, close and refresh. The companion
 * object's show() puts the title and the URL, with query parameters applied, into the intent.
 * onCreate sets up the toolbar and the WebView, wires load errors to onWebError and file uploads
 * to a chrome client, then loads the page. uploadMessage holds the pending file chooser callback
 * between the chrome client and onActivityResult.
 */
package net.ixdavel.blitzerde.activity.webview

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import dagger.hilt.android.AndroidEntryPoint
import net.ixdavel.blitzerde.R
import net.ixdavel.blitzerde.activity.webview.client.PreConfiguredWebViewClient
import net.ixdavel.blitzerde.databinding.ActivityWebViewBinding
import net.ixdavel.blitzerde.notification.BlitzerdeNotification
import net.ixdavel.blitzerde.utils.ViewUtils
import net.ixdavel.blitzerde.utils.WebViewActivityUtils
import net.ixdavel.multiplatform.core.logging.GMLog

@AndroidEntryPoint
open class WebViewActivity : AppCompatActivity(), Toolbar.OnMenuItemClickListener {
    /**
     * It is protected so that subclasses such as LocationPublishingWebViewActivity can reach the
     * WebView. It is assigned only in onCreate.
     */
    protected lateinit var binding: ActivityWebViewBinding

    /**
     * Set when the page opens a file chooser. Cleared once it has been answered with a result or
     * with null.
     */
    private var uploadMessage: ValueCallback<Array<Uri>>? = null
    /**
     * Registered in a field initializer so that registration happens before the activity starts,
     * which the activity result API requires. Its own callback does nothing.
     */
    private val webViewLauncher =
        this.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityWebViewBinding.inflate(layoutInflater)
        setContentView(binding.root)

        ViewUtils.applyWindowInsetTop(binding.toolbar)
        binding.toolbar.apply {
            setNavigationOnClickListener { navigateBack() }
            inflateMenu(R.menu.menu_webview)
            setOnMenuItemClickListener(this@WebViewActivity)
        }

        binding.webView.apply {
            webViewClient =
                PreConfiguredWebViewClient(this@WebViewActivity, this@WebViewActivity::onWebError)
            settings.javaScriptEnabled = true
            settings.domStorageEnabled = true
            settings.allowContentAccess = true
            settings.allowFileAccess = true
        }
        initChromeClient()

        showWebPage()

        // On recreation, the saved WebView state is restored after the intent URL has already been
        // requested.
        savedInstanceState?.let {
            binding.webView.restoreState(it)
        }
    }

    private fun initChromeClient() {
        binding.webView.webChromeClient = object : WebChromeClient() {
            override fun onShowFileChooser(
                webView: WebView?,
                filePathCallback: ValueCallback<Array<Uri>>?,
                fileChooserParams: FileChooserParams?
            ): Boolean {
                // The callback is kept until a result arrives. If no app can handle the chooser
                // intent, it is answered with null and a toast is shown.
                uploadMessage = filePathCallback
                // createIntent may yield null. In that case nothing is launched, true is still
                // returned, and uploadMessage stays set.
                val intent: Intent? = fileChooserParams?.createIntent()
                if (intent != null) {
                    try {
                        webViewLauncher.launch(intent)
                    } catch (_: ActivityNotFoundException) {
                        uploadMessage?.onReceiveValue(null)
                        uploadMessage = null
                        showErrorMessage()
                    }
                }
                return true
            }
        }
    }

    private fun showErrorMessage() {
        BlitzerdeNotification.showToast(R.string.error_webview_file_chooser)
    }

    private fun showWebPage() {
        val intent = intent
        if (intent != null) {
            val location: String? = intent.extras?.getString(URL)
            location?.let {
                GMLog.d("Loading URL($it)")
                binding.webView.loadUrl(it)
            }

            // Without a TITLE extra, the toolbar shows the URL string itself, and the fixed text
            // only when both are missing.
            binding.toolbar.title = intent.extras?.getString(TITLE) ?: location ?: "no title"
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // parseResult turns the result code and data into the picked Uri array, or null when the
        // pick was cancelled. Clearing the callback afterwards stops a later result from answering
        // it a second time.
        uploadMessage?.onReceiveValue(
            FileChooserParams.parseResult(
                resultCode, data
            )
        )
        uploadMessage = null
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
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

    /**
     * Shared by the toolbar's navigation icon and the system back button.
     */
    private fun navigateBack() {
        if (binding.webView.canGoBack()) {
            binding.webView.goBack()
        } else {
            setResult(RESULT_CODE_NAVIGATION_BACK)
            finish()
        }
    }

    /**
     * Always returns true, so every item click counts as handled, unknown ids included.
     */
    override fun onMenuItemClick(item: MenuItem?): Boolean {
        when (item?.itemId) {
            R.id.close -> {
                setResult(RESULT_CODE_CLOSE)
                finish()
            }

            R.id.refresh -> {
                reload()
            }
        }
        return true
    }

    private fun reload() {
        binding.webView.clearView()
        binding.webView.reload()
        // Hides the error overlay before reloading. If the reload fails, onWebError can show it
        // again.
        binding.errorLayout.visibility = View.GONE
    }

    /**
     * Called by the web client when a load fails. The overlay appears only when
     * canDisplayCustomError returns true, and the previous text stays when the description is
     * null.
     */
    fun onWebError(url: Uri?, errorDescription: String?) {
        if (canDisplayCustomError(url)) {
            binding.errorLayout.visibility = View.VISIBLE
            errorDescription?.let {
                binding.errorText.text = it
                GMLog.d(it)
            }
        }
    }

    /**
     * Returns true only when the host is not in allowedHost and at least one query parameter name
     * is in forbiddenQueryParameters. For example, another host with a lat parameter gives true,
     * while the allowed host or a null uri gives false. Exceptions raised while reading the URI
     * are logged, and the value found so far is returned.
     */
    private fun canDisplayCustomError(uri: Uri?): Boolean {
        var forbidden = false
        try {
            if (!allowedHost.contains(uri?.host)) {
                uri?.queryParameterNames?.let {
                    it.forEach { parameter ->
                        if (forbiddenQueryParameters.contains(parameter)) {
                            forbidden = true
                            return@forEach
                        }
                    }
                }
            }
        } catch (e: Exception) {
            GMLog.e(e.toString())
        }
        return forbidden
    }

    companion object {
        const val TITLE: String = "title"
        const val URL: String = "url"
        const val USE_CUSTOM_ERROR_UI: String = "use-custom-error-ui"

        const val RESULT_CODE_NAVIGATION_BACK = 0
        const val RESULT_CODE_CLOSE = 1

        private val allowedHost = listOf("map.lordetor.de")
        /**
         * These names match the location keys that QueryParamProvider adds to URLs.
         */
        private val forbiddenQueryParameters = listOf("lat", "lng", "heading", "accuracy")

        fun show(
            context: Context,
            title: Int,
            url: Int,
            queryParams: Map<String, String?> = emptyMap()
        ) {
            show(
                context,
                context.getString(title),
                context.getString(url),
                queryParams
            )
        }

        /**
         * Always starts WebViewActivity itself, not a subclass, with queryParams merged into the
         * URL by WebViewActivityUtils.
         */
        fun show(
            context: Context,
            title: String,
            url: String,
            queryParams: Map<String, String?> = emptyMap()
        ) {
            context.startActivity(
                Intent(context, WebViewActivity::class.java)
                    .putExtra(
                        TITLE,
                        title
                    ).putExtra(
                        URL,
                        WebViewActivityUtils.applyQueryParameters(url, queryParams)
                    )
            )
        }
    }
}
