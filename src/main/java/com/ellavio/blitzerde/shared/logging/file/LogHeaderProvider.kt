/*
 * Builds the identifying lines that SessionFileLogger writes at the top of each newly created
 * session file. They cover installation, app, device and sideload details, then the permissions
 * and preferences from PreferenceProvider.
 */
package com.ellavio.blitzerde.shared.logging.file

import android.content.Context
import android.os.Build
import com.ellavio.blitzerde.shared.communication.grpc.PreferenceProvider
import com.ellavio.blitzerde.shared.persistence.InstanceIdProvider
import com.ellavio.blitzerde.shared.utils.SystemUtils
import com.ellavio.blitzerde.shared.utils.versionName
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class LogHeaderProvider @Inject constructor(
    @ApplicationContext private val context: Context,
    private val preferenceProvider: PreferenceProvider,
    private val instanceIdProvider: InstanceIdProvider
) {

    fun getLogHeaderLines() = buildList {
        add("InstanceId: ${instanceIdProvider.getInstanceId()}")
        add("AppVersion: ${context.versionName}")
        add("OS: ${Build.VERSION.RELEASE}")
        add("Device: ${Build.MODEL}")
        add("Manufacturer: ${Build.MANUFACTURER}")
        add("Brand: ${Build.BRAND}")
        add("SideLoaded: ${SystemUtils.isSideLoaded(context)}")
        // Entries are sorted by key so headers from different sessions line up. They are joined
        // with newlines inside one list element, so when writeLinesToFile writes them, only the
        // section's first line gets a timestamp.
        add("Permissions:\n${preferenceProvider.getPermissions().entries.sortedBy { it.key }.joinToString("\n")}")
        add("Preferences:\n${preferenceProvider.getPreferences().entries.sortedBy { it.key }.joinToString("\n")}")
    }
}
