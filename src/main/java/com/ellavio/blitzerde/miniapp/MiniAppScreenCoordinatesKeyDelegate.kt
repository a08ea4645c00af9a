/*
 * Returns a read-only property delegate whose value is a storage key picked from the current
 * screen orientation. The orientation is checked on every read, so portrait and landscape get
 * separate keys.
 */
package com.ellavio.blitzerde.miniapp

import android.content.Context
import com.ellavio.blitzerde.shared.utils.SystemUtils
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

fun miniAppScreenCoordinatesKeyDelegate(context: Context): ReadOnlyProperty<Any?, String> {
    return object : ReadOnlyProperty<Any?, String> {
        private val MINI_APP_LAST_POSITION_PORTRAIT_KEY = "mini-app-last-position-key-v2"
        private val MINI_APP_LAST_POSITION_LANDSCAPE = "mini-app-last-position-landscape-key"

        override fun getValue(thisRef: Any?, property: KProperty<*>): String {
            // Any orientation other than PORTRAIT, including an unknown one, yields the landscape
            // key.
            if (SystemUtils.getOrientation(context) ==
                SystemUtils.Orientation.PORTRAIT
            )
                return MINI_APP_LAST_POSITION_PORTRAIT_KEY
            return MINI_APP_LAST_POSITION_LANDSCAPE
        }
    }
}
