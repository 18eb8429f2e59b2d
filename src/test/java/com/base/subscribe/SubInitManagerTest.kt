package com.base.subscribe

import ai.dordevik.anurasdk.output.i8.AppBootstrap
import com.tools.pay.PaySdk
import com.velsaren.monitor.PulseApplication
import com.velsaren.monitor.stubs.PayServer
import com.velsaren.monitor.waitFor
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.time.Duration

/** The agreed start: AppBootstrap.initSdks runs SubInitManager.init, which starts the pay SDK against the pay server. */
@RunWith(RobolectricTestRunner::class)
class SubInitManagerTest {
    @Test
    fun agreedStartRegistersTheUserWhoIsNotVip() {
        PayServer.start()
        // Run again for this test's application (an earlier test may have run it, and left its user).
        PulseApplication.sdkInitialized = false
        PaySdk.userFlow.value = null
        AppBootstrap.initSdks()
        waitFor(Duration.ofMillis(20)) { PaySdk.userFlow.value != null }
        assertFalse(PaySdk.isVip())
        assertFalse(SubInitManager.initListener!!.isLogin())
    }
}
