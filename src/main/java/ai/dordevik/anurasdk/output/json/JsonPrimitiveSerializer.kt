/*
 * Reads and writes JsonPrimitive values through the JSON-specific decoder and encoder. Decoding
 * reads one whole JSON element and accepts it only when it is a primitive. Encoding hands JsonNull
 * to JsonNullSerializer and treats every other value as a JsonLiteral.
 */
package ai.dordevik.anurasdk.output.json

import ai.dordevik.anurasdk.output.Ab.j
import ai.dordevik.anurasdk.output.Ab.l
import ai.dordevik.anurasdk.output.Db.JsonDecodingException
import ai.dordevik.anurasdk.output.xb.b
import ai.dordevik.anurasdk.output.descriptors.buildSerialDescriptor
import ai.dordevik.anurasdk.output.descriptors.e
import ai.dordevik.anurasdk.output.descriptors.g

/**
 * Class responsible for serialization of both classes implementing [JsonPrimitive].
 * It delegates serialization to one of the serializers of its subclasses.
 */
internal object JsonPrimitiveSerializer : b<JsonPrimitive> {
    override val descriptor: g = buildSerialDescriptor("kotlinx.serialization.json.JsonPrimitive", e.i)

    override fun deserialize(decoder: j): JsonPrimitive {
        val input = decoder.asJsonDecoder()
        val token = input.decodeJsonElement()
        // Any non-primitive element raises JsonDecodingException naming the element's class and
        // carrying its text.
        if (token !is JsonPrimitive) throw JsonDecodingException(-1, "Unexpected JSON element, expected JsonPrimitive, had ${token::class}", token.toString())
        return token
    }

    override fun serialize(encoder: l, value: JsonPrimitive) {
        encoder.verify()
        when (value) {
            is JsonNull -> encoder.encodeSerializableValue(JsonNullSerializer, JsonNull)
            else -> encoder.encodeSerializableValue(JsonLiteralSerializer, value as JsonLiteral)
        }
    }
}
