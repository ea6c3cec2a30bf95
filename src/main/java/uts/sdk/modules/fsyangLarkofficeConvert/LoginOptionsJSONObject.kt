/*
 * Login event options as a UTSJSONObject: login method, success flag and custom properties, all
 * nullable and null by default.
 */
package uts.sdk.modules.fsyangLarkofficeConvert

import io.dcloud.uts.UTSCallback
import io.dcloud.uts.UTSJSONObject

/**
 * 登录选项
 */
open class LoginOptionsJSONObject : UTSJSONObject() {
    // 登录方式：email/phone/wechat/qq/weibo/apple 等
    var method: String?  = null
    // 登录是否成功
    var isSuccess: Boolean? = null
    // 自定义事件属性
    var properties: UTSJSONObject?  = null
    /**
     * Untyped UTSCallback counterparts of the TrackResult lambdas in LoginOptions.
     */
    var success: UTSCallback? = null
    var fail: UTSCallback? = null
    var complete: UTSCallback? = null
}
