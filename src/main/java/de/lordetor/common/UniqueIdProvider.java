/*
 * Supplies a per-installation identifier that is cached in a static field, persisted under
 * "UNIQUE_ID" in the default SharedPreferences, and generated only when both the cache and the
 * preference are null or empty.
 */
package de.lordetor.common;

import android.content.ContentResolver;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.provider.Settings;

import de.lordetor.application.LordetorApplication;

import java.util.UUID;

public class UniqueIdProvider {

    public static String uniqueId;
    public static UniqueIdProvider instance;

    public static UniqueIdProvider getInstance() {
        if (instance == null) {
            instance = new UniqueIdProvider();
        }
        return instance;
    }

    synchronized public String getUniqueId () {
        // Checks the memory cache first, then the stored preference, and generates a new id only
        // if both are null or empty.
        if (uniqueId == null || uniqueId.length() < 1) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(LordetorApplication.getInstance());
            uniqueId = prefs.getString("UNIQUE_ID",null);
            if (uniqueId == null || uniqueId.length() < 1) {
                generateUniqueId(prefs);
            }
        }
        return uniqueId;
    }

    public final void generateUniqueId (SharedPreferences prefs) {
        ContentResolver contentResolver = LordetorApplication.getInstance().getContentResolver();
        String android_id = Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID);
        // Joins ANDROID_ID and a random UUID with "@@@". The UUID makes repeated generations
        // differ even on the same device.
        uniqueId = android_id + "@@@" + UUID.randomUUID().toString();
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("UNIQUE_ID",uniqueId);
        // commit writes synchronously, so the id is stored before getUniqueId returns.
        editor.commit();
    }
}
