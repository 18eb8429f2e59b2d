package ai.dordevik.anurasdk.error

/**
 * Result and error codes of the SDK: [Core] for the pipeline's own steps, [Network] for the
 * measurement cloud, [NetworkErrorInfo] for a failed REST call.
 */
interface AnuraError {
    enum class Core : AnuraError {
        OK, ERROR, WARNING, INVALID_INPUT, CAMERA_NOT_SUPPORTED, FACE_TRACKER_ERROR
    }

    enum class Network : AnuraError {
        LICENSE_EXPIRED, LOW_SNR, DFX_VALIDATION_ERROR, DFX_GENERAL_ERROR, DFX_DISCONNECTED_ERROR,
        DFX_REQUEST_TIMEOUT, LICENSE_TOKEN_EXPIRED, LICENSE_TOKEN_INVALID
    }

    data class NetworkErrorInfo(
        val actionID: Int,
        val errorType: String,
        val errorMessage: String,
        val errorCode: Int
    ) : AnuraError
}
