package uts.sdk.modules.fsyangLarkofficeConvert

import io.dcloud.uts.UTSJSONObject
import io.dcloud.uts.UTSObject

/**
 * 登录选项
 */
open class LoginOptions (
    // 登录方式：email/phone/wechat/qq/weibo/apple 等
    var method: String?  = null,
    // 登录是否成功
    var isSuccess: Boolean? = null,
    // 自定义事件属性
    var properties: UTSJSONObject?  = null,
    var success: ((res: TrackResult) -> Unit)? = null,
    var fail: ((res: TrackResult) -> Unit)? = null,
    var complete: ((res: TrackResult) -> Unit)? = null
) : UTSObject()
