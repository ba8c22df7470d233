package locale

import java.util.Locale

/** Languages by name for the viewer: a track's language code as the device's language names it. */
object LanguageNames {
    /** The name of [code] (an ISO 639 or BCP 47 tag) in the device's language, capitalised; the code itself where none is known. */
    fun displayName(code: String): String {
        val name = Locale.forLanguageTag(code.replace('_', '-')).getDisplayLanguage(Locale.getDefault())
        if (name.isBlank() || name.equals(code, ignoreCase = true)) return code
        return name.replaceFirstChar { it.titlecase(Locale.getDefault()) }
    }
}
