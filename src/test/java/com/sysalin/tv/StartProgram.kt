package com.sysalin.tv

import android.os.Looper
import androidx.compose.ui.platform.ComposeScreen
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The program's start under Robolectric: SysalinApplication starts, MainActivity is launched, and
 * what its first screen shows is printed. Run by README's start command; not part of the test run.
 */
@RunWith(RobolectricTestRunner::class)
class StartProgram {
    @Test
    fun start() {
        Robolectric.buildActivity(MainActivity::class.java).setup()
        shadowOf(Looper.getMainLooper()).idle()
        println("== MainActivity's first screen ==")
        ComposeScreen.texts().forEach { println(it) }
    }
}
