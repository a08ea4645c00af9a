/*
 * Hands a report tap from the mini app to the main app by stopping MiniAppService and opening
 * MainActivity on a report deep link.
 */
package net.ixdavel.blitzerde.miniapp.ui

import android.content.Context
import android.content.Intent
import android.net.Uri
import net.ixdavel.blitzerde.activity.main.MainActivity
import net.ixdavel.blitzerde.miniapp.MiniAppService
import net.ixdavel.multiplatform.core.logging.GMLog

object InteractionUtils {
    fun onReportClicked(context: Context) {
        GMLog.d("onReportClicked")
        MiniAppService.stopService(context)
        val openAppIntent = Intent(context, MainActivity::class.java)
        openAppIntent.data = Uri.parse("blitzerdex://report")
        openAppIntent.putExtra("intent-origin", "MiniAppService")
        // NEW_TASK lets a non-activity context start it, and CLEAR_TOP drops any activities above
        // an existing MainActivity.
        openAppIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        context.startActivity(openAppIntent)
    }
}
