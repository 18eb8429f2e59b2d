package com.velsaren.monitor

/**
 * The version check MainActivity runs at launch. The upgrade prompt itself is the report SDK's
 * AppUpgradeActivity; no file names the answer that would open it (owner: reportsdk, job 26), so
 * this check asks nothing yet.
 */
object UpdateDialog {
    fun checkVersionOnLaunch() {}
}
