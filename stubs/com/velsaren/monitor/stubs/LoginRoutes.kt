package com.velsaren.monitor.stubs

import java.util.concurrent.ConcurrentHashMap
import kotlin.random.Random

/**
 * Stand-in for the phone login server (`/api/v1/user/send/login/sms`, `/api/v1/user/login` with a
 * phone number), which cannot be had, on [PayServer]: it shares the user server's users, named by
 * the device token (`tk`) the phone login sends as the pay SDK does. Sending makes a six-digit code
 * that it keeps for the number as sent (an SMS gateway is not rebuilt: the code is printed, as a
 * gateway's log would show it) and refuses another within a minute; logging in checks the code,
 * spends it and marks the device's user as logged in by that phone. The carrier one-tap token is
 * refused: no carrier gateway stands behind this server. [PayServer.start] sets [PROPERTY], which
 * points the phone login at it.
 */
object LoginRoutes {
    const val PROPERTY = "login.server.url"

    class Sent(val code: String, val at: Long)

    /** The codes sent and not yet spent, by phone number as sent. */
    val codes = ConcurrentHashMap<String, Sent>()

    fun sendSms(phone: String) {
        if (phone.isBlank()) throw PayServer.Failure(400, "H4001")
        val last = codes[phone]
        if (last != null && System.currentTimeMillis() - last.at < 60_000) throw PayServer.Failure(401, "H4002")
        val code = "%06d".format(Random.nextInt(1_000_000))
        codes[phone] = Sent(code, System.currentTimeMillis())
        println("[login server] SMS code for $phone: $code")
    }

    fun login(user: PayServer.User, phone: String, code: String?, accessToken: String?) {
        if (phone.isBlank()) throw PayServer.Failure(400, if (accessToken.isNullOrEmpty()) "H4001" else "H4005")
        if (codes[phone]?.code != code) throw PayServer.Failure(401, "H4003")
        codes.remove(phone)
        user.phone = phone
        user.thirdPlatformUserId = "phone_${user.id}"
    }
}
