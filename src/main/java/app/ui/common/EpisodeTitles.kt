package app.ui.common

import android.content.Context
import app.core.TitleFormatter

/** An episode's title as the Continue Watching card shows it ([TitleFormatter.format]). */
fun formatEpisodeTitle(context: Context, title: String): String = TitleFormatter.format(context, title)
