package com.velsaren.monitor.feature.notice.ui.activity

import ai.dordevik.anurasdk.output.base.EdgeToEdgeActivity
import ai.dordevik.anurasdk.output.dialog4.CustomerServiceDialog
import android.os.Bundle
import android.view.View
import com.velsaren.monitor.R

/** The notice centre's customer-service entry: how to reach customer service, and a button that opens its dialog. */
class MsgCustomerActivity : EdgeToEdgeActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.aijkjcy_activity_msg_customer)
        findViewById<View>(R.id.back).setOnClickListener { finish() }
        findViewById<View>(R.id.msg_customer_contact).setOnClickListener {
            CustomerServiceDialog(this, getString(R.string.aijkjcy_online_custom_time), "消息中心").show()
        }
    }
}
