package net.ixdavel.blitzerde

import com.microsoft.appcenter.crashes.ingestion.models.ErrorAttachmentLog
import com.microsoft.appcenter.crashes.model.ErrorReport
import java.util.Locale
import net.ixdavel.multiplatform.navigation.ui.locale.LocaleProvider

internal class TTSInfoAttachmentProvider(
    private val localeProvider: LocaleProvider
) : AppCenterAnalyticsHandler.CrashAttachmentProvider {
    /**
     * Returns a text-file with the app and default locale information, or null if the crash is not SDK related.
     */
    override fun getErrorAttachments(report: ErrorReport): ErrorAttachmentLog? {
        // The map renders through toString, e.g. {app={language=deu, country=DEU, variant=},
        // default={...}}. It is built before the filter check, so the locale lookups run for every
        // crash, including those that return null.
        val log: ErrorAttachmentLog = ErrorAttachmentLog.attachmentWithText(
            mapOf(
                LOCAL_APP to getDataForLocale(localeProvider.locale),
                LOCAL_DEFAULT to getDataForLocale(Locale.getDefault())
            )
                .toString(),
            "tts_info.txt"
        )
        // only attach to crashes whose stacktrace contains the SDK filter key
        if (report.stackTrace?.contains(STACKTRACE_FILTER_KEY) == true) return log
        // Returning null attaches nothing. This covers a stack trace without the filter key and a
        // null stack trace.
        return null
    }

    /**
     * Returns a map containing the locale information.
     */
    private fun getDataForLocale(locale: Locale): Map<String, String> =
        mapOf(
            LANGUAGE to locale.isO3Language,
            COUNTRY to locale.isO3Country,
            VARIANT to locale.variant
        )

    private companion object {
        /**
         * Key for the app locale in the attachment
         */
        private const val LOCAL_APP = "app"

        /**
         * Key for the default locale in the attachment
         */
        private const val LOCAL_DEFAULT = "default"

        /**
         * Key for language.
         */
        private const val LANGUAGE = "language"

        /**
         * Key for country.
         */
        private const val COUNTRY = "country"

        /**
         * Key for language variant.
         */
        private const val VARIANT = "variant"

        /**
         * Expects stacktrace to contain SDK
         */
        private const val STACKTRACE_FILTER_KEY = "SDK"
    }
}
