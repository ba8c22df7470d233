package app.components

import android.content.Context
import app.util.parseAirDate
import com.sysalin.tv.domain.model.WatchProgress
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle

/**
 * The air date of an unaired episode as a card shows it: the addon's own label when it gives one,
 * else the parsed date in the device's medium date style; null when neither is known.
 */
fun formatAirDateLabel(context: Context, airDate: String?, airDateLabel: String?): String? {
    airDateLabel?.takeIf { it.isNotBlank() }?.let { return it }
    val date = parseAirDate(airDate) ?: return null
    val locale = context.resources.configuration.locales[0]
    return date.format(DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM).withLocale(locale))
}

/**
 * A progress card's second line: the time left (hours and minutes, or minutes) while the duration
 * is known and time remains, else the share watched, else the plain resume label. The labels are
 * the card's string resources, formatted with those numbers.
 */
fun formatProgressLabel(
    progress: WatchProgress,
    resumeLabel: String,
    percentWatchedLabel: String,
    hoursMinLeftLabel: String,
    minLeftLabel: String,
): String {
    if (progress.duration > 0L && progress.position > 0L) {
        val minutesLeft = ((progress.duration - progress.position).coerceAtLeast(0L) / 60_000L).toInt()
        if (minutesLeft >= 60) return String.format(hoursMinLeftLabel, minutesLeft / 60, minutesLeft % 60)
        if (minutesLeft > 0) return String.format(minLeftLabel, minutesLeft)
    }
    val percent = progress.progressPercentage
    if (percent > 0f) return String.format(percentWatchedLabel, percent.toInt())
    return resumeLabel
}

/** The theme's colours as the Continue Watching wide card reads them. */
@androidx.compose.runtime.Composable
fun currentSysalinColors(): app.theme.AppColors = app.theme.LocalAppColors.current

/** The theme's text colours as the Continue Watching wide card reads them. */
@androidx.compose.runtime.Composable
fun currentSysalinTextColors(): app.theme.SysalinTextColors = app.theme.LocalSysalinTextColors.current
