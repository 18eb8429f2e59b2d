/*
 * Encodes and decodes a VideoOcrRequest as a structure of two string elements, whose indexes 0 and
 * 1 follow the descriptor order. Serialization always writes objectKey and writes videoUrl only
 * under the check below. Deserialization reads both fields in order when the format supports
 * sequential decoding. Otherwise it loops over element indexes and records each field it reads in
 * a bitmask. After the structure ends, that mask decides whether objectKey is missing and whether
 * videoUrl falls back to the empty string.
 */
package ai.dordevik.anurasdk.output.aiscan

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.throwMissingFieldException

/**
 * 视频 OCR 请求体 [VideoOcrRequest] 的序列化器。
 *
 *  - objectKey：对象键，必填。
 *  - videoUrl：可选；默认空串。
 */
@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
public object VideoOcrRequestSerializer : GeneratedSerializer<VideoOcrRequest> {
    /**
     * The element order here sets the indexes 0 and 1 that serialize, deserialize and
     * childSerializers rely on. Marking videoUrl optional lets formats omit it.
     */
    override val descriptor: SerialDescriptor =
        buildClassSerialDescriptor("com.velsaren.monitor.feature.measure.rppg.aiscan.VideoOcrRequest") {
            element("objectKey", String.serializer().descriptor, isOptional = false)
            element("videoUrl", String.serializer().descriptor, isOptional = true)
        }

    override fun serialize(encoder: Encoder, value: VideoOcrRequest) {
        val output = encoder.beginStructure(descriptor)
        output.encodeStringElement(descriptor, 0, value.objectKey)
        val videoUrl = value.videoUrl
        // videoUrl is only written when it differs from its default or defaults are requested
        if (output.shouldEncodeElementDefault(descriptor, 1) || videoUrl != "") {
            output.encodeStringElement(descriptor, 1, videoUrl)
        }
        output.endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): VideoOcrRequest {
        val input = decoder.beginStructure(descriptor)
        var objectKey: String?
        var videoUrl: String?
        var seen: Int
        if (input.decodeSequentially()) {
            objectKey = input.decodeStringElement(descriptor, 0)
            videoUrl = input.decodeStringElement(descriptor, 1)
            // Sequential mode reads every element, so both bits are set (1 or 2 = 3) and no
            // default is applied.
            seen = 3
        } else {
            objectKey = null
            videoUrl = null
            seen = 0
            var reading = true
            while (reading) {
                val index = input.decodeElementIndex(descriptor)
                if (index != CompositeDecoder.DECODE_DONE) {
                    if (index != 0) {
                        if (index != 1) {
                            throw SerializationException("An unknown field for index $index")
                        }
                        videoUrl = input.decodeStringElement(descriptor, 1)
                        // Bit 2 marks videoUrl as read, and bit 1 marks objectKey. A repeated
                        // index overwrites the earlier value without an error.
                        seen = seen or 2
                    } else {
                        objectKey = input.decodeStringElement(descriptor, 0)
                        seen = seen or 1
                    }
                } else {
                    reading = false
                }
            }
        }
        input.endStructure(descriptor)
        // objectKey is required
        if (1 != (seen and 1)) {
            throwMissingFieldException(seen, 1, descriptor)
        }
        // Example: an input holding only objectKey gives seen = 1, so (seen and 2) == 0 and
        // videoUrl becomes the empty default.
        return VideoOcrRequest(objectKey!!, if ((seen and 2) == 0) "" else videoUrl!!)
    }

    public override fun childSerializers(): Array<KSerializer<*>> {
        // One serializer per element, listed in descriptor index order.
        return arrayOf(String.serializer(), String.serializer())
    }

    override fun typeParametersSerializers(): Array<KSerializer<*>> {
        return super.typeParametersSerializers()
    }
}
