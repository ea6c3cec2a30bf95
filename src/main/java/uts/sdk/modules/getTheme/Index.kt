/*
 * Reports the app's light or dark theme: getTheme reads the night-mode bits, and onThemeChange
 * re-reads them on app configuration changes for the listener.
 */
package uts.sdk.modules.getTheme

import android.content.Context
import android.content.res.Configuration
import io.dcloud.uts.UTSAndroid
import io.dcloud.uts.UTSCallback

fun onThemeChange(listener: ((result: result) -> Unit)?) {
    // A null listener registers nothing.
    if (listener == null)
        return
    UTSAndroid.onAppConfigChange {
        listener(getTheme())
    }
}


fun getTheme(): result {
    val context: Context = UTSAndroid.getAppContext() as Context;
    // The mask ignores the other uiMode bits, and only UI_MODE_NIGHT_YES gives "dark".
    val theme =
        if ((context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES) {
            "dark"
        } else {
            "light"
        }
    return result(theme)
}

fun onThemeChangeByJs(listener: UTSCallback?) {
    // Unlike onThemeChange, a null callback here still registers a listener, which then ignores
    // each result.
    return onThemeChange { res ->
        if (listener != null) {
            listener.invoke(res);
        }
    };
}

fun getThemeByJs(): result {
    return getTheme();
}
