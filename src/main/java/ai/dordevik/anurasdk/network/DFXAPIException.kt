package ai.dordevik.anurasdk.network

/**
 * Exception carrying the HTTP code and the error returned by the API.
 */
data class DFXAPIException(override val message: String, val httpCode: Int, var apiError: DFXAPIError) :
    Exception(message)
