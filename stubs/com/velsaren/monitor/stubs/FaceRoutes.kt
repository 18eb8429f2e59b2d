package com.velsaren.monitor.stubs

import org.json.JSONObject

/**
 * The app server's face-measurement quota (stand-in): `/api/fit/dfx/config/provider/quota` names
 * the measurement provider and the measurements left today; `/api/fit/dfx/measurement/provider/usage`
 * counts one used. The stand-in has no third-party (1, a licensed DFX study) or AI-model (2)
 * provider to give, so it assigns the app's own analysis on the device (3).
 */
object FaceRoutes {
    const val PROVIDER_LOCAL = 3
    const val DAILY_COUNT = 5
    private val used = HashMap<String, Int>()

    fun install(server: AppServer) {
        server.route("/api/fit/dfx/config/provider/quota") { quota() }
        server.route("/api/fit/dfx/measurement/provider/usage") { call ->
            val body = call.json()
            if (body.optInt("provider") != PROVIDER_LOCAL) throw AppServer.Failure(400, "unknown provider")
            synchronized(used) { used[today()] = (used[today()] ?: 0) + 1 }
            quota()
        }
    }

    private fun today() = java.time.LocalDate.now().toString()

    private fun quota(): JSONObject = synchronized(used) {
        JSONObject().put("provider", PROVIDER_LOCAL).put("remainCount", (DAILY_COUNT - (used[today()] ?: 0)).coerceAtLeast(0))
    }
}
