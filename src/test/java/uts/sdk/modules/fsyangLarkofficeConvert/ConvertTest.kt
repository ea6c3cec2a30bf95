/*
 * Checks the conversion plugin's exported functions against the stub SDK under Robolectric. What
 * reached the SDK is read from its BDConvertSDK log lines, and what reached the page is read from
 * the calls list. setUp resets the plugin's package-level isInitialized and cachedAndroidId,
 * because those globals outlive a test and would carry init state into the next one. The init
 * helper runs a bare initialization and clears the log, so assertions see only the tracking calls.
 * rejection unwraps a failed promise to the result object the plugin rejected with.
 */
package uts.sdk.modules.fsyangLarkofficeConvert

import android.app.Activity
import android.app.Application
import android.os.Build
import android.provider.Settings
import io.dcloud.uts.UTSAndroid
import io.dcloud.uts.UTSCallback
import io.dcloud.uts.UTSError
import io.dcloud.uts.UTSJSONObject
import io.dcloud.uts.UTSPromise
import io.dcloud.uts.toDeferred
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class ConvertTest {
    private val app: Application get() = RuntimeEnvironment.getApplication()
    /**
     * Callback trace, one "name code" entry per call in call order; JUnit makes a new instance per
     * test, so it starts empty.
     */
    private val calls = mutableListOf<String>()

    @Before
    fun setUp() {
        isInitialized = false
        cachedAndroidId = ""
        UTSAndroid.hostActivity = Robolectric.buildActivity(Activity::class.java).setup().get()
        UTSAndroid.hostAppContext = app
        // Every test sees this id unless it puts another; a successful init copies it into
        // cachedAndroidId.
        putAndroidId("a1b2c3")
    }

    @After
    fun tearDown() {
        // Nulling the host slots keeps a later test class from inheriting this test's activity and
        // context.
        UTSAndroid.hostActivity = null
        UTSAndroid.hostAppContext = null
    }

    private fun putAndroidId(id: String) {
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, id)
    }

    /**
     * Every stub SDK call logs under this tag, so the list is the order in which calls reached the
     * SDK.
     */
    private fun sdkCalls() = ShadowLog.getLogsForTag("BDConvertSDK").map { it.msg }

    /**
     * Native-form callback recording the name and result code, e.g. "fail -1".
     */
    private fun record(name: String): (TrackResult) -> Unit = { calls.add("$name ${it.code}") }

    /**
     * JS-form counterpart: the plugin passes the result as the first argument.
     */
    private fun callback(name: String) = UTSCallback { args -> calls.add("$name ${(args[0] as TrackResult).code}") }

    /**
     * Returns the UTSError's reason, which toDeferred fills with the non-Throwable reject value; a
     * promise that fulfils makes the cast fail, failing the test.
     */
    private fun <T> rejection(promise: Deferred<T>): Any? =
        (runCatching { runBlocking { promise.await() } }.exceptionOrNull() as UTSError).reason

    private fun <T> UTSPromise<T>.value(): T = runBlocking { toDeferred().await() }

    private fun init() {
        // Null options are accepted, as from a page calling with no arguments.
        initConvertSDK(null).value()
        ShadowLog.clear()
    }

    @Test
    fun initSetsUpTheSdkAndAnswersTheDevice() {
        var seen: InitResult? = null
        // success both records the call and keeps the object, so the test can check that the
        // promise resolves with that same instance.
        val options = InitOptions(success = { calls.add("success ${it.code}"); seen = it }, complete = { calls.add("complete ${it.code}") })

        val result = initConvertSDK(options).value()

        assertSame(seen, result)
        assertEquals(listOf("success 0", "complete 0"), calls)
        assertEquals("a1b2c3", cachedAndroidId)
        // deviceModel and osVersion are compared with Robolectric's Build values rather than fixed
        // text.
        assertEquals(listOf("a1b2c3", Build.MODEL, Build.VERSION.RELEASE), result.deviceInfo!!.run { listOf(androidId, deviceModel, osVersion) })
        // The config text is the stub BDConvertConfig's toString in setter order, so it shows init
        // turning all four switches on; the context passed is the application itself.
        assertEquals(
            "init context=${app.javaClass.name} config=BDConvertConfig{autoSendLaunchEvent=true, enableLog=true, " +
                "playSessionEnable=true, enableOAID=true} activity=${Activity::class.java.name}",
            sdkCalls().single()
        )
    }

    @Test
    fun initFailsWithoutActivityAndWhenACallbackThrows() {
        // Without a host activity, init rejects with -1 before touching the SDK and leaves
        // isInitialized false.
        UTSAndroid.hostActivity = null
        val options = InitOptions(fail = { calls.add("fail ${it.code}") }, complete = { calls.add("complete ${it.code}") })
        assertEquals(-1, (rejection(initConvertSDK(options).toDeferred()) as InitResult).code)
        assertFalse(isInitialized)
        assertTrue(sdkCalls().isEmpty())

        // An activity that is built but not set up already passes the precondition here.
        UTSAndroid.hostActivity = Robolectric.buildActivity(Activity::class.java).get()
        // A throwing success callback turns the outcome into -100 with the exception message
        // appended, and fail and complete still run with that code.
        options.success = { throw IllegalStateException("boom") }
        val thrown = rejection(initConvertSDK(options).toDeferred()) as InitResult
        assertEquals(listOf(-100, "初始化失败: boom"), listOf(thrown.code, thrown.message))
        assertEquals(listOf("fail -1", "complete -1", "fail -100", "complete -100"), calls)
    }

    @Test
    fun deviceIdComesFromTheCacheElseAFreshReadElseRejects() {
        init()
        // Once init has cached the id, the cache wins over the changed setting.
        putAndroidId("changed")
        assertEquals("a1b2c3", getDeviceId().value().androidId)

        // With the cache empty, each call reads the setting afresh and never refills the cache, as
        // the "again" read and the still-empty cachedAndroidId show.
        cachedAndroidId = ""
        assertEquals(listOf("changed", Build.MODEL, Build.VERSION.RELEASE), getDeviceId().value().run { listOf(androidId, deviceModel, osVersion) })
        putAndroidId("again")
        assertEquals("again", getDeviceId().value().androidId)
        assertEquals("", cachedAndroidId)

        // Without an app context, the rejection is a UTSError itself, so value() throws it with
        // its message unchanged.
        UTSAndroid.hostAppContext = null
        val error = runCatching { getDeviceId().value() }.exceptionOrNull()
        assertEquals("获取上下文失败", (error as UTSError).message)
    }

    @Test
    fun trackEventSendsNameAndTopLevelProperties() {
        val nested = UTSJSONObject().apply { this["sku"] = "A1" }
        // The nested object is sent as nested JSON, and a call with no properties sends {}.
        val properties = UTSJSONObject().apply { this["level"] = 3; this["item"] = nested }
        val options = TrackEventOptions("level_up", properties, record("success"), record("fail"), record("complete"))
        // Before init: rejected with -1, fail and complete run, and nothing reaches the SDK.
        assertEquals(-1, (rejection(trackEvent(options).toDeferred()) as TrackResult).code)
        assertTrue(sdkCalls().isEmpty())

        init()
        assertEquals(0, trackEvent(options).value().code)
        trackEvent(TrackEventOptions("open")).value()
        assertEquals(listOf("onEventV3 level_up {\"level\":3,\"item\":{\"sku\":\"A1\"}}", "onEventV3 open {}"), sdkCalls())
        assertEquals(listOf("fail -1", "complete -1", "success 0", "complete 0"), calls)
    }

    @Test
    fun registerAndLoginSendMethodAndSuccessWithDefaults() {
        // trackLogin(null) has no callbacks, so only the register's fail is recorded.
        assertEquals(-1, (rejection(trackRegister(RegisterOptions(fail = record("fail"))).toDeferred()) as TrackResult).code)
        assertEquals(-1, (rejection(trackLogin(null).toDeferred()) as TrackResult).code)
        assertEquals(listOf("fail -1"), calls)

        init()
        // Omitted fields default to an empty method and isSuccess true; an explicit false is
        // passed through.
        trackRegister(null).value()
        trackRegister(RegisterOptions("phone", false)).value()
        trackLogin(LoginOptions()).value()
        assertEquals(0, trackLogin(LoginOptions("wechat", true)).value().code)
        assertEquals(
            listOf(
                "onEventRegister method= isSuccess=true", "onEventRegister method=phone isSuccess=false",
                "onLoginEvent method= isSuccess=true", "onLoginEvent method=wechat isSuccess=true"
            ),
            sdkCalls()
        )
    }

    @Test
    fun purchaseAppliesDefaultsAndTruncates() {
        assertEquals(-1, (rejection(trackPurchase(PurchaseOptions(amount = 1)).toDeferred()) as TrackResult).code)

        init()
        // Worked example: contentNum 2.7 and amount 9.99 arrive as 2 and 9, unset strings as
        // empty, currency as CNY and isSuccess as true. In the next call, a null contentNum
        // becomes 1.
        trackPurchase(PurchaseOptions(contentNum = 2.7, amount = 9.99)).value()
        trackPurchase(PurchaseOptions("vip", "Gold", "g1", null, "alipay", "USD", false, 30)).value()
        assertEquals(
            listOf(
                "onEventPurchase contentType= contentName= contentId= contentNum=2 paymentChannel= currency=CNY isSuccess=true amount=9",
                "onEventPurchase contentType=vip contentName=Gold contentId=g1 contentNum=1 paymentChannel=alipay currency=USD isSuccess=false amount=30"
            ),
            sdkCalls()
        )
        // The plugin's console line keeps the amount as given, and the whole number 30 prints
        // without a trailing .0.
        val logged = ShadowLog.getLogsForTag("console").map { it.msg }
        assertEquals(listOf("[BDConvert] 付费事件: amount=9.99", "[BDConvert] 付费事件: amount=30"), logged.filter { "amount" in it })
    }

    @Test
    fun clickIdIsEmptyOnAndroid() {
        val result = getClickId().value()
        assertEquals(listOf("", "android"), listOf(result.clickId, result.platform))
    }

    @Test
    fun jsFormsForwardOptionsAndCallbacks() = runBlocking {
        val before = LoginOptionsJSONObject().apply { fail = callback("fail") }
        // The JS forms keep the init precondition: a login before init rejects with -1 and runs
        // its fail callback.
        assertEquals(-1, (rejection(trackLoginByJs(before)) as TrackResult).code)

        val init = InitOptionsJSONObject().apply { success = UTSCallback { args -> calls.add("init ${(args[0] as InitResult).code}") } }
        assertEquals(0, initConvertSDKByJs(init).await().code)
        assertEquals("a1b2c3", getDeviceIdByJs().await().androidId)
        // Drops the init line so the SDK list starts at the share event.
        ShadowLog.clear()
        val event = TrackEventOptionsJSONObject().apply { eventName = "share"; properties = UTSJSONObject().apply { this["to"] = "qq" } }
        event.complete = callback("complete")
        trackEventByJs(event).await()
        trackRegisterByJs(RegisterOptionsJSONObject().apply { method = "email"; isSuccess = false }).await()
        trackLoginByJs(LoginOptionsJSONObject().apply { method = "qq"; success = callback("login") }).await()
        val purchase = PurchaseOptionsJSONObject().apply {
            contentType = "coin"; contentName = "Coins"; contentId = "c9"; contentNum = 5
            paymentChannel = "wechat"; currency = "JPY"; isSuccess = false; amount = 120
        }
        assertEquals(0, trackPurchaseByJs(purchase).await().code)
        assertEquals("android", getClickIdByJs().await().platform)
        assertEquals(
            listOf(
                "onEventV3 share {\"to\":\"qq\"}", "onEventRegister method=email isSuccess=false", "onLoginEvent method=qq isSuccess=true",
                "onEventPurchase contentType=coin contentName=Coins contentId=c9 contentNum=5 paymentChannel=wechat currency=JPY isSuccess=false amount=120"
            ),
            sdkCalls()
        )
        // Only callbacks that were set appear: init's success, the event's complete and the
        // login's success; register and purchase set none.
        assertEquals(listOf("fail -1", "init 0", "complete 0", "login 0"), calls)
    }
}
