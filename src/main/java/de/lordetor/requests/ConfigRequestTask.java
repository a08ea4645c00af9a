/*
 * Loads the JSON configuration into the shared JsonConfigHolder on a background thread. It prefers
 * a fresh download, then the copy saved in app-private storage, and finally the bundled raw
 * resource. The constructor builds the request URL once, and doInBackground downloads the text,
 * parses it through buildConfig and writes it to disk with saveJson so a later offline run can
 * reuse it. buildConfig also falls back to the bundled resource when parsing throws.
 */
package de.lordetor.requests;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.Gson;

import de.lordetor.application.LordetorApplication;
import de.lordetor.common.IOUtils;
import de.lordetor.common.InternetReachability;
import de.lordetor.common.JsonConfigHolder;
import de.lordetor.common.PropertyHelper;
import de.lordetor.common.UniqueIdProvider;
import de.lordetor.common.VersionHolder;
import de.lordetor.logging.L;
import de.lordetor.plus.R;
import de.lordetor.requests.config.JsonConfig;
import de.lordetor.util.Common;

import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.Properties;

public class ConfigRequestTask extends AsyncTask<String, Void, Boolean> {

    public String jsonConfigUrl;

    public ConfigRequestTask() {
        final Properties properties = PropertyHelper.getProperties(LordetorApplication.getInstance().getResources());
        // Every placeholder is filled when the task is constructed, so a language change after
        // that point does not affect this task's request.
        jsonConfigUrl = "https://config.speedcam.example/api/v1/json/?key=[key]&ave=[ave]&ses=[ses]&lang=[lang]"
                .replace("[key]", properties.getProperty("APP_KEY"))
                .replace("[ave]", VersionHolder.getInstance().getAppVersion())
                .replace("[ses]", UniqueIdProvider.getInstance().getUniqueId())
                .replace("[lang]", Locale.getDefault().getLanguage());
    }

    /**
     * Parses the given text. If parsing throws, it parses the bundled raw config instead, and it
     * returns null only when that also fails. A null or empty input makes Gson return null without
     * throwing, so the result is then null rather than the fallback.
     */
    public static JsonConfig buildConfig(final String pJson) {
        Gson gson = new Gson();
        try {
            return gson.fromJson(pJson, JsonConfig.class);
        } catch (Exception e) {
            // try again with known json.
            try {
                return gson.fromJson(Common.readStringFromRaw(R.raw.json_config), JsonConfig.class);
            } catch (Exception e2) {
                return null;
            }
        }
    }

    @Override
    public Boolean doInBackground(String... params) {
        // Only the reachability check decides this branch. A reachable network whose request fails
        // still ends in the catch block below.
        if (InternetReachability.getInstance().isNetworkAvailable()) {
            try {
                URL url = new URL(jsonConfigUrl);
                URLConnection con = url.openConnection();
                L.logHttpRequest(jsonConfigUrl, true);
                // Reads the whole response body, decoded as UTF-8, before anything is parsed.
                String jsonString = IOUtils.toString(new InputStreamReader(con.getInputStream(), StandardCharsets.UTF_8));
                // An empty body changes neither the holder nor the saved file.
                if (jsonString != null && jsonString.length() > 0) {
                    // build config
                    JsonConfigHolder.getInstance().jsonConfig = ConfigRequestTask.buildConfig(jsonString);
                    // save String on disk
                    saveJson(jsonString);
                }
            } catch (Exception e) {
                // Any network or read failure keeps the current config. If there is none yet, the
                // saved file or else the raw resource is used.
                L.logHttpRequest(jsonConfigUrl, false);
                // A config that is already loaded survives a failed refresh. The fallback chain
                // runs only when nothing has been loaded yet.
                if (JsonConfigHolder.getInstance().jsonConfig == null) {
                    String saved = Common.readStringFromDisk("json_config");
                    // For example, with no saved file the empty or null result selects the raw
                    // resource.
                    JsonConfigHolder.getInstance().jsonConfig = ConfigRequestTask.buildConfig(saved != null && saved.length() > 0 ? saved : Common.readStringFromRaw(R.raw.json_config));
                }
            }
        } else {
            // Offline path: the saved download is used first, and the bundled resource only when
            // nothing was saved.
            String jsonString = Common.readStringFromDisk("json_config");
            if (jsonString != null && jsonString.length() > 0) {
                // build config
                JsonConfigHolder.getInstance().jsonConfig = ConfigRequestTask.buildConfig(jsonString);
            } else {
                JsonConfigHolder.getInstance().jsonConfig = ConfigRequestTask.buildConfig(Common.readStringFromRaw(R.raw.json_config));
            }
        }
        // The result is always TRUE, so a caller cannot tell which source supplied the config.
        return Boolean.TRUE;
    }

    /**
     * Overwrites the private file "json_config", the same name the fallback paths read. getBytes
     * uses the platform default charset, which is UTF-8 on Android. Write errors are printed and
     * swallowed, and the stream is closed in finally on both paths.
     */
    private void saveJson(final String pJson) {
        FileOutputStream fos = null;
        try {
            fos = LordetorApplication.getInstance().openFileOutput("json_config", Context.MODE_PRIVATE);
            fos.write(pJson.getBytes());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            Common.close(fos);
        }
    }
}
