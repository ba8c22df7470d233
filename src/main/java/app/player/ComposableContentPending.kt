// Members of ComposableContent.kt moved aside unchanged: the trailer's back hint, the two spacer rows and the closed
// path builder read app.theme.Dimens, ColorScheme.textSecondary, the minified y5.t_2 and the Compose Path, which no file
// of src or stubs declares; nothing calls them.
package app.player

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.LayoutDirection
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import app.theme.ColorsLocal
import app.theme.Dimens
import com.sysalin.tv.R

/**
 * The color comes from ColorsLocal.current, so it follows whatever value is provided where this is
 * composed.
 */
val trailerBackHint: @Composable AnimatedVisibilityScope.() -> Unit = {
    Text(
        text = stringResource(R.string.hero_press_back_trailer),
        modifier = Modifier.padding(bottom = Dimens.spacing),
        color = ColorsLocal.current.textSecondary,
        style = MaterialTheme.typography.labelMedium
    )
}

val spacerRowContent: @Composable AnimatedVisibilityScope.() -> Unit = {
    Row {
        // The row holds only a fixed-width spacer, so it reserves horizontal space and draws
        // nothing.
        Spacer(modifier = Modifier.width(y5.t_2.a))
    }
}

val trailingSpacerRowContent: @Composable AnimatedVisibilityScope.() -> Unit = {
    Row {
        Spacer(modifier = Modifier.width(y5.t_2.a))
    }
}

// Shape outline builder that only closes the current path.
val closedPathBuilder: Path.(Size, LayoutDirection) -> Unit = { _, _ ->
    close()
}
