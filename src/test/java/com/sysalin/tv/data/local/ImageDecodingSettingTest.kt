/*
 * Covers the advanced page's RGB_565 switch through the app. The first test opens the page, flips
 * the switch and expects the process to be recorded as killed. It then expects the launcher's
 * activity to be started next, and a fresh prefs object to read the switch as off. The second test
 * stores the switch as off before the activity starts. It then checks that Coil's application
 * loader was built with RGB_565 disallowed and a 200 MiB disk cache in cacheDir/image_cache.
 */
package com.sysalin.tv.data.local

import android.os.Process
import androidx.compose.ui.platform.ComposeScreen
import coil3.SingletonImageLoader
import com.sysalin.tv.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowProcess
import java.io.File
import testutil.openSettingsTab
import testutil.waitFor

/** The advanced page's RGB_565 switch (SharedPreferences "image_performance"), read once at start. */
@RunWith(RobolectricTestRunner::class)
class ImageDecodingSettingTest {
    @Test
    fun theSwitchIsStoredBeforeTheAppRestartsAndTheNextStartReadsItBack() {
        val app = RuntimeEnvironment.getApplication()
        Robolectric.buildActivity(MainActivity::class.java).setup()
        openSettingsTab()
        assertTrue(ComposeScreen.click("Settings advanced"))
        waitFor { ComposeScreen.findClickable("Advanced rgb565") != null }
        // Before it is flipped, the switch reads as on.
        assertTrue(ImagePerformancePrefs(app).isRgb565Enabled())
        assertTrue(ComposeScreen.click("Advanced rgb565"))
        // The switch's click ends by killing the process, so the test waits until Robolectric
        // records that kill.
        waitFor { ShadowProcess.wasKilled(Process.myPid()) }
        // The launcher's intent starts the app afresh, whose store reads the switch back off.
        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)!!.component
        assertEquals(launcher, shadowOf(app).nextStartedActivity.component)
        // A new prefs instance reads off, so the value was stored before the process was killed.
        assertFalse(ImagePerformancePrefs(app).isRgb565Enabled())
    }

    @Test
    fun theAppsImageLoaderIsBuiltWithTheSwitchAndTheImageDiskCache() {
        val app = RuntimeEnvironment.getApplication()
        // commit() writes synchronously, so the value is stored before the activity builds the
        // loader.
        ImagePerformancePrefs(app).prefs.edit().putBoolean("rgb565_enabled", false).commit()
        Robolectric.buildActivity(MainActivity::class.java).setup()
        // Coil asks the application for its loader (SysalinApplication -> ApplicationSingletonFactory 0).
        val loader = SingletonImageLoader.get(app)
        assertFalse(loader.allowRgb565)
        assertEquals(File(app.cacheDir, "image_cache"), loader.diskCache!!.directory)
        // 200 × 1024 × 1024 = 209,715,200 bytes.
        assertEquals(200L * 1024 * 1024, loader.diskCache!!.maxSizeBytes)
    }
}
