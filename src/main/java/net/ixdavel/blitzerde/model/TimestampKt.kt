/*
 * Adds a Duration extension that reads the duration as time since the epoch.
 */
@file:JvmName("TimestampKt")

package net.ixdavel.blitzerde.model

import kotlin.time.Duration

public fun Duration.toTimestamp(): Timestamp = Timestamp.fromDuration(this)
