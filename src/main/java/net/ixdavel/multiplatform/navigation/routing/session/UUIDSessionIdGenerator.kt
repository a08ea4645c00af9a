package net.ixdavel.multiplatform.navigation.routing.session

import java.util.UUID

/**
 * Generates session id based on a generated UUID string
 */
public class UUIDSessionIdGenerator : SessionIdGenerator {

    /**
     * Each call returns a new random UUID in its 36-character string form.
     */
    public override fun generate(): String {
        return UUID.randomUUID().toString()
    }
}
