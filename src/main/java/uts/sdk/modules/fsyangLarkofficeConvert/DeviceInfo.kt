package uts.sdk.modules.fsyangLarkofficeConvert

import io.dcloud.uts.UTSObject

/**
 * 设备信息
 */
open class DeviceInfo (
    // Android 设备 ID
    var androidId: String?=null,
    // iOS 供应商标识符（IDFV）
    var idfv: String?=null,
    // 设备型号
    var deviceModel: String?=null,

    var osVersion: String?=null
) : UTSObject()
