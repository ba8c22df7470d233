package localization

import android.content.Context

/** An episode's title as the player's episode cards show it: the addon's title trimmed, blank where it has none. */
fun resolveEpisodeTitle(context: Context, title: String?): String = title?.trim().orEmpty()
