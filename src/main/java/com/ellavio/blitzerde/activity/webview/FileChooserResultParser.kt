package com.ellavio.blitzerde.activity.webview

import android.content.Intent
import android.net.Uri
import android.webkit.WebChromeClient
import com.ellavio.blitzerde.shared.logging.AppLogger

/**
 * Parses the result of a [WebChromeClient.FileChooserParams]. The result is treated as an image or image array.
 */
object FileChooserResultParser {

    /**
     * Uses the default implementation [WebChromeClient.FileChooserParams.parseResult] initially.
     * Tries to manually parse the result until it found a solution or failed.
     *
     * @param resultCode The result code.
     * @param data The intent data.
     *
     * @return The parsed file chooser result or an empty array if the parsing failed.
     */
    fun parseResult(
        resultCode: Int,
        data: Intent?,
    ): Array<Uri> {
        // The platform parser can return null, for example when the intent holds no single data
        // URI; only then are the clip data items tried.
        val parsedResult = WebChromeClient.FileChooserParams.parseResult(resultCode, data)
        if (parsedResult != null) {
            return parsedResult
        }
        AppLogger.d { "Default file chooser result parsing failed, trying to parse manually" }
        // A null intent gives an empty array, so callers never receive null.
        return data?.let { parseImageUri(it) } ?: arrayOf()
    }

    /**
     * Parses an intent which is supposed to contain uri(s) of an image or image array.
     *
     * @param intent The intent containing the uri(s).
     *
     * @return An array containing the parsed uri(s).
     */
    private fun parseImageUri(intent: Intent): Array<Uri> {
        val uris = mutableListOf<Uri>()
        // No clip data means no iterations. Items without a URI are skipped, so the array can be
        // shorter than the item count.
        repeat(intent.clipData?.itemCount ?: 0) { index ->
            intent.clipData?.getItemAt(index)?.uri?.let {
                uris.add(it)
            }
        }
        return uris.toTypedArray()
    }
}
