// Stand-in for the ad-conversion SDK, an ad service: its configuration, kept for the init log.
package com.bytedance.ads.convert.config

class BDConvertConfig {
    private val settings = LinkedHashMap<String, Boolean>()

    fun setAutoSendLaunchEvent(enable: Boolean) {
        settings["autoSendLaunchEvent"] = enable
    }

    fun setEnableLog(enable: Boolean) {
        settings["enableLog"] = enable
    }

    fun setPlaySessionEnable(enable: Boolean) {
        settings["playSessionEnable"] = enable
    }

    fun setEnableOAID(enable: Boolean) {
        settings["enableOAID"] = enable
    }

    override fun toString() = "BDConvertConfig$settings"
}
