package uts.sdk.modules.fsyangLarkofficeConvert

import io.dcloud.uts.UTSJSONObject
import io.dcloud.uts.UTSObject

/**
 * 购买选项
 */
open class PurchaseOptions (
    // 内容类型：product/service/vip/coin/other
    var contentType: String? = null,
    // 内容名称
    var contentName: String? = null,
    // 内容ID
    var contentId: String? = null,
    // 内容数量
    var contentNum: Number? = null,
    // 支付渠道：wechat/alipay/apple/card/paypal 等
    var paymentChannel: String? = null,
    // 币种：CNY/USD/EUR/JPY/GBP 等
    var currency: String?  = null,
    // 是否购买成功
    var isSuccess: Boolean? = null,
    // 购买金额
    var amount: Number?  = null,
    // 自定义事件属性
    var properties: UTSJSONObject? = null,
    var success: ((res: TrackResult) -> Unit)? = null,
    var fail: ((res: TrackResult) -> Unit)? = null,
    var complete: ((res: TrackResult) -> Unit)? = null
) : UTSObject()
