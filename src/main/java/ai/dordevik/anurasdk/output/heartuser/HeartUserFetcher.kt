package ai.dordevik.anurasdk.output.heartuser

import ai.dordevik.anurasdk.output.network2.HttpClient2
import ai.dordevik.anurasdk.output.network2.HttpError
import ai.dordevik.anurasdk.output.network2.HttpSuccess
import ai.dordevik.anurasdk.output.requests.ResponseParser

import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Request
import kotlin.coroutines.cancellation.CancellationException

object HeartUserFetcher {
    /**
     * Fetches the user info and stores it in [HeartUserState].
     *
     * @return the fetched [HeartUser] instance, or `null` if request failed
     */
    suspend fun fetch(): HeartUser? {
        // Any exception other than cancellation, from URL parsing or the request, returns null and leaves the stored user
        // as it was.
        return try {
            val subPath = "/api/fit/heart/user/info"
            // Adds the separating slash only when the path lacks one
            val url = if (subPath.startsWith("/")) {
                "https://api.heartcare.example/api/fit/heart/user/info"
            } else {
                "https://api.heartcare.example//api/fit/heart/user/info"
            }
            val request = Request.Builder()
                .url(url.toHttpUrl())
                .get()
                .build()

            // Only a success updates HeartUserState. An HttpError returns null without clearing a
            // previously stored user.
            when (val result = HttpClient2.execute(request, ResponseParser(4))) {
                is HttpSuccess -> {
                    val user = result.data as HeartUser?

                    HeartUserState.heartUserState.value = user

                    user
                }

                is HttpError -> {
                    result.code

                    null
                }
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            e.message
            null
        }
    }
}
