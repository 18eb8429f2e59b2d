package com.callaren.phonelogin.page

import ai.dordevik.anurasdk.output.B5.i
import ai.dordevik.anurasdk.output.F8.Q4
import ai.dordevik.anurasdk.output.Q5.a
import ai.dordevik.anurasdk.output.lifecycle.h
import ai.dordevik.anurasdk.output.phonelogin.G0
import ai.dordevik.anurasdk.output.phonelogin.d0
import ai.dordevik.anurasdk.output.phonelogin.f
import ai.dordevik.anurasdk.output.phonelogin.h0
import ai.dordevik.anurasdk.output.phonelogin.m0
import ai.dordevik.anurasdk.output.phonelogin.n0

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.WindowManager

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

import com.callaren.phonelogin.PhoneLoginHelper
import com.callaren.phonelogin.R
import com.callaren.phonelogin.data.Bean
import com.callaren.phonelogin.data.PlPageListener

// 登录  短信 + 一键
class PlNoteLoginActivity : AppCompatActivity(), PlPageListener, Bean {

    /**
     * Each binding is created on first access, so normally only the one chosen in onCreate is
     * built.
     */
    private val noteCode by lazy(d0(this, 1))
    private val noSms by lazy(d0(this, 2))

    companion object {

        const val STATE_EXTRA_OPEN_TYPE = "open_type"

    }

    // binding
    val binding: f
        get() = noteCode as f

    val noSmsBinding: G0
        get() = noSms as G0

    fun setupSmsLayout() {

        // A missing extra counts as "dire_open", which gives the coloured backdrop.
        val openType: String = intent.getStringExtra(STATE_EXTRA_OPEN_TYPE) ?: "dire_open"

        m0.c("PhoneLoginHelper", "openType:$openType")

        val loginCallback = PhoneLoginHelper.mPlCallback
        if (null != loginCallback) {
            // The stack push is skipped when c_3 is null. It happens only for the SMS layout.
            val pageStackHolder = (loginCallback as a).c_3 as i?
            if (pageStackHolder != null) {
                (pageStackHolder.b_3 as h).l.push("InputPhoneLogin")
            }
        }

        binding.c.setBackgroundColor(if (openType == "one_login_open") Color.TRANSPARENT else ContextCompat.getColor(this, R.color.color_b3000000))
        // slide the panel in from the bottom once it has been laid out
        binding.b.post {
            // The panel starts one height below rest, e.g. 600 px, then rises to 0 in 200 ms.
            binding.b.translationY = binding.b.height.toFloat()
            binding.b.alpha = 1.0f
            binding.b.animate()?.translationY(0.0f)?.setDuration(200)?.start()
        }
    }

    fun setupNoSmsLayout() {
        val openType: String = intent.getStringExtra(STATE_EXTRA_OPEN_TYPE) ?: "dire_open"

        m0.c("PhoneLoginHelper", "openType:$openType")

        noSmsBinding.c.setBackgroundColor(if (openType == "one_login_open") Color.TRANSPARENT else ContextCompat.getColor(this, R.color.color_b3000000))
        // slide the panel in from the bottom once it has been laid out
        noSmsBinding.b.post {
            noSmsBinding.b.translationY = noSmsBinding.b.height.toFloat()
            noSmsBinding.b.alpha = 1.0f
            noSmsBinding.b.animate()?.translationY(0.0f)?.setDuration(200)?.start()
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Turns off the system window transition so the panel slide is the only visible one.
        overridePendingTransition(0, 0)
        super<AppCompatActivity>.onCreate(savedInstanceState)

        window.apply {
            clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
            statusBarColor = Color.TRANSPARENT
        }

        m0.c("PhoneLoginHelper", "register:${n0.a.contains(this)}")
        // The check avoids a duplicate entry; onDestroy removes it.
        if (!n0.a.contains(this)) {
            n0.a.add(this)
        }
        // finish() checks this same flag to pick which panel to animate. If it changed after
        // onCreate, finish would create and animate the binding that was never shown.
        if (PhoneLoginHelper.mNoSmsLogin) {
            setContentView(noSmsBinding.a)
            setupNoSmsLayout()
        } else {
            setContentView(binding.a)
            setupSmsLayout()
        }
    }

    /**
     * super.finish() is not called here; the panel slides down by its own height over 200 ms with
     * an h0 listener attached instead.
     */
    override fun finish() {
        val slideOutListener = d0(this, 0)
        if (PhoneLoginHelper.mNoSmsLogin) {
            noSmsBinding.b.animate()
                .translationY(noSmsBinding.b.height.toFloat())
                .setListener(h0(slideOutListener, 0))
                .setDuration(200)
                .start()
        } else {
            binding.b.animate()
                .translationY(binding.b.height.toFloat())
                .setListener(h0(slideOutListener, 1))
                .setDuration(200)
                .start()
        }
    }

    override fun onDestroy() {
        Q4.c(window)
        m0.c("PhoneLoginHelper", "unRegister:${n0.a.contains(this)}")
        if (n0.a.contains(this)) {
            n0.a.remove(this)
        }
        super.onDestroy()
    }

    /**
     * Routed through finish(), so this close also plays the slide-out.
     */
    override fun onListener() {
        finish()
    }
}
