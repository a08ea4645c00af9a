/*
 * Provides a read-only delegate for the preference key under which the mini app's last position is
 * stored. It keeps separate keys for portrait and for every other orientation, and checks the
 * orientation on every read, so the key follows rotation.
 */
package net.ixdavel.blitzerde.miniapp

import android.content.Context

import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

import net.ixdavel.blitzerde.utils.SystemUtils

fun miniAppScreenCoordinatesKeyDelegate(context: Context): ReadOnlyProperty<Any?, String> {
    return object : ReadOnlyProperty<Any?, String> {
        private val MINI_APP_LAST_POSITION_PORTRAIT_KEY = "mini-app-last-position-key-v2"
        private val MINI_APP_LAST_POSITION_LANDSCAPE = "mini-app-last-position-landscape-key"

        override fun getValue(thisRef: Any?, property: KProperty<*>): String {
            return when (SystemUtils.getOrientation(context)) {
                SystemUtils.Orientation.PORTRAIT -> MINI_APP_LAST_POSITION_PORTRAIT_KEY
                else -> MINI_APP_LAST_POSITION_LANDSCAPE
            }
        }
    }
}
