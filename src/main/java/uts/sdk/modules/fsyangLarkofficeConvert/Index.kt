/*
 * Wraps the BDConvert conversion-tracking SDK for a uni-app Android module, exposing init,
 * device-ID lookup and event reporting as promises that also fire optional success, fail and
 * complete callbacks. initConvertSDK must run first: it starts the SDK, sets the shared
 * isInitialized flag and fills cachedAndroidId, and the track functions reject with code -1 until
 * that flag is true. Each call builds a result with code 0 on success, -1 for a failed
 * precondition or -100 for a caught exception. It then invokes success or fail, then complete,
 * then settles the promise. The ByJs functions turn JSON-object options into the plain option
 * types and return the same promises as Deferred values.
 */
package uts.sdk.modules.fsyangLarkofficeConvert

import android.content.Context
import android.os.Build
import android.provider.Settings

import com.bytedance.ads.convert.BDConvert
import com.bytedance.ads.convert.config.BDConvertConfig
import com.bytedance.ads.convert.event.ConvertReportHelper

import io.dcloud.uts.JSON
import io.dcloud.uts.UTSAndroid
import io.dcloud.uts.UTSError
import io.dcloud.uts.UTSPromise
import io.dcloud.uts.console
import io.dcloud.uts.toDeferred
import io.dcloud.uts.toString

import kotlinx.coroutines.Deferred

import org.json.JSONObject

/**
 * 巨量引擎转化 SDK - Android 平台
 */

// SDK 初始化状态
var isInitialized: Boolean = false

// 缓存的 AndroidID
var cachedAndroidId: String = ""

/**
 * 日志输出
 */
fun log(msg: String) {
    console.log("[BDConvert] $msg")
}

/**
 * 获取 AndroidID
 */
fun getAndroidId(context: Context): String {
    // Returns an empty string both when the system has no ANDROID_ID and when the lookup throws,
    // so callers cannot tell these cases apart; getDeviceId treats empty as not yet cached.
    return try {
        Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID) ?: ""
    } catch (e: Throwable) {
        ""
    }
}

/**
 * 初始化巨量引擎转化 SDK
 */
fun initConvertSDK(options: InitOptions?): UTSPromise<InitResult> {
    // All setup runs inside the promise executor, so an exception from SDK setup lands in the
    // catch below and becomes a -100 result instead of escaping to the caller.
    return UTSPromise<InitResult> { resolve, reject ->
        try {
            // A null options argument becomes a default InitOptions, so the safe-call callback
            // invocations below simply do nothing.
            val opts = options ?: InitOptions()
            val uniActivity = UTSAndroid.getUniActivity()
            // Without an activity there is nothing to pass to BDConvert.init, so this path rejects
            // with code -1 and leaves isInitialized and the cache untouched.
            if (uniActivity == null) {
                val result = InitResult(false, "获取 Activity 失败", -1)
                opts.fail?.invoke(result)
                opts.complete?.invoke(result)
                reject(result)
                return@UTSPromise
            }

            // The application context goes to init and to the AndroidID lookup, while the activity
            // is passed separately as the third init argument.
            val applicationContext = uniActivity.getApplicationContext()

            // 创建配置
            val config = BDConvertConfig()
            //启动后自动发送激活事件
            config.setAutoSendLaunchEvent(true)
            //是否开启log
            config.setEnableLog(true)
            //开启时长事件发送
            config.setPlaySessionEnable(true)
            //是否支持获取OAID
            config.setEnableOAID(true)

            // 使用 Activity 初始化 SDK
            BDConvert.init(applicationContext, config, uniActivity)

            // Set right after BDConvert.init returns, so from here on the four track functions
            // pass their initialisation check; nothing in this file sets it back to false.
            isInitialized = true

            // 获取并缓存 AndroidID
            cachedAndroidId = getAndroidId(applicationContext)

            // Build.MODEL and Build.VERSION.RELEASE fall back to empty strings so DeviceInfo
            // always gets non-null text.
            val deviceInfo = DeviceInfo(
                androidId = cachedAndroidId,
                deviceModel = Build.MODEL ?: "",
                osVersion = Build.VERSION.RELEASE ?: ""
            )

            log("SDK 初始化成功")
            log("AndroidID: $cachedAndroidId")

            // Callbacks run before resolve, so a caller using both styles sees success and then
            // complete before any awaiting code continues.
            val result = InitResult(true, "初始化成功", 0, deviceInfo)
            opts.success?.invoke(result)
            opts.complete?.invoke(result)
            resolve(result)

        } catch (e: Exception) {
            // The try block's opts is out of scope here, so the default is rebuilt; the message
            // embeds the exception text, e.g. "初始化失败: boom" for a message of boom.
            val opts = options ?: InitOptions()
            val result = InitResult(false, "初始化失败: ${e.message}", -100)
            opts.fail?.invoke(result)
            opts.complete?.invoke(result)
            reject(result)
        }
    }
}

/**
 * 获取设备 ID
 */
fun getDeviceId(): UTSPromise<DeviceInfo> {
    return UTSPromise<DeviceInfo> { resolve, reject ->
        // 优先返回缓存的 AndroidID
        if (cachedAndroidId.isNotEmpty()) {
            // A non-empty cache means init already read the ID, so no context lookup is needed;
            // only the model and OS version are read again.
            val deviceInfo = DeviceInfo(
                androidId = cachedAndroidId,
                deviceModel = Build.MODEL ?: "",
                osVersion = Build.VERSION.RELEASE ?: ""
            )
            resolve(deviceInfo)
            return@UTSPromise
        }

        // 如果缓存为空，尝试重新获取
        val appContext = UTSAndroid.getAppContext()
        if (appContext == null) {
            // Only this path rejects with a UTSError; every other rejection in this file passes
            // the result object itself.
            reject(UTSError("获取上下文失败"))
            return@UTSPromise
        }

        // Fallback read for when init has not run or produced an empty ID; the value is not
        // written back to cachedAndroidId, so each such call reads the system setting again.
        val deviceInfo = DeviceInfo(
            androidId = getAndroidId(appContext),
            deviceModel = Build.MODEL ?: "",
            osVersion = Build.VERSION.RELEASE ?: ""
        )
        resolve(deviceInfo)
    }
}

/**
 * 上报自定义事件
 */
fun trackEvent(options: TrackEventOptions): UTSPromise<TrackResult> {
    return UTSPromise<TrackResult> { resolve, reject ->
        try {
            // Guard shared by all four track functions: before a successful init they report code
            // -1 through fail and complete and reject without calling the SDK.
            if (!isInitialized) {
                val result = TrackResult(false, "SDK 未初始化", -1)
                options.fail?.invoke(result)
                options.complete?.invoke(result)
                reject(result)
                return@UTSPromise
            }

            // 转换 properties 为 JSONObject
            val jsonProperties = JSONObject()
            if (options.properties != null) {
                // Properties are serialised with the UTS JSON helper, re-parsed as an org.json
                // object, and each top-level key is copied across; {"level":3,"vip":true} becomes
                // a JSONObject with the same two keys. A parse failure throws and the catch
                // reports it as -100.
                val propsStr = JSON.stringify(options.properties)
                val propsJson = JSONObject(propsStr)
                val keys = propsJson.keys()
                while (keys.hasNext()) {
                    val key = keys.next()
                    jsonProperties.put(key, propsJson.get(key))
                }
            }

            // When properties is null the empty JSONObject is sent, so the event still goes out,
            // just with no parameters.
            ConvertReportHelper.onEventV3(options.eventName, jsonProperties)

            log("事件上报: ${options.eventName}")

            val result = TrackResult(true, "上报成功", 0)
            options.success?.invoke(result)
            options.complete?.invoke(result)
            resolve(result)

        } catch (e: Exception) {
            val result = TrackResult(false, "上报失败: ${e.message}", -100)
            options.fail?.invoke(result)
            options.complete?.invoke(result)
            reject(result)
        }
    }
}

/**
 * 上报注册事件
 */
fun trackRegister(options: RegisterOptions?): UTSPromise<TrackResult> {
    return UTSPromise<TrackResult> { resolve, reject ->
        try {
            if (!isInitialized) {
                val opts = options ?: RegisterOptions()
                val result = TrackResult(false, "SDK 未初始化", -1)
                opts.fail?.invoke(result)
                opts.complete?.invoke(result)
                reject(result)
                return@UTSPromise
            }

            val opts = options ?: RegisterOptions()
            val method = opts.method ?: ""
            // A missing method defaults to an empty string and a missing isSuccess to true, so
            // trackRegister(null) after init reports a successful registration with no method.
            val isSuccess = opts.isSuccess ?: true

            ConvertReportHelper.onEventRegister(method, isSuccess)

            log("注册事件: method=$method, isSuccess=$isSuccess")

            val result = TrackResult(true, "上报成功", 0)
            opts.success?.invoke(result)
            opts.complete?.invoke(result)
            resolve(result)

        } catch (e: Exception) {
            val opts = options ?: RegisterOptions()
            val result = TrackResult(false, "上报失败: ${e.message}", -100)
            opts.fail?.invoke(result)
            opts.complete?.invoke(result)
            reject(result)
        }
    }
}

/**
 * 上报登录事件
 */
fun trackLogin(options: LoginOptions?): UTSPromise<TrackResult> {
    return UTSPromise<TrackResult> { resolve, reject ->
        try {
            if (!isInitialized) {
                val opts = options ?: LoginOptions()
                val result = TrackResult(false, "SDK 未初始化", -1)
                opts.fail?.invoke(result)
                opts.complete?.invoke(result)
                reject(result)
                return@UTSPromise
            }

            // Same flow and defaults as trackRegister, but the event is sent through onLoginEvent.
            val opts = options ?: LoginOptions()
            val method = opts.method ?: ""
            val isSuccess = opts.isSuccess ?: true

            ConvertReportHelper.onLoginEvent(method, isSuccess)

            log("登录事件: method=$method, isSuccess=$isSuccess")

            val result = TrackResult(true, "上报成功", 0)
            opts.success?.invoke(result)
            opts.complete?.invoke(result)
            resolve(result)

        } catch (e: Exception) {
            val opts = options ?: LoginOptions()
            val result = TrackResult(false, "上报失败: ${e.message}", -100)
            opts.fail?.invoke(result)
            opts.complete?.invoke(result)
            reject(result)
        }
    }
}

/**
 * 上报付费事件
 */
fun trackPurchase(options: PurchaseOptions): UTSPromise<TrackResult> {
    return UTSPromise<TrackResult> { resolve, reject ->
        try {
            if (!isInitialized) {
                val result = TrackResult(false, "SDK 未初始化", -1)
                options.fail?.invoke(result)
                options.complete?.invoke(result)
                reject(result)
                return@UTSPromise
            }

            val contentType = options.contentType ?: ""
            val contentName = options.contentName ?: ""
            val contentId = options.contentId ?: ""
            // contentNum defaults to 1 and currency to "CNY", so a call giving only amount reports
            // one item in CNY.
            val contentNum = (options.contentNum ?: 1).toInt()
            val paymentChannel = options.paymentChannel ?: ""
            val currency = options.currency ?: "CNY"
            val isSuccess = options.isSuccess ?: true

            // Arguments are positional and must follow onEventPurchase's order; amount comes last,
            // converted with toInt and defaulting to 0 when absent.
            ConvertReportHelper.onEventPurchase(
                contentType,
                contentName,
                contentId,
                contentNum,
                paymentChannel,
                currency,
                isSuccess,
                (options.amount ?: 0).toInt()
            )

            // Logs the amount as passed in, not the toInt value handed to the SDK.
            log("付费事件: amount=${(options.amount ?: 0).toString(10)}")

            val result = TrackResult(true, "上报成功", 0)
            options.success?.invoke(result)
            options.complete?.invoke(result)
            resolve(result)

        } catch (e: Exception) {
            val result = TrackResult(false, "上报失败: ${e.message}", -100)
            options.fail?.invoke(result)
            options.complete?.invoke(result)
            reject(result)
        }
    }
}

/**
 * 获取点击 ID
 * 注意：Android SDK 暂不支持获取点击 ID
 */
fun getClickId(): UTSPromise<ClickIdResult> {
    // Never rejects: it always resolves with an empty click ID and the platform label "android",
    // so callers should check the ID before using it.
    return UTSPromise<ClickIdResult> { resolve, _ ->
        val result = ClickIdResult("", "android")
        log("getClickId: Android SDK 暂不支持")
        resolve(result)
    }
}

// ==================== 异步版本 API ====================

/**
 * 初始化巨量引擎转化 SDK (异步)
 */
suspend fun initConvertSDKByJs(options: InitOptionsJSONObject?): Deferred<InitResult> {
    // Each callback is wrapped in a lambda that forwards with a safe call, so a JSON option object
    // without that callback yields a no-op.
    val opts = if (options != null) {
        InitOptions(
            enableIdfa = options.enableIdfa,
            success = { result -> options.success?.invoke(result) },
            fail = { result -> options.fail?.invoke(result) },
            complete = { result -> options.complete?.invoke(result) }
        )
    } else {
        null
    }
    // toDeferred lets coroutine callers await the same promise the plain API returns, so both
    // styles share one path and one set of result codes.
    return initConvertSDK(opts).toDeferred()
}

/**
 * 获取设备 ID (异步)
 */
suspend fun getDeviceIdByJs(): Deferred<DeviceInfo> {
    return getDeviceId().toDeferred()
}

/**
 * 上报自定义事件 (异步)
 */
suspend fun trackEventByJs(options: TrackEventOptionsJSONObject): Deferred<TrackResult> {
    // eventName and properties pass through unchanged; the only checks happen inside trackEvent.
    val opts = TrackEventOptions(
        eventName = options.eventName,
        properties = options.properties,
        success = { result -> options.success?.invoke(result) },
        fail = { result -> options.fail?.invoke(result) },
        complete = { result -> options.complete?.invoke(result) }
    )
    return trackEvent(opts).toDeferred()
}

/**
 * 上报注册事件 (异步)
 */
suspend fun trackRegisterByJs(options: RegisterOptionsJSONObject?): Deferred<TrackResult> {
    // A null options object stays null, so trackRegister applies its own defaults.
    val opts = if (options != null) {
        RegisterOptions(
            method = options.method,
            isSuccess = options.isSuccess,
            properties = options.properties,
            success = { result -> options.success?.invoke(result) },
            fail = { result -> options.fail?.invoke(result) },
            complete = { result -> options.complete?.invoke(result) }
        )
    } else {
        null
    }
    return trackRegister(opts).toDeferred()
}

/**
 * 上报登录事件 (异步)
 */
suspend fun trackLoginByJs(options: LoginOptionsJSONObject?): Deferred<TrackResult> {
    val opts = if (options != null) {
        LoginOptions(
            method = options.method,
            isSuccess = options.isSuccess,
            properties = options.properties,
            success = { result -> options.success?.invoke(result) },
            fail = { result -> options.fail?.invoke(result) },
            complete = { result -> options.complete?.invoke(result) }
        )
    } else {
        null
    }
    return trackLogin(opts).toDeferred()
}

/**
 * 上报付费事件 (异步)
 */
suspend fun trackPurchaseByJs(options: PurchaseOptionsJSONObject): Deferred<TrackResult> {
    // Purchase fields are copied one to one; defaults for missing ones are applied in
    // trackPurchase, not here.
    val opts = PurchaseOptions(
        contentType = options.contentType,
        contentName = options.contentName,
        contentId = options.contentId,
        contentNum = options.contentNum,
        paymentChannel = options.paymentChannel,
        currency = options.currency,
        isSuccess = options.isSuccess,
        amount = options.amount,
        properties = options.properties,
        success = { result -> options.success?.invoke(result) },
        fail = { result -> options.fail?.invoke(result) },
        complete = { result -> options.complete?.invoke(result) }
    )
    return trackPurchase(opts).toDeferred()
}

/**
 * 获取点击 ID (异步)
 * 注意：Android SDK 暂不支持获取点击 ID
 */
suspend fun getClickIdByJs(): Deferred<ClickIdResult> {
    return getClickId().toDeferred()
}
