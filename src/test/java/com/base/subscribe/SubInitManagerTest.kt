package com.base.subscribe

import ai.dordevik.anurasdk.output.i8.AppBootstrap
import android.os.Looper
import com.tools.pay.PaySdk
import com.velsaren.monitor.PulseApplication
import com.velsaren.monitor.stubs.PayServer
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The agreed start: AppBootstrap.initSdks runs SubInitManager.init, which starts the pay SDK against the pay server. */
@RunWith(RobolectricTestRunner::class)
class SubInitManagerTest {
    @Test
    fun agreedStartRegistersTheUserWhoIsNotVip() {
        PayServer.start()
        // Run again for this test's application (an earlier test may have run it).
        PulseApplication.sdkInitialized = false
        AppBootstrap.initSdks()
        val end = System.currentTimeMillis() + 10_000
        while (PaySdk.userFlow.value == null) {
            check(System.currentTimeMillis() < end) { "no user registered" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(5)
        }
        assertFalse(PaySdk.isVip())
        assertFalse(SubInitManager.initListener!!.isLogin())
    }
}
