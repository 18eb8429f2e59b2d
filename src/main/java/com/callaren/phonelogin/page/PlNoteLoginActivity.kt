/*
 * Shows a login screen in one of two layouts, picked in onCreate by PhoneLoginHelper.mNoSmsLogin,
 * whose content slides up on open and back down before the activity closes. Each binding is built
 * lazily and cast in its getter, so only the layout that is used gets created. finish reads the
 * same flag to pick which view to animate out, so the flag must not change while the activity is
 * alive. The activity adds itself to PhoneLoginHelper.mPages on create and removes itself on
 * destroy.
 */
package com.callaren.phonelogin.page

import ai.dordevik.anurasdk.output.codec2.WindowUtils
import ai.dordevik.anurasdk.output.phonelogin.ActivityNoSmsBinding
import ai.dordevik.anurasdk.output.phonelogin.ActivityNoteCodeBinding
import ai.dordevik.anurasdk.output.phonelogin.AnimationEndListener
import ai.dordevik.anurasdk.output.phonelogin.Logger2
import ai.dordevik.anurasdk.output.phonelogin.NoteLoginBinder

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
     * Each delegate runs its NoteLoginBinder initializer only on first access; the getters below
     * cast the result, so a result of the wrong type throws ClassCastException there.
     */
    private val noteCode by lazy(NoteLoginBinder(this, 1))
    private val noSms by lazy(NoteLoginBinder(this, 2))

    companion object {

        const val STATE_EXTRA_OPEN_TYPE = "open_type"

    }

    // binding
    val binding: ActivityNoteCodeBinding
        get() = noteCode as ActivityNoteCodeBinding

    val noSmsBinding: ActivityNoSmsBinding
        get() = noSms as ActivityNoSmsBinding

    fun setupSmsLayout() {

        // A missing extra falls back to "dire_open"; any value other than "one_login_open" gives
        // the dimmed color_b3000000 background instead of a transparent one.
        val openType: String = intent.getStringExtra(STATE_EXTRA_OPEN_TYPE) ?: "dire_open"

        Logger2.logDebug("PhoneLoginHelper", "openType:$openType")

        // The page is pushed on the login's page stack. It happens only for the SMS layout.
        PhoneLoginHelper.mPlCallback?.pageStack?.push("InputPhoneLogin")

        binding.c.setBackgroundColor(if (openType == "one_login_open") Color.TRANSPARENT else ContextCompat.getColor(this, R.color.color_b3000000))
        // slide the panel in from the bottom once it has been laid out
        binding.b.post {
            // Inside post the view has been measured; before layout its height would be 0 and
            // nothing would move. With a height of 600 px, the view starts 600 px down and rises
            // to 0 over 200 ms.
            binding.b.translationY = binding.b.height.toFloat()
            binding.b.alpha = 1.0f
            binding.b.animate()?.translationY(0.0f)?.setDuration(200)?.start()
        }
    }

    fun setupNoSmsLayout() {
        val openType: String = intent.getStringExtra(STATE_EXTRA_OPEN_TYPE) ?: "dire_open"

        Logger2.logDebug("PhoneLoginHelper", "openType:$openType")

        noSmsBinding.c.setBackgroundColor(if (openType == "one_login_open") Color.TRANSPARENT else ContextCompat.getColor(this, R.color.color_b3000000))
        // slide the panel in from the bottom once it has been laid out
        noSmsBinding.b.post {
            noSmsBinding.b.translationY = noSmsBinding.b.height.toFloat()
            noSmsBinding.b.alpha = 1.0f
            noSmsBinding.b.animate()?.translationY(0.0f)?.setDuration(200)?.start()
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Called before super.onCreate so the default window transition is off and only the
        // translation animation is seen.
        overridePendingTransition(0, 0)
        super<AppCompatActivity>.onCreate(savedInstanceState)

        window.apply {
            clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            // Layout-fullscreen plus a transparent status bar lets the content draw under the
            // status bar; the light flag asks for dark status icons.
            decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
            statusBarColor = Color.TRANSPARENT
        }

        Logger2.logDebug("PhoneLoginHelper", "register:${PhoneLoginHelper.mPages.contains(this)}")
        // The contains check keeps this instance in mPages at most once.
        if (!PhoneLoginHelper.mPages.contains(this)) {
            PhoneLoginHelper.mPages.add(this)
        }
        // finish reads this flag again, so both calls must see the same value.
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
     * an AnimationEndListener attached instead.
     */
    override fun finish() {
        val slideOutListener = NoteLoginBinder(this, 0)
        if (PhoneLoginHelper.mNoSmsLogin) {
            // The target is the view's own height, so it moves fully below its starting place.
            noSmsBinding.b.animate()
                .translationY(noSmsBinding.b.height.toFloat())
                .setListener(AnimationEndListener(slideOutListener, 0))
                .setDuration(200)
                .start()
        } else {
            binding.b.animate()
                .translationY(binding.b.height.toFloat())
                .setListener(AnimationEndListener(slideOutListener, 1))
                .setDuration(200)
                .start()
        }
    }

    /** Ends the activity once its panel has slid out (NoteLoginBinder kind 0). */
    fun finishAfterSlide() {
        // Calling this class's finish here would only start the slide again, so super.finish is
        // what actually closes the activity.
        super.finish()
    }

    override fun onDestroy() {
        WindowUtils.removeKeyboardListener(window)
        Logger2.logDebug("PhoneLoginHelper", "unRegister:${PhoneLoginHelper.mPages.contains(this)}")
        // Undoes the registration made in onCreate.
        if (PhoneLoginHelper.mPages.contains(this)) {
            PhoneLoginHelper.mPages.remove(this)
        }
        super.onDestroy()
    }

    /**
     * The PlPageListener callback goes through the animated close rather than ending the activity
     * at once.
     */
    override fun onListener() {
        finish()
    }
}
