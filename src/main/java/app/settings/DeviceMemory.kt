package app.settings

import android.app.ActivityManager
import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.foundation.focusable
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import app.theme.AppSpacing
import androidx.compose.ui.res.stringResource
import androidx.tv.material3.ListItem
import androidx.tv.material3.Text
import app.player.CallbackAdapter2
import app.theme.LocalAppColors
import com.sysalin.tv.R
import com.sysalin.tv.domain.model.CardDepthSurface
import com.sysalin.tv.domain.model.ContinueWatchingCardStyle
import com.sysalin.tv.domain.model.ContinueWatchingSortMode
import com.sysalin.tv.domain.model.DetailImdbRatingsVisibility
import com.sysalin.tv.domain.model.DiscoverLocation
import com.sysalin.tv.domain.model.EpisodeOptionsOverlayStyle
import com.sysalin.tv.domain.model.FocusedPosterTrailerPlaybackTarget
import kotlinx.coroutines.launch

/**
 * Base of the rating-provider toggle events (ToggleMal, ToggleTmdb, ToggleImdb, ...), one a
 * provider, that the PrivaVia settings send to their view model's onEvent. Its companion holds
 * the settings helpers that the code calls on DeviceMemory: the sections of the layout settings
 * page (ScreenActionDispatcher's variants), each a header and its rows over the page's state,
 * sending the row's event to onEvent.
 */
abstract class DeviceMemory {
    /** What the player's buffers may take together, in MB. */
    class Budget(val budgetMb: Int)

    companion object {
        /** The device's memory as the system reports it, taken when a network test starts. */
        @JvmStatic
        fun snapshot(context: Context): ActivityManager.MemoryInfo =
            ActivityManager.MemoryInfo().also { (context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).getMemoryInfo(it) }

        /** What the player's buffers may take together: a quarter of the heap the runtime allows, in MB. */
        private val bufferBudgetMb: Int
            get() = (Runtime.getRuntime().maxMemory() / (4L * 1024 * 1024)).toInt().coerceAtLeast(32)

        /** True when the player's buffer budget is under 128 MB: the trailer player then buffers 48 MB, else 100. */
        @JvmStatic
        fun isLowMemoryDevice(): Boolean = bufferBudgetMb < 128

        /** A buffer limit of [limitMb] MB, kept within the device's buffer budget. */
        @JvmStatic
        fun toBufferMb(limitMb: Int): Int = limitMb.coerceIn(1, bufferBudgetMb)

        /** That budget as it stands now (the player settings writers cap the buffer with it). */
        @JvmStatic
        fun current(): Budget = Budget(bufferBudgetMb)

        /**
         * The largest read pool (MB) that each of [connections] may hold beside [bufferMb] of
         * buffer within the budget; at least 1.
         */
        @JvmStatic
        fun maxCacheCount(bufferMb: Int, connections: Int): Int =
            ((bufferBudgetMb - bufferMb) / connections.coerceAtLeast(1)).coerceAtLeast(1)

        /**
         * Clamps a buffer and a read pool (both MB) to the device's budget, the pool held once
         * for each of [currentCacheSizeMb] connections: the buffer leaves at least 1 MB to each
         * connection, the pool takes what the buffer leaves. Returns (buffer, pool).
         */
        @JvmStatic
        fun computeBufferLimits(bufferMb: Int, maxCacheMb: Int, currentCacheSizeMb: Int): Pair<Int, Int> {
            val connections = currentCacheSizeMb.coerceAtLeast(1)
            val buffer = bufferMb.coerceAtMost((bufferBudgetMb - connections).coerceAtLeast(1))
            return buffer to maxCacheMb.coerceAtMost(maxCacheCount(buffer, connections))
        }

        /** A section card of the advanced page as its lowered content calls it: the content is called with the card's ColumnScope. */
        @JvmStatic
        @Composable
        fun section(content: q1.t_2, composer: Composer?, changed: Int) =
            settingsCard(Modifier.fillMaxWidth()) { content(this, currentComposer, 0) }

        /** A section's header as lowered callers pass it: the subtitle is left out when bit 1 of defaults is set. */
        @JvmStatic
        @Composable
        fun sectionHeader(title: String, subtitle: String?, composer: Composer?, changed: Int, defaults: Int) =
            settingsSectionHeader(title, if (defaults and 2 != 0) "" else subtitle ?: "")

        /**
         * A read-only row: the label, then the value in [valueColor] (a packed colour; the
         * secondary text colour when bit 2 of defaults is set).
         */
        @JvmStatic
        @Composable
        fun labeledRow(label: String, value: String, valueColor: Long, composer: Composer?, changed: Int, defaults: Int) {
            val colors = LocalAppColors.current
            Row(modifier = Modifier.fillMaxWidth().padding(horizontal = AppSpacing.md, vertical = AppSpacing.xs)) {
                Text(text = label, color = colors.textSecondary, modifier = Modifier.weight(1f))
                Text(text = value, color = if (defaults and 4 != 0) colors.textSecondary else Color(valueColor.toULong()))
            }
        }

        /**
         * A number picker's row in the lowered form its restart block (ComposeLambda 1) calls:
         * pressing the row with [value] runs [onAction]; the rows under it hand [value] one up or
         * one down (not under 0) to [onValueChange].
         */
        @JvmStatic
        @Composable
        fun NumberPickerRow(value: Int, onValueChange: (Int) -> Any?, onAction: () -> Any?, composer: Composer?, changed: Int) {
            SettingsLinkRow(value.toString()) { onAction() }
            SettingsLinkRow(stringResource(R.string.settings_step_up, value.toString())) { onValueChange(value + 1) }
            SettingsLinkRow(stringResource(R.string.settings_step_down, value.toString())) { onValueChange((value - 1).coerceAtLeast(0)) }
            composer?.endRestartGroup()?.updateScope { c, _ -> ComposeLambda(value, onValueChange, onAction, changed, 1).invoke(c, 1) }
        }

        /** The number picker as a section (restart block ComposeLambda 0): its row inside a settings card. */
        @JvmStatic
        @Composable
        fun NumberPickerSection(value: Int, onValueChange: (Int) -> Any?, onAction: () -> Any?, composer: Composer?, changed: Int) {
            settingsCard(Modifier.fillMaxWidth()) { NumberPickerRow(value, onValueChange, onAction, null, 0) }
            composer?.endRestartGroup()?.updateScope { c, _ -> ComposeLambda(value, onValueChange, onAction, changed, 0).invoke(c, 1) }
        }

        /**
         * The device's memory as the network page shows it (restart block ContentRunner 0): a
         * card, focused through [focusRequester], with the system's total and available memory
         * (snapshot) and the player's buffer budget (current), in MB.
         */
        @JvmStatic
        @Composable
        fun DeviceMemoryContent(focusRequester: app.focus.FocusRequester, modifier: app.ui.Modifier2?, composer: Composer?, changed: Int) {
            val memory = snapshot(LocalContext.current)
            val mb = 1024L * 1024L
            settingsCard((modifier as? Modifier ?: Modifier).focusRequester(focusRequester as FocusRequester).focusable(), stringResource(R.string.device_memory_title)) {
                SettingsRows.LabelRow(stringResource(R.string.device_memory_total), stringResource(R.string.device_memory_mb, memory.totalMem / mb), null, null, 0)
                SettingsRows.LabelRow(stringResource(R.string.device_memory_available), stringResource(R.string.device_memory_mb, memory.availMem / mb), null, null, 0)
                SettingsRows.LabelRow(stringResource(R.string.device_memory_buffer_budget), stringResource(R.string.device_memory_mb, current().budgetMb.toLong()), null, null, 0)
            }
            composer?.endRestartGroup()?.updateScope { c, _ -> ContentRunner(focusRequester, modifier, changed, 0).invoke(c, 1) }
        }

        /**
         * A layout section's rows, as its card's body (app.discover.DiscoverRowLambda kind 1) calls it: the section's
         * ordinal picks ScreenActionDispatcher's variant, over the page's state and the view model's events. No row
         * reads the stream-badge setup state or the two focus requesters.
         */
        @JvmStatic
        @Composable
        fun layoutSection(
            section: EnumItem, state: LayoutSettingsUiState, badgeSetup: ComposeStateHolder, viewModel: HomeViewModel,
            target: FocusRequester, holder: FocusRequester, composer: Composer?, changed: Int,
        ) {
            val onEvent: (AccountItem) -> Unit = viewModel::onEvent
            ScreenActionDispatcher(state, onEvent, 0, section.ordinal).invoke(composer, 0)
        }

        @JvmStatic
        @Composable
        fun homeRowsSection(state: LayoutSettingsUiState, onEvent: (AccountItem) -> Unit, composer: Composer? = null, changed: Int = 0) {
            LayoutSwitch(R.string.layout_discover, state.discoverEnabled, onEvent, ::SetDiscoverEnabled)
            // Kind 5 hands the location on as is, to CallbackAdapter2 20, which wraps it in its event.
            LayoutChoice(R.string.layout_discover_location, state.discoverLocation, DiscoverLocation.entries, CallbackAdapter2(20, onEvent), 5)
            LayoutSwitch(R.string.layout_hide_unreleased, state.hideUnreleasedContent, SettingsDispatchAction(onEvent, state, 1))
            LayoutSwitch(R.string.layout_full_release_date, state.showFullReleaseDate, SettingsEventDispatcher(onEvent, state, 18))
            LayoutSwitch(R.string.layout_next_up_furthest, state.nextUpFromFurthestEpisode, SettingsEventDispatcher(onEvent, state, 5))
            LayoutSwitch(R.string.layout_unaired_next_up, state.showUnairedNextUp, SettingsEventDispatcher(onEvent, state, 6))
        }

        @JvmStatic
        @Composable
        fun continueWatchingSection(state: LayoutSettingsUiState, onEvent: (AccountItem) -> Unit, composer: Composer? = null, changed: Int = 0) {
            LayoutSwitch(R.string.layout_continue_watching_enabled, state.continueWatchingEnabled, SettingsEventDispatcher(onEvent, state, 2))
            LayoutSwitch(R.string.layout_continue_watching_labels, state.continueWatchingShowLabels, onEvent, ::SetContinueWatchingShowLabels)
            LayoutSwitch(R.string.layout_episode_thumbnails, state.useEpisodeThumbnailsInCw, SettingsEventDispatcher(onEvent, state, 3))
            LayoutSwitch(R.string.layout_blur_unwatched, state.blurUnwatchedEpisodes, SettingsEventDispatcher(onEvent, state, 11))
            LayoutSwitch(R.string.layout_random_episode, state.randomEpisodeEnabled, SettingsEventDispatcher(onEvent, state, 10))
            LayoutChoice(R.string.layout_continue_watching_sort, state.continueWatchingSortMode, ContinueWatchingSortMode.entries, onEvent, 0)
            SettingsOptionRow(stringResource(R.string.layout_continue_watching_card_style), state.continueWatchingCardStyle, ContinueWatchingCardStyle.entries) {
                ActionLambda(onEvent, it, 11).invoke()
            }
            LayoutChoice(R.string.layout_episode_overlay_style, state.episodeOptionsOverlayStyle, EpisodeOptionsOverlayStyle.entries, onEvent, 3)
            // The row's clear is clearCwEnrichCacheTask, which marks the cache cleared once it is.
            val cwCacheCleared = remember { mutableStateOf(false) }
            val context = LocalContext.current
            val scope = rememberCoroutineScope()
            SettingsLinkRow(stringResource(R.string.layout_clear_cw_cache), if (cwCacheCleared.value) stringResource(R.string.layout_cw_cache_cleared) else null) {
                scope.launch { context.clearCwEnrichCacheTask(cwCacheCleared) }
            }
        }

        @JvmStatic
        @Composable
        fun catalogSection(state: LayoutSettingsUiState, onEvent: (AccountItem) -> Unit, composer: Composer? = null, changed: Int = 0) {
            // The dispatcher's default branch (29 here, a guess: any variant past 28 takes it).
            LayoutSwitch(R.string.layout_catalog_addon_name, state.catalogAddonNameEnabled, SettingsEventDispatcher(onEvent, state, 29))
            LayoutSwitch(R.string.layout_catalog_type_suffix, state.catalogTypeSuffixEnabled, SettingsDispatchAction(onEvent, state, 0))
        }

        @JvmStatic
        @Composable
        fun posterSection(state: LayoutSettingsUiState, onEvent: (AccountItem) -> Unit, composer: Composer? = null, changed: Int = 0) {
            LayoutSwitch(R.string.layout_poster_labels, state.posterLabelsEnabled, SettingsEventDispatcher(onEvent, state, 28))
            LayoutSwitch(R.string.layout_landscape_posters, state.modernLandscapePostersEnabled, SettingsEventDispatcher(onEvent, state, 22))
            LayoutSwitch(R.string.layout_classic_focus_gradient, state.classicFocusGradientEnabled, SettingsEventDispatcher(onEvent, state, 26))
            // Card depth stores the flip of the shown style's switch (ActionLambda kind 12).
            SettingsSwitchRow(stringResource(R.string.layout_card_depth), null, state.cardDepthStyle.enabled) {
                ActionLambda(CallbackAdapter2(11, onEvent), state.cardDepthStyle, 12).invoke()
            }
            // The dispatcher's two-argument form (variant 19) turns the ratings over.
            LayoutSwitch(R.string.layout_home_imdb_ratings, state.homeImdbRatingsVisibility.showRatings, SettingsEventDispatcher(state, onEvent))
            LayoutStepper(R.string.layout_poster_width, state.posterCardWidthDp, 6, 60..300, onEvent, 17)
            LayoutStepper(R.string.layout_poster_corner_radius, state.posterCardCornerRadiusDp, 2, 0..40, onEvent, 18)
            SettingsLinkRow(stringResource(R.string.layout_reset_poster_size)) { onEvent(ResetPosterCardSize) }
            // The depth's surfaces and strengths count while card depth is on.
            if (state.cardDepthStyle.enabled) {
                for (surface in CardDepthSurface.entries) {
                    // Each stores the flip of the shown style's surface (app.dispatch.ActionLambda 13).
                    SettingsSwitchRow(stringResource(R.string.layout_card_depth_surface, surface.name), null, state.cardDepthStyle.isSurfaceEnabled(surface)) {
                        app.dispatch.ActionLambda({ s: CardDepthSurface, on: Boolean -> onEvent(SetCardDepthSurfaceEnabled(s, on)) }, surface, state.cardDepthStyle, 13).invoke()
                    }
                }
                LayoutStepper(R.string.layout_card_depth_edge_strength, state.cardDepthStyle.edgeStrength, 10, 0..100, onEvent, 12)
                LayoutStepper(R.string.layout_card_depth_sheen_strength, state.cardDepthStyle.sheenStrength, 10, 0..100, onEvent, 13)
                LayoutStepper(R.string.layout_card_depth_edge_coverage, state.cardDepthStyle.edgeCoverage, 10, 0..100, onEvent, 10)
            }
            SettingsLinkRow(stringResource(R.string.layout_reset_card_depth)) { onEvent(ResetCardDepthStyle) }
        }

        @JvmStatic
        @Composable
        fun heroSection(state: LayoutSettingsUiState, onEvent: (AccountItem) -> Unit, composer: Composer? = null, changed: Int = 0) {
            LayoutSwitch(R.string.layout_hero_section, state.heroSectionEnabled, SettingsEventDispatcher(onEvent, state, 27))
            LayoutSwitch(R.string.layout_hero_full_screen_backdrop, state.modernHeroFullScreenBackdropEnabled, SettingsEventDispatcher(onEvent, state, 25))
            LayoutSwitch(R.string.layout_hero_description_auto_scroll, state.heroDescriptionAutoScrollEnabled, SettingsEventDispatcher(onEvent, state, 20))
            LayoutSwitch(R.string.layout_always_show_landscape_clearlogo, state.alwaysShowLandscapeClearlogo, SettingsEventDispatcher(onEvent, state, 8))
        }

        @JvmStatic
        @Composable
        fun detailPageSection(state: LayoutSettingsUiState, onEvent: (AccountItem) -> Unit, composer: Composer? = null, changed: Int = 0) {
            LayoutSwitch(R.string.layout_prefer_external_meta, state.preferExternalMetaAddonDetail, SettingsEventDispatcher(onEvent, state, 17))
            LayoutChoice(R.string.layout_detail_imdb_ratings, state.detailImdbRatingsVisibility, DetailImdbRatingsVisibility.entries, onEvent, 4)
        }

        @JvmStatic
        @Composable
        fun trailerSection(state: LayoutSettingsUiState, onEvent: (AccountItem) -> Unit, composer: Composer? = null, changed: Int = 0) {
            LayoutSwitch(R.string.layout_backdrop_expand, state.focusedPosterBackdropExpandEnabled, SettingsEventDispatcher(onEvent, state, 9))
            LayoutStepper(R.string.layout_backdrop_expand_delay, state.focusedPosterBackdropExpandDelaySeconds, 1, 0..10, onEvent, 8)
            LayoutSwitch(R.string.layout_backdrop_trailer, state.focusedPosterBackdropTrailerEnabled, SettingsEventDispatcher(onEvent, state, 0))
            LayoutSwitch(R.string.layout_backdrop_trailer_muted, state.focusedPosterBackdropTrailerMuted, SettingsEventDispatcher(onEvent, state, 1))
            SettingsOptionRow(stringResource(R.string.layout_backdrop_trailer_target), state.focusedPosterTrailerPlaybackTarget, FocusedPosterTrailerPlaybackTarget.entries) {
                CallbackAdapter2(9, onEvent)(it)
            }
            LayoutSwitch(R.string.layout_trailer_button, state.detailPageTrailerButtonEnabled, SettingsEventDispatcher(onEvent, state, 16))
            LayoutSwitch(R.string.layout_trailer_autoplay, state.detailPageTrailerAutoplayEnabled, SettingsEventDispatcher(onEvent, state, 12))
            LayoutStepper(R.string.layout_trailer_autoplay_delay, state.detailPageTrailerAutoplayDelaySeconds, 1, 0..30, onEvent, 19)
            LayoutSwitch(R.string.layout_trailer_background, state.detailPageTrailerPlayInBackground, SettingsEventDispatcher(onEvent, state, 13))
            LayoutSwitch(R.string.layout_trailer_pause_on_scroll, state.detailPageTrailerPauseOnScroll, SettingsEventDispatcher(onEvent, state, 14))
            LayoutSwitch(R.string.layout_trailer_4k, state.trailer4kEnabled, SettingsEventDispatcher(onEvent, state, 15))
        }

        @JvmStatic
        @Composable
        fun sidebarSection(state: LayoutSettingsUiState, onEvent: (AccountItem) -> Unit, composer: Composer? = null, changed: Int = 0) {
            LayoutSwitch(R.string.layout_modern_sidebar, state.modernSidebarEnabled, SettingsEventDispatcher(onEvent, state, 21))
            LayoutSwitch(R.string.layout_modern_sidebar_blur, state.modernSidebarBlurEnabled, onEvent, ::SetModernSidebarBlurEnabled)
            // SettingsEventDispatcher 23 (24 sends the same event).
            LayoutSwitch(R.string.layout_sidebar_collapsed, state.sidebarCollapsed, SettingsEventDispatcher(onEvent, state, 23))
        }

        /**
         * One rating source of the ratings settings (RatingsToggleItem): its switch, off while
         * ratings are ([showSettings] false), then the moves its place in the order allows.
         */
        @JvmStatic
        @Composable
        fun settingsButton(title: String, enabled: Boolean, showSettings: Boolean, onToggle: () -> Unit, onMoveUp: (() -> Unit)?, onMoveDown: (() -> Unit)?) {
            SettingsSwitchRow(title, null, enabled, showSettings) { onToggle() }
            // Each move row ends in its arrow, the ComposeContentLambda 4 (up) and 5 (down).
            onMoveUp?.let { MoveRow(stringResource(R.string.rating_move_up, title), 4, it) }
            onMoveDown?.let { MoveRow(stringResource(R.string.rating_move_down, title), 5, it) }
        }

        @Composable
        private fun MoveRow(label: String, arrow: Int, onClick: () -> Unit) {
            ListItem(
                selected = false,
                onClick = onClick,
                headlineContent = { Text(text = label, color = LocalAppColors.current.textPrimary) },
                trailingContent = { ComposeContentLambda(arrow).invoke(null, currentComposer, 0) },
            )
        }

        /**
         * One number of a layout section: its row shows the value and steps it up by [step],
         * the row below steps it down (StepClamp), each within [range]; a step sends [event].
         */
        @Composable
        private fun LayoutStepper(label: Int, value: Int, step: Int, range: IntRange, onEvent: (AccountItem) -> Unit, kind: Int) {
            // app.player.CallbackAdapter2 wraps the number in the kind's event for onEvent.
            val onChange: (Int) -> Unit = { CallbackAdapter2(kind, onEvent)(it) }
            val title = stringResource(label)
            @Suppress("UNCHECKED_CAST")
            ListItem(
                selected = false,
                onClick = StepClamp(value, step, range.last, onChange, 1) as () -> Unit,
                headlineContent = { Text(text = stringResource(R.string.settings_step_up, title), color = LocalAppColors.current.textPrimary) },
                trailingContent = { Text(text = value.toString(), color = LocalAppColors.current.textSecondary) },
            )
            @Suppress("UNCHECKED_CAST")
            SettingsLinkRow(stringResource(R.string.settings_step_down, title), onClick = StepClamp(value, step, range.first, onChange, 0) as () -> Unit)
        }

        /** A settings switch row as lowered callers pass it: [label], [checked]; pressing it calls [onClick]. */
        @JvmStatic
        @Composable
        fun ToggleSettingRow(label: String, checked: Boolean, onClick: () -> Unit, modifier: Modifier, composer: Composer?, flags: Int) {
            Box(modifier) { SettingsSwitchRow(label, null, checked) { onClick() } }
        }

        /** One switch of a layout section: pressing it sends [event] with the switched value. */
        @Composable
        private fun LayoutSwitch(label: Int, value: Boolean, onEvent: (AccountItem) -> Unit, event: (Boolean) -> AccountItem) {
            SettingsSwitchRow(stringResource(label), null, value) { onEvent(event(it)) }
        }

        /**
         * A layout choice shown in its dialog, as the sort, episode overlay, IMDb ratings and
         * discover location dialogs (SettingsScreens, ScreenLambda 12-14 and 17) are: a pick goes through
         * [SelectionCallback]'s kind, which wraps it in its event for onSelect (or hands it on) and closes the dialog.
         */
        @Composable
        private fun <T : Enum<T>> LayoutChoice(label: Int, value: T, values: List<T>, onSelect: Function1<*, *>, kind: Int) {
            val title = stringResource(label)
            val open = remember { mutableStateOf<Any?>(false) }
            SettingsLinkRow(title, value.name) { open.value = true }
            if (open.value == true) {
                @Suppress("UNCHECKED_CAST")
                val onPick = SelectionCallback(onSelect as (Any?) -> Unit, open, kind)
                singleChoiceDialog(title, values.map { SettingsPickerOption(it, it.name) }, value, onPick, { open.value = false })
            }
        }

        /** A layout switch whose press runs [SettingsEventDispatcher] or [SettingsDispatchAction] variant: it sends the flip of the state's flag. */
        @Composable
        private fun LayoutSwitch(label: Int, value: Boolean, toggle: () -> Any?) {
            SettingsSwitchRow(stringResource(label), null, value) { toggle.invoke() }
        }

        /** The preferred audio language as the playback page shows it: "device" follows the device's language. */
        @JvmStatic
        @Composable
        fun audioLanguageLabel(code: String): String =
            if (code == "device") stringResource(R.string.language_device) else java.util.Locale(code).getDisplayLanguage(java.util.Locale.ENGLISH)

        /** The audio decoder priority (0 to 2, the order the player tries the device's and its own decoders) by name. */
        @JvmStatic
        @Composable
        fun decoderPriorityLabel(priority: Int): String = stringResource(decoderPriorityLabels[priority.coerceIn(0, 2)])

        /** The decoder priorities' names, in stored order. */
        val decoderPriorityLabels = listOf(R.string.decoder_priority_device_only, R.string.decoder_priority_device_first, R.string.decoder_priority_app_first)
    }
}
