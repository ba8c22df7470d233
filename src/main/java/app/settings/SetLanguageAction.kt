/*
 * Settings action carrying a language string, with a compact toString.
 */
package app.settings

data class SetLanguageAction(val language: String) : SettingsAction() {
    override fun toString(): String = "SetLanguage(language=$language)"
}
