/*
 * Watches the injected process lifecycle and, on every entry into RESUMED, compares the handler's
 * current engine with the last one recorded. The first check only records the engine, while any
 * later difference shuts the handler down and initializes it again. The recorded engine is the
 * only state, and it is read and written only inside coroutines on the Main dispatcher.
 * initialize() is a separate entry point that starts the handler without touching that record.
 */
package com.ellavio.blitzerde.shared.audio.tts

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.ellavio.blitzerde.shared.di.qualifiers.ProcessLifecycle
import com.ellavio.blitzerde.shared.logging.AppLogger
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * Observes the Process Lifecycle and reinitializes TTS if the selected TTS engine has changed.
 */
@Singleton
class LifecycleAwareTextToSpeechInitializer @Inject constructor(
    @param:ProcessLifecycle
    private val lifecycle: Lifecycle,
    private val textToSpeechHandler: TextToSpeechHandler
) {
    /**
     * Stays null until the first RESUMED check. If the handler reports a null engine, it stays
     * null, so later checks take the recording branch again.
     */
    private var lastUsedEngine: String? = null

    /**
     * SupervisorJob keeps a failing child from cancelling the whole scope. Main keeps handler
     * calls on the main thread.
     */
    private val scope = CoroutineScope(Dispatchers.Main + SupervisorJob())

    init {
        scope.launch {
            // repeatOnLifecycle starts the block each time the state reaches RESUMED and cancels
            // it when the state drops below. The check therefore repeats on every resume.
            lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                checkSelectedTTSChanged()
            }
        }
    }

    fun initialize() {
        AppLogger.i { "Initializing TextToSpeech" }
        textToSpeechHandler.initialize()
    }

    private fun checkSelectedTTSChanged() {
        // Reading the field into a local gives a stable value to compare while the field is
        // reassigned below.
        val lastUsedEngine = lastUsedEngine
        when {
            lastUsedEngine == null -> {
                this.lastUsedEngine = textToSpeechHandler.engine
                AppLogger.i { "New TTS Initialized -> ${this.lastUsedEngine}" }
            }

            // Example: "a" was recorded and the engine now reports "b", so the handler restarts. A
            // change from "a" to null also restarts it.
            lastUsedEngine != textToSpeechHandler.engine -> {
                AppLogger.i { "TTS Changed from [${this.lastUsedEngine}] to [${textToSpeechHandler.engine}] -> reinitialize" }
                this.lastUsedEngine = textToSpeechHandler.engine
                // Shutdown runs before initialize so the new engine starts from a released
                // instance.
                with(textToSpeechHandler) {
                    shutdown()
                    initialize()
                }
            }
        }
    }
}
