package app.core

import android.content.Context

/** A video title as a list line shows it: the title itself, or nothing when the video has none. */
object TitleFormatter {
    fun format(context: Context, title: String?): String = title.orEmpty()
}
