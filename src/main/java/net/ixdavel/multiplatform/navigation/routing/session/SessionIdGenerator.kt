/*
 * Supplies a new session id string on each call to generate.
 */
package net.ixdavel.multiplatform.navigation.routing.session

interface SessionIdGenerator {
    fun generate(): String
}
