package com.callaren.phonelogin.data

/** A phone login page told to close. */
interface PlPageListener {
    fun onListener()
}
