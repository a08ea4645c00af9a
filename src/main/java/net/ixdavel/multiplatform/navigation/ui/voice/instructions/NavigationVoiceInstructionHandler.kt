/*
 * Listens for navigation state updates and, while enabled, turns each one into at most one spoken
 * instruction. For each update it asks the context provider for a context. It suppresses output
 * while the user is shown as off route or the minimum gap has not passed. It drops repeats of the
 * current instruction unless the stage goes down. It then generates text, runs the interceptors
 * and dispatches non-empty text with a stereo balance. The timestamp and current instruction are
 * set before text generation, so a context that yields no text still counts for throttling and
 * repeat detection.
 */
package net.ixdavel.multiplatform.navigation.ui.voice.instructions

import net.ixdavel.multiplatform.core.logging.GMLog
import net.ixdavel.multiplatform.core.time.Time
import net.ixdavel.multiplatform.core.units.Duration
import net.ixdavel.multiplatform.navigation.NavigationSdk
import net.ixdavel.multiplatform.navigation.routing.state.NavigationState
import net.ixdavel.multiplatform.navigation.routing.state.OnNavigationStateUpdatedListener
import net.ixdavel.multiplatform.navigation.ui.voice.instructions.context.DurationBasedVoiceInstructionStageProvider
import net.ixdavel.multiplatform.navigation.ui.voice.instructions.context.NavigationVoiceInstructionContextProvider
import net.ixdavel.multiplatform.navigation.ui.voice.instructions.context.VoiceInstructionContextProvider

class NavigationVoiceInstructionHandler(
    private val voiceInstructionContextProvider: VoiceInstructionContextProvider,
    private val voiceInstructionStringGenerator: VoiceInstructionStringGenerator,
    private val voiceInstructionDispatcher: VoiceInstructionDispatcher,
    private val navigationSdk: NavigationSdk,
    private val minTimeBetweenVoiceInstructions: Duration
) : VoiceInstructionHandler, OnNavigationStateUpdatedListener {

    /**
     * Gives each dispatched instruction a balance derived from its turn direction and stage.
     */
    private val audioConfigProvider = TurnAwareAudioBalanceProvider()

    /**
     * Default wiring uses a duration-based stage provider fed by the SDK speed tracker and a
     * one-second minimum gap between instructions.
     */
    constructor(
        navigationSdk: NavigationSdk,
        voiceInstructionStringGenerator: VoiceInstructionStringGenerator,
        voiceInstructionDispatcher: VoiceInstructionDispatcher
    ) : this(
        voiceInstructionContextProvider = NavigationVoiceInstructionContextProvider(
            DurationBasedVoiceInstructionStageProvider(navigationSdk.speedTracker),
            navigationSdk
        ),
        voiceInstructionStringGenerator,
        voiceInstructionDispatcher,
        navigationSdk,
        minTimeBetweenVoiceInstructions = Duration.fromSeconds(1)
    )

    init {
        // Registration happens at construction, but updates are ignored until enabled, which
        // starts false, is set to true.
        navigationSdk.addOnNavigationStateUpdatedListener(this)
    }

    /**
     * mutableSetOf keeps insertion order, so interceptors run in the order they were added; adding
     * the same one twice has no effect.
     */
    private val interceptors: MutableSet<VoiceInstructionHandler.Interceptor> = mutableSetOf()

    private var currentVoiceInstruction: VoiceInstructionContext? = null
        set(value) {
            field = value
            GMLog.d { "Setting new $value" }
        }

    /**
     * Stays null until the first instruction is accepted, and null lets the throttle check pass.
     */
    private var lastVoiceInstructionTimestamp: Long? = null

    override var enabled: Boolean = false

    /**
     * A missing navigation state or display information counts as not off route. Example with a 1
     * s minimum: last accepted 400 ms ago gives not ready; 1000 ms or more gives ready.
     */
    private fun isReadyForNextVoiceInstruction(): Boolean =
        navigationSdk.navigationState
            ?.displayInformation
            ?.shouldShowUserOffRoute != true
                && (timeSinceLastVoiceInstruction?.let { it >= minTimeBetweenVoiceInstructions } != false)

    private val timeSinceLastVoiceInstruction: Duration?
        get() {
            val correctedLastVoiceInstructionTimestamp = lastVoiceInstructionTimestamp
                ?: return null

            // Elapsed wall-clock milliseconds since the last accepted instruction.
            return Duration.fromMilliseconds(Time.currentTimeMs - correctedLastVoiceInstructionTimestamp)
        }

    private fun process() {
        val voiceInstructionContext = voiceInstructionContextProvider.getVoiceInstructionContext()
            ?: return

        // The throttle check comes before the repeat check, so a blocked context never replaces
        // the current instruction.
        if (!isReadyForNextVoiceInstruction()) {
            GMLog.d { "Not ready for next voice instruction -" +
                "${timeSinceLastVoiceInstruction?.inWholeMilliseconds()}ms | $voiceInstructionContext" }

            return
        }

        if (!isUsable(voiceInstructionContext)) {
            return
        }

        lastVoiceInstructionTimestamp = Time.currentTimeMs
        currentVoiceInstruction = voiceInstructionContext
        scheduleVoiceInstruction(voiceInstructionContext)
    }

    /**
     * Equality compares only position and turn command. The same maneuver at the same spot passes
     * only with a lower stage. Example: current stage 2, new stage 1 passes; new stage 2 or 3 is
     * dropped.
     */
    private fun isUsable(voiceInstructionContext: VoiceInstructionContext): Boolean =
        currentVoiceInstruction == null
                || voiceInstructionContext != currentVoiceInstruction
                || voiceInstructionContext.stage < currentVoiceInstruction!!.stage

    private fun scheduleVoiceInstruction(voiceInstructionContext: VoiceInstructionContext) {
        val voiceInstruction = voiceInstructionStringGenerator.generate(voiceInstructionContext)
            ?: return
        // A null result from the interceptors means nothing is dispatched.
        processInterceptor(voiceInstructionContext, voiceInstruction)
            ?.let { dispatch(voiceInstructionContext, it) }
    }

    /**
     * @param speakableString -> Text to speak
     *
     * @return String? -> Final text to speak or null if no voice instruction should be spoken
     */
    private fun processInterceptor(
        voiceInstruction: VoiceInstructionContext,
        speakableString: String
    ): String? {
        // Every interceptor gets the original speakableString, not the previous output, so among
        // proceeding interceptors the last one's string wins, null included. The first with
        // proceed false returns its string at once and skips the rest.
        var result: String? = speakableString

        for (interceptor in interceptors) {
            val interceptorResult = interceptor.intercept(voiceInstruction, speakableString)
            result = when {
                interceptorResult.proceed -> interceptorResult.string
                !interceptorResult.proceed -> return interceptorResult.string
                else -> throw NoWhenBranchMatchedException()
            }
        }

        return result
    }

    private fun dispatch(
        voiceInstructionContext: VoiceInstructionContext,
        voiceInstructionText: String
    ) {
        GMLog.d { "Dispatching new $voiceInstructionText" }
        // Empty text is logged but never reaches the dispatcher.
        if (voiceInstructionText.isNotEmpty()) {
            voiceInstructionDispatcher.dispatch(
                voiceInstructionContext,
                voiceInstructionText,
                audioConfigProvider.getBalance(voiceInstructionContext)
            ) { voiceInstruction ->
                GMLog.d { "Dispatched: $voiceInstruction" }
            }
        }
    }

    override fun onNavigationStateUpdated(navigationState: NavigationState?) {
        when {
            // A null state or a disabled handler ends the update without touching the throttle or
            // current instruction.
            !enabled || navigationState == null -> return
            else -> process()
        }
    }

    override fun addInterceptor(interceptor: VoiceInstructionHandler.Interceptor) {
        interceptors.add(interceptor)
    }

    override fun removeInterceptor(interceptor: VoiceInstructionHandler.Interceptor) {
        interceptors.remove(interceptor)
    }
}
