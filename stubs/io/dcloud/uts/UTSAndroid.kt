// Stand-in for the uni-app UTS runtime (the host that loads this plugin): UTSAndroid answers what
// the host hands it.
package io.dcloud.uts

import android.app.Activity
import android.content.ComponentCallbacks
import android.content.Context
import android.content.res.Configuration

object UTSAndroid {
    /** Set by the host: the page's activity and the application context. */
    var hostActivity: Activity? = null
    var hostAppContext: Context? = null

    fun getUniActivity(): Activity? = hostActivity

    fun getAppContext(): Context? = hostAppContext

    /** Runs the callback on each configuration change of the application. */
    fun onAppConfigChange(callback: () -> Unit) {
        getAppContext()?.registerComponentCallbacks(object : ComponentCallbacks {
            override fun onConfigurationChanged(newConfig: Configuration) = callback()

            @Deprecated("Deprecated in Java")
            override fun onLowMemory() {
            }
        })
    }
}
