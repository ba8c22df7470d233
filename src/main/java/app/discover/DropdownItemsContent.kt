/*
 * Renders the rows of a dropdown column, either discover options (kind 0) or library options (any
 * other kind), when called as a composable lambda with a ColumnScope, composer and change flags.
 * For each option it compares the option's value with selectedValue and with the string in
 * selectedState, picks text and background colours from the ColorsLocal scheme, builds a modifier
 * chain, and emits the row through d1.e_2.b with text from ProfileContentLambda and a click
 * callback built from onSelect. Focus handlers and click callbacks are stored in the composer and
 * reused until the option, the focus state or onSelect changes.
 */
package app.discover

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusRequester
import app.catalog.DispatchLambda
import app.dispatch.SwitchThunk
import app.library2.LibraryOption
import app.theme.ColorScheme
import app.theme.ColorsLocal
import app.theme.LayoutTokenDefaults
import app.ui.collections.ItemFocusHandler
import app.ui.lambdas.SwitchLambda
import app.ui.profile.ProfileContentLambda
import app.ui2.UiConfigLambda

/**
 * kind chooses the branch: 0 reads items as DiscoverOption and any other value reads them as
 * LibraryOption, so the element type must match kind or a ClassCastException is thrown when an
 * element is read. selectedState holds the focused row's value as a String?, and colors and
 * interactionSource are used only on the selected row.
 */
class DropdownItemsContent(
    val items: List<*>,
    val selectedValue: String,
    val colors: FocusRequester,
    val interactionSource: i0.c_2,
    val selectedState: MutableState,
    val onSelect: (Any?) -> Unit,
    val kind: Int,
) : Function3<ColumnScope, Composer?, Int, Unit> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: ColumnScope, composer: Composer?, changed: Int) {
        // empty is the marker that each value from R is compared with by identity, to tell whether
        // a callback has been stored yet.
        val modifier = w1.n_2.b
        val empty = g1.m_2.a
        // A null focused value matches only a row whose own value is null, because the match is an
        // equals comparison.
        val focusedState: State = selectedState
        when (kind) {
            0 -> {
                val composerImpl = composer as g1.k0_2
                // Rows are emitted only when U returns true for these flag bits; otherwise X is
                // called and this call produces no rows.
                if (composerImpl.U(changed and 1, (changed and 0x11) != 16)) {
                    for (option in items as List<DiscoverOption>) {
                        // Selection and focus are independent. For example, with selectedValue
                        // "movie" and focused value "series", the "movie" row is selected but not
                        // focused, and the "series" row is focused only.
                        val isSelected = option.value == selectedValue
                        val isFocused = option.value == focusedState.value as String?

                        val textColor: Long
                        // Focus takes priority for text colour. A focused row uses focusedContent,
                        // while selected and plain rows both use content. Each branch reads the
                        // scheme between its own d0 key and p(false).
                        if (isFocused) {
                            composerImpl.d0(-1761365004)
                            textColor = (composerImpl.j(ColorsLocal.local) as ColorScheme).focusedContent
                            composerImpl.p(false)
                        } else if (isSelected) {
                            composerImpl.d0(-1761362956)
                            textColor = (composerImpl.j(ColorsLocal.local) as ColorScheme).content
                            composerImpl.p(false)
                        } else {
                            composerImpl.d0(-1761361100)
                            textColor = (composerImpl.j(ColorsLocal.local) as ColorScheme).content
                            composerImpl.p(false)
                        }

                        val background: Long
                        // Focus also takes priority for the background, so a row that is both
                        // focused and selected gets focusedContainer. A plain row takes d2.z_2.k,
                        // which is read after p(false).
                        if (isFocused) {
                            composerImpl.d0(-1761356750)
                            background = (composerImpl.j(ColorsLocal.local) as ColorScheme).focusedContainer
                            composerImpl.p(false)
                        } else if (isSelected) {
                            composerImpl.d0(-1761354760)
                            background = (composerImpl.j(ColorsLocal.local) as ColorScheme).selectedContainer
                            composerImpl.p(false)
                        } else {
                            composerImpl.d0(-1761353164)
                            composerImpl.p(false)
                            background = d2.z_2.k
                        }

                        // Only the selected row passes modifier through b2.d_2.d with colors and
                        // then i0.d_2.a with interactionSource. Every row then gets
                        // LayoutTokenDefaults padding and its background with k0.g_2.b(10).
                        val itemModifier = x.m_2.g(
                            d0.b_2.v(
                                if (isSelected) i0.d_2.a(b2.d_2.d(modifier, colors), interactionSource) else modifier,
                                6,
                                LayoutTokenDefaults.defaults.itemPadding
                            ),
                            background,
                            k0.g_2.b(10)
                        )

                        // Remembered callbacks are rebuilt only when their captured values change.
                        val focusChanged = composerImpl.f(focusedState) or composerImpl.f(option)
                        // A new ItemFocusHandler is stored when f reports a change in focusedState
                        // or option, or when nothing is stored yet. Otherwise the stored instance
                        // is reused.
                        var focusHandler = composerImpl.R()
                        if (focusChanged || focusHandler === empty) {
                            focusHandler = ItemFocusHandler(option, focusedState, 5)
                            composerImpl.o0(focusHandler)
                        }
                        val focusModifier = b2.d_2.i(itemModifier, focusHandler as Function1<*, *>)

                        val contentPadding: PaddingValues = d1.l0_2.a
                        // The primary colour follows the row's textColor, while the secondary
                        // colour is always secondaryContent, so focus changes only the first.
                        val itemColors = d1.l0_2.a(
                            textColor,
                            (composerImpl.j(ColorsLocal.local) as ColorScheme).secondaryContent,
                            composer,
                            54
                        )
                        // The text lambda receives the same textColor as itemColors, so the label
                        // and the item colours agree.
                        val text = q1.y_2.d(-512471303, ProfileContentLambda(option, textColor, 1), composer)

                        // The click callback depends only on onSelect and option. If the caller
                        // passes a new onSelect instance, every row builds a new DispatchLambda.
                        val clickChanged = composerImpl.f(onSelect) or composerImpl.f(option)
                        var onClick = composerImpl.R()
                        if (clickChanged || onClick === empty) {
                            onClick = DispatchLambda(onSelect, option, 8)
                            composerImpl.o0(onClick)
                        }
                        // Rows are emitted in list order, and an empty items list emits nothing.
                        d1.e_2.b(text, onClick as Function0<*>, focusModifier, false, itemColors, null, composer, 6)
                    }
                } else {
                    composerImpl.X()
                }
            }
            else -> {
                val composerImpl = composer as g1.k0_2
                if (composerImpl.U(changed and 1, (changed and 0x11) != 16)) {
                    // Library rows follow the discover logic with their own d0 keys. They differ
                    // by adding a semantics step keyed on isSelected, using UiConfigLambda as the
                    // focus handler, ProfileContentLambda kind 5 and SwitchThunk for clicks.
                    for (option in items as List<LibraryOption>) {
                        val isSelected = option.value == selectedValue
                        val isFocused = option.value == focusedState.value as String?

                        val textColor: Long
                        if (isFocused) {
                            composerImpl.d0(-1866872736)
                            textColor = (composerImpl.j(ColorsLocal.local) as ColorScheme).focusedContent
                            composerImpl.p(false)
                        } else if (isSelected) {
                            composerImpl.d0(-1866870688)
                            textColor = (composerImpl.j(ColorsLocal.local) as ColorScheme).content
                            composerImpl.p(false)
                        } else {
                            composerImpl.d0(-1866868832)
                            textColor = (composerImpl.j(ColorsLocal.local) as ColorScheme).content
                            composerImpl.p(false)
                        }

                        val background: Long
                        if (isFocused) {
                            composerImpl.d0(-1866864482)
                            background = (composerImpl.j(ColorsLocal.local) as ColorScheme).focusedContainer
                            composerImpl.p(false)
                        } else if (isSelected) {
                            composerImpl.d0(-1866862492)
                            background = (composerImpl.j(ColorsLocal.local) as ColorScheme).selectedContainer
                            composerImpl.p(false)
                        } else {
                            composerImpl.d0(-1866860896)
                            composerImpl.p(false)
                            background = d2.z_2.k
                        }

                        val itemModifier = x.m_2.g(
                            d0.b_2.v(
                                if (isSelected) i0.d_2.a(b2.d_2.d(modifier, colors), interactionSource) else modifier,
                                6,
                                LayoutTokenDefaults.defaults.itemPadding
                            ),
                            background,
                            k0.g_2.b(10)
                        )

                        // Remembered callbacks are rebuilt only when their captured values change.
                        val selectedChanged = composerImpl.g(isSelected)
                        // The semantics lambda depends only on isSelected, checked with g, so it
                        // is rebuilt when a row enters or leaves selection but not when focus
                        // moves. It is applied before the focus handler wraps the modifier.
                        var semantics = composerImpl.R()
                        if (selectedChanged || semantics === empty) {
                            semantics = SwitchLambda(isSelected, 19)
                            composerImpl.o0(semantics)
                        }
                        val semanticsModifier = e3.s_2.b(itemModifier, false, semantics as Function1<*, *>)

                        val focusChanged = composerImpl.f(focusedState) or composerImpl.f(option)
                        var focusHandler = composerImpl.R()
                        if (focusChanged || focusHandler === empty) {
                            focusHandler = UiConfigLambda(option, focusedState, 7)
                            composerImpl.o0(focusHandler)
                        }
                        val focusModifier = b2.d_2.i(semanticsModifier, focusHandler as Function1<*, *>)

                        val contentPadding: PaddingValues = d1.l0_2.a
                        val itemColors = d1.l0_2.a(
                            textColor,
                            (composerImpl.j(ColorsLocal.local) as ColorScheme).secondaryContent,
                            composer,
                            54
                        )
                        val text = q1.y_2.d(-1351663003, ProfileContentLambda(option, textColor, 5), composer)

                        val clickChanged = composerImpl.f(onSelect) or composerImpl.f(option)
                        var onClick = composerImpl.R()
                        if (clickChanged || onClick === empty) {
                            // The SwitchThunk is cached under the same rule as the discover branch
                            // and is rebuilt when onSelect or option changes.
                            onClick = SwitchThunk(onSelect, option, 25)
                            composerImpl.o0(onClick)
                        }
                        d1.e_2.b(text, onClick as Function0<*>, focusModifier, false, itemColors, null, composer, 6)
                    }
                } else {
                    composerImpl.X()
                }
            }
        }
    }
}
