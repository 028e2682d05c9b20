// Stand-in for Firebase encoders' JSON data encoder: its builder's config and the value encoder context.
package encoding

import android.util.JsonWriter
import java.io.Writer

/** Writes one value: an object encoder adds named fields, a value encoder adds one plain value. */
fun interface Encoder {
    fun encode(value: Any, context: JsonValueEncoder)
}

class JsonEncoderConfig(
    val objectEncoders: Map<Class<*>, Encoder>,
    val valueEncoders: Map<Class<*>, Encoder>,
    val fallbackEncoder: Encoder,
    val ignoreNullValues: Boolean,
)

/**
 * Writes values as JSON: null, numbers, booleans, strings and enums (by name) as plain values, maps
 * with String keys as objects, collections and arrays as arrays; any other type goes to its object
 * encoder (inside an object), then its value encoder, then the fallback (inside an object).
 */
class JsonValueEncoder(
    writer: Writer,
    private val objectEncoders: Map<Class<*>, Encoder>,
    private val valueEncoders: Map<Class<*>, Encoder>,
    private val fallbackEncoder: Encoder,
    private val ignoreNullValues: Boolean,
) {
    val jsonWriter = JsonWriter(writer)

    fun add(value: Any?): JsonValueEncoder {
        when (value) {
            null -> jsonWriter.nullValue()
            is Number -> jsonWriter.value(value)
            is Boolean -> jsonWriter.value(value)
            is String -> jsonWriter.value(value)
            is Enum<*> -> jsonWriter.value(value.name)
            is Map<*, *> -> {
                jsonWriter.beginObject()
                for ((key, item) in value) add(key as String, item)
                jsonWriter.endObject()
            }
            is Collection<*>, is Array<*> -> {
                jsonWriter.beginArray()
                for (item in value as? Collection<*> ?: (value as Array<*>).asList()) add(item)
                jsonWriter.endArray()
            }
            else -> {
                val objectEncoder = objectEncoders[value.javaClass]
                val valueEncoder = valueEncoders[value.javaClass]
                if (objectEncoder == null && valueEncoder != null) {
                    valueEncoder.encode(value, this)
                } else {
                    jsonWriter.beginObject()
                    (objectEncoder ?: fallbackEncoder).encode(value, this)
                    jsonWriter.endObject()
                }
            }
        }
        return this
    }

    /** Adds a named field of the current object; a null value is left out when nulls are ignored. */
    fun add(name: String, value: Any?): JsonValueEncoder {
        if (value == null && ignoreNullValues) return this
        jsonWriter.name(name)
        return add(value)
    }

    /** Flushes the JSON to the writer; the writer stays open. */
    fun close() = jsonWriter.flush()
}
