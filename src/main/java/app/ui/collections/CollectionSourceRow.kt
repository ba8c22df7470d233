/*
 * Renders one editable source row of a collection editor: a weighted text column with a title, a
 * subtitle and an optional genre-filter block, followed by a row of action buttons. For the title,
 * the five nullable sources are checked in a fixed order: catalog, TMDB, Trakt, catalogSource,
 * then addon. The subtitle uses its own order and switches to error wording and colours when the
 * row is unavailable. Every button gets a click handler built from actions and index, stored
 * between passes and rebuilt when either changes. PackedColors and the private UiUtils extensions
 * at the end supply the theme colours as Long values and the focused border that every button
 * uses.
 */
package app.ui.collections

import com.sysalin.tv.R
import com.sysalin.tv.domain.model.AddonCatalogCollectionSource
import com.sysalin.tv.domain.model.CollectionFolder
import com.sysalin.tv.domain.model.TmdbCollectionMediaType
import com.sysalin.tv.domain.model.TmdbCollectionSource
import com.sysalin.tv.domain.model.TraktCollectionSource
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.unit.Dp
import app.discover.RemoveSourceClickHandler
import app.settings.UiUtils
import app.theme.LayoutTokenDefaults
import app.theme.RadiusDefaults
import app.sync2.ComposeHelpers

/**
 * Carries the data for one source row and draws it when called with a BoxScope, a Composer and a
 * change mask. catalog and catalogSource share the AvailableCatalog type but are read at different
 * priorities, and catalog wins for both title and subtitle. folder reaches only
 * MoveDownButtonContent, state only RemoveSourceClickHandler, and focusRequester only the remove
 * button's modifier.
 */
class CollectionSourceRow(
    @JvmField val catalog: AvailableCatalog?,
    @JvmField val tmdbSource: TmdbCollectionSource?,
    @JvmField val traktSource: TraktCollectionSource?,
    @JvmField val catalogSource: AvailableCatalog?,
    @JvmField val addonSource: AddonCatalogCollectionSource?,
    @JvmField val isUnavailable: Boolean,
    @JvmField val installedAddons: CollectionEditorUiState,
    @JvmField val addonLabel: String,
    @JvmField val showGenres: Boolean,
    @JvmField val genreFilter: String,
    @JvmField val actions: CollectionEditorViewModel,
    @JvmField val index: Int,
    @JvmField val focusRequester: FocusRequester,
    @JvmField val folder: CollectionFolder,
    @JvmField val state: MutableState<Any?>
) : Function3<BoxScope, Composer, Int, Unit> {
    /**
     * Draws, in order, the outer row, the text column (title, subtitle, optional genre block) and
     * the action button row. When the test on changed fails, none of it is drawn and X() is called
     * instead.
     */
    override fun invoke(scope: BoxScope, composer: Composer, changed: Int) {
        // The cast throws ClassCastException if the Composer passed in is any other
        // implementation.
        val composerImpl = composer as g1.k0_2
        if (composerImpl.U(changed and 1, (changed and 0x11) != 16)) {
            val modifier2 = w1.n_2.b
            // modifier2 is the plain base that every nested modifier in this method starts from;
            // modifier3 applies 1.0f to it, and modifier4 then adds tokens.md.
            val modifier3 = androidx.compose.foundation.layout.b_2.f(modifier2, 1.0f)
            val tokens = LayoutTokenDefaults.tokens
            val modifier4 = d0.b_2.u(modifier3, tokens.md)
            val spaceBetween = d0.i_2.g
            val centerVertically = w1.b_2.k
            val arrangement = d0.v1_2.a(spaceBetween, centerVertically, composer, 54)
            val rowHash = java.lang.Long.hashCode(composerImpl.T)
            val rowLocals = composerImpl.l()
            val rowModifier = w1.a_2.c(composer, modifier4)
            val constructor = w2.i_2.b
            composerImpl.h0()
            if (composerImpl.S) {
                composerImpl.k(constructor)
            } else {
                composerImpl.r0()
            }
            // These setters are captured once and reused by the column, genre row, label box and
            // action row below. Each of those applies them in the same order: layout policy,
            // locals, hash with applier, then modifier.
            val setRowPolicy = w2.i_2.f
            g1.h_2.F(composer, arrangement, setRowPolicy)
            val setLocals = w2.i_2.e
            g1.h_2.F(composer, rowLocals, setLocals)
            val setHash = w2.i_2.g
            g1.h_2.F(composer, rowHash, setHash)
            val setApplier = w2.i_2.h
            g1.h_2.y(composer, setApplier)
            val setModifier = w2.i_2.d
            g1.h_2.F(composer, rowModifier, setModifier)
            // The weight is the constant 1f, so this positivity check never reaches its error
            // call, and coerceAtMost(Float.MAX_VALUE) leaves the value at 1f.
            if (!(1f > 0.0f)) {
                e0.a_2.a(
                    "invalid weight; must be greater than zero"
                )
            }
            val rowWeight = d0.c1_2(
                1f.coerceAtMost(Float.MAX_VALUE),
                true
            )
            val columnPolicy = d0.y_2.a(d0.i_2.c, w1.b_2.m, composer, 0)
            val columnHash = java.lang.Long.hashCode(composerImpl.T)
            val columnLocals = composerImpl.l()
            val columnModifier = w1.a_2.c(composer, rowWeight)
            composerImpl.h0()
            if (composerImpl.S) {
                composerImpl.k(constructor)
            } else {
                composerImpl.r0()
            }
            g1.h_2.F(composer, columnPolicy, setRowPolicy)
            g1.h_2.F(composer, columnLocals, setLocals)
            ComposeHelpers.updateCompositeKeyHash(columnHash, composer, setHash, composer, setApplier)
            g1.h_2.F(composer, columnModifier, setModifier)
            // The fields are read into locals once. The same locals decide the title, the subtitle
            // and whether the TMDB and Trakt buttons appear, so all three agree within one pass.
            val catalog = this.catalog
            val tmdbSource = this.tmdbSource
            val traktSource = this.traktSource
            val catalogSource = this.catalogSource
            val addonSource = this.addonSource
            // First available title, capitalized where it comes from a catalog
            val collectionTitle = catalog?.title?.replaceFirstChar { it.uppercase() }
                ?: if (tmdbSource != null) {
                    tmdbSource.title
                } else {
                    traktSource?.title
                        ?: catalogSource?.title?.replaceFirstChar { it.uppercase() }
                        ?: addonSource?.catalogId
                }
            // Example: with only traktSource set and title "Watchlist", the title is "Watchlist",
            // unchanged. With only catalogSource titled "popular", it is "Popular". With only
            // addonSource, it is the raw catalogId. With nothing set, it falls back to the
            // collections_editor_source string. A non-null tmdbSource ends the search even if
            // Trakt or the later sources are also set.
            val titleText = if (collectionTitle == null) {
                ComposeHelpers.stringInGroup(composerImpl, -1185946815, R.string.collections_editor_source, composer, false)
            } else {
                composerImpl.d0(-1185958595)
                composerImpl.p(false)
                collectionTitle
            }
            // The title, subtitle, genre label and genreFilter text all read their styles from the
            // style set fetched through modifierTextStyles.
            val modifierTextStyles = y5.j2_2.a
            val titleStyle = (composerImpl.j(modifierTextStyles) as y5.i2_2).k
            val isUnavailable = this.isUnavailable
            val titleColor: Long
            // Unavailable rows switch the title to the error colour; further down, the subtitle
            // wording and colour switch as well.
            if (isUnavailable) {
                composerImpl.d0(-1185940396)
                titleColor = UiUtils.colors(composer).error
            } else {
                composerImpl.d0(-1185939462)
                titleColor = UiUtils.colors(composer).textPrimary
            }
            composerImpl.p(false)
            y5.h2_2.b(
                titleText,
                null,
                titleColor,
                0L,
                null,
                null,
                0L,
                null,
                0L,
                0,
                false,
                0,
                0,
                null,
                titleStyle,
                composer,
                0,
                0,
                65530
            )
            val text: String
            // Unavailable rows always take one of the first two branches, and both dereference
            // addonSource with !!. So isUnavailable must only be true for rows that carry an addon
            // source, or this throws NullPointerException. If the addon id is in
            // installedAddons.installedAddonIds, the catalog is reported missing; otherwise the
            // addon-missing resource is used, with addonId passed as its sole argument.
            if (isUnavailable && this.installedAddons.installedAddonIds.contains(addonSource!!.addonId)) {
                text = ComposeHelpers.stringInGroup(
                    composerImpl,
                    -1185932278,
                    R.string.collections_editor_catalog_missing,
                    composer,
                    false
                )
            } else if (isUnavailable) {
                composerImpl.d0(-1185928771)
                text = a.a_2.U(
                    R.string.collections_editor_addon_missing,
                    arrayOf<Any?>(addonSource!!.addonId),
                    composer
                )
                composerImpl.p(false)
            } else {
                // For available rows the first match wins: addon with catalog, addon with
                // catalogSource, TMDB, Trakt, then the generic source string. The two addon cases
                // pass addonLabel, " - " and the addonName of the matched catalog. An addon source
                // with neither catalog set falls through to the TMDB and Trakt checks, and then to
                // the generic text.
                val text2 = this.addonLabel
                if (addonSource != null && catalog != null) {
                    composerImpl.d0(-1185923785)
                    composerImpl.p(false)
                    text = u.c1_2.D(text2, " - ", catalog.addonName)
                } else if (addonSource != null && catalogSource != null) {
                    composerImpl.d0(-1185919680)
                    composerImpl.p(false)
                    text = u.c1_2.D(text2, " - ", catalogSource.addonName)
                } else if (tmdbSource != null) {
                    composerImpl.d0(-1185916243)
                    // The TMDB subtitle comes entirely from
                    // CollectionEditorComposables.tmdbSourceSummary; nothing from the other
                    // sources is added to it.
                    text = CollectionEditorComposables.tmdbSourceSummary(tmdbSource, composer)
                    composerImpl.p(false)
                } else if (traktSource != null) {
                    composerImpl.d0(-1185913361)
                    val mediaType = traktSource.mediaType
                    // Only MOVIE and TV have labels. Any other media type reaches the throw in the
                    // else branch, so a new media type needs its own case here before such a row
                    // can render.
                    val text3 = when (mediaType) {
                        TmdbCollectionMediaType.MOVIE -> ComposeHelpers.stringInGroup(
                            composerImpl,
                            -767971365,
                            R.string.type_movies,
                            composer,
                            false
                        )
                        TmdbCollectionMediaType.TV -> ComposeHelpers.stringInGroup(
                            composerImpl,
                            -767968958,
                            R.string.type_series_plural,
                            composer,
                            false
                        )
                        else -> throw androidx.datastore.preferences.protobuf.n_2.n(composerImpl, -767973354, false)
                    }
                    val sortBy = traktSource.sortBy
                    // Six known sort keys map to string resources. Any other key is shown as the
                    // raw sortBy text, with no lookup.
                    val text4 = when (sortBy) {
                        "popularity" -> ComposeHelpers.stringInGroup(
                            composerImpl,
                            -767955288,
                            R.string.tmdb_entity_rail_popular,
                            composer,
                            false
                        )
                        "released" -> ComposeHelpers.stringInGroup(
                            composerImpl,
                            -767957904,
                            R.string.collections_editor_sort_released,
                            composer,
                            false
                        )
                        "rank" -> ComposeHelpers.stringInGroup(
                            composerImpl,
                            -767965550,
                            R.string.collections_editor_sort_list_order,
                            composer,
                            false
                        )
                        "added" -> ComposeHelpers.stringInGroup(
                            composerImpl,
                            -767963018,
                            R.string.collections_editor_sort_recently_added,
                            composer,
                            false
                        )
                        "title" -> ComposeHelpers.stringInGroup(
                            composerImpl,
                            -767960371,
                            R.string.collections_editor_sort_title,
                            composer,
                            false
                        )
                        "votes" -> ComposeHelpers.stringInGroup(
                            composerImpl,
                            -767953075,
                            R.string.collections_editor_sort_votes,
                            composer,
                            false
                        )
                        else -> {
                            composerImpl.d0(-767950627)
                            composerImpl.p(false)
                            traktSource.sortBy
                        }
                    }
                    // Only the exact string "desc" selects the short descending label; any other
                    // value, "asc" included, shows the ascending one.
                    val text12 = if (traktSource.sortHow == "desc") {
                        ComposeHelpers.stringInGroup(
                            composerImpl,
                            1963399131,
                            R.string.collections_editor_direction_desc_short,
                            composer,
                            false
                        )
                    } else {
                        ComposeHelpers.stringInGroup(
                            composerImpl,
                            1963484412,
                            R.string.collections_editor_direction_asc_short,
                            composer,
                            false
                        )
                    }
                    // Three parts are joined with a bullet separator: the Trakt list label, the
                    // media-type label, and the sort label with the direction label, passed with a
                    // single space between them. Example: mediaType TV, sortBy "added" and sortHow
                    // "desc" give the trakt-list label, then type_series_plural, then the
                    // recently-added label followed by the short descending label.
                    text = listOf(
                        a.a_2.T(R.string.collections_editor_trakt_list, composer),
                        text3,
                        u.c1_2.D(text4, " ", text12)
                    ).joinToString(" \u2022 ")
                    composerImpl.p(false)
                } else {
                    text = ComposeHelpers.stringInGroup(
                        composerImpl,
                        -1185910879,
                        R.string.collections_editor_source,
                        composer,
                        false
                    )
                }
            }
            val subtitleStyle = (composerImpl.j(modifierTextStyles) as y5.i2_2).l
            val subtitleColor: Long
            if (isUnavailable) {
                composerImpl.d0(-1185903199)
                // An unavailable subtitle uses a colour built from the error colour and 0.7f in
                // place of textSecondary.
                subtitleColor = d2.z_2.b(UiUtils.colors(composer).error, 0.7f)
            } else {
                composerImpl.d0(-1185901861)
                subtitleColor = UiUtils.colors(composer).textSecondary
            }
            composerImpl.p(false)
            y5.h2_2.b(
                text,
                null,
                subtitleColor,
                0L,
                null,
                null,
                0L,
                null,
                0L,
                0,
                false,
                0,
                0,
                null,
                subtitleStyle,
                composer,
                0,
                0,
                65530
            )
            // In each button below, a stored handler identical to emptyMarker forces a new handler
            // to be built and stored, just as a change in actions or index does.
            val emptyMarker = g1.m_2.a
            val showGenres = this.showGenres
            val actions = this.actions
            val index = this.index
            // The genre block is drawn only when showGenres is true. It holds a label box with the
            // collections_editor_genre_filter text, the current genreFilter value, and a button
            // whose handler is built with code 0.
            if (showGenres) {
                composerImpl.d0(1891932456)
                d0.b_2.f(
                    composer,
                    androidx.compose.foundation.layout.b_2.h(modifier2, tokens.sm)
                )
                val arrangement3 = d0.v1_2.a(d0.i_2.g(tokens.sm), centerVertically, composer, 48)
                val genreRowHash = java.lang.Long.hashCode(composerImpl.T)
                val genreRowLocals = composerImpl.l()
                val genreRowModifier = w1.a_2.c(composer, modifier2)
                composerImpl.h0()
                if (composerImpl.S) {
                    composerImpl.k(constructor)
                } else {
                    composerImpl.r0()
                }
                g1.h_2.F(composer, arrangement3, setRowPolicy)
                g1.h_2.F(composer, genreRowLocals, setLocals)
                ComposeHelpers.updateCompositeKeyHash(genreRowHash, composer, setHash, composer, setApplier)
                g1.h_2.F(composer, genreRowModifier, setModifier)
                val modifierH = d0.b_2.v(
                    x.m_2.g(
                        a2.j_2.b(modifier2, k0.g_2.a),
                        UiUtils.colors(composer).background,
                        d2.i0_2.b
                    ),
                    10f,
                    tokens.xs
                )
                val columnPolicy2 = d0.q_2.d(w1.b_2.a, false)
                val labelHash = java.lang.Long.hashCode(composerImpl.T)
                val labelLocals = composerImpl.l()
                val labelModifier = w1.a_2.c(composer, modifierH)
                composerImpl.h0()
                if (composerImpl.S) {
                    composerImpl.k(constructor)
                } else {
                    composerImpl.r0()
                }
                g1.h_2.F(composer, columnPolicy2, setRowPolicy)
                g1.h_2.F(composer, labelLocals, setLocals)
                ComposeHelpers.updateCompositeKeyHash(labelHash, composer, setHash, composer, setApplier)
                g1.h_2.F(composer, labelModifier, setModifier)
                val genreLabel = a.a_2.T(R.string.collections_editor_genre_filter, composer)
                val labelStyle = (composerImpl.j(modifierTextStyles) as y5.i2_2).o
                y5.h2_2.b(
                    genreLabel,
                    null,
                    UiUtils.colors(composer).onSurface,
                    0L,
                    null,
                    null,
                    0L,
                    null,
                    0L,
                    0,
                    false,
                    0,
                    0,
                    null,
                    labelStyle,
                    composer,
                    0,
                    0,
                    65530
                )
                composerImpl.p(true)
                val body2 = (composerImpl.j(modifierTextStyles) as y5.i2_2).l
                val textColor = UiUtils.colors(composer).onSurface
                y5.h2_2.b(
                    this.genreFilter,
                    null,
                    textColor,
                    0L,
                    null,
                    null,
                    0L,
                    null,
                    0L,
                    2,
                    false,
                    1,
                    0,
                    null,
                    body2,
                    composer,
                    0,
                    3120,
                    55290
                )
                val defaultShape = y5.f_2.a
                // The genre button uses background and accent where every action button below uses
                // surface and textPrimary; the remove button uses error in that last slot.
                val genreColors = y5.f_2.b(
                    UiUtils.colors(composer).background,
                    UiUtils.colors(composer).onSurface,
                    UiUtils.colors(composer).focusBackground,
                    UiUtils.colors(composer).accent,
                    0L,
                    0L,
                    composer,
                    240
                )
                // The genre button's shape and its border stroke are both built from this one
                // radius value.
                val round = RadiusDefaults.radii.md
                val genreBorder = y5.f_2.a(
                    null,
                    y5.c_2(
                        UiUtils.borders(composer).stroke(tokens.xxs, 1.0f),
                        k0.g_2.b(round),
                        2
                    ),
                    composer,
                    29
                )
                val genreShape = y5.f_2.d(k0.g_2.b(round), 30)
                // The Boolean `or` does not short-circuit, so the checks on actions and index both
                // run on every pass. The stored handler is replaced whenever either reports a
                // change, so it always holds the current actions and index.
                val changed1 = composerImpl.h(actions) or composerImpl.d(index)
                var genreClick = composerImpl.R()
                if (changed1 || genreClick === emptyMarker) {
                    // The third argument tells the handlers apart: 0 for the genre button, 1 for
                    // TMDB, 2 for Trakt, and 3 and 4 for the two indexed buttons. The remove
                    // button uses RemoveSourceClickHandler instead.
                    genreClick = EditActionClickHandler(actions, index, 0)
                    composerImpl.o0(genreClick)
                }
                @Suppress("UNCHECKED_CAST")
                y5.h1_2.a(
                    genreClick as () -> Unit,
                    null,
                    false,
                    null,
                    genreShape,
                    genreColors,
                    genreBorder,
                    null,
                    CollectionEditorComposables.genreButtonContent,
                    composer,
                    0,
                    384,
                    3390
                )
                composerImpl.p(true)
                composerImpl.p(false)
            } else {
                composerImpl.d0(1894833715)
                composerImpl.p(false)
            }
            composerImpl.p(true)
            val arrangement2 = d0.v1_2.a(d0.i_2.g(tokens.xxs), w1.b_2.j, composer, 0)
            val actionRowHash = java.lang.Long.hashCode(composerImpl.T)
            val actionRowLocals = composerImpl.l()
            val actionRowModifier = w1.a_2.c(composer, modifier2)
            composerImpl.h0()
            if (composerImpl.S) {
                composerImpl.k(constructor)
            } else {
                composerImpl.r0()
            }
            g1.h_2.F(composer, arrangement2, setRowPolicy)
            g1.h_2.F(composer, actionRowLocals, setLocals)
            ComposeHelpers.updateCompositeKeyHash(actionRowHash, composer, setHash, composer, setApplier)
            g1.h_2.F(composer, actionRowModifier, setModifier)
            // The TMDB and Trakt edit buttons appear only for rows that carry that source, and
            // both appear if both are set. The two indexed buttons and the remove button always
            // appear.
            if (tmdbSource != null) {
                composerImpl.d0(-883498428)
                val defaultShape = y5.f_2.a
                val tmdbColors = y5.f_2.b(
                    UiUtils.colors(composer).surface,
                    UiUtils.colors(composer).onSurface,
                    UiUtils.colors(composer).focusBackground,
                    UiUtils.colors(composer).textPrimary,
                    0L,
                    0L,
                    composer,
                    240
                )
                val round1 = RadiusDefaults.radii.md
                val tmdbBorder = y5.f_2.a(
                    null,
                    y5.c_2(
                        UiUtils.borders(composer).stroke(tokens.xxs, 1.0f),
                        k0.g_2.b(round1),
                        2
                    ),
                    composer,
                    29
                )
                val tmdbShape = y5.f_2.d(k0.g_2.b(round1), 30)
                val changed2 = composerImpl.h(actions) or composerImpl.d(index)
                var tmdbClick = composerImpl.R()
                if (changed2 || tmdbClick === emptyMarker) {
                    // Same rebuild rule as the genre handler, here with code 1.
                    tmdbClick = EditActionClickHandler(actions, index, 1)
                    composerImpl.o0(tmdbClick)
                }
                @Suppress("UNCHECKED_CAST")
                y5.h1_2.a(
                    tmdbClick as () -> Unit,
                    null,
                    false,
                    null,
                    tmdbShape,
                    tmdbColors,
                    tmdbBorder,
                    null,
                    CollectionEditorComposables.tmdbButtonContent,
                    composer,
                    0,
                    384,
                    3390
                )
                composerImpl.p(false)
            } else {
                composerImpl.d0(-882268379)
                composerImpl.p(false)
            }
            if (traktSource != null) {
                composerImpl.d0(-882142333)
                val defaultShape = y5.f_2.a
                val traktColors = y5.f_2.b(
                    UiUtils.colors(composer).surface,
                    UiUtils.colors(composer).onSurface,
                    UiUtils.colors(composer).focusBackground,
                    UiUtils.colors(composer).textPrimary,
                    0L,
                    0L,
                    composer,
                    240
                )
                val round2 = RadiusDefaults.radii.md
                val traktBorder = y5.f_2.a(
                    null,
                    y5.c_2(
                        UiUtils.borders(composer).stroke(tokens.xxs, 1.0f),
                        k0.g_2.b(round2),
                        2
                    ),
                    composer,
                    29
                )
                val traktShape = y5.f_2.d(k0.g_2.b(round2), 30)
                val changed3 = composerImpl.h(actions) or composerImpl.d(index)
                var traktClick = composerImpl.R()
                if (changed3 || traktClick === emptyMarker) {
                    // Code 2. Colours, border and shape match the TMDB button exactly.
                    traktClick = EditActionClickHandler(actions, index, 2)
                    composerImpl.o0(traktClick)
                }
                @Suppress("UNCHECKED_CAST")
                y5.h1_2.a(
                    traktClick as () -> Unit,
                    null,
                    false,
                    null,
                    traktShape,
                    traktColors,
                    traktBorder,
                    null,
                    CollectionEditorComposables.traktButtonContent,
                    composer,
                    0,
                    384,
                    3390
                )
                composerImpl.p(false)
            } else {
                composerImpl.d0(-880911323)
                composerImpl.p(false)
            }
            // From here on the buttons are always drawn. They share round3 for both their shape
            // and their border.
            val defaultShape = y5.f_2.a
            val colors = y5.f_2.b(
                UiUtils.colors(composer).surface,
                UiUtils.colors(composer).onSurface,
                UiUtils.colors(composer).focusBackground,
                UiUtils.colors(composer).textPrimary,
                0L,
                0L,
                composer,
                240
            )
            val round3 = RadiusDefaults.radii.md
            val border3 = y5.f_2.a(
                null,
                y5.c_2(
                    UiUtils.borders(composer).stroke(tokens.xxs, 1.0f),
                    k0.g_2.b(round3),
                    2
                ),
                composer,
                29
            )
            val shape3 = y5.f_2.d(k0.g_2.b(round3), 30)
            val changed4 = composerImpl.h(actions) or composerImpl.d(index)
            var click3 = composerImpl.R()
            if (changed4 || click3 === emptyMarker) {
                click3 = EditActionClickHandler(actions, index, 3)
                composerImpl.o0(click3)
            }
            // Unlike the earlier buttons, whose content is shared from
            // CollectionEditorComposables, this content is built per row from
            // IndexedButtonContent(index, 0) under a fixed key. Its handler uses code 3.
            @Suppress("UNCHECKED_CAST")
            y5.h1_2.a(
                click3 as () -> Unit,
                null,
                false,
                null,
                shape3,
                colors,
                border3,
                null,
                q1.y_2.d(-615030067, IndexedButtonContent(index, 0), composer),
                composer,
                0,
                384,
                3390
            )
            val colors4 = y5.f_2.b(
                UiUtils.colors(composer).surface,
                UiUtils.colors(composer).onSurface,
                UiUtils.colors(composer).focusBackground,
                UiUtils.colors(composer).textPrimary,
                0L,
                0L,
                composer,
                240
            )
            val border4 = y5.f_2.a(
                null,
                y5.c_2(
                    UiUtils.borders(composer).stroke(tokens.xxs, 1.0f),
                    k0.g_2.b(round3),
                    2
                ),
                composer,
                29
            )
            val shape4 = y5.f_2.d(k0.g_2.b(round3), 30)
            val changed5 = composerImpl.h(actions) or composerImpl.d(index)
            var click4 = composerImpl.R()
            if (changed5 || click4 === emptyMarker) {
                click4 = EditActionClickHandler(actions, index, 4)
                composerImpl.o0(click4)
            }
            // MoveDownButtonContent receives folder as well as index; this is the only place
            // folder is used. The handler uses code 4.
            @Suppress("UNCHECKED_CAST")
            y5.h1_2.a(
                click4 as () -> Unit,
                null,
                false,
                null,
                shape4,
                colors4,
                border4,
                null,
                q1.y_2.d(1628232516, MoveDownButtonContent(index, folder), composer),
                composer,
                0,
                384,
                3390
            )
            // Only the remove button's modifier is built with focusRequester; every other button
            // passes null in this slot.
            val removeModifier = b2.d_2.d(modifier2, this.focusRequester)
            val removeColors = y5.f_2.b(
                UiUtils.colors(composer).surface,
                UiUtils.colors(composer).onSurface,
                UiUtils.colors(composer).focusBackground,
                UiUtils.colors(composer).error,
                0L,
                0L,
                composer,
                240
            )
            val removeBorder = y5.f_2.a(
                null,
                y5.c_2(
                    UiUtils.borders(composer).stroke(tokens.xxs, 1.0f),
                    k0.g_2.b(round3),
                    2
                ),
                composer,
                29
            )
            val removeShape = y5.f_2.d(k0.g_2.b(round3), 30)
            // The checks run in the reverse order of the other buttons, and the non-short-circuit
            // `or` gives the same result either way. state is not part of the check, so the stored
            // handler keeps the state it was built with until actions or index change.
            val changed6 = composerImpl.d(index) or composerImpl.h(actions)
            var removeClick = composerImpl.R()
            if (changed6 || removeClick === emptyMarker) {
                removeClick = RemoveSourceClickHandler(this.state, actions, index)
                composerImpl.o0(removeClick)
            }
            @Suppress("UNCHECKED_CAST")
            y5.h1_2.a(
                removeClick as () -> Unit,
                removeModifier,
                false,
                null,
                removeShape,
                removeColors,
                removeBorder,
                null,
                CollectionEditorComposables.removeButtonContent,
                composer,
                0,
                384,
                3388
            )
            composerImpl.p(true)
            composerImpl.p(true)
        } else {
            composerImpl.X()
        }
    }
}

/** The theme's colours as this lowered row reads them (packed colour values), under the names it gives them. */
private class PackedColors(colors: app.theme.AppColors) {
    /**
     * Compose Color.value is an unsigned packed value; toLong keeps the same bits as a signed
     * Long, which is the form the colour arguments above take.
     */
    val error = colors.error.value.toLong()
    val textPrimary = colors.textPrimary.value.toLong()
    val textSecondary = colors.textSecondary.value.toLong()
    val background = colors.background.value.toLong()
    val surface = colors.surface.value.toLong()
    val onSurface = colors.onSurface.value.toLong()
    /**
     * focusBackground is the only field whose source has a different name: it reads the theme's
     * focusedSurface.
     */
    val focusBackground = colors.focusedSurface.value.toLong()
    val accent = colors.accent.value.toLong()
}

/**
 * A new PackedColors is built from colors() on every call, so each UiUtils.colors(composer) call
 * in the row converts the whole palette again.
 */
private fun UiUtils.colors(composer: Composer) = PackedColors(colors())

/** The theme's borders as this row reads them, and a focused button's ring of the given width and alpha. */
private fun UiUtils.borders(composer: Composer) = getLocalBorders()
/**
 * The width arrives as a raw Float token and is wrapped in Dp here. Every caller in this file
 * passes tokens.xxs and alpha 1.0f.
 */
private fun app.theme.AppBorders.stroke(width: Float, alpha: Float) = focused(Dp(width), alpha)
