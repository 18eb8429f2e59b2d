/*
 * Mirrors a countdown timer into a retain dialog: start and each tick write the formatted
 * remaining time into its countdown view when it is a TextView, and finish calls the dialog's
 * onCountDownEnd.
 */
package com.base.subscribe.base.dialog

import android.widget.TextView

import com.base.subscribe.utils.CountDownTimeUtils
import com.base.subscribe.utils.MyCountDownTimer

class RetainCountDownCallback(private val retainDialog: SubBaseRetainDialog) : MyCountDownTimer.DefaultTimerCallBack() {
    override fun onStart(startTimes: Long) {
        super.onStart(startTimes)
        (retainDialog.mCountDown as? TextView)?.text = CountDownTimeUtils.getCountDownTimeStr(startTimes)
    }

    override fun onTick(millisUntilFinished: Long) {
        (retainDialog.mCountDown as? TextView)?.text = CountDownTimeUtils.getCountDownTimeStr(millisUntilFinished)
    }

    override fun onFinish() {
        retainDialog.onCountDownEnd()
    }


}
