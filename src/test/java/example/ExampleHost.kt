/*
 * Stands in for the uni-app host under Robolectric and drives the conversion and theme plugins end
 * to end, printing outcomes instead of asserting them. run first fills the host activity, the app
 * context and a secure ANDROID_ID, which the plugin reads when called. It then initializes before
 * any tracking, since ConvertTest shows tracking before init rejects with -1. Each UTSPromise goes
 * through print; the JS-object form is awaited directly. Last, it reads the theme and switches to
 * night mode so the registered listener fires.
 */
package example

import android.app.Activity
import android.provider.Settings
import io.dcloud.uts.UTSAndroid
import io.dcloud.uts.UTSCallback
import io.dcloud.uts.UTSError
import io.dcloud.uts.UTSJSONObject
import io.dcloud.uts.UTSPromise
import io.dcloud.uts.toDeferred
import kotlinx.coroutines.runBlocking
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog
import uts.sdk.modules.fsyangLarkofficeConvert.InitOptions
import uts.sdk.modules.fsyangLarkofficeConvert.LoginOptions
import uts.sdk.modules.fsyangLarkofficeConvert.PurchaseOptions
import uts.sdk.modules.fsyangLarkofficeConvert.RegisterOptions
import uts.sdk.modules.fsyangLarkofficeConvert.TrackEventOptions
import uts.sdk.modules.fsyangLarkofficeConvert.TrackEventOptionsJSONObject
import uts.sdk.modules.fsyangLarkofficeConvert.getClickId
import uts.sdk.modules.fsyangLarkofficeConvert.getDeviceId
import uts.sdk.modules.fsyangLarkofficeConvert.initConvertSDK
import uts.sdk.modules.fsyangLarkofficeConvert.trackEvent
import uts.sdk.modules.fsyangLarkofficeConvert.trackEventByJs
import uts.sdk.modules.fsyangLarkofficeConvert.trackLogin
import uts.sdk.modules.fsyangLarkofficeConvert.trackPurchase
import uts.sdk.modules.fsyangLarkofficeConvert.trackRegister
import uts.sdk.modules.getTheme.getTheme
import uts.sdk.modules.getTheme.onThemeChange

/**
 * Plays the uni-app host: hands the plugin an activity and the app context, then calls the
 * exported functions as a page would and prints each result. Run: mvn -q test -Dtest=ExampleHost
 */
@RunWith(RobolectricTestRunner::class)
class ExampleHost {
    /** Writes a result object's fields, as the page's JSON would show them. */
    private fun show(value: Any?): String = when (value) {
        // Recurses through reflected fields, so a nested DeviceInfo prints in its own braces
        // inside an InitResult's, and strings come out unquoted.
        null, is String, is Number, is Boolean -> value.toString()
        else -> value.javaClass.declaredFields.joinToString(", ", "{", "}") { field ->
            field.isAccessible = true
            "${field.name}=${show(field.get(value))}"
        }
    }

    /**
     * Blocks until the promise settles. A non-Throwable reject value arrives wrapped in a
     * UTSError's reason, so a rejected result object still prints, with the error message as the
     * fallback.
     */
    private fun <T> print(name: String, promise: UTSPromise<T>) = runBlocking {
        try {
            println("$name -> ${show(promise.toDeferred().await())}")
        } catch (e: UTSError) {
            println("$name rejected -> ${show(e.reason ?: e.message)}")
        }
    }

    @Test
    fun run() {
        val app = RuntimeEnvironment.getApplication()
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "9774d56d682e549c")
        // setup() runs the activity through create, start and resume; init rejects without a host
        // activity.
        UTSAndroid.hostActivity = Robolectric.buildActivity(Activity::class.java).setup().get()
        UTSAndroid.hostAppContext = app
        ShadowLog.stream = System.out

        print("initConvertSDK", initConvertSDK(InitOptions(
            success = { println("  success: ${show(it)}") },
            fail = { println("  fail: ${show(it)}") },
            complete = { println("  complete: code=${it.code}") }
        )))
        print("getDeviceId", getDeviceId())
        val properties = UTSJSONObject().apply { this["level"] = 12; this["role"] = "mage" }
        print("trackEvent", trackEvent(TrackEventOptions("level_up", properties)))
        print("trackRegister", trackRegister(RegisterOptions("phone", true)))
        print("trackLogin", trackLogin(LoginOptions("wechat")))
        // ConvertTest shows contentNum and amount reaching the SDK truncated to Int, so this logs
        // contentNum=2 amount=9, while the plugin's console line keeps 9.99.
        print("trackPurchase", trackPurchase(PurchaseOptions(contentType = "vip", contentNum = 2, amount = 9.99)))
        print("getClickId", getClickId())

        val jsOptions = TrackEventOptionsJSONObject().apply {
            eventName = "share"
            success = UTSCallback { args -> println("  js success: ${show(args[0])}") }
        }
        println("trackEventByJs -> ${show(runBlocking { trackEventByJs(jsOptions).await() })}")

        println("getTheme -> ${getTheme().theme}")
        onThemeChange { println("onThemeChange -> ${it.theme}") }
        // The explicit onConfigurationChanged call on the application delivers the switch to
        // callbacks registered there, which is how the onThemeChange listener hears of it.
        RuntimeEnvironment.setQualifiers("+night")
        app.onConfigurationChanged(app.resources.configuration)
    }
}
