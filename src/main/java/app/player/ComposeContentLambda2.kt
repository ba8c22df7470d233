/*
 * Draws one of several small Compose blocks for a TV app, chosen by the index fixed at
 * construction, and each block reads its data from the shared MutableState. The composable invoke
 * casts the receiver and valueState.value to the types its kind expects. These are an inner
 * text-field slot for the placeholder decorations, a layout scope for the card helpers, or a
 * String, Boolean, AddonManagerUiState or CollectionEditorUiState for the other kinds. None of
 * these casts is checked, so the caller must pair each index with a receiver and state of the
 * matching types, or a ClassCastException is thrown. A second, non-composable invoke treats the
 * same state as a row callback and forwards its arguments to it.
 */
package app.player

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.unit.sp
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDirection
import androidx.compose.ui.unit.dp
import androidx.tv.material3.Switch
import androidx.tv.material3.SwitchDefaults
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Reorder
import androidx.compose.ui.text.font.FontWeight
import androidx.tv.material3.Icon
import app.catalog.AddonManagerUiState
import app.theme.LayoutTokenDefaults
import app.ui.collections.CollectionEditorUiState
import app.ui2.LoadingIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import com.sysalin.tv.R
import app.theme.ColorsLocal
import app.settings.ApiKeyClickHandler
import components.SettingsActionRow

/**
 * Content blocks chosen by [index]; each block reads what it shows from [valueState].
 */
class ComposeContentLambda2(
    val index: Int,
    val valueState: MutableState<*>,
) {
    /**
     * valueState.value is read during composition, so a change to the state recomposes whichever
     * block this index selects.
     */
    @Composable
    operator fun invoke(receiver: Any?) {
        // The branches are not in numeric order, and kinds share casts only by convention: each
        // branch decides for itself what receiver and valueState must hold.
        when (index) {
            // Text-field decoration: a muted placeholder is emitted before the inner field while
            // the String in valueState is blank.
            5 -> {
                @Suppress("UNCHECKED_CAST")
                val innerTextField = receiver as @Composable () -> Unit
                // isBlank counts whitespace as blank, so a value of "   " still shows the
                // placeholder; kind 22 uses isEmpty instead.
                if ((valueState.value as String).isBlank()) {
                    Text(text = stringResource(R.string.animeskip_dialog_placeholder), color = Color(ColorsLocal.current.mutedText.toULong()), style = MaterialTheme.typography.bodyMedium)
                }
                // Called whether or not the placeholder shows, so the editable text is composed on
                // every pass.
                innerTextField()
            }
            // Same decoration as kind 5, differing only in the placeholder resource.
            8 -> {
                @Suppress("UNCHECKED_CAST")
                val innerTextField = receiver as @Composable () -> Unit
                if ((valueState.value as String).isBlank()) {
                    Text(text = stringResource(R.string.privavia_dialog_placeholder), color = Color(ColorsLocal.current.mutedText.toULong()), style = MaterialTheme.typography.bodyMedium)
                }
                innerTextField()
            }
            // remember has no keys, so the ApiKeyClickHandler built from the first valueState seen
            // at this call site is kept across recompositions, even if a later instance passes a
            // different state.
            9 -> SettingsActionRow(
                title = stringResource(R.string.servers_remove),
                subtitle = null,
                icon = k8.j_2.r(),
                onClick = remember { ApiKeyClickHandler(20, valueState) as () -> Unit },
            )
            // The placeholder here is a literal string rather than a resource, so it is not
            // localized; the blank rule is the same as kinds 5 and 8.
            11 -> {
                @Suppress("UNCHECKED_CAST")
                val innerTextField = receiver as @Composable () -> Unit
                if ((valueState.value as String).isBlank()) {
                    Text(text = "4K|2160p|Remux", color = Color(ColorsLocal.current.mutedText.toULong()), style = MaterialTheme.typography.bodyMedium)
                }
                innerTextField()
            }
            // A message pill over a String? state; the player shows a watch party's message in it.
            4 -> {
                // A null message removes the whole pill, including its bottom padding; an empty
                // string still draws an empty pill.
                val message = valueState.value as String?
                if (message != null) {
                    // The 999.dp radius exceeds half the pill's height, and Compose clamps corner
                    // sizes, so the ends come out fully round. The clip comes before the
                    // background so the fill follows the shape. The 34.dp bottom padding is
                    // applied first, so it lies outside the clipped area.
                    Box(
                        modifier = Modifier
                            .padding(bottom = 34.dp)
                            .clip(RoundedCornerShape(999.dp))
                            .background(Color.Black.copy(alpha = 0.78f))
                            .border(LayoutTokenDefaults.spacing.xs, Color.White.copy(alpha = 0.14f), RoundedCornerShape(999.dp))
                            .padding(horizontal = LayoutTokenDefaults.spacing.xl, vertical = 14.dp),
                    ) {
                        // The font size is fixed at 15.sp rather than taken from the typography
                        // scale.
                        Text(text = message, color = ColorsLocal.current.outline, fontSize = 15.sp, fontWeight = FontWeight.Medium)
                    }
                }
            }
            // The plugins page's manage-from-phone card; valueState holds the card's focus here.
            3 -> (receiver as BoxScope).manageFromPhoneCard()
            // The addon manager's installed-addons heading; valueState holds an AddonManagerUiState here.
            17 -> Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                // The heading uses TextDirection.Content so its direction follows the script of
                // the translated text.
                Text(
                    text = stringResource(R.string.addon_installed_section),
                    color = ColorsLocal.current.outline,
                    style = MaterialTheme.typography.titleLarge.copy(textDirection = TextDirection.Content),
                )
                // The gap is composed even when no spinner follows it.
                Spacer(modifier = Modifier.width(LayoutTokenDefaults.spacing.medium))
                // The cast happens inside the Row, after the heading is drawn, so a wrong state
                // type fails only at this point.
                val state = valueState.value as AddonManagerUiState
                // The spinner shows only on a first load. For example, isLoading true with two
                // installed addons shows nothing, and isLoading true with none shows the spinner.
                if (state.isLoading && state.installedAddons.isEmpty()) {
                    LoadingIndicator(Modifier.height(LayoutTokenDefaults.spacing.xl))
                }
            }
            // The button label switches to the installing text for as long as isInstalling stays
            // true.
            18 -> Text(
                text = stringResource(
                    if ((valueState.value as AddonManagerUiState).isInstalling) R.string.addon_installing else R.string.addon_install_btn,
                ),
            )
            // A null errorMessage still composes an empty Text with its 10.dp top padding, so the
            // space stays reserved below the field.
            19 -> Text(
                text = (valueState.value as AddonManagerUiState).errorMessage ?: "",
                modifier = Modifier.padding(top = 10.dp),
                color = Color(ColorsLocal.current.error.toULong()),
                style = MaterialTheme.typography.bodyMedium,
            )
            // The stream screen's player choice (focusedText read as textPrimary, as in kinds 15 and 16).
            // A true Boolean draws the label in focusedText, otherwise outline. Index 14 follows
            // the same rule.
            13 -> Text(
                text = stringResource(R.string.stream_player_internal),
                modifier = Modifier.padding(horizontal = LayoutTokenDefaults.spacing.large, vertical = 14.dp).fillMaxWidth(),
                color = if (valueState.value as Boolean) ColorsLocal.current.textPrimary else ColorsLocal.current.outline,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.titleMedium,
            )
            14 -> Text(
                text = stringResource(R.string.stream_player_external),
                modifier = Modifier.padding(horizontal = LayoutTokenDefaults.spacing.large, vertical = 14.dp).fillMaxWidth(),
                color = if (valueState.value as Boolean) ColorsLocal.current.textPrimary else ColorsLocal.current.outline,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.titleMedium,
            )
            // The stream screen's retry label and the P2P prompt's enable label
            // (the P2P prompt, ScreenContentLambda2 case 7, keeps the latter's focus in the same state):
            // a true Boolean draws the label in the focused text colour, otherwise outline.
            15 -> Text(
                text = stringResource(R.string.stream_retry),
                modifier = Modifier.padding(horizontal = 20.dp, vertical = 10.dp),
                color = if (valueState.value as Boolean) ColorsLocal.current.textPrimary else ColorsLocal.current.outline,
                style = MaterialTheme.typography.labelLarge,
            )
            // Unlike kind 15, this label fills the width, centres its text and uses titleMedium,
            // matching the layout of kinds 13 and 14.
            16 -> Text(
                text = stringResource(R.string.p2p_consent_enable),
                modifier = Modifier.padding(horizontal = LayoutTokenDefaults.spacing.large, vertical = 14.dp).fillMaxWidth(),
                color = if (valueState.value as Boolean) ColorsLocal.current.textPrimary else ColorsLocal.current.outline,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.titleMedium,
            )
            // The receiver must be a BoxScope, because the helper is declared as a BoxScope
            // extension even though it uses no Box alignment.
            20 -> (receiver as BoxScope).addonReorderCard()
            // The install URL field's decoration: receiver is the inner field slot.
            22 -> {
                // Unlike kinds 5, 8 and 11, this slot reads the URL from AddonManagerUiState
                // rather than a plain String in valueState.
                @Suppress("UNCHECKED_CAST")
                val innerTextField = receiver as @Composable () -> Unit
                // isEmpty means a URL made only of spaces hides the placeholder, unlike the blank
                // test in the other decorations.
                if ((valueState.value as AddonManagerUiState).installUrl.isEmpty()) {
                    Text(text = stringResource(R.string.addon_install_placeholder), color = Color(ColorsLocal.current.mutedText.toULong()), style = MaterialTheme.typography.bodyMedium)
                }
                // Invoked unconditionally, as in the other decorations.
                innerTextField()
            }
            // The collection editor's folders header and its show-all-tab, pin-above and focus-glow cards;
            // valueState holds a CollectionEditorUiState here. The header's trailing Spacer is part of the
            // item, so the gap below the header moves with it in the list.
            23 -> (receiver as LazyItemScope).collectionFoldersItem()
            // The ColumnScope receiver is needed only to call the extension; the weight inside the
            // helper resolves against the inner Row's scope.
            24 -> (receiver as ColumnScope).showAllTabCard()
            25 -> (receiver as ColumnScope).pinAboveCard()
            26 -> (receiver as ColumnScope).focusGlowCard()
            // The collection editor's heading: new or edit.
            27 -> {
                // The heading reads isNew on every composition, so it flips as soon as the state
                // switches between a new collection and an existing one.
                Text(
                    text = stringResource(
                        if ((valueState.value as CollectionEditorUiState).isNew) R.string.collections_new else R.string.collections_editor_edit_collection,
                    ),
                    color = ColorsLocal.current.outline,
                    style = MaterialTheme.typography.headlineMedium.copy(textDirection = TextDirection.Content),
                )
                // The spacer after the heading belongs to this block, so callers should not add
                // their own gap below it.
                Spacer(modifier = Modifier.height(LayoutTokenDefaults.spacing.xl))
            }
            // The other kinds stand in left-out ComposeContentLambda2Pending.kt: they draw components
            // that are not in the build (see leftout.txt).
            in 0..27 -> TODO("ComposeContentLambda2 kind $index: see ComposeContentLambda2Pending.kt")
        }
    }

    /** Forwards a row event to the callback held in [valueState]. */
    operator fun invoke(rowKey: String, rowIndex: Int, selected: Boolean) {
        // Works only when valueState holds a (String, Int, Boolean) -> Unit; any other value makes
        // the cast throw. Whatever the callback throws passes straight out of this call. This
        // invoke is not composable, so it can be called from event handlers outside composition.
        @Suppress("UNCHECKED_CAST")
        (valueState.value as (String, Int, Boolean) -> Unit).invoke(rowKey, rowIndex, selected)
    }

    /**
     * Card layout: a leading icon group (icon, spacer, title over subtitle) and a trailing icon.
     * SpaceBetween pushes the trailing icon to the far edge of the card's 20.dp-padded width.
     */
    @Composable
    private fun BoxScope.manageFromPhoneCard() {
        Row(modifier = Modifier.fillMaxWidth().padding(20.dp), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // The leading icon uses the highlight colour while the Boolean in valueState is
                // true, and the muted colour otherwise; the text colours do not change.
                Icon(imageVector = z0.b_2.e(), contentDescription = null, modifier = Modifier.size(28.dp), tint = if (valueState.value as Boolean) Color(ColorsLocal.current.highlight.toULong()) else ColorsLocal.current.muted)
                Spacer(modifier = Modifier.width(LayoutTokenDefaults.spacing.large))
                Column {
                    Text(text = stringResource(R.string.plugin_manage_from_phone_title), color = ColorsLocal.current.outline, style = MaterialTheme.typography.titleMedium.copy(fontWeight = FontWeight.SemiBold))
                    Text(text = stringResource(R.string.plugin_manage_from_phone_subtitle), color = ColorsLocal.current.muted, style = MaterialTheme.typography.bodySmall)
                }
            }
            // The trailing icon is always muted and smaller than the leading one, whatever the
            // Boolean holds.
            Icon(imageVector = z0.d_2.a(), contentDescription = null, modifier = Modifier.size(20.dp), tint = ColorsLocal.current.muted)
        }
    }

    /**
     * The catalog-order card: the reorder icon (in the highlight tint while the Boolean in valueState is true, else
     * muted), the title and subtitle, and the chevron.
     */
    @Composable
    private fun BoxScope.addonReorderCard() {
        Row(modifier = Modifier.fillMaxWidth().padding(20.dp), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Icon(imageVector = Icons.Filled.Reorder, contentDescription = null, modifier = Modifier.size(28.dp), tint = if (valueState.value as Boolean) Color(ColorsLocal.current.highlight.toULong()) else ColorsLocal.current.muted)
                Spacer(modifier = Modifier.width(LayoutTokenDefaults.spacing.large))
                Column {
                    // Only the title sets TextDirection.Content; the subtitle keeps the bodySmall
                    // default direction.
                    Text(text = stringResource(R.string.addon_reorder_title), color = ColorsLocal.current.outline, style = MaterialTheme.typography.titleMedium.copy(fontWeight = FontWeight.SemiBold, textDirection = TextDirection.Content))
                    Text(text = stringResource(R.string.addon_reorder_subtitle), color = ColorsLocal.current.muted, style = MaterialTheme.typography.bodySmall)
                }
            }
            Icon(imageVector = oa.d0_2.A(), contentDescription = null, modifier = Modifier.size(20.dp), tint = ColorsLocal.current.muted)
        }
    }

    /**
     * A list item: a header row with the folder count, then a medium spacer, both read from
     * CollectionEditorUiState.
     */
    @Composable
    private fun LazyItemScope.collectionFoldersItem() {
        val state = valueState.value as CollectionEditorUiState
        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
            Text(text = stringResource(R.string.collections_editor_folders), color = ColorsLocal.current.outline, style = MaterialTheme.typography.titleMedium.copy(textDirection = TextDirection.Content))
            // Picks between two string resources by count and passes the size as the format
            // argument. For example, a size of 1 gives the one form, while sizes of 0 and 3 both
            // give the other form. Languages with more plural forms get only these two.
            Text(
                text = stringResource(
                    if (state.folders.size == 1) R.string.collection_editor_folder_count_one else R.string.collection_editor_folder_count_other,
                    state.folders.size,
                ),
                color = Color(ColorsLocal.current.mutedText.toULong()),
                style = MaterialTheme.typography.bodySmall,
            )
        }
        Spacer(modifier = Modifier.height(LayoutTokenDefaults.spacing.medium))
    }

    /**
     * A toggle card: a text column on the left and a display-only Switch on the right, both driven
     * by CollectionEditorUiState.
     */
    @Composable
    private fun ColumnScope.showAllTabCard() {
        val state = valueState.value as CollectionEditorUiState
        Row(modifier = Modifier.fillMaxWidth().padding(20.dp), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
            // weight(1f) gives the text column whatever width the spacer and switch leave, so a
            // long description wraps instead of pushing the switch out of the row.
            Column(modifier = Modifier.weight(1f)) {
                Text(text = stringResource(R.string.collections_editor_show_all_tab), color = ColorsLocal.current.outline, style = MaterialTheme.typography.titleMedium.copy(textDirection = TextDirection.Content))
                Spacer(modifier = Modifier.height(LayoutTokenDefaults.spacing.small))
                Text(text = stringResource(R.string.collections_editor_show_all_tab_desc), color = ColorsLocal.current.muted, style = MaterialTheme.typography.bodySmall)
            }
            Spacer(modifier = Modifier.width(LayoutTokenDefaults.spacing.medium))
            // With onCheckedChange null, the Switch handles no toggling itself. It cannot change
            // state.showAllTab and only redraws when the state does.
            Switch(
                checked = state.showAllTab,
                onCheckedChange = null,
                colors = SwitchDefaults.colors(
                    checkedThumbColor = Color(ColorsLocal.current.highlight.toULong()),
                    checkedTrackColor = Color(ColorsLocal.current.highlight.toULong()).copy(alpha = 0.3f),
                    uncheckedThumbColor = ColorsLocal.current.muted,
                    uncheckedTrackColor = ColorsLocal.current.surface,
                ),
            )
        }
    }

    /**
     * Same layout and switch colours as the show-all card, with the title, description and checked
     * value taken from the pin-above fields.
     */
    @Composable
    private fun ColumnScope.pinAboveCard() {
        val state = valueState.value as CollectionEditorUiState
        Row(modifier = Modifier.fillMaxWidth().padding(20.dp), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
            Column(modifier = Modifier.weight(1f)) {
                Text(text = stringResource(R.string.collections_editor_pin_above), color = ColorsLocal.current.outline, style = MaterialTheme.typography.titleMedium.copy(textDirection = TextDirection.Content))
                Spacer(modifier = Modifier.height(LayoutTokenDefaults.spacing.small))
                Text(text = stringResource(R.string.collections_editor_pin_above_desc), color = ColorsLocal.current.muted, style = MaterialTheme.typography.bodySmall)
            }
            Spacer(modifier = Modifier.width(LayoutTokenDefaults.spacing.medium))
            // Display-only like the show-all switch; it mirrors state.pinToTop.
            Switch(
                checked = state.pinToTop,
                onCheckedChange = null,
                colors = SwitchDefaults.colors(
                    checkedThumbColor = Color(ColorsLocal.current.highlight.toULong()),
                    checkedTrackColor = Color(ColorsLocal.current.highlight.toULong()).copy(alpha = 0.3f),
                    uncheckedThumbColor = ColorsLocal.current.muted,
                    uncheckedTrackColor = ColorsLocal.current.surface,
                ),
            )
        }
    }

    /**
     * Same layout and switch colours as the show-all card, with the checked value from
     * focusGlowEnabled.
     */
    @Composable
    private fun ColumnScope.focusGlowCard() {
        // The cast is evaluated before the Row is emitted, so a wrong state type fails before any
        // part of the card is drawn.
        val state = valueState.value as CollectionEditorUiState
        Row(modifier = Modifier.fillMaxWidth().padding(20.dp), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
            Column(modifier = Modifier.weight(1f)) {
                Text(text = stringResource(R.string.collections_editor_focus_glow), color = ColorsLocal.current.outline, style = MaterialTheme.typography.titleMedium.copy(textDirection = TextDirection.Content))
                Spacer(modifier = Modifier.height(LayoutTokenDefaults.spacing.small))
                Text(text = stringResource(R.string.collections_editor_focus_glow_desc), color = ColorsLocal.current.muted, style = MaterialTheme.typography.bodySmall)
            }
            Spacer(modifier = Modifier.width(LayoutTokenDefaults.spacing.medium))
            // Display-only like the show-all switch; it mirrors state.focusGlowEnabled.
            Switch(
                checked = state.focusGlowEnabled,
                onCheckedChange = null,
                colors = SwitchDefaults.colors(
                    checkedThumbColor = Color(ColorsLocal.current.highlight.toULong()),
                    checkedTrackColor = Color(ColorsLocal.current.highlight.toULong()).copy(alpha = 0.3f),
                    uncheckedThumbColor = ColorsLocal.current.muted,
                    uncheckedTrackColor = ColorsLocal.current.surface,
                ),
            )
        }
    }
}
