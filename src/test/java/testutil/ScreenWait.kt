package testutil

import android.os.Looper
import androidx.compose.ui.platform.ComposeScreen
import org.robolectric.Shadows.shadowOf

/** Idles the main Looper until [condition] holds; after 30 s fails with what the screen shows. */
fun waitFor(condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 30_000
    while (!condition()) {
        check(System.currentTimeMillis() < end) { "timed out: ${ComposeScreen.texts()}" }
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(10)
    }
}

/** As [waitFor], moving the main Looper's clock on 50 ms a round, for work behind a delay or debounce. */
fun waitForTimed(condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 30_000
    while (!condition()) {
        check(System.currentTimeMillis() < end) { "timed out: ${ComposeScreen.texts()}" }
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50))
        Thread.sleep(10)
    }
}
