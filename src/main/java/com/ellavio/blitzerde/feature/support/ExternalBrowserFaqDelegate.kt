package com.ellavio.blitzerde.feature.support

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.ellavio.blitzerde.R
import com.ellavio.blitzerde.androidauto.screen.settings.FaqDelegate

/**
 * Opens the help page in the device's browser (the car settings screen offers it on Android
 * Automotive, where there is no in-app web view).
 */
class ExternalBrowserFaqDelegate : FaqDelegate {
    override fun openFaq(context: Context) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(context.getString(R.string.url_help)))
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}
