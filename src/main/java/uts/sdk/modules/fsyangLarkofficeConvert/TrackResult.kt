package uts.sdk.modules.fsyangLarkofficeConvert

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject

/**
 * 上报结果: code 0 on success, -1 before init, -100 when something throws.
 */
open class TrackResult (
    @JsonNotNull
    var success: Boolean,
    @JsonNotNull
    var message: String,
    @JsonNotNull
    var code: Number
) : UTSObject()
