package app.util2

import android.content.Context
import android.content.res.Configuration
import app.library.PreferenceKeys
import java.util.Locale

/**
 * Returns a context whose configuration uses the stored language override,
 * or the given context when no override is set.
 *
 * @param context the given context
 * @return the context with the override locale applied
 */
fun applyLocaleOverride(context: Context): Context {
    // Both the "__UNSET__" marker and an empty tag mean no override, and the given context is
    // returned.
    val localeTag = PreferenceKeys.languageTag.takeIf { it != "__UNSET__" && it.isNotEmpty() } ?: return context
    val locale = Locale.forLanguageTag(localeTag)
    if (locale.toLanguageTag().isEmpty()) return context
    // The configuration is copied so that the given context's own configuration is not modified.
    val configuration = Configuration(context.resources.configuration)
    configuration.setLocale(locale)
    return context.createConfigurationContext(configuration)
}
