package app.settings

import com.sysalin.tv.data.local.SubtitleStyleSettings
import java.util.Locale

/** The preferred subtitle languages as the playback page's subtitle row shows them. */
object SubtitleLabelFormatter {
    /** The first language's English name, then the second one's when it is set: "English, French". */
    fun format(subtitles: SubtitleStyleSettings): String =
        listOfNotNull(subtitles.preferredLanguage, subtitles.secondaryPreferredLanguage)
            .joinToString(", ") { Locale(it).getDisplayLanguage(Locale.ENGLISH) }
}
