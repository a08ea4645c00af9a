/*
 * Contract for a voice handler that can be switched on or off and lets callers rewrite or stop
 * spoken text through interceptors.
 */
package net.ixdavel.multiplatform.navigation.ui.voice.instructions

interface VoiceInstructionHandler {
    interface Interceptor {
        fun intercept(voiceInstructionContext: VoiceInstructionContext, speakableString: String): Result

        /**
         * With proceed false this string is final and later interceptors are skipped.
         */
        data class Result(
            val proceed: Boolean,
            val string: String? = null
        )
    }

    var enabled: Boolean

    fun addInterceptor(interceptor: Interceptor)

    fun removeInterceptor(interceptor: Interceptor)
}
