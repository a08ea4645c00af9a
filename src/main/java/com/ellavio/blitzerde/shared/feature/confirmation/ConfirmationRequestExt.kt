/*
 * Gives how long a confirmation request remains valid, never less than zero.
 */
package com.ellavio.blitzerde.shared.feature.confirmation

import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

import net.ixdavel.blitzerde.confirmation.ConfirmationRepository
import net.ixdavel.blitzerde.model.Timestamp

val ConfirmationRepository.ConfirmationRequest.expirationDuration: Duration
    get() = expirationAt.delta(Timestamp.now()).run {
        // The delta of expirationAt against the current time is clamped, so for example -5 s
        // becomes 0 s while 12 s stays 12 s.
        if (isNegative()) 0.toDuration(DurationUnit.SECONDS) else this
    }
