/*
 * Acts as one Function3 that stands in for several Compose content lambdas: the integer kind,
 * fixed at construction, picks the body, and captured holds what that body closes over. In the
 * composable bodies the second argument is the Composer and the third is the packed changed-bits
 * integer. Each of these bodies either runs its content or calls skipToGroupEnd, which keeps the
 * composer's groups balanced. Kind 5 is the exception: all three arguments are strings handed to a
 * captured callback. Two bodies build a column node by hand: they start a reusable node, create or
 * reuse it, set its properties, emit children and close it with end(true).
 */
package app.ui.compose

import android.content.Context
import androidx.compose.foundation.layout.b_2
import androidx.compose.runtime.Composer
import androidx.compose.ui.platform.LocalContext
import app.welvelix.WelveLixFile
import app.core.TitleFormatter
import app.theme.ColorScheme
import app.theme.ColorsLocal
import app.theme.LayoutTokenDefaults
import app.ui.collections.CollectionMode
import app.ui.detail.EpisodeRatingChipUi
import app.ui.detail.formatSeasonEpisode
import com.sysalin.tv.domain.model.LibraryListPrivacy
import com.sysalin.tv.domain.model.Video
import font.FontWeight
import format.ByteFormatter
import groups.GroupedResources
import java.util.Locale
import layout.Arrangement
import layout.ColumnLayout
import layout.Padding
import links.LinkRenderer
import links.LinkRendererOptions
import node.NodeSetters
import resources.stringResource
import resources.stringResourceWithArgs
import runtime.ComposerImpl
import runtime.Updater
import strings.StringConcat
import ui.Alignments as Alignment
import ui.ComposedModifier
import ui.ModifierCompanion
import androidx.tv.material3.LocalTypography as LocalTextStyles
import ui.shapes.Text
import androidx.tv.material3.Typography as TextStyles

/**
 * Several composable lambda bodies in one class: [kind] selects the body,
 * [captured] holds the value that body closes over.
 */
class ContentLambda(@JvmField val captured: Any?, @JvmField val kind: Int) : Function3<Any?, Any?, Any?, Any?> {

    /**
     * Builds the link body (kind 1) with the renderer as captured. The options value is not
     * stored, and the kind-1 body never reads captured.
     */
    constructor(renderer: LinkRenderer, options: LinkRendererOptions) : this(renderer, 1)

    /**
     * Only kinds 1 and 5 read the first argument. Each body casts its arguments to the types it
     * expects, so a mismatched argument throws.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        val kind = this.kind
        val modifierCompanion = ModifierCompanion.instance
        val captured = this.captured
        when (kind) {
            0 -> {
                val composer = p2 as Composer
                val changed = (p3 as Number).toInt()
                // Masks bits 0 and 4, so the result is false only when bit 4 is set and bit 0 is
                // clear. For example, changed = 16 gives false, while changed = 17 or 0 gives
                // true.
                val parametersChanged = (changed and 0x11) != 16
                val flags = changed and 1
                val impl = composer as ComposerImpl
                // If shouldExecute allows it, the captured two-argument composable is called with
                // this composer and a changed value of 0; otherwise the group is skipped.
                if (impl.shouldExecute(flags, parametersChanged)) {
                    (captured as Function2<Any?, Any?, Any?>).invoke(composer, 0)
                } else {
                    impl.skipToGroupEnd()
                }
            }
            1 -> {
                val link = p1 as String
                val composer = p2 as Composer
                val changed = (p3 as Number).toInt()
                // When bits 1 and 2 of changed are both clear, the caller gave no state for the
                // link, so the composer compares it and adds 4 if it changed or 2 if not. For
                // example, changed = 0 with an unchanged link gives dirty = 2.
                val dirty = if ((changed and 6) == 0) {
                    changed or (if ((composer as ComposerImpl).changed(link)) 4 else 2)
                } else {
                    changed
                }
                // Skips only when dirty & 0x13 equals 18 (bits 1 and 4 set, bit 0 clear) and the
                // composer is skipping. For example, changed = 16 with an unchanged link gives
                // dirty = 18.
                if ((dirty and 0x13) == 18 && (composer as ComposerImpl).isSkipping()) {
                    composer.skipToGroupEnd()
                } else {
                    // Nothing is drawn for the link; only an empty group is emitted.
                    val impl = composer as ComposerImpl
                    // The fixed key marks this replace group, and end(false) closes it without
                    // creating a node.
                    impl.startReplaceGroup(1643297092)
                    impl.end(false)
                }
            }
            2 -> {
                val composer = p2 as Composer
                val changed = (p3 as Number).toInt()
                val parametersChanged = (changed and 0x11) != 16
                val flags = changed and 1
                val impl = composer as ComposerImpl
                if (impl.shouldExecute(flags, parametersChanged)) {
                    // Labels are chosen by ordinal position, so reordering the CollectionMode
                    // entries changes which label each mode shows. Each branch uses its own group
                    // key, and any ordinal above 7 ends in a throw.
                    val label = when ((captured as CollectionMode).ordinal) {
                        0 -> GroupedResources.string(impl, -441811160, com.sysalin.tv.R.string.collections_editor_tmdb_mode_presets, composer, false)
                        1 -> GroupedResources.string(impl, -441808148, com.sysalin.tv.R.string.collections_editor_tmdb_mode_public_list, composer, false)
                        2 -> GroupedResources.string(impl, -441804821, com.sysalin.tv.R.string.collections_editor_tmdb_mode_production, composer, false)
                        3 -> GroupedResources.string(impl, -441801624, com.sysalin.tv.R.string.collections_editor_tmdb_mode_network, composer, false)
                        4 -> GroupedResources.string(impl, -441798426, com.sysalin.tv.R.string.collections_editor_tmdb_collection, composer, false)
                        5 -> GroupedResources.string(impl, -441795417, com.sysalin.tv.R.string.collections_editor_tmdb_mode_person, composer, false)
                        6 -> GroupedResources.string(impl, -441792311, com.sysalin.tv.R.string.collections_editor_tmdb_mode_director, composer, false)
                        7 -> GroupedResources.string(impl, -441789145, com.sysalin.tv.R.string.collections_editor_tmdb_mode_custom, composer, false)
                        else -> throw androidx.datastore.preferences.protobuf.n_2.n(impl, -441811986, false)
                    }
                    Text(label, null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070)
                } else {
                    impl.skipToGroupEnd()
                }
            }
            3 -> {
                val composer = p2 as Composer
                val changed = (p3 as Number).toInt()
                val video = captured as Video
                val parametersChanged = (changed and 0x11) != 16
                val flags = changed and 1
                val impl = composer as ComposerImpl
                if (impl.shouldExecute(flags, parametersChanged)) {
                    // The line text is the season/episode string, two spaces, then the title as
                    // formatted with the Context read from LocalContext.
                    val episode = formatSeasonEpisode(video)
                    val title = video.title
                    Text(
                        StringConcat.concat(episode, "  ", TitleFormatter.format(impl.consume(LocalContext), title)),
                        null, 0L, 0L, null, null, 0L, null, 0L, 2, false, 1, 0, null, null, composer, 0, 3120, 120830
                    )
                } else {
                    impl.skipToGroupEnd()
                }
            }
            4 -> {
                val composer = p2 as Composer
                val changed = (p3 as Number).toInt()
                val parametersChanged = (changed and 0x11) != 16
                val flags = changed and 1
                val impl = composer as ComposerImpl
                if (impl.shouldExecute(flags, parametersChanged)) {
                    // The padding comes from the sm layout token. This modifier is later
                    // materialized against the composer and set on the node.
                    val modifier = Padding.padding(b_2.o(modifierCompanion, 72f, 46f), LayoutTokenDefaults.tokens.sm, 6)
                    val center = Arrangement.center
                    val chip = captured as EpisodeRatingChipUi
                    // Children are centred vertically through Arrangement.center and horizontally
                    // through centerHorizontally.
                    val measurePolicy = ColumnLayout.measurePolicy(center, Alignment.centerHorizontally, composer, 54)
                    val keyHash = impl.compoundKeyHash.hashCode()
                    val localMap = impl.currentCompositionLocalMap()
                    val materialized = ComposedModifier.materialize(composer, modifier)
                    val factory = NodeSetters.factory
                    // The node must be started before its properties are set. While inserting, a
                    // new node is created from the factory; otherwise the existing node at this
                    // position is reused.
                    impl.startReusableNode()
                    if (impl.inserting) {
                        impl.createNode(factory)
                    } else {
                        impl.useNode()
                    }
                    // These setters apply the measure policy, composition locals, key hash and
                    // materialized modifier to the node just created or reused.
                    Updater.set(composer, measurePolicy, NodeSetters.setMeasurePolicy)
                    Updater.set(composer, localMap, NodeSetters.setCompositionLocals)
                    Updater.set(composer, keyHash, NodeSetters.setCompositeKeyHash)
                    Updater.update(composer, NodeSetters.updateNode)
                    Updater.set(composer, materialized, NodeSetters.setModifier)
                    // The label is the ratings_episode_label string formatted with the chip's
                    // episode number.
                    val label = stringResourceWithArgs(com.sysalin.tv.R.string.ratings_episode_label, arrayOf<Any?>(chip.episodeNumber), composer)
                    val styles = LocalTextStyles
                    val labelStyle = impl.consume(styles).labelSmall
                    // Both texts use the chip's own text colour: the label in labelSmall and the
                    // rating below it in labelLarge.
                    Text(label, null, chip.chipTextColor.value.toLong(), 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, labelStyle, composer, 0, 0, 65530)
                    val text = chip.ratingText
                    val textStyle = impl.consume(styles).labelLarge
                    Text(text, null, chip.chipTextColor.value.toLong(), 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, textStyle, composer, 0, 0, 65530)
                    // end(true) closes the node group opened by startReusableNode, after both
                    // children are emitted.
                    impl.end(true)
                } else {
                    impl.skipToGroupEnd()
                }
            }
            5 -> {
                // This is not a composable body: p2 and p3 are strings here, not a Composer and
                // flags. The three values are forwarded in order to the captured callback, and its
                // result is discarded.
                val id = p1 as String
                val type = p2 as String
                val addonBaseUrl = p3 as String
                (captured as Function3<String, String, String, Any?>).invoke(id, type, addonBaseUrl)
            }
            6 -> {
                val composer = p2 as Composer
                val changed = (p3 as Number).toInt()
                val parametersChanged = (changed and 0x11) != 16
                val flags = changed and 1
                val impl = composer as ComposerImpl
                if (impl.shouldExecute(flags, parametersChanged)) {
                    // Only the first character of apiValue is uppercased, using Locale.ROOT so the
                    // result does not depend on the device locale. For example, "abc" becomes
                    // "Abc".
                    val apiValue = (captured as LibraryListPrivacy).apiValue.replaceFirstChar { it.uppercase(Locale.ROOT) }
                    Text(apiValue, null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070)
                } else {
                    impl.skipToGroupEnd()
                }
            }
            else -> {
                val composer = p2 as Composer
                val changed = (p3 as Number).toInt()
                val parametersChanged = (changed and 0x11) != 16
                val flags = changed and 1
                val impl = composer as ComposerImpl
                if (impl.shouldExecute(flags, parametersChanged)) {
                    // The modifier starts from b_2.f with 1.0f and adds default padding.
                    val modifier = Padding.paddingWithDefaults(b_2.f(modifierCompanion, 1.0f), 14)
                    val top = Arrangement.top
                    val spaced = Arrangement.spacedBy(LayoutTokenDefaults.tokens.sm)
                    val file = captured as WelveLixFile
                    // Children line up at the start edge with sm spacing between them.
                    val measurePolicy = ColumnLayout.measurePolicy(spaced, Alignment.start, composer, 0)
                    val keyHash = impl.compoundKeyHash.hashCode()
                    val localMap = impl.currentCompositionLocalMap()
                    val materialized = ComposedModifier.materialize(composer, modifier)
                    val factory = NodeSetters.factory
                    // Follows the same node sequence as the rating chip: start, create or reuse,
                    // set properties, emit children, then end(true).
                    impl.startReusableNode()
                    if (impl.inserting) {
                        impl.createNode(factory)
                    } else {
                        impl.useNode()
                    }
                    Updater.set(composer, measurePolicy, NodeSetters.setMeasurePolicy)
                    Updater.set(composer, localMap, NodeSetters.setCompositionLocals)
                    Updater.set(composer, keyHash, NodeSetters.setCompositeKeyHash)
                    Updater.update(composer, NodeSetters.updateNode)
                    Updater.set(composer, materialized, NodeSetters.setModifier)
                    val name = file.name
                    val styles = LocalTextStyles
                    val nameStyle = impl.consume(styles).bodyLarge
                    val colors = ColorsLocal
                    // The file name is drawn semi-bold with bodyLarge, in the theme's outline
                    // colour.
                    Text(name, null, impl.consume(colors).outline.value.toLong(), 0L, FontWeight.semiBold, null, 0L, null, 0L, 0, false, 0, 0, null, nameStyle, composer, 196608, 0, 65498)
                    val size = ByteFormatter.formatSize(file.sizeBytes)
                    // formatSize can return null, and then an empty group with key 1911561244 is
                    // emitted instead of the size text. The other branch uses the distinct key
                    // 1911561245, so the composer can tell the two apart when the size appears or
                    // disappears.
                    if (size == null) {
                        impl.startReplaceGroup(1911561244)
                        impl.end(false)
                    } else {
                        impl.startReplaceGroup(1911561245)
                        val sizeStyle = impl.consume(styles).bodySmall
                        Text(size, null, impl.consume(colors).mutedText, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, sizeStyle, composer, 0, 0, 65530)
                        impl.end(false)
                    }
                    // The play label always follows, in labelMedium with the primaryText colour,
                    // whether or not a size was shown.
                    val playLabel = stringResource(com.sysalin.tv.R.string.cloud_library_play_file, composer)
                    val playStyle = impl.consume(styles).labelMedium
                    Text(playLabel, null, impl.consume(colors).primaryText, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, playStyle, composer, 0, 0, 65530)
                    // Closes the column node opened by startReusableNode.
                    impl.end(true)
                } else {
                    impl.skipToGroupEnd()
                }
            }
        }
        // Every branch, including the callback forwarder, returns Unit.
        return Unit
    }
}
