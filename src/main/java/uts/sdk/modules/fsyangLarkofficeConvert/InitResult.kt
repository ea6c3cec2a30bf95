package uts.sdk.modules.fsyangLarkofficeConvert

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject

/**
 * 初始化结果: code 0 on success, -1 when a precondition fails, -100 when something throws.
 */
open class InitResult (
    @JsonNotNull
    var success: Boolean,
    @JsonNotNull
    var message: String,
    @JsonNotNull
    var code: Number,
    // 设备信息, only on success
    var deviceInfo: DeviceInfo? = null
) : UTSObject()
