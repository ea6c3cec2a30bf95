// Stand-in for the ad-conversion SDK, an ad service: it logs each reported event with its
// arguments, no network.
package com.bytedance.ads.convert.event

import android.util.Log
import com.bytedance.ads.convert.BDConvert
import org.json.JSONObject

object ConvertReportHelper {
    fun onEventV3(eventName: String, params: JSONObject) {
        Log.i(BDConvert.TAG, "onEventV3 $eventName $params")
    }

    fun onEventRegister(method: String, isSuccess: Boolean) {
        Log.i(BDConvert.TAG, "onEventRegister method=$method isSuccess=$isSuccess")
    }

    fun onLoginEvent(method: String, isSuccess: Boolean) {
        Log.i(BDConvert.TAG, "onLoginEvent method=$method isSuccess=$isSuccess")
    }

    fun onEventPurchase(
        contentType: String,
        contentName: String,
        contentId: String,
        contentNum: Int,
        paymentChannel: String,
        currency: String,
        isSuccess: Boolean,
        amount: Int
    ) {
        Log.i(
            BDConvert.TAG,
            "onEventPurchase contentType=$contentType contentName=$contentName contentId=$contentId " +
                "contentNum=$contentNum paymentChannel=$paymentChannel currency=$currency " +
                "isSuccess=$isSuccess amount=$amount"
        )
    }
}
