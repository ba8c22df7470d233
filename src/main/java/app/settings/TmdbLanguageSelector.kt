package app.settings

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.res.stringResource
import app.theme.AppSpacing
import app.ui.SettingsDialog
import com.sysalin.tv.R
import java.util.Locale

/** A language TMDB can answer in: its code and its English name. */
data class LanguageOption(val code: String, val label: String)

/** The languages of the TMDB language list, by English name; TMDB takes their two-letter codes. */
internal val tmdbLanguageOptions: List<LanguageOption> by lazy {
    Locale.getISOLanguages().map { LanguageOption(it, Locale(it).getDisplayLanguage(Locale.ENGLISH)) }.sortedBy { it.label }
}

/** The stored language ("" reads as English) as the list shows it. */
private fun TmdbSettingsUiState.languageOption(): LanguageOption? {
    val code = language.ifBlank { "en" }
    return tmdbLanguageOptions.firstOrNull { it.code.equals(code, ignoreCase = true) }
}

/** The TMDB page's language row: the stored language; pressed, it opens the language list ([showDialog]). */
@Composable
fun TmdbLanguageSelector(uiState: State<TmdbSettingsUiState>, showDialog: MutableState<Boolean>) {
    SettingsLinkRow(stringResource(R.string.tmdb_language_title), uiState.value.languageOption()?.label ?: uiState.value.language) {
        showDialog.value = true
    }
}

/** The language list: picking a language stores it through the view model (SetLanguageAction) and closes the list. */
@Composable
fun TmdbLanguageDialog(viewModel: SettingsViewModel, uiState: State<TmdbSettingsUiState>, showDialog: MutableState<Boolean>) {
    val selected = uiState.value.languageOption()
    val initialIndex = tmdbLanguageOptions.indexOf(selected).coerceAtLeast(0)
    val listState = rememberLazyListState(initialFirstVisibleItemIndex = initialIndex)
    val focusRequester = remember { FocusRequester() }
    SettingsDialog(onDismissRequest = { showDialog.value = false }, title = stringResource(R.string.tmdb_language_title), scrollable = false) {
        Column {
            SysalinDialogBody(AppSpacing.sm, listState, tmdbLanguageOptions, selected?.code, initialIndex, { code ->
                viewModel.onEvent(SetLanguageAction(code as String))
                showDialog.value = false
            }, focusRequester)(this)
        }
    }
}

/** One choice row a language, the selected one marked; the row at [initialIndex] takes [focusRequester]. */
fun LazyListScope.optionItems(
    items: List<LanguageOption>,
    selectedKey: Any?,
    initialIndex: Int,
    focusRequester: FocusRequester,
    onItemSelected: (Any) -> Unit,
) {
    items.forEachIndexed { index, option ->
        item(key = option.code) {
            SettingsChoiceRow(
                option.label,
                option.code == selectedKey,
                if (index == initialIndex) Modifier.focusRequester(focusRequester) else Modifier,
            ) { onItemSelected(option.code) }
        }
    }
}
