/*
 * Decodes a drawable resource into a new bitmap through the application context's resources, for
 * ReportScreen's icon fading.
 */
package de.lordetor.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public final class ReportScreenBitmaps {
    private ReportScreenBitmaps() {
    }

    public static Bitmap decodeResource(final ReportScreen parent, final int resourceId) {
        return BitmapFactory.decodeResource(parent.getApplicationContext().getResources(), resourceId);
    }
}
