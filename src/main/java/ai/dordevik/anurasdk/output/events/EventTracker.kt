package ai.dordevik.anurasdk.output.events

/** Told when a login started for it succeeds (type: "one_key_login", "sms_login" ...). */
fun interface EventTracker {
    fun onLoginSuccess(type: String)
}
