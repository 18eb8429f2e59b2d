/*
 * Connects a countdown timer to a SubBaseDialog. On start and on every tick it writes the
 * remaining time, formatted by CountDownTimeUtils, into the dialog's mCountDown view, but only
 * when that view is a TextView. On finish it calls the dialog's onCountDownEnd.
 */
package com.base.subscribe.base.dialog

import android.widget.TextView

import com.base.subscribe.utils.CountDownTimeUtils
import com.base.subscribe.utils.MyCountDownTimer

class CountDownCallback(private val dialog: SubBaseDialog) :
    MyCountDownTimer.DefaultTimerCallBack() {
    override fun onFinish() {
        dialog.onCountDownEnd()
    }

    override fun onTick(times: Long) {
        dialog.mCountDown?.let { view ->
            if (view is TextView) {
                view.text = CountDownTimeUtils.getCountDownTimeStr(times)
            }
        }
    }

    override fun onStart(startTimes: Long) {
        super.onStart(startTimes)
        dialog.mCountDown?.let { view ->
            if (view is TextView) {
                view.text = CountDownTimeUtils.getCountDownTimeStr(startTimes)
            }
        }
    }
}
