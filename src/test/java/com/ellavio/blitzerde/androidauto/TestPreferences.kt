package com.ellavio.blitzerde.androidauto

import android.app.Application
import android.content.Context
import androidx.preference.PreferenceManager
import com.ellavio.blitzerde.shared.preferences.PreferenceDelegate
import java.lang.ref.WeakReference
import org.robolectric.util.ReflectionHelpers

/**
 * PreferenceDelegate takes only the first application it is given, which under Robolectric is the
 * first test's; each test points it at its own application and preferences.
 */
internal fun usePreferencesOf(app: Application) {
    ReflectionHelpers.setStaticField(PreferenceDelegate::class.java, "context", WeakReference<Context>(app))
    ReflectionHelpers.setStaticField(
        PreferenceDelegate::class.java,
        "preferences",
        WeakReference(PreferenceManager.getDefaultSharedPreferences(app)),
    )
}
