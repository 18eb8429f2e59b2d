package com.velsaren.monitor

/**
 * The version check MainActivity runs at launch. The report SDK already asks its server for a newer
 * version as it starts (SdkCore.start) and opens its AppUpgradeActivity itself, so this
 * check asks nothing: asking again would show the prompt twice.
 */
object UpdateDialog {
    fun checkVersionOnLaunch() {}
}
