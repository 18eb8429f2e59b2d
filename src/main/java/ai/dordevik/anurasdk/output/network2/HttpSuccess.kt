/*
 * A successful HTTP result holding a status code and an arbitrary payload, with value equality
 * over those two fields.
 */
package ai.dordevik.anurasdk.output.network2

class HttpSuccess(val code: Int, val data: Any?) : HttpResult() {
    val message = ""

    /**
     * message is left out because it is always empty.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is HttpSuccess) return false
        if (code != other.code) return false
        if (data != other.data) return false

        return true
    }

    override fun hashCode(): Int {
        var result = code
        // For example, code 200 with null data hashes to 6200.
        result = 31 * result + (data?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "Success(code=$code, data=$data)"
    }
}
