package ai.dordevik.anurasdk.output.goodrating

/** A refusal from the app server's review reward calls: its code ("ret", or the HTTP status) and message. */
class ApiException(val errorCode: Int, val errorMessage: String?) : Exception(errorMessage)
