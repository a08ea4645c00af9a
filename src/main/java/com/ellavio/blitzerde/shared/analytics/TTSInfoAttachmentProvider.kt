/*
 * Attaches locale details as a text file to crash reports whose stack trace contains "SDK",
 * recording ISO 3 codes for both the app locale and the device default.
 */
package com.ellavio.blitzerde.shared.analytics

import com.ellavio.blitzerde.shared.localization.LocaleProvider
import com.microsoft.appcenter.crashes.ingestion.models.ErrorAttachmentLog
import com.microsoft.appcenter.crashes.model.ErrorReport

import java.util.Locale

class TTSInfoAttachmentProvider(
    private val localeProvider: LocaleProvider,
) : AppCenterAnalyticsHandler.CrashAttachmentProvider {

    /**
     * The map's toString gives text like {app={language=deu, country=DEU, variant=},
     * default={...}}; the attachment is built every time but returned only on a stack-trace match,
     * and a null trace yields null.
     */
    override fun getErrorAttachments(report: ErrorReport): ErrorAttachmentLog? {
        val attachment = ErrorAttachmentLog.attachmentWithText(
            mapOf(
                LOCAL_APP to getDataForLocale(localeProvider.locale),
                LOCAL_DEFAULT to getDataForLocale(Locale.getDefault()),
            ).toString(),
            "tts_info.txt",
        )

        return attachment.takeIf { report.stackTrace?.contains(STACKTRACE_FILTER_KEY) == true }
    }

    private fun getDataForLocale(locale: Locale): Map<String, String> {
        return mapOf(
            LANGUAGE to locale.isO3Language,
            COUNTRY to locale.isO3Country,
            VARIANT to locale.variant,
        )
    }

    private companion object {
        const val LOCAL_APP = "app"
        const val LOCAL_DEFAULT = "default"
        const val LANGUAGE = "language"
        const val COUNTRY = "country"
        const val VARIANT = "variant"
        const val STACKTRACE_FILTER_KEY = "SDK"
    }
}
