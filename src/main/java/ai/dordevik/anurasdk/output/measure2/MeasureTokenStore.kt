package ai.dordevik.anurasdk.output.measure2

import ai.dordevik.anurasdk.network.DeepFXClient
import ai.dordevik.anurasdk.network.TokenStore

import android.os.Build

import org.json.JSONException
import org.json.JSONObject

class MeasureTokenStore : TokenStore {
    override val versionName: String
        get() = "1.2.0"

    /** The latest token, also handed to [DeepFXClient] for API calls. */
    override lateinit var token: String

    /** The latest refresh token. */
    override lateinit var refreshToken: String

    /** Type of the token in use. */
    override lateinit var tokenUsed: TokenStore.TokenType

    override fun getLicense(): String {
        return ""
    }

    override lateinit var tokenExpirySettings: TokenStore.TokenExpirySetting

    /**
     * Reads the token pair from the raw JSON (camelCase or PascalCase keys) and stores it.
     * JSON errors are ignored.
     *
     * @param jsonResult raw JSON String containing the new tokens
     * @param tokenType  type of the token in use; not used here
     */
    override fun extractTokensAndSave(
        jsonResult: String,
        tokenType: TokenStore.TokenType
    ) {
        try {
            val jObj = JSONObject(jsonResult)
            // The camelCase key wins when both are present. If neither key exists, the lookup
            // throws JSONException, so nothing is stored.
            val newToken =
                if (jObj.has("token")) jObj["token"] as String else jObj["Token"] as String
            val newRefreshToken =
                if (jObj.has("refreshToken")) jObj["refreshToken"] as String else jObj["RefreshToken"] as String
            // Both keys are read before this point, so a missing refresh token leaves the client
            // authorisation and the stored pair unchanged.
            DeepFXClient.getInstance().setTokenAuthorisation(newToken)
            token = newToken
            refreshToken = newRefreshToken
        } catch (e: JSONException) {
            e.localizedMessage
        }
    }

    /**
     * @return manufacturer, model and Android release, separated by " / "
     */
    override fun getDeviceName(): String {
        return Build.MANUFACTURER.toString() + " / " + Build.MODEL + " / " + Build.VERSION.RELEASE
    }

    /** Resets both tokens to empty strings. */
    override fun clearTokens(tokenType: TokenStore.TokenType) {
        // Afterwards both properties are initialised, so reading them no longer throws
        // UninitializedPropertyAccessException.
        token = ""
        refreshToken = ""
    }
}
