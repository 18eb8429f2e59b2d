/*
 * Groups package, version, channel and token strings for phone login, with defaults for
 * phoneChannel and isLogined.
 */
package ai.dordevik.anurasdk.output.auth

data class PhoneLoginParams(
    val pkg: String,
    val versionCode: Int,
    val versionName: String,
    val phoneChannel: String = "cn",
    val tk: String,
    val ch: String,
    val isLogined: Boolean = false
)
