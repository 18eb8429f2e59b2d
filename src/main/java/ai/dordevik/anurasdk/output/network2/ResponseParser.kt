package ai.dordevik.anurasdk.output.network2

/**
 * Turns a response's status code and body into an [HttpResult]; the app's parsers extend
 * HttpResultParser.
 */
interface ResponseParser {
    fun parse(statusCode: Int, response: String): HttpResult
}
