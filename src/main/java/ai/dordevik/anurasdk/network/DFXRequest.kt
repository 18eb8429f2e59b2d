/*
 * Holds a request's serialized bytes and its id, which is seven random a-z/0-9 characters followed
 * by the decimal actionId.
 */
package ai.dordevik.anurasdk.network

import ai.dordevik.anurasdk.utils.AnuLogUtil

abstract class DFXRequest {
    var requestId: String = ""
    var actionId: Int = 0
    lateinit var byteArray: ByteArray
    private val TAG = "DFXRequest"
    private val identifierStartIndex = 4
    private val identifierEndIndex = 10

    fun generateRequestId(actionId: Int): String{
        requestId = getRandomString(7) + actionId.toString()
        AnuLogUtil.d(TAG,"Generate requestID:$requestId")
        return requestId

    }

    fun updateRequestId() {
        val newId = generateRequestId(actionId)
        // Only positions 4 to 10 are rewritten, with the seven random characters of the new id.
        // byteArray must already be set and hold at least 11 bytes.
        for(i in identifierStartIndex..identifierEndIndex) {
            byteArray[i] = newId[i-identifierStartIndex].code.toByte()
        }
    }
}
