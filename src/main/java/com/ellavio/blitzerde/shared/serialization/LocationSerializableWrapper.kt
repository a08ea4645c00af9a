/*
 * Lets a Location take part in Java object serialization by writing it as one JSON string and
 * parsing it back on read. The extension function wraps a Location in one step.
 */
package com.ellavio.blitzerde.shared.serialization

import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.io.Serializable

import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

import net.ixdavel.blitzerde.model.Location

class LocationSerializableWrapper(var location: Location) : Serializable {

    @Suppress("unused")
    private fun writeObject(out: ObjectOutputStream) {
        val locationString = Json.encodeToString(location)
        // writeUTF fails when the encoded string exceeds 65535 bytes, so a very large JSON form
        // cannot be written.
        out.writeUTF(locationString)
    }

    @Suppress("unused")
    private fun readObject(inputStream: ObjectInputStream) {
        val locationString = inputStream.readUTF()
        // location is a var so this hook can replace it with the decoded value.
        location = Json.decodeFromString(locationString)
    }

    private companion object {
        @Suppress("ConstPropertyName", "unused")
        const val serialVersionUID = -2345678901234567890L
    }
}

fun Location.toSerializableWrapper(): LocationSerializableWrapper {
    return LocationSerializableWrapper(this)
}
