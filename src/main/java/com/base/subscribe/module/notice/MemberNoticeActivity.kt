package com.base.subscribe.module.notice

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.base.subscribe.R

/** The subscribe SDK's member notice page: what membership and its renewal mean. */
class MemberNoticeActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_member_notice)
        findViewById<View>(R.id.member_notice_back).setOnClickListener { finish() }
    }
}
