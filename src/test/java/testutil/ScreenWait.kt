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
