/*
 * Applies one theme-settings change to a ThemeSettingsViewModel's state, chosen by kind: a theme
 * selection with its theme list and gradient flag, a font, or a settings style. Each update reads
 * the state, builds the next copy and retries compareAndSet until nothing else has written in
 * between. This keeps concurrent changes to other fields from being lost.
 */
package app.settings

import com.sysalin.tv.domain.model.AppFont
import com.sysalin.tv.domain.model.AppTheme
import com.sysalin.tv.domain.model.SettingsUiStyle
import com.sysalin.tv.domain.model.ThemeSelection
import kotlinx.coroutines.flow.update

class SettingsUpdateLambda(
    private val kind: Int,
    private val input: Any?,
    private val owner: ThemeSettingsViewModel,
) : suspend (Any?) -> Unit {
    /** The collector form StateChangeCollector builds: kind 0 the theme, 1 the font, any other the settings style. */
    constructor(owner: ThemeSettingsViewModel, input: Any?, kind: Int) : this(kind, input, owner)

    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(value: Any?) {
        when (kind) {
            // The themes count as loaded once the first selection is in (a theme card takes the restore focus only then).
            0 -> {
                val (selection, themes, gradient) = value as Triple<ThemeSelection, List<AppTheme>, Boolean>
                updateTheme(selection, themes, gradient)
                owner.mutableState.update { if (it.themesLoaded) it else it.copy(themesLoaded = true) }
            }
            1 -> updateFont(value as AppFont)
            else -> updateStyle(value as SettingsUiStyle)
        }
    }

    /**
     * A null selected theme falls back to WHITE. Custom colours, the gradient flag and the theme
     * list are replaced outright, even when unchanged.
     */
    suspend fun updateTheme(selection: ThemeSelection, themes: List<AppTheme>, bool: Boolean) {
        val state = owner.mutableState
        var value: ThemeSettingsUiState
        var next: ThemeSettingsUiState
        // Each pass re-reads the state, so a copy built from a value that was replaced in the
        // meantime is discarded and rebuilt.
        do {
            value = state.value
            next = value.copy(
                selectedTheme = selection.theme ?: AppTheme.WHITE,
                customThemeColors = selection.customColors,
                customThemeGradientEnabled = bool,
                availableThemes = themes,
            )
        } while (!state.compareAndSet(value, next))
    }

    suspend fun updateFont(font: AppFont) {
        val state = owner.mutableState
        var value: ThemeSettingsUiState
        var next: ThemeSettingsUiState
        do {
            value = state.value
            // An unchanged font keeps the current state, so the loop ends on its first pass and
            // collectors see no new value.
            next = if (value.selectedFont != font) {
                value.copy(selectedFont = font)
            } else {
                value
            }
        } while (!state.compareAndSet(value, next))
    }

    suspend fun updateStyle(style: SettingsUiStyle) {
        val state = owner.mutableState
        var value: ThemeSettingsUiState
        var next: ThemeSettingsUiState
        do {
            value = state.value
            // Uses the same no-change shortcut as updateFont, here for the settings style.
            next = if (value.settingsUiStyle != style) {
                value.copy(settingsUiStyle = style)
            } else {
                value
            }
        } while (!state.compareAndSet(value, next))
    }
}
