/*
 * Base type for JSON primitive values, whose companion serializer() hands out
 * JsonPrimitiveSerializer; toString returns content as it is and adds nothing to it.
 */
package ai.dordevik.anurasdk.output.json

import ai.dordevik.anurasdk.output.xb.b
import ai.dordevik.anurasdk.output.xb.j

@j(with = JsonPrimitiveSerializer::class)
internal sealed class JsonPrimitive : JsonElement() {

    abstract val isString: Boolean

    abstract val content: String

    /**
     * Returns string representation of the primitive.
     */
    override fun toString(): String {
        return content
    }

    public companion object {
        public fun serializer(): b<JsonPrimitive> = JsonPrimitiveSerializer
    }
}
