/*
 * Reads R.raw.blitzerde into a Properties object, and try-with-resources closes the stream on
 * every path.
 */
package de.lordetor.common;

import android.content.res.Resources;

import de.lordetor.logging.L;
import de.lordetor.plus.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class PropertyHelper {

    public static Properties getProperties(Resources resources) {
        try (InputStream rawResource = resources.openRawResource(R.raw.blitzerde)) {
            Properties properties = new Properties();
            properties.load(rawResource);
            return properties;
        } catch (Resources.NotFoundException e) {
            L.e("Did not find assets resource: " + e);
        } catch (IOException e) {
            L.e("Failed to open properties file", e);
        }
        // Reached after a logged missing-resource or read error; callers store this null as their
        // properties field.
        return null;
    }
}
