/*
 * Source of string key-value preferences sent over the connection.
 */
package net.ixdavel.blitzerde.communication.grpc

interface PreferenceProvider {

    fun getPreferences(): Map<String, String>
}
