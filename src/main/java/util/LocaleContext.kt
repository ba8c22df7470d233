package util

import android.content.Context
import app.util2.applyLocaleOverride

/** The player's context in the app's chosen language (the stored language override). */
object LocaleContext {
    fun wrap(context: Context): Context = applyLocaleOverride(context)
}
