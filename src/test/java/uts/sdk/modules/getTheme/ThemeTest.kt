/*
 * Checks the theme module under Robolectric: both forms of getTheme answer light or dark from the
 * night qualifier, and listeners registered through either form hear each configuration change
 * with the new theme.
 */
package uts.sdk.modules.getTheme

import android.app.Application
import io.dcloud.uts.UTSAndroid
import io.dcloud.uts.UTSCallback
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ThemeTest {
    private val app: Application get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        UTSAndroid.hostAppContext = app
    }

    @After
    fun tearDown() {
        UTSAndroid.hostAppContext = null
    }

    @Test
    fun themeFollowsNightMode() {
        assertEquals(listOf("light", "light"), listOf(getTheme().theme, getThemeByJs().theme))
        RuntimeEnvironment.setQualifiers("+night")
        assertEquals(listOf("dark", "dark"), listOf(getTheme().theme, getThemeByJs().theme))
    }

    @Test
    fun listenersGetTheThemeOnEachConfigurationChange() {
        val seen = mutableListOf<String>()
        onThemeChange { seen.add("native ${it.theme}") }
        // The null registrations that follow leave both earlier listeners in place, since both
        // still report below.
        onThemeChangeByJs(UTSCallback { args -> seen.add("js ${(args[0] as result).theme}") })
        onThemeChange(null)
        onThemeChangeByJs(null)

        RuntimeEnvironment.setQualifiers("+night")
        // Each change reaches the native listener and then the JS one, in registration order, so
        // two switches give four entries.
        app.onConfigurationChanged(app.resources.configuration)
        RuntimeEnvironment.setQualifiers("+notnight")
        app.onConfigurationChanged(app.resources.configuration)
        assertEquals(listOf("native dark", "js dark", "native light", "js light"), seen)
    }
}
