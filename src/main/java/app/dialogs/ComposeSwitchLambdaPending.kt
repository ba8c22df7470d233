// Only a frame for the kinds of app.dialogs.ComposeSwitchLambda (ComposeSwitchLambda.kt) other than 11-13 and 15, moved aside unchanged
// with its private helpers: they need names not in the build (see leftout.txt); the function and when lines and the helpers' receivers are only a frame.
package app.dialogs

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.painter.ColorPainter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.constrainHeight
import androidx.compose.ui.unit.dp
import androidx.tv.material3.Button
import androidx.tv.material3.ButtonDefaults
import androidx.tv.material3.Icon
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Switch
import androidx.tv.material3.SwitchDefaults
import androidx.tv.material3.Text
import app.dispatch.ComposedFactoryLambda
import coil3.compose.AsyncImagePainter
import coil3.request.ImageRequest
import coil3.request.crossfade
import com.sysalin.tv.R
import com.sysalin.tv.core.plugin.TestDiagnostics
import com.sysalin.tv.domain.model.AuthState
import com.sysalin.tv.domain.model.Meta
import com.sysalin.tv.domain.model.PersonDetail
import com.sysalin.tv.domain.model.ScraperInfo
import app.settings.AppAsyncImage
import app.settings.CardLeadingIcon
import app.settings.DisplayImageHolder
import app.settings.ThemeSettingsViewModel
import app.settings.PlayerSettingsViewModel
import app.settings.Render
import app.settings.SectionTitle
import app.settings.SettingsCardItem
import app.settings.SettingsPageState
import app.settings.SettingsViewModel
import app.theme.AppRadius
import app.theme.LocalAppColors
import app.theme.Spacing
import app.update.UpdateUiState
import app.sync4.AccountInfoRow
import app.sync4.AccountStats
import app.sync4.AccountStatsSection
import app.sync4.CustomServerState
import app.sync4.EmailSignInState
import app.catalog.AddonsActionLambda
import app.catalog.AddonsViewModel
import app.catalog.CatalogOrderItem
import app.catalog.ManageAddonsButtonContent
import app.catalog.ProviderLambda
import app.sync5.ServersUiState
import app.ui.collections.CollectionEditorState
import app.ui.collections.CollectionEditorViewModel
import app.ui.collections.EditorActionLambda
import app.ui.collections.EditorSectionList
import app.ui.collections.LeadingActionContent
import app.ui.collections.MiddleActionContent
import app.ui.collections.SectionHeader
import app.ui.collections.TrailingActionContent
import app.ui.detail.LabeledOption
import app.ui.detail.OptionsSection
import app.home.HomeCatalogState
import app.home.HomeViewModel
import app.library2.LibrarySource
import java.util.Locale

/**
 * Returns the content for one kind from the single captured value, cast differently per kind. Most
 * kinds build a composable body through composeIn for a given receiver: BoxScope, ColumnScope,
 * RowScope, LazyItemScope, AnimatedVisibilityScope, or Modifier for kind 19. Kind 2 instead serves
 * as a measure block taking a MeasureScope, a Measurable and Constraints. Kind 17 takes two
 * offsets and a flag and returns whether a selection change was sent on. Kind 25 writes a
 * HomeCatalogState and returns Unit. Kinds 19, 20 and 23 to 25 hand their work to the private
 * helpers below.
 */
internal fun ComposeSwitchLambda.invokePending(p0: Any?, p1: Any?, p2: Any?): Any? {
        when (kind) {
            // The switch shows info.enabled. With onCheckedChange null it has no toggle handler of
            // its own. Its checked thumb uses the app's primary colour, and its track uses that
            // colour at 30 percent opacity.
            0 -> {
                val info = captured as ScraperInfo
                return composeIn<BoxScope, Unit>(p0, p1, p2) {
                    Row(
                        modifier = Modifier.padding(horizontal = 10.dp, vertical = 6.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // Colours are read from LocalAppColors inside the row, so they follow the
                        // app theme in effect at that point.
                        val colors = LocalAppColors.current
                        Switch(
                            checked = info.enabled,
                            onCheckedChange = null,
                            colors = SwitchDefaults.colors(
                                checkedThumbColor = colors.primary,
                                checkedTrackColor = colors.primary.copy(alpha = 0.3f)
                            )
                        )
                    }
                }
            }
            1 -> {
                val diagnostics = captured as TestDiagnostics
                return composeIn<AnimatedVisibilityScope, Unit>(p0, p1, p2) {
                    // Each diagnostic step gets its own line, and an empty step list gives empty
                    // text.
                    Text(
                        text = diagnostics.steps.joinToString("\n"),
                        modifier = Modifier.padding(top = Spacing.small),
                        style = MaterialTheme.typography.labelSmall
                    )
                }
            }
            2 -> {
                val function = captured as () -> Dp
                // Unlike the composable kinds, this one reads p0 to p2 directly as the three
                // arguments of a measure block.
                val scope = p0 as MeasureScope
                val measurable = p1 as Measurable
                val constraints = p2 as Constraints
                // The wanted minimum height comes from function on every measure pass, and
                // Dp.Unspecified means no minimum (0 px). constrainHeight keeps the value inside
                // the incoming min and max, so the copied constraints stay valid. Example: 48.dp
                // at density 2 is 96 px, which is clamped to 80 when maxHeight is 80.
                val height = function.invoke()
                val minHeightPx = constraints.constrainHeight(
                    if (height != Dp.Unspecified) with(scope) { height.roundToPx() } else 0
                )
                // Only minHeight is replaced; the incoming width limits and maxHeight pass through
                // unchanged.
                val placeable = measurable.measure(constraints.copy(minHeight = minHeightPx))
                // The layout takes exactly the child's measured size and places it at offset 0,0.
                // placeRelative mirrors that position in right-to-left layouts.
                return scope.layout(placeable.width, placeable.height) { placeable.placeRelative(0, 0) }
            }
            3 -> {
                val state = captured as SettingsPageState
                return composeIn<ColumnScope, Unit>(p0, p1, p2) {
                    DisplayImageHolder(state)
                }
            }
            4 -> {
                val item = captured as SettingsCardItem
                return composeIn<ColumnScope, Unit>(p0, p1, p2) {
                    // Top alignment keeps the leading icon level with the first line of text when
                    // the subtitle runs to several lines.
                    Row(
                        modifier = Modifier.fillMaxWidth().padding(horizontal = 18.dp, vertical = 14.dp),
                        verticalAlignment = Alignment.Top
                    ) {
                        // The leading icon and its 14 dp gap appear only when item.icon is set.
                        // Cards without an icon start directly with the text column.
                        val icon = item.icon
                        if (icon != null) {
                            CardLeadingIcon(icon)
                            Spacer(Modifier.width(14.dp))
                        }
                        val colors = LocalAppColors.current
                        // weight(1f) gives the text column all the width left after the optional
                        // icon, the trailing spacer and the trailing icon.
                        Column(
                            modifier = Modifier.weight(1f),
                            verticalArrangement = Arrangement.spacedBy(Spacing.small)
                        ) {
                            // The title and the detail each stay on one line and end in an
                            // ellipsis when too long. The subtitle between them has no line limit.
                            Text(
                                text = item.title,
                                color = colors.textPrimary,
                                fontWeight = FontWeight.SemiBold,
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 1,
                                style = MaterialTheme.typography.titleMedium
                            )
                            Text(
                                text = item.subtitle,
                                color = colors.textSecondary,
                                style = MaterialTheme.typography.bodySmall
                            )
                            Text(
                                text = item.detail,
                                color = colors.accent,
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 1,
                                style = MaterialTheme.typography.labelSmall
                            )
                        }
                        Spacer(Modifier.width(Spacing.large))
                        // The trailing icon from k8.d_2.B() has no content description. It is
                        // drawn at 18 dp in the tertiary text colour, with Spacing.extraSmall of
                        // top padding.
                        Icon(
                            imageVector = k8.d_2.B(),
                            contentDescription = null,
                            modifier = Modifier.padding(top = Spacing.extraSmall).size(18.dp),
                            tint = colors.textTertiary
                        )
                    }
                }
            }
            5 -> {
                val state = captured as ServersUiState
                return composeIn<LazyItemScope, Unit>(p0, p1, p2) {
                    Column(verticalArrangement = Arrangement.spacedBy(Spacing.small)) {
                        SectionTitle(stringResource(R.string.servers_libraries))
                        // The text switches to the no-libraries string when state.libraries is
                        // empty and to the description string otherwise.
                        Text(
                            text = stringResource(
                                if (state.libraries.isEmpty()) R.string.servers_no_libraries
                                else R.string.servers_libraries_description
                            ),
                            modifier = Modifier.padding(horizontal = Spacing.medium),
                            color = LocalAppColors.current.textSecondary,
                            style = MaterialTheme.typography.bodySmall
                        )
                    }
                }
            }
            6 -> {
                val rb1 = captured as PlayerSettingsViewModel
                return composeIn<ColumnScope, Unit>(p0, p1, p2) {
                    // Kinds 6 to 8 each call the Render overload that matches the view model type
                    // cast just above.
                    Render(rb1)
                }
            }
            7 -> {
                val dh1 = captured as ThemeSettingsViewModel
                return composeIn<ColumnScope, Unit>(p0, p1, p2) {
                    Render(dh1)
                }
            }
            8 -> {
                val wh1 = captured as SettingsViewModel
                return composeIn<ColumnScope, Unit>(p0, p1, p2) {
                    Render(wh1)
                }
            }
            9 -> {
                val painter = captured as AsyncImagePainter
                return composeIn<BoxScope, Unit>(p0, p1, p2) {
                    // The image sits in the box's bottom-end corner, 150 dp square inside 12 dp of
                    // padding, at 8 percent opacity. ContentScale.Fit keeps the whole painter
                    // visible within that square.
                    Image(
                        painter = painter,
                        contentDescription = null,
                        modifier = Modifier.align(Alignment.BottomEnd).padding(12.dp).size(150.dp).alpha(0.08f),
                        contentScale = ContentScale.Fit
                    )
                }
            }
            10 -> {
                val state = captured as UpdateUiState
                return composeIn<RowScope, Unit>(p0, p1, p2) {
                    // The first true condition picks the label: downloading, then a downloaded
                    // file (install), then an error (retry), else download. Example: an error
                    // together with a downloaded file shows the install label.
                    Text(
                        text = when {
                            state.isDownloading -> stringResource(R.string.update_downloading_ellipsis)
                            state.downloadedFile != null -> stringResource(R.string.update_install)
                            state.error != null -> stringResource(R.string.action_retry)
                            else -> stringResource(R.string.update_download)
                        },
                        fontWeight = FontWeight.SemiBold
                    )
                }
            }
            14 -> {
                val serverState = captured as CustomServerState
                return composeIn<RowScope, Unit>(p0, p1, p2) {
                    // The label reads as checking while serverState.isChecking is true and as the
                    // check action otherwise.
                    Text(
                        text = if (serverState.isChecking) stringResource(R.string.custom_server_checking)
                        else stringResource(R.string.custom_server_check)
                    )
                }
            }
            16 -> {
                val addonViewModel = captured as AddonsViewModel
                return composeIn<ColumnScope, Unit>(p0, p1, p2) {
                    Column(
                        modifier = Modifier.padding(22.dp),
                        verticalArrangement = Arrangement.spacedBy(14.dp)
                    ) {
                        val colors = LocalAppColors.current
                        Icon(
                            imageVector = z0.d_2.a(),
                            contentDescription = null,
                            tint = colors.accent
                        )
                        Text(
                            text = stringResource(R.string.addon_manage_from_phone_title),
                            color = colors.textPrimary,
                            style = MaterialTheme.typography.titleMedium.copy(fontWeight = FontWeight.Bold)
                        )
                        Text(
                            text = stringResource(R.string.addon_manage_addons_only_from_phone_subtitle),
                            color = colors.textSecondary,
                            style = MaterialTheme.typography.bodyMedium
                        )
                        // Focused buttons switch to focusBackground with the accent colour for
                        // content. Unfocused ones use the surface colour with primary text.
                        val buttonColors = ButtonDefaults.colors(
                            containerColor = colors.surface,
                            contentColor = colors.textPrimary,
                            focusedContainerColor = colors.focusBackground,
                            focusedContentColor = colors.accent
                        )
                        val buttonShape = ButtonDefaults.shape(shape = CircleShape)
                        // The click handler is remembered per addonViewModel, so a new
                        // AddonsActionLambda with code 3 is built only when the view model
                        // changes.
                        Button(
                            onClick = remember(addonViewModel) { AddonsActionLambda(addonViewModel, 3) },
                            shape = buttonShape,
                            colors = buttonColors,
                            content = ManageAddonsButtonContent
                        )
                    }
                }
            }
            17 -> {
                val node = captured as u0.g_2
                // p0 and p1 are the start and end offsets, and p2 says whether they are already
                // relative to the original text. When it is false, each offset is first passed
                // through node.y.q.
                var start = p0 as Int
                var end = p1 as Int
                val relativeToOriginal = p2 as Boolean
                if (!relativeToOriginal) {
                    start = node.y.q(start)
                }
                if (!relativeToOriginal) {
                    end = node.y.q(end)
                }
                var handled = true
                // Nothing is sent, and false is returned, when node.w is false or when the offsets
                // equal the current selection.
                if (node.w) {
                    val selection = node.t.b
                    // node.t.b packs the current selection into a Long, with start in the high 32
                    // bits and end in the low 32 bits. The comparison uses the already converted
                    // offsets.
                    if (start != (selection shr 32).toInt() || end != (selection and 0xffffffffL).toInt()) {
                        // Both offsets must lie between 0 and node.t.a.d.length inclusive, in
                        // either order. Example: with length 10, start 3 and end 12 fail the
                        // check, so node.z is reset through t(false) and q(None) and false is
                        // returned.
                        if (minOf(start, end) >= 0 && maxOf(start, end) <= node.t.a.d.length) {
                            // When the offsets were converted and span text, node.z.h(true) runs.
                            // Collapsed or already-relative offsets instead reset node.z through
                            // t(false) and q(None).
                            if (!relativeToOriginal && start != end) {
                                node.z.h(true)
                            } else {
                                val manager = node.z
                                manager.t(false)
                                manager.q(l0.n0_2.None)
                            }
                            // The new value, node.t.a with the range built from start and end,
                            // goes to node.u.v, and handled stays true.
                            node.u.v.invoke(m3.a0(node.t.a, h3.h0_2.b(start, end), null))
                        } else {
                            val manager = node.z
                            manager.t(false)
                            manager.q(l0.n0_2.None)
                            handled = false
                        }
                    } else {
                        handled = false
                    }
                } else {
                    handled = false
                }
                // The result is true only when an in-range change differing from the current
                // selection was sent to node.u.v.
                return handled
            }
            18 -> {
                val detail = captured as PersonDetail
                return composeIn<ColumnScope, Unit>(p0, p1, p2) {
                    val colors = LocalAppColors.current
                    val placeholderColor = colors.surfaceVariant
                    // The colour painter is remembered per placeholder colour. It serves as
                    // placeholder, error and fallback, so a missing or failed image shows the same
                    // flat colour.
                    val painter = remember(placeholderColor) { ColorPainter(placeholderColor) }
                    val profilePhoto = detail.profilePhoto
                    // The placeholder background is added only when there is no usable photo. A
                    // null or blank photo counts as none.
                    Box(
                        modifier = Modifier
                            .fillMaxSize()
                            .clip(RoundedCornerShape(AppRadius.card))
                            .then(
                                if (profilePhoto != null && !profilePhoto.isBlank()) Modifier
                                else Modifier.background(placeholderColor, RectangleShape)
                            ),
                        contentAlignment = Alignment.Center
                    ) {
                        if (profilePhoto != null && !profilePhoto.isBlank()) {
                            // The request asks for 160 by 240 dp, converted to pixels at the
                            // current density, with crossfade enabled.
                            val request = ImageRequest.Builder(LocalContext.current)
                                .data(profilePhoto)
                                .crossfade(true)
                                .size(
                                    with(LocalDensity.current) { 160.dp.roundToPx() },
                                    with(LocalDensity.current) { 240.dp.roundToPx() }
                                )
                                .build()
                            // The image crops to fill the clipped box and uses detail.name as its
                            // content description.
                            AppAsyncImage(
                                model = request,
                                contentDescription = detail.name,
                                modifier = Modifier.fillMaxSize(),
                                placeholder = painter,
                                error = painter,
                                fallback = painter,
                                contentScale = ContentScale.Crop
                            )
                        } else {
                            // Without a photo, the first character of the name is shown
                            // upper-cased under Locale.ROOT, so the result does not depend on the
                            // device language. An empty name shows "?".
                            val initial = detail.name.firstOrNull()?.toString()?.uppercase(Locale.ROOT) ?: "?"
                            Text(
                                text = initial,
                                color = colors.textTertiary,
                                style = MaterialTheme.typography.displayLarge
                            )
                        }
                    }
                }
            }
            19 -> {
                // The helper reads captured itself with its own cast; the same holds for kinds 20
                // and 23 to 25.
                return buildModifierContent(p0, p1, p2)
            }
            20 -> {
                return buildItemColumn(p0, p1, p2)
            }
            21 -> {
                val y = captured as CollectionEditorState
                return composeIn<LazyItemScope, Unit>(p0, p1, p2) {
                    // y.sections is passed to EditorSectionList.
                    EditorSectionList(y.sections)
                }
            }
            22 -> {
                val option = captured as RoundedCornerShape
                return composeIn<LazyItemScope, Unit>(p0, p1, p2) {
                    // OptionsSection receives the captured RoundedCornerShape.
                    OptionsSection(option)
                }
            }
            23 -> {
                return renderButtonText(p0, p1, p2)
            }
            24 -> {
                return renderMetaName(p0, p1, p2)
            }
            25 -> {
                return updateStateText(p0, p1, p2)
            }
            else -> {
                // Every kind not matched above reaches this branch and casts captured to
                // LibrarySource. Ordinals 0 to 2 pick the saved, cloud and servers labels, and any
                // other ordinal throws NoWhenBranchMatchedException.
                val source = captured as LibrarySource
                return composeIn<RowScope, Unit>(p0, p1, p2) {
                    Text(
                        text = stringResource(
                            when (source.ordinal) {
                                0 -> R.string.library_source_saved
                                1 -> R.string.library_source_cloud
                                2 -> R.string.library_source_servers
                                else -> throw NoWhenBranchMatchedException()
                            }
                        )
                    )
                }
            }
        }
}

    /**
     * Stores a new HomeCatalogState with p0 as row index, p1 as item index and p2 as title, always
     * with scrollIndex and scrollOffset 0. It replaces the whole value rather than copying the old
     * one, so any earlier scroll position is dropped.
     */
    private fun ComposeSwitchLambda.updateStateText(p0: Any?, p1: Any?, p2: Any?): Any? {
        val vm = captured as HomeViewModel
        vm.catalogState.value = HomeCatalogState(
            rowIndex = p0 as Int,
            itemIndex = p1 as Int,
            scrollIndex = 0,
            scrollOffset = 0,
            title = p2 as String
        )
        return Unit
    }

    /**
     * Shows meta.name at display size in the primary text colour, with Spacing.medium of space
     * below, inside an AnimatedVisibilityScope.
     */
    private fun ComposeSwitchLambda.renderMetaName(p0: Any?, p1: Any?, p2: Any?): Any? {
        val meta = captured as Meta
        return composeIn<AnimatedVisibilityScope, Unit>(p0, p1, p2) {
            Text(
                text = meta.name,
                modifier = Modifier.padding(bottom = Spacing.medium),
                color = LocalAppColors.current.textPrimary,
                style = MaterialTheme.typography.displayMedium
            )
        }
    }

    /**
     * Shows the captured option's label as plain text in a RowScope.
     */
    private fun ComposeSwitchLambda.renderButtonText(p0: Any?, p1: Any?, p2: Any?): Any? {
        val option = captured as LabeledOption
        return composeIn<RowScope, Unit>(p0, p1, p2) {
            Text(text = option.label)
        }
    }

    /**
     * Lays out three SectionHeader entries in a row spaced by Spacing.large. Each has its own
     * EditorActionLambda code (16, 17 or 18) and its own content, and each handler is remembered
     * per viewModel, so all three are rebuilt only when the view model changes.
     */
    private fun ComposeSwitchLambda.buildItemColumn(p0: Any?, p1: Any?, p2: Any?): Any? {
        val viewModel = captured as CollectionEditorViewModel
        return composeIn<LazyItemScope, Unit>(p0, p1, p2) {
            Row(horizontalArrangement = Arrangement.spacedBy(Spacing.large)) {
                SectionHeader(
                    onClick = remember(viewModel) { EditorActionLambda(viewModel, 16) },
                    content = LeadingActionContent
                )
                SectionHeader(
                    onClick = remember(viewModel) { EditorActionLambda(viewModel, 17) },
                    content = MiddleActionContent
                )
                SectionHeader(
                    onClick = remember(viewModel) { EditorActionLambda(viewModel, 18) },
                    content = TrailingActionContent
                )
            }
        }
    }

    /**
     * Builds Modifier-scoped content whose two helpers share one magnifierSize state.
     * ProviderLambda with code 5 is remembered per manager, and w0.e1_2 is remembered per density.
     * Both go into a ComposedFactoryLambda with code 16 and false, which is passed with this to
     * w1.a_2.a; that call's result is what the block returns.
     */
    private fun ComposeSwitchLambda.buildModifierContent(p0: Any?, p1: Any?, p2: Any?): Any? {
        val manager = captured as w0.b1
        return composeIn<Modifier, Modifier>(p0, p1, p2) {
            val density = LocalDensity.current
            // remember keeps this state across recompositions, so it does not return to t3.m_2(0L)
            // each time, and both helpers below receive the same state object.
            val magnifierSize = remember { mutableStateOf(t3.m_2(0L)) }
            val center = remember(manager) { ProviderLambda(manager, magnifierSize, 5) }
            val magnifier = remember(density) { w0.e1_2(density, magnifierSize, 0) }
            w1.a_2.a(this, ComposedFactoryLambda(16, center, magnifier, false))
        }
    }

