/*
 * Defines stateless composable lambdas for the player screen: a centred caption, full-screen black
 * scrims usable as AnimatedVisibility content, two centred single-line menu labels and a wrapper
 * that adds nothing. Each one draws only what its parameter or its string resource supplies.
 */
package app.player

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import com.sysalin.tv.R

/**
 * A null text still lays out an empty full-size Box, so the caption area keeps its space but shows
 * nothing.
 */
val captionContent: @Composable (String?) -> Unit = { text ->
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        if (text != null) {
            // The text is white at 72% opacity on at most two centred lines, and anything longer
            // is cut after the second line.
            Text(
                text = text,
                modifier = Modifier.fillMaxWidth(),
                color = Color.White.copy(alpha = 0.72f),
                textAlign = TextAlign.Center,
                maxLines = 2,
                style = MaterialTheme.typography.labelMedium
            )
        }
    }
}

/**
 * This is a 45% black layer over the whole area. Its AnimatedVisibilityScope receiver lets it be
 * passed straight as AnimatedVisibility content.
 */
val scrimContent: @Composable AnimatedVisibilityScope.() -> Unit = {
    Box(modifier = Modifier.fillMaxSize().background(Color.Black.copy(alpha = 0.45f)))
}

/**
 * It draws the same 45% black layer as scrimContent, and the separate values let each one be
 * changed without touching the others.
 */
val overlayScrimContent: @Composable AnimatedVisibilityScope.() -> Unit = {
    Box(modifier = Modifier.fillMaxSize().background(Color.Black.copy(alpha = 0.45f)))
}

val backdropScrimContent: @Composable AnimatedVisibilityScope.() -> Unit = {
    Box(modifier = Modifier.fillMaxSize().background(Color.Black.copy(alpha = 0.45f)))
}

val dimmedBackgroundContent: @Composable AnimatedVisibilityScope.() -> Unit = {
    Box(modifier = Modifier.fillMaxSize().background(Color.Black.copy(alpha = 0.45f)))
}

/**
 * This is a lighter variant at 35% black, so more of what lies underneath shows through than with
 * the 45% scrims.
 */
val lightScrimContent: @Composable AnimatedVisibilityScope.() -> Unit = {
    Box(modifier = Modifier.fillMaxSize().background(Color.Black.copy(alpha = 0.35f)))
}

/**
 * The ColumnScope receiver lets this label be placed as a row of a Column. It draws one semibold
 * white line centred inside 14 dp horizontal and 9 dp vertical padding.
 */
val subtitleDelayResetLabel: @Composable ColumnScope.() -> Unit = {
    Box(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 14.dp, vertical = 9.dp),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = stringResource(R.string.subtitle_delay_reset),
            color = Color.White,
            textAlign = TextAlign.Center,
            maxLines = 1,
            style = MaterialTheme.typography.bodyMedium.copy(fontWeight = FontWeight.SemiBold)
        )
    }
}

/**
 * The layout matches subtitleDelayResetLabel exactly; only the string resource differs.
 */
val playerSyncLineLabel: @Composable ColumnScope.() -> Unit = {
    Box(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 14.dp, vertical = 9.dp),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = stringResource(R.string.player_sync_line),
            color = Color.White,
            textAlign = TextAlign.Center,
            maxLines = 1,
            style = MaterialTheme.typography.bodyMedium.copy(fontWeight = FontWeight.SemiBold)
        )
    }
}

/**
 * It invokes the given content unchanged, for places that take a wrapping lambda but need no extra
 * layout.
 */
val passThroughContent: @Composable (@Composable () -> Unit) -> Unit = { inner ->
    inner()
}
