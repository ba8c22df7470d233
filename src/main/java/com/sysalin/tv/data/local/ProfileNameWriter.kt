/*
 * Writes a name taken from nameProvider into an editor, under the optional or the required name
 * key depending on kind.
 */
package com.sysalin.tv.data.local

class ProfileNameWriter(
    private val kind: Int,
    private val target: TraktSettingsDataStore,
    private val nameProvider: LibraryDao?,
) : suspend (v4.PreferencesEditor) -> Unit {
    override suspend fun invoke(preferences: v4.PreferencesEditor) {
        // Kinds other than 0 require a non-null provider. The !! throws NullPointerException
        // otherwise.
        when (kind) {
            0 -> {
                // For kind 0, a null provider clears the optional name instead of writing one.
                if (nameProvider == null) {
                    preferences.remove(target.optionalNameKey)
                } else {
                    preferences.set(target.optionalNameKey, nameProvider.name)
                }
            }
            else -> preferences.set(target.nameKey, nameProvider!!.name)
        }
    }
}
