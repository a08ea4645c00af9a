package net.ixdavel.blitzerde.confirmation

import kotlinx.coroutines.flow.StateFlow

import net.ixdavel.blitzerde.communication.BlitzerdeClient
import net.ixdavel.blitzerde.model.Location
import net.ixdavel.blitzerde.model.Timestamp
import net.ixdavel.blitzerde.model.Warning

/**
 * Interface for holding and updating the current confirmation requests.
 */
interface ConfirmationRepository {
    val confirmationRequest: StateFlow<ConfirmationRequest?>

    fun addConfirmationListener(confirmationListener: ConfirmationListener)

    fun removeConfirmationListener(confirmationListener: ConfirmationListener)

    /**
     * Process a confirmation result.
     *
     * @param confirmationData The confirmation data.
     */
    suspend fun confirmWarning(confirmationData: BlitzerdeClient.ConfirmationData)

    /**
     * Whether a confirmation has already been triggered for the warning with the given id.
     */
    fun hasConfirmationBeenTriggeredYet(id: String): Boolean

    /**
     * Update [Location].
     *
     * @param location The current location.
     */
    fun updateLocation(location: Location)

    /**
     * Pairs a warning awaiting confirmation with the time after which the request lapses.
     */
    data class ConfirmationRequest(
        val warning: Warning,
        val expirationAt: Timestamp,
    )

    /**
     * Declared as a fun interface, so a Kotlin lambda can be passed wherever a listener is
     * expected.
     */
    fun interface ConfirmationListener {
        fun onConfirmationNeeded(confirmationRequest: ConfirmationRequest)
    }
}
