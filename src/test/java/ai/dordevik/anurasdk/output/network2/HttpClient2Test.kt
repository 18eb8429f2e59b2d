package ai.dordevik.anurasdk.output.network2

import com.velsaren.monitor.request.HttpResultParser
import com.velsaren.monitor.stubs.AppServer
import kotlinx.coroutines.runBlocking
import okhttp3.Request
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** The app server's request path: redirect to the stand-in, envelope parsing and each error code. */
class HttpClient2Test {
    private val parser = object : HttpResultParser() {
        override fun parseBusinessData(jsonString: String): Any? =
            JSONObject(jsonString).optString("name").ifEmpty { null }
    }

    private fun get(path: String) = runBlocking {
        HttpClient2.execute(Request.Builder().url("https://api.service.example$path").build(), parser)
    }

    @After
    fun stop() = AppServer.stop()

    @Test
    fun answersBecomeSuccessOrTheRightError() {
        AppServer.route("/api/fit/ok") { JSONObject().put("name", "pulse") }
        AppServer.route("/api/fit/empty") { JSONObject() }
        AppServer.route("/api/fit/refused") { throw AppServer.Failure(403, "no") }
        AppServer.start()

        val ok = get("/api/fit/ok") as HttpSuccess
        assertEquals(200, ok.code)
        assertEquals("pulse", ok.data)
        // A null from the parser turns a 200 into an error that keeps ret 200.
        assertEquals(200, (get("/api/fit/empty") as HttpError).code)
        assertEquals(403, (get("/api/fit/refused") as HttpError).code)
        // An HTTP status outside 2xx is reported by that status.
        assertEquals(404, (get("/api/fit/none") as HttpError).code)
    }

    @Test
    fun noServerGivesTheConnectionError() {
        System.setProperty(HttpClient2.BASE_URL_PROPERTY, "http://127.0.0.1:1")
        val error = get("/api/fit/ok") as HttpError
        assertEquals(100400, error.code)
        assertTrue(error.exception != null)
    }
}
