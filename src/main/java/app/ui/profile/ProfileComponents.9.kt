package app.ui.profile

import android.graphics.Color as AndroidColor
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween
import androidx.compose.ui.graphics.Color
import app.theme.DefaultColor

// The shake animation moves the value through a damped sequence of offsets.
suspend fun shake(
    offset: Animatable<Float, AnimationVector1D>
) {
    // Resets first so an interrupted shake restarts from rest.
    offset.snapTo(0.0f)

    val sequence = listOf(
        -22f,
        18f,
        -14f,
        10f,
        -6f,
        0f
    )

    // Six 42 ms steps take about 252 ms and always end at zero.
    sequence.forEach { value ->
        offset.animateTo(
            value,
            tween(
                durationMillis = 42
            )
        )
    }
}

// DPAD center, enter and numpad enter key codes.
fun isConfirmKey(
    keyCode: Int
): Boolean {

    return keyCode == 23 ||
        keyCode == 66 ||
        keyCode == 160
}

// Parses the string as a color, falling back to the default color if it is not a valid one.
fun String.parseColorOrDefault(): Long {

    // parseColor throws on unrecognized strings, so any failure yields DefaultColor; the packed
    // ULong bits are then reinterpreted as Long.
    return runCatching {

        Color(
            AndroidColor.parseColor(
                this
            )
        )

    }.getOrDefault(DefaultColor).value.toLong()
}
