/*
 * Gates HTTP request logging: both public helpers forward to logHttpRequest with a success flag.
 * That method acts only when the LOG_HTTP_CONNECTIONS option in OptionsHolder's properties is on.
 */
package de.lordetor.logging;

import com.android.tools.r8.GeneratedOutlineSupport;

import de.lordetor.common.OptionsHolder;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public final class HttpConnectionLogger {

    public static void logHttpRequest(String inputValue, boolean finished) {
        if (GeneratedOutlineSupport.outline12(OptionsHolder.getInstance().properties, "LOG_HTTP_CONNECTIONS")) {
            // The timestamp is computed but not written anywhere.
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss.SSS");
            // The pattern gives day-month-year and 24-hour time to the millisecond, in the
            // device's default time zone.
            String dateFormatted = dateFormat.format(Calendar.getInstance().getTime());
        }
    }

    public static void logSucessfulHttpRequest(String inputValue) {
        logHttpRequest(inputValue, true);
    }

    public static void logUnsucessfulHttpRequest(String inputValue) {
        logHttpRequest(inputValue, false);
    }
}
