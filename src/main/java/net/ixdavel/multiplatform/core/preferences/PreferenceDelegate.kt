/*
 * Gives app-wide read and write access to one SharedPreferences instance, held with a Context
 * through weak references set by init. The lateinit fields make init a precondition for every
 * other method. Overloads taking an Int resolve it to a key through the Context, then defer to the
 * String-key version. Once a referent is collected, writes do nothing and reads yield defaults,
 * false, null or an empty map.
 */
package net.ixdavel.multiplatform.core.preferences

import android.content.Context
import android.content.SharedPreferences
import java.lang.ref.WeakReference

object PreferenceDelegate {

    /**
     * Weak, so this object holds no strong reference to the Context; it is read only to turn
     * string resource ids into keys.
     */
    private lateinit var context: WeakReference<Context>
    private lateinit var preferences: WeakReference<SharedPreferences>

    /**
     * Only call this function if you know what you're doing :-D
     */
    fun getAllPreferences(): Map<String, String?> {
        return preferences
            .get()
            ?.all
            ?.mapValues {
                // Non-null values become their toString text, e.g. an Int 5 becomes "5", and null
                // becomes "no value".
                it.value?.toString() ?: "no value"
            } ?: emptyMap()
    }

    /**
     * Calling again replaces both references.
     */
    fun init(context: Context, preferences: SharedPreferences) {
        this.context = WeakReference(context)
        this.preferences = WeakReference(preferences)
    }

    fun addOnSharedPreferenceChangeListener(
            onSharedPreferenceChangeListener: SharedPreferences.OnSharedPreferenceChangeListener
    ) {
        preferences.get()?.registerOnSharedPreferenceChangeListener(onSharedPreferenceChangeListener)
    }

    fun removeOnSharedPreferenceChangeListener(
            onSharedPreferenceChangeListener: SharedPreferences.OnSharedPreferenceChangeListener
    ) {
        preferences.get()?.unregisterOnSharedPreferenceChangeListener(onSharedPreferenceChangeListener)
    }

    fun putString(stringRes: Int, value: String?) {
        context.get()?.getString(stringRes)?.let {
            putString(it, value)
        }
    }

    fun putString(key: String, value: String?) {
        preferences.get()?.let { prefs ->
            prefs.edit().let {
                it.putString(key, value)
                // commit writes synchronously, unlike the apply used by putNumber and putBoolean.
                it.commit()
            }
        }
    }

    fun getString(key: String, defaultValue: String? = null): String? {
        // Null, not defaultValue, when the preferences are gone.
        return preferences.get()?.getString(key, defaultValue)
    }

    fun getString(stringRes: Int, defaultValue: String? = null): String? {
        return context.get()?.getString(stringRes)?.let {
            getString(it, defaultValue)
        }
    }

    fun putNumber(stringRes: Int, value: Number) {
        context.get()?.getString(stringRes)?.let {
            putNumber(it, value)
        }
    }

    fun putNumber(key: String, value: Number) {
        preferences.get()?.let { prefs ->
            prefs.edit().let {
                // An Int is stored as an int, and a Double or Float as a float, so a Double such
                // as 0.1 is narrowed; a Long matches no branch and writes nothing.
                when (value) {
                    is Int -> it.putInt(key, value)
                    is Double -> it.putFloat(key, value.toFloat())
                    is Float -> it.putFloat(key, value)
                }
                // Runs even when no branch matched, applying an empty edit.
                it.apply()
            }
        }
    }

    fun getInt(key: String, defaultValue: Int = 0): Int {
        // The elvis applies only when the preferences have been collected.
        return preferences.get()?.getInt(key, defaultValue) ?: defaultValue
    }

    fun getInt(stringRes: Int, defaultValue: Int = 0): Int {
        return context.get()?.getString(stringRes)?.let {
            getInt(it, defaultValue)
        } ?: defaultValue
    }

    fun getFloat(key: String, defaultValue: Float = 0F): Float {
        return preferences.get()?.getFloat(key, defaultValue) ?: defaultValue
    }

    fun getBoolean(key: String, defaultValue: Boolean = false): Boolean {
        return preferences.get()?.getBoolean(key, defaultValue) ?: defaultValue
    }

    fun getBoolean(stringRes: Int, defaultValue: Boolean = false): Boolean {
        return context.get()?.getString(stringRes)?.let {
            getBoolean(it, defaultValue)
        } ?: defaultValue
    }

    fun putBoolean(key: String, value: Boolean) {
        preferences.get()?.let { prefs ->
            prefs.edit().let {
                it.putBoolean(key, value)
                it.apply()
            }
        }
    }

    fun putBoolean(key: Int, value: Boolean) {
        context.get()?.getString(key)?.let {
            putBoolean(it, value)
        }
    }

    fun hasValue(key: Int): Boolean {
        return context.get()?.getString(key)?.let {
            hasValue(it)
        } ?: false
    }

    fun hasValue(key: String): Boolean {
        // False both for an absent key and for collected preferences.
        return preferences.get()?.contains(key) ?: false
    }
}
