package app.ui.detail

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.stringResource
import androidx.tv.material3.Button
import androidx.tv.material3.Icon
import com.sysalin.tv.R
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.tv.material3.Text

/** Composables of the details screen's pieces, under the names their restart lambdas call. */
object ContentScreens {
    /** Two labels side by side, each in the colour whose packed value follows it (as [KeyUtils.ColoredLabel]). */
    @JvmStatic
    fun LabelRow(primaryText: String, primaryColor: Long, secondaryText: String, secondaryColor: Long, composer: Composer, changed: Int) {
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            Text(text = primaryText, color = Color(primaryColor.toULong()))
            Text(text = secondaryText, color = Color(secondaryColor.toULong()))
        }
        composer.endRestartGroup()?.updateScope { c, _ -> LabelLambda(primaryText, primaryColor, secondaryText, secondaryColor, changed).invoke(c, 1) }
    }

    /**
     * An action button titled [title], focused through [anchor]: a press runs [onPrimary], a long
     * press [onSecondary], and gaining focus [onTertiary]; [index] only keys its restart.
     */
    @JvmStatic
    fun ActionRow(title: String, enabled: Boolean, onPrimary: () -> Unit, modifier: Modifier?, onSecondary: () -> Unit, anchor: FocusRequester,
                  index: Int, onTertiary: () -> Unit, composer: Composer, changed: Int, defaults: Int) {
        Row(modifier = modifier ?: Modifier, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            Button(onClick = onPrimary, onLongClick = onSecondary, enabled = enabled,
                modifier = Modifier.focusRequester(anchor).onFocusChanged { if (it.isFocused) onTertiary() }) {
                Text(text = title)
            }
        }
        composer.endRestartGroup()?.updateScope { c, _ ->
            ActionRowLambda(title, enabled, onPrimary, modifier, onSecondary, anchor, index, onTertiary, changed, defaults).invoke(c, 1)
        }
    }

    /**
     * A screen's body while [isVisible]: its icon [model] and image [state], its [title], a
     * loading line while [isLoading], its action (enabled by [isEnabled], focused through [anchor]),
     * retry and back; [startTime]..[endTime] only key its restart.
     */
    @JvmStatic
    fun ScreenContent(model: j2.e_2, state: Painter?, title: String, onBack: () -> Unit, onAction: () -> Unit, isEnabled: Boolean,
                      isVisible: Boolean, isLoading: Boolean, startTime: Long, endTime: Long, onRetry: () -> Unit, anchor: FocusRequester,
                      composer: Composer, changed: Int, defaults: Int) {
        if (isVisible) {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                Icon(imageVector = model, contentDescription = title)
                state?.let { Image(painter = it, contentDescription = null) }
                Text(text = title)
                if (isLoading) Text(text = "…")
                Button(onClick = onAction, enabled = isEnabled, modifier = Modifier.focusRequester(anchor)) { Text(text = title) }
                Button(onClick = onRetry) { Text(text = stringResource(R.string.action_retry)) }
                Button(onClick = onBack) { Text(text = stringResource(R.string.action_back)) }
            }
        }
        composer.endRestartGroup()?.updateScope { c, _ ->
            ScreenContentLambda(model, state, title, onBack, onAction, isEnabled, isVisible, isLoading, startTime, endTime, onRetry, anchor, changed, defaults).invoke(c, 1)
        }
    }
}
