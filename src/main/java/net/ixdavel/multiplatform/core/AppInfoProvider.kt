/*
 * Collects app identity as a string map: the given instance id, the package name, the version code
 * and name read through the Context, and the default locale's string form. The map's keys come
 * from the private deprecated constants.
 */
package net.ixdavel.multiplatform.core

import android.content.Context
import android.content.pm.PackageManager
import java.util.Locale
import net.ixdavel.multiplatform.core.utils.getVersionCode
import net.ixdavel.multiplatform.core.utils.versionName

class AppInfoProvider(private val context: Context, private val instanceId: String) {

    /**
     * The annotation lets Java callers see NameNotFoundException as a checked exception.
     */
    @Throws(PackageManager.NameNotFoundException::class)
    fun getAppInfo(): Map<String, String> = mapOf(
        INSTANCE_ID to instanceId,
        APP_ID to context.packageName,
        VERSION_CODE to context.getVersionCode().toString(),
        VERSION_NAME to context.versionName,
        LOCALE to Locale.getDefault().toString()
    )

    private companion object {
        @Deprecated("")
        const val INSTANCE_ID: String = "Instance-Id"
        @Deprecated("")
        const val APP_ID: String = "Application-Id"
        @Deprecated("")
        const val VERSION_CODE: String = "Version-Code"
        @Deprecated("")
        const val VERSION_NAME: String = "Version-Name"
        @Deprecated("")
        const val LOCALE: String = "Locale"
    }
}
