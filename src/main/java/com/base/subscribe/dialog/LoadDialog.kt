/*
 * Loading dialog that an outside touch cannot dismiss; once created, it loops a Lottie animation
 * loaded from assets.
 */
package com.base.subscribe.dialog


import android.animation.ValueAnimator
import android.app.Dialog
import android.content.Context
import android.os.Bundle

import com.airbnb.lottie.LottieAnimationView
import com.base.subscribe.R

class LoadDialog(context: Context) : Dialog(context, R.style.AppDialog) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setCanceledOnTouchOutside(false)
        setContentView(R.layout.loading_dialog_layout)
        val upload_lottie = findViewById<LottieAnimationView>(R.id.upload_lottie_animate)
        upload_lottie.setAnimation("lottie_tts_loading.json")
        // The animation repeats without end and plays at 1.4 times normal speed.
        upload_lottie.repeatCount = ValueAnimator.INFINITE
        upload_lottie.speed = 1.4f
        upload_lottie.playAnimation()
    }
}
