/*
 * Holds the user agreement and privacy policy page URLs, each with a default address.
 */
package ai.dordevik.anurasdk.output.auth

data class ProtocolParams(
    val userProtocolUrl: String = "https://static.provider.example/app/user_agreement.html",
    val privacyProtocolUrl: String = "https://static.provider.example/app/privacy_policy.html"
)
