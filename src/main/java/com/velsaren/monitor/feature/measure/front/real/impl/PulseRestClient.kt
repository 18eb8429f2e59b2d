package com.velsaren.monitor.feature.measure.front.real.impl

import ai.dordevik.anurasdk.network.TokenStore
import ai.dordevik.anurasdk.output.i8.AppBootstrap
import ai.dordevik.anurasdk.output.measure2.MeasureTokenStore
import ai.dordevik.anurasdk.output.measure2.PulseRestCallback
import ai.dordevik.anurasdk.output.network2.HttpError
import ai.dordevik.anurasdk.output.network2.HttpSuccess

/**
 * Asks the app server for the measurement cloud's token ([replaceObject]) and keeps the answer:
 * the token pair goes to the SDK's client (MeasureTokenStore) and the session.
 */
class PulseRestClient {

    suspend fun replaceObject() {
        val app = AppBootstrap.appContext
        val version = app.packageManager.getPackageInfo(app.packageName, 0).versionName
        PulseRestCallback(app.packageName, version, this).execute()
    }

    fun onResult(result: HttpSuccess) {
        val store = MeasureTokenStore()
        store.clearTokens(TokenStore.TokenType.Device)
        store.extractTokensAndSave(result.data as String, TokenStore.TokenType.Device)
        AppBootstrap.getSessionStore().token = store.token
    }

    fun onError(error: HttpError) {
        AppBootstrap.getSessionStore().token = ""
    }

    companion object {
        var instance: PulseRestClient? = null
    }
}
