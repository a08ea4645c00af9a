/*
 * Stores, reads, removes and watches app preferences in one SharedPreferences instance, looked up
 * by a key string or by a string resource id that the weakly held Context turns into the key. Each
 * Int-id overload resolves the id and passes it to its String-key overload, so both paths share
 * one behaviour. init must run before any other call, because the lateinit fields throw until it
 * has run. Listeners are registered with the preferences and also kept in a strong set. Values can
 * be exported to, and imported from, a JSON list of typed entries.
 */
package com.ellavio.blitzerde.shared.preferences

import android.content.Context
import android.content.SharedPreferences
import android.content.SharedPreferences.OnSharedPreferenceChangeListener
import androidx.preference.PreferenceManager
import com.ellavio.blitzerde.shared.logging.AppLogger
import com.google.common.reflect.TypeToken
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import java.lang.ref.WeakReference

@Suppress("UNCHECKED_CAST")
object PreferenceDelegate {
    /**
     * Both references are weak, so when the caller drops its Context or preferences, getters
     * return their default or null and most setters do nothing.
     */
    private lateinit var preferences: WeakReference<SharedPreferences>
    private lateinit var context: WeakReference<Context>

    /**
     * Listeners stay here as strong references so that they stay alive while they are registered
     * with the preferences.
     */
    private val listeners = mutableSetOf<OnSharedPreferenceChangeListener>()

    fun init(context: Context, preferences: SharedPreferences) {
        // Only the first call takes effect, because the check looks at the context field alone;
        // later calls are ignored even if the earlier references have been cleared.
        if (!this::context.isInitialized) {
            this.context = WeakReference(context)
            this.preferences = WeakReference(preferences)
        }
    }

    /**
     * Returns the new listener, or null without registering anything when the context is gone; the
     * callback gets the resource id back, so one handler can serve several ids.
     */
    fun addOnPreferenceChangeListener(stringRes: Int, onChange: (Int) -> Unit) =
        context.get()?.getString(stringRes)?.let { key ->

            val listener =
                OnSharedPreferenceChangeListener { _, k ->
                    if (key == k) {
                        onChange(stringRes)
                    }
                }
            addOnSharedPreferenceChangeListener(listener)
            listener
        }

    /**
     * Keep the returned listener and pass it to removeOnSharedPreferenceChangeListener when the
     * caller stops listening.
     */
    fun addOnPreferenceChangeListener(key: String, onChange: () -> Unit): OnSharedPreferenceChangeListener {
        val listener =
            OnSharedPreferenceChangeListener { _, k ->
                if (key == k) {
                    onChange()
                }
            }
        addOnSharedPreferenceChangeListener(listener)
        return listener
    }

    fun addOnSharedPreferenceChangeListener(onSharedPreferenceChangeListener: OnSharedPreferenceChangeListener) {
        preferences.get()?.registerOnSharedPreferenceChangeListener(onSharedPreferenceChangeListener)
        // The listener enters the set even when the preferences reference has been cleared and
        // nothing was registered.
        listeners.add(onSharedPreferenceChangeListener)
    }

    /**
     * Takes null, so the nullable result of the Int overload of addOnPreferenceChangeListener can
     * be passed in as it is.
     */
    fun removeOnSharedPreferenceChangeListener(onSharedPreferenceChangeListener: OnSharedPreferenceChangeListener?) {
        onSharedPreferenceChangeListener?.let {
            preferences.get()?.unregisterOnSharedPreferenceChangeListener(onSharedPreferenceChangeListener)
            listeners.remove(onSharedPreferenceChangeListener)
        }
    }

    fun putString(stringRes: Int, value: String?) {
        context.get()?.let { ctx -> putString(ctx.getString(stringRes), value) }
    }

    fun putString(key: String, value: String?) {
        // Uses commit, which writes at once, while the other setters use apply; a null value
        // removes the key.
        preferences.get()?.edit()?.apply {
            putString(key, value)
            commit()
        }
    }

    fun getString(key: String, defaultValue: String? = null) = preferences.get()?.getString(key, defaultValue)
    fun getString(stringRes: Int, defaultValue: String? = null) =
        context.get()?.let { it -> getString(it.getString(stringRes), defaultValue) }

    fun putNumber(stringRes: Int, value: Number?) {
        context.get()?.let { ctx -> putNumber(ctx.getString(stringRes), value) }
    }

    fun putNumber(key: String, value: Number?) {
        preferences.get()?.edit()?.apply {
            // A Double is narrowed to Float, so putNumber(k, 2.5) stores 2.5f and must be read
            // back with getFloat. A null value or another Number type matches no branch, so an
            // empty edit is applied and the stored value stays as it was.
            when (value) {
                is Long -> putLong(key, value)
                is Int -> putInt(key, value)
                is Double -> putFloat(key, value.toFloat())
                is Float -> putFloat(key, value)
            }
            apply()
        }
    }

    fun increaseInt(stringRes: Int) {
        context.get()?.let { ctx -> increaseInt(ctx.getString(stringRes)) }
    }

    fun increaseInt(key: String) {
        preferences.get()?.edit()?.apply {
            // A missing key reads as 0 and becomes 1; the read and the write are separate steps,
            // not one atomic update.
            putInt(key, (preferences.get()?.getInt(key, 0) ?: 0) + 1)
            apply()
        }
    }

    /**
     * Each typed getter expects the value to have been stored with the matching type;
     * SharedPreferences throws ClassCastException when the stored value has another type.
     */
    fun getLong(key: String, defaultValue: Long = 0L) = preferences.get()?.getLong(key, defaultValue) ?: defaultValue
    fun getLong(stringRes: Int, defaultValue: Long = 0L) =
        context.get()?.let { ctx -> getLong(ctx.getString(stringRes), defaultValue) } ?: defaultValue

    fun getInt(key: String, defaultValue: Int = 0) = preferences.get()?.getInt(key, defaultValue) ?: defaultValue
    fun getInt(stringRes: Int, defaultValue: Int = 0) =
        context.get()?.let { ctx -> getInt(ctx.getString(stringRes), defaultValue) } ?: defaultValue

    fun getFloat(key: String, defaultValue: Float = 0f) = preferences.get()?.getFloat(key, defaultValue) ?: defaultValue

    fun getBoolean(key: String, defaultValue: Boolean = false) =
        preferences.get()?.getBoolean(key, defaultValue) ?: defaultValue

    fun getBoolean(stringRes: Int, defaultValue: Boolean = false) =
        context.get()?.let { ctx -> getBoolean(ctx.getString(stringRes), defaultValue) } ?: defaultValue


    fun putBoolean(key: String, value: Boolean) {
        preferences.get()?.edit()?.apply {
            putBoolean(key, value)
            apply()
        }
    }

    fun clearPreference(stringRes: Int) {
        context.get()?.let { ctx -> ctx.getString(stringRes)?.let { clearPreference(ctx, it) } }
    }

    fun clearPreference(key: String) {
        context.get()?.let { clearPreference(it, key) }
    }

    /**
     * Removes the key from the default shared preferences of the given context, not from the
     * instance passed to init, so the removal reaches that instance only when both are the same
     * file.
     */
    fun clearPreference(context: Context, key: String) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().apply {
            remove(key)
            apply()
        }
    }

    fun putBoolean(key: Int, value: Boolean) {
        context.get()?.let { ctx -> putBoolean(ctx.getString(key), value) }
    }

    fun hasValue(key: Int): Boolean = context.get()?.let { ctx -> hasValue(ctx.getString(key)) } ?: false

    fun hasValue(key: String): Boolean = preferences.get()?.contains(key) ?: false


    /**
     * Writes only when the key is absent, so a value the user has already set survives repeated
     * calls at startup.
     */
    fun initDefault(key: Int, value: Boolean) {
        if (!hasValue(key)) {
            putBoolean(key, value)
            AppLogger.i { "Initialized default preference [${context.get()?.getString(key)}] with [$value]" }
        }
    }

    fun initDefault(key: Int, value: Number) {
        context.get()?.let { ctx -> ctx.getString(key)?.let { initDefault(it, value) } }
    }

    fun initDefault(key: String, value: Number) {
        if (!hasValue(key)) {
            putNumber(key, value)
            AppLogger.i { "Initialized default preference [$key] with [$value]" }
        }
    }

    fun initDefault(key: Int, value: PreferenceSelection) {
        if (!hasValue(key)) {
            putSelection(key, value)
            AppLogger.i { "Initialized default preference [${context.get()?.getString(key)}] with [$value]" }
        }
    }

    /** Map of every preference key to its value as text. */
    fun getAllPreferences(): Map<String, String> {
        // Null values become the text "no value"; without preferences the result is an empty map.
        return preferences.get()?.all
            ?.mapValues { entry -> entry?.value?.toString() ?: "no value" }
            ?.toMap() ?: mapOf()
    }

    /**
     * value is typed Any so that Gson can read any JSON value back, but export always stores text
     * in it.
     */
    data class PreferenceEntry(val key: String, val value: Any, val type: Type) {
        enum class Type {
            BOOLEAN, INT, LONG, FLOAT, STRING, UNKNOWN
        }
    }

    /**
     * Exports the current preferences as a JSON list of [PreferenceEntry].
     *
     * This method retrieves all the stored preferences from SharedPreferences
     * and serializes them into a pretty-printed JSON string, recording the type of each value.
     *
     * The exported preferences can be imported again using [importFromJsonString].
     *
     * @return A JSON string of the preferences, or `null` if the SharedPreferences instance is unavailable.
     */
    fun getPreferencesAsJson(): String? {
        // Every value is stored as its toString text, and its type is recorded so the import can
        // parse it back; for example Int 3 becomes value "3" with type INT, while any other value
        // type, such as a string set, gets UNKNOWN and is skipped on import.
        return preferences.get()?.all?.map { (key, value) ->
            PreferenceEntry(
                key = key,
                value = value.toString(),
                type = when (value) {
                    is Boolean -> PreferenceEntry.Type.BOOLEAN
                    is Int -> PreferenceEntry.Type.INT
                    is Long -> PreferenceEntry.Type.LONG
                    is Float -> PreferenceEntry.Type.FLOAT
                    is String -> PreferenceEntry.Type.STRING
                    else -> PreferenceEntry.Type.UNKNOWN
                }
            )
        }?.let { GsonBuilder().setPrettyPrinting().create().toJson(it) }
    }


    /**
     * Imports preferences from a given JSON string and stores them into SharedPreferences.
     *
     * This method deserializes the input JSON string into a list of [PreferenceEntry]
     * objects and restores their values by storing them in the appropriate
     * SharedPreferences methods based on the stored type.
     *
     * Unsupported types are logged and skipped.
     *
     * @param json A JSON representation of preferences (created using [getPreferencesAsJson]).
     */
    fun importFromJsonString(json: String) {
        AppLogger.d { "Importing preferences from JSON: $json" }
        // The anonymous TypeToken subclass captures the generic List<PreferenceEntry> type so that
        // Gson builds PreferenceEntry objects instead of plain maps.
        val entryType = object : TypeToken<List<PreferenceEntry>>() {}.type
        val list = Gson().fromJson<List<PreferenceEntry>>(json, entryType)
        // Each entry is written in its own edit, so entries written before a failure stay stored.
        for (entry in list) {
            AppLogger.d { "Importing preference: $entry" }
            when (entry.type) {
                // Strict parsing accepts only "true" or "false"; any other text skips the entry
                // with continue.
                PreferenceEntry.Type.BOOLEAN -> putBoolean(entry.key, entry.value.toString().toBooleanStrictOrNull() ?: continue)
                // A number that does not parse becomes null, which putNumber turns into an empty
                // edit, so the entry has no effect.
                PreferenceEntry.Type.INT -> putNumber(entry.key, entry.value.toString().toIntOrNull())
                PreferenceEntry.Type.LONG -> putNumber(entry.key, entry.value.toString().toLongOrNull())
                PreferenceEntry.Type.FLOAT -> putNumber(entry.key, entry.value.toString().toFloatOrNull())
                // Gson reads a JSON string into a String, so the cast works for entries written by
                // getPreferencesAsJson.
                PreferenceEntry.Type.STRING -> putString(entry.key, entry.value as String)
                else -> AppLogger.w { "Unsupported type: ${entry.type} - ${entry.value}" }
            }
        }
    }
}
