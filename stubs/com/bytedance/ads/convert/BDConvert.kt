// Stand-in for the ad-conversion SDK, an ad service: it logs each call with its arguments, no network.
package com.bytedance.ads.convert

import android.app.Activity
import android.content.Context
import android.util.Log
import com.bytedance.ads.convert.config.BDConvertConfig

object BDConvert {
    internal const val TAG = "BDConvertSDK"

    fun init(context: Context, config: BDConvertConfig, activity: Activity) {
        Log.i(TAG, "init context=${context.javaClass.name} config=$config activity=${activity.javaClass.name}")
    }
}
