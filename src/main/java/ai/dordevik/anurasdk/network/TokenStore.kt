package ai.dordevik.anurasdk.network

/** Keeps the measurement cloud's tokens for [RestClient], and what it needs to get new ones. */
interface TokenStore {
    val versionName: String
    var token: String
    var refreshToken: String
    var tokenUsed: TokenType
    var tokenExpirySettings: TokenExpirySetting

    fun getLicense(): String
    fun getDeviceName(): String
    fun extractTokensAndSave(jsonResult: String, tokenType: TokenType)
    fun clearTokens(tokenType: TokenType)

    enum class TokenType { Device, User }

    /** Whether the HTTP client renews a token that the cloud calls expired, then repeats the request. */
    enum class TokenExpirySetting { RenewOnExpiry, NoRenewal }
}
