package app.library2

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.material3.Text
import app.navigation.Detail
import app.ui.collections.CollectionsButton
import com.sysalin.tv.domain.model.LibraryListTab

/** The library's composables in the lowered form their restart lambdas call (composer and changed flags last). */
internal object LibraryListsContentLambdas {
    /**
     * The library tab ([LibraryScreen]); a title's details are opened by handing its detail route to
     * [onNavigate]. The two content slots and [enabled] take no part in it.
     */
    @JvmStatic
    fun LibraryScreen(
        viewModel: LibraryViewModel, catalogViewModel: CatalogViewModel, enabled: Boolean, primaryContent: Function3<*, *, *, *>?, secondaryContent: Function3<*, *, *, *>?,
        onNavigate: (String) -> Unit, composer: Composer, changed: Int,
    ) {
        LibraryScreen(viewModel, { id, type, addonBaseUrl -> onNavigate(Detail.buildRoute(id, type, addonBaseUrl)) }, catalogViewModel)
        composer.endRestartGroup()?.updateScope { c, _ ->
            LibraryRecomposeAction(viewModel, catalogViewModel, enabled, primaryContent, secondaryContent, onNavigate, changed, 0).invoke(c, 1)
        }
    }

    /**
     * The library's personal lists: [title] over [subtitle], then one button per list (the
     * [selectedId] one marked), focused through [focusRequester]; a press hands the list to
     * [onListClick], focus to [onListFocus]. While [busy] a line says so.
     */
    @JvmStatic
    fun LibraryListsSection(
        modifier: Modifier?, focusRequester: FocusRequester, selectedId: String?, title: String, subtitle: String, busy: Boolean, lists: List<*>,
        onListClick: (Any?) -> Unit, onListFocus: (Any?) -> Unit, composer: Composer, changed: Int, defaults: Int,
    ) {
        Column(modifier = modifier ?: Modifier, verticalArrangement = Arrangement.spacedBy(8.dp)) {
            Text(text = title, color = Color.White, fontSize = 20.sp)
            Text(text = subtitle, color = Color(0xFFB0B0B0), fontSize = 14.sp)
            if (busy) Text(text = "…", color = Color(0xFFB0B0B0))
            lists.forEachIndexed { index, list ->
                val tab = list as? LibraryListTab
                val label = (tab?.title ?: list.toString()).let { if (tab != null && tab.id == selectedId) "• $it" else it }
                Column(modifier = (if (index == 0) Modifier.focusRequester(focusRequester) else Modifier)
                    .onFocusChanged { if (it.isFocused) onListFocus(list) }) {
                    CollectionsButton(label) { onListClick(list) }
                }
            }
        }
        composer.endRestartGroup()?.updateScope { c, _ ->
            LibraryListsRecomposer(modifier, focusRequester, selectedId, title, subtitle, busy, lists, onListClick, onListFocus, changed, defaults).invoke(c, 1)
        }
    }
}
