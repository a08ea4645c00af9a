/*
 * Leaves the mini app for the main app's report screen by stopping the mini app service, then
 * starting the main activity with a report deep link and an origin extra.
 */
package com.ellavio.blitzerde.miniapp.ui

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.ellavio.blitzerde.activity.main.MainActivity
import com.ellavio.blitzerde.miniapp.MiniAppService
import com.ellavio.blitzerde.shared.logging.AppLogger

object InteractionUtils {

	fun onReportClicked(context: Context) {
		AppLogger.d { "onReportClicked" }
		MiniAppService.stopService(context)
		val intent = Intent(context, MainActivity::class.java)
		intent.data = Uri.parse("blitzerdex://report")
		intent.putExtra("intent-origin", "MiniAppService")
		// NEW_TASK lets a non-activity context start it, and CLEAR_TOP drops activities above an
		// existing main activity.
		intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
		context.startActivity(intent)
	}
}
