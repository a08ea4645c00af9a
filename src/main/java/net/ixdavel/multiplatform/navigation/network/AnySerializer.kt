/*
 * Converts between Kotlin primitives and single JSON primitives. Serializing wraps a Boolean,
 * Number or String in a JsonPrimitive and writes it with that type's serializer. Deserializing
 * reads a JsonPrimitive back and infers the Kotlin type from its content.
 */
package net.ixdavel.multiplatform.navigation.network

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonPrimitive

class AnySerializer : KSerializer<Any> {

    private val delegateSerializer = JsonPrimitive.serializer()
    /**
     * The descriptor is taken from JsonPrimitive, so formats treat the value as one JSON
     * primitive.
     */
    override val descriptor: SerialDescriptor = delegateSerializer.descriptor

    override fun deserialize(decoder: Decoder): Any {
        return decoder.decodeSerializableValue(JsonPrimitive.serializer()).toAnyValue()
    }

    private fun JsonPrimitive.toAnyValue(): Any {
        val s = content
        // Unquoted content is tried as a boolean, then Int, then Long, then Double. For example,
        // 42 gives an Int, 3000000000 gives a Long because it is too big for Int, and 1.5 gives a
        // Double. A JSON null matches none of these and throws.
        return when {
            isString -> s
            s.equals("true", ignoreCase = true) -> true
            s.equals("false", ignoreCase = true) -> false
            s.toIntOrNull() != null -> s.toInt()
            s.toLongOrNull() != null -> s.toLong()
            s.toDoubleOrNull() != null -> s.toDouble()
            else -> throw Exception("Failed to deserialize $s")

        }
    }

    override fun serialize(encoder: Encoder, value: Any) {
        encoder.encodeSerializableValue(JsonPrimitive.serializer(), toJsonPrimitive(value))
    }

    /**
     * A JsonPrimitive passes through unchanged. Any other type throws.
     */
    private fun toJsonPrimitive(value: Any?): JsonPrimitive {
        return when (value) {
            null -> JsonNull
            is JsonPrimitive -> value
            is Boolean -> JsonPrimitive(value)
            is Number -> JsonPrimitive(value)
            is String -> JsonPrimitive(value)
            else -> throw Exception("failed to serialize ${value::class}")
        }
    }
}
