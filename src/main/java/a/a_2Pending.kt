// Members of a.a_2 (a_2.kt) moved aside unchanged: they need classes that are not in the build (see leftout.txt);
// the class and companion lines around them are only a frame.
package a

import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.hardware.display.DisplayManager
import android.media.MediaCodecList
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt
import androidx.core.app.s0_2
import b0.k
import app.sync.a0
import app.player.SignOutConfirmAction
import app.player.po
import encoding.c_2
import cd.q1_2
import com.sysalin.tv.domain.model.LibraryEntry
import com.sysalin.tv.domain.model.LibraryListTab
import com.sysalin.tv.domain.model.WatchProgress
import com.sysalin.tv.domain.model.WatchedItem
import app.callbacks.g_2
import d0.j0_2
import app.ui.compose.j1_2
import app.ui.compose.l_2
import app.ui.compose.s1_2
import d2.y0
import dd.j_2
import dd.u_2
import app.serialization.d0_2
import grid2.r_2
import g1.e0_2
import g1.h_2
import g1.k0_2
import g1.m_2
import ids.ExternalIds
import java.lang.reflect.InvocationTargetException
import kotlin.reflect.KClass
import nextup.NextUpBuilder
import playback.DolbyVisionCapabilities
import playback.DolbyVisionDecoderSupport
import playback.DolbyVisionMode
import q1.t_2
import q1.y_2
import rules.StatusRules
import ixrivo.IxrivoCategory
import ixrivo.IxrivoEpisodeKey
import ixrivo.IxrivoIdKeys
import ixrivo.IxrivoItem
import ixrivo.IxrivoItemIndex
import ixrivo.IxrivoLibrary
import ixrivo.IxrivoMapper
import ixrivo.IxrivoSnapshot
import ixrivo.IxrivoStatus
import ixrivo.IxrivoStatusEntry
import ixrivo.IxrivoStatusKey
import ixrivo.IxrivoStatusTabs
import ixrivo.IxrivoSyncState
import ixrivo.IxrivoWatchedHistory
import t3.f_2
import coroutines2.m1_2

/**
 * Implements both c_2 and bd.a_2, so one object serves both roles: c and j return this, element
 * reads forward to the matching single-value read, and every single-value read that is not
 * abstract falls into P, which throws. Subclasses must supply D, g, l and o. The field a is read
 * only by hashCode and toString.
 */
abstract class a_2(@JvmField val a: Int) : c_2, bd.a_2 {

    companion object {

        /**
         * Compose function that resolves a back dispatcher owner from the composition, remembers a
         * dispatcher wrapper and a handler built from it, and then passes onBack and the enabled
         * flag to that handler through side effects. When bit 0 of defaults is set, enabled
         * defaults to true.
         */
        @JvmStatic
        fun BackHandler(enabled: Boolean, onBack: () -> Unit, composer: Composer, changed: Int, defaults: Int) {
            var isEnabled = enabled
            val impl = composer as k0_2
            impl.f0(-361453782)
            val enabledDefault = defaults and 1
            // The bits of changed under mask 6 belong to enabled. They are recomputed from impl.g
            // only when the caller left them clear; a defaulted enabled is marked with 6 directly.
            var dirty = if (enabledDefault != 0) {
                changed or 6
            } else if ((changed and 6) == 0) {
                (if (impl.g(isEnabled)) 4 else 2) or changed
            } else {
                changed
            }
            // onBack gets the same treatment under mask 0x30, adding 32 or 16 depending on impl.h.
            if ((changed and 0x30) == 0) {
                dirty = dirty or (if (impl.h(onBack)) 32 else 16)
            }
            // impl.U decides whether the body runs at all; otherwise the else branch only calls
            // impl.X and nothing is rebuilt.
            if (impl.U(dirty and 1, (dirty and 0x13) != 18)) {
                if (enabledDefault != 0) {
                    isEnabled = true
                }
                val navigationOwner = p5.a_2.a(impl)
                val backPressedOwner = d.n_2.a(impl)
                // The navigation event owner wins; the back-pressed owner is the fallback
                val owner: Any = navigationOwner ?: backPressedOwner
                    ?: throw IllegalArgumentException("No NavigationEventDispatcherOwner was provided via LocalNavigationEventDispatcherOwner and no OnBackPressedDispatcherOwner was provided via LocalOnBackPressedDispatcherOwner. Please provide one of the two.")
                // m_2.a is the value R returns for an empty slot. Every remembered value below is
                // read with R, compared against it, and rebuilt and stored with o0 when the slot
                // is empty or its keys changed.
                val empty = m_2.a
                var dispatcherState = impl.R()
                if (dispatcherState === empty) {
                    // Either dispatcher may be null here; the wrapper receives both and is created
                    // only once per slot.
                    dispatcherState = e.c_2(
                        navigationOwner?.navigationEventDispatcher,
                        backPressedOwner?.onBackPressedDispatcher
                    )
                    impl.o0(dispatcherState)
                }
                val dispatcher = dispatcherState as e.c_2
                val compositeKeyHash = impl.T
                // The handler depends on both the dispatcher and the composite key hash, so a
                // change in either produces a new g_2.
                val keysChanged = impl.f(dispatcher) or impl.e(compositeKeyHash)
                var handlerState = impl.R()
                if (keysChanged || handlerState === empty) {
                    handlerState = g_2(d.b_2(owner, compositeKeyHash))
                    impl.o0(handlerState)
                }
                val handler = handlerState as g_2
                impl.d0(-585289004)
                // (dirty and 0x70) == 32 holds only when onBack was flagged as changed at the
                // start. So a new onBack or a new handler rebuilds the SignOutConfirmAction.
                val handlerChanged = impl.h(handler) or ((dirty and 0x70) == 32)
                var sideEffect = impl.R()
                if (handlerChanged || sideEffect === empty) {
                    sideEffect = SignOutConfirmAction(handler, onBack, 2)
                    impl.o0(sideEffect)
                }
                e0_2.h(sideEffect as Function0<*>, impl)
                val enabledBits = dirty and 0xe
                // enabledBits == 4 means the enabled flag was flagged as changed; a fresh d.c_2 is
                // then built with the current isEnabled.
                val enabledChanged = impl.h(handler) or (enabledBits == 4)
                var enabledEffect = impl.R()
                if (enabledChanged || enabledEffect === empty) {
                    enabledEffect = d.c_2(handler, isEnabled, 0)
                    impl.o0(enabledEffect)
                }
                f5.d_2.b(isEnabled, handler, null, enabledEffect as Function1<*, *>, impl, enabledBits)
                // The disposable function is rebuilt whenever the dispatcher or the handler
                // changes; e0_2.a receives both of them along with it.
                val disposableChanged = impl.h(dispatcher) or impl.h(handler)
                var disposable = impl.R()
                if (disposableChanged || disposable === empty) {
                    disposable = a0(dispatcher, handler, 6)
                    impl.o0(disposable)
                }
                e0_2.a(dispatcher, handler, disposable as Function1<*, *>, impl)
                impl.p(false)
            } else {
                impl.X()
            }
            // The lambda stored on the scope gets isEnabled after defaulting, together with the
            // original changed and defaults.
            val scope = impl.u()
            if (scope != null) {
                scope.d = d.d_2(isEnabled, onBack, changed, defaults)
            }
        }

        /**
         * Reads the container and content colors from colors, resolves an elevation, and keeps the
         * shadow elevation in a remembered state. Everything is then passed to s1_2.a, with
         * content wrapped by y_2.d.
         */
        @JvmStatic
        fun F(modifier: Modifier, shape: y0, colors: l_2, elevation: d1.m_2, content: t_2, composer: Composer, changed: Int) {
            val impl = composer as k0_2
            impl.f0(1359693790)
            // dirty always includes 0x6400, and the shape and colors bits come only from impl.f.
            // The modifier bits are computed only when changed left them clear.
            val dirty = (if ((changed and 6) == 0) changed or (if (impl.f(modifier)) 4 else 2) else changed) or
                (if (impl.f(shape)) 32 else 16) or
                (if (impl.f(colors)) 256 else 128) or
                0x6400
            val resolvedElevation: d1.m_2
            if (impl.U(dirty and 1, (0x12493 and dirty) != 74898)) {
                impl.Z()
                val dirtyAfterDefaults: Int
                // The passed elevation is kept only when bit 0 of changed is set and impl.D() is
                // false; in every other case it is replaced by j1_2.g().
                if ((changed and 1) != 0 && !impl.D()) {
                    impl.X()
                    // Both branches clear the 0x1c00 bits before the flags are forwarded.
                    dirtyAfterDefaults = dirty and 0x1c00.inv()
                    resolvedElevation = elevation
                } else {
                    resolvedElevation = j1_2.g()
                    dirtyAfterDefaults = dirty and 0x1c00.inv()
                }
                impl.q()
                val containerColor = colors.a
                val contentColor = colors.b
                val shadowElevation = resolvedElevation.a
                impl.d0(-1763481333)
                impl.d0(167751211)
                var state = impl.R()
                // The state is created only when the slot is empty, so it keeps the
                // shadowElevation seen on that first pass.
                if (state === m_2.a) {
                    state = h_2.s(f_2(shadowElevation))
                    impl.o0(state)
                }
                val elevationState: State = state as MutableState
                impl.p(false)
                impl.p(false)
                s1_2.a(
                    modifier, shape, containerColor, contentColor, 0.0f, (elevationState.value as f_2).c, null,
                    y_2.d(-97109725, d1.n_2(content), impl), impl,
                    (dirtyAfterDefaults and 0x70) or ((dirtyAfterDefaults and 0xe) or 0xc00000) or 0x180000, 16
                )
            } else {
                impl.X()
                resolvedElevation = elevation
            }
            val scope = impl.u()
            if (scope != null) {
                // The scope lambda receives resolvedElevation rather than the elevation argument.
                scope.d = j0_2(modifier, shape, colors, resolvedElevation, content, changed, 1)
            }
        }

        /**
         * Builds a u_2 from a fresh j_2 seeded with the configuration of dd.d_2.d and lets
         * builderAction adjust it. When the serializers module is not hd.c_2.a, it then runs the
         * module's polymorphic registrations through the new configuration.
         */
        @JvmStatic
        fun G(builderAction: (j_2) -> Unit): u_2 {
            val from = dd.d_2.d
            val builder = j_2()
            val configuration = from.a
            builder.a = configuration.a
            builder.b = configuration.e
            builder.c = configuration.b
            builder.d = configuration.c
            // Only builder fields a to f can be changed by builderAction. Indent, discriminator,
            // discriminatorMode and baseFlag are taken from the source configuration unchanged.
            val indent = configuration.f
            val discriminator = configuration.g
            val discriminatorMode = configuration.j
            val baseFlag = configuration.i
            builder.e = configuration.h
            builder.f = configuration.d
            val module = from.b
            builderAction(builder)
            if (indent != "    ") {
                throw IllegalArgumentException("Indent should not be specified when default printing mode is used")
            }
            // The argument order differs from the builder field order: a, c, d, f, b, then indent,
            // discriminator, e, baseFlag and discriminatorMode.
            val newConfiguration = dd.l_2(
                builder.a, builder.c, builder.d, builder.f, builder.b,
                indent, discriminator, builder.e, baseFlag, discriminatorMode
            )
            // json is created before the module is inspected, so the checks below can throw but
            // cannot change it.
            val json = u_2(newConfiguration, module)
            if (module != hd.c_2.a) {
                val validator = d0_2(newConfiguration)
                val moduleImpl = module as hd.a_2
                val iterator = moduleImpl.a.entries.iterator()
                if (iterator.hasNext()) {
                    g.e_2.y(iterator.next().value)
                    throw NoWhenBranchMatchedException()
                }
                // Each base class maps to a map from subclass to serializer, and every such pair
                // goes through validator.a.
                for ((baseClass, serializers) in moduleImpl.b) {
                    for ((subclass, serializer) in serializers as Map<*, *>) {
                        validator.a(baseClass as KClass<*>, subclass as KClass<*>, serializer as yc.b_2)
                    }
                }
                // The providers in moduleImpl.c go to d0_2.c, and those in moduleImpl.e go to
                // d0_2.b, one call per base class.
                for ((baseClass, provider) in moduleImpl.c) {
                    d0_2.c(baseClass as KClass<*>, provider as Function1<*, *>)
                }
                for ((baseClass, provider) in moduleImpl.e) {
                    d0_2.b(baseClass as KClass<*>, provider as Function1<*, *>)
                }
            }
            return json
        }

        /**
         * cornerRadius packs two Float bit patterns, with x in the high 32 bits and y in the low
         * 32. The same packed value is used for all four corners. Example: x 4f and y 2f give
         * 0x4080000040000000 for each corner.
         */
        @JvmStatic
        fun H(left: Float, top: Float, right: Float, bottom: Float, cornerRadius: Long): c2.d_2 {
            val x = Float.fromBits((cornerRadius shr 32).toInt())
            val y = Float.fromBits((cornerRadius and 0xffffffffL).toInt())
            // Masking y with 0xffffffffL keeps a negative y bit pattern from sign-extending over
            // the x half.
            val radius = (x.toRawBits().toLong() shl 32) or (0xffffffffL and y.toRawBits().toLong())
            return c2.d_2(left, top, right, bottom, radius, radius, radius, radius)
        }

        /**
         * Same as H, with the edges read from rect.a to rect.d as left, top, right and bottom.
         */
        @JvmStatic
        fun I(rect: c2.c_2, cornerRadius: Long): c2.d_2 {
            val x = Float.fromBits((cornerRadius shr 32).toInt())
            val y = Float.fromBits((cornerRadius and 0xffffffffL).toInt())
            val left = rect.a
            val top = rect.b
            val right = rect.c
            val bottom = rect.d
            val radius = (x.toRawBits().toLong() shl 32) or (y.toRawBits().toLong() and 0xffffffffL)
            return c2.d_2(left, top, right, bottom, radius, radius, radius, radius)
        }

        /**
         * Width and height each pass through u6.g_2.a before being wrapped in b7.a_2, and the pair
         * becomes a b7.h_2.
         */
        @JvmStatic
        fun J(width: Int, height: Int): b7.h_2 {
            u6.g_2.a(width)
            val widthDimension = b7.a_2(width)
            u6.g_2.a(height)
            val heightDimension = b7.a_2(height)
            return b7.h_2(widthDimension, heightDimension)
        }

        /**
         * Returns 0 for granted and -1 for denied, the same values as
         * PackageManager.PERMISSION_GRANTED and PERMISSION_DENIED, which checkPermission itself
         * returns.
         */
        @JvmStatic
        fun L(context: Context, permission: String?): Int {
            if (permission == null) {
                throw NullPointerException("permission must be non-null")
            }
            // Before API 33 the notification permission follows the notification settings
            if (Build.VERSION.SDK_INT < 33 && TextUtils.equals("android.permission.POST_NOTIFICATIONS", permission)) {
                return if (s0_2.b(context).a()) 0 else -1
            }
            // From API 33 on, and for every other permission, the result is the platform check for
            // this process's pid and uid.
            return context.checkPermission(permission, android.os.Process.myPid(), android.os.Process.myUid())
        }

        /**
         * Remembers a Boolean state that starts as false and starts a b0.g_2 effect that receives
         * the interaction source and that state. It returns the state. The effect is rebuilt only
         * when the source is seen as changed.
         */
        @JvmStatic
        fun M(interactionSource: k, composer: Composer, changed: Int): MutableState {
            val impl = composer as k0_2
            var state = impl.R()
            val empty = m_2.a
            if (state === empty) {
                state = h_2.s(false)
                impl.o0(state)
            }
            val isActive = state as MutableState
            // The source counts as changed when its bits in changed are not settled and impl.f
            // reports a difference, or when those bits equal 4.
            val sourceChanged = ((changed and 0xe) xor 6) > 4 && impl.f(interactionSource) || (changed and 6) == 4
            var effect = impl.R()
            if (sourceChanged || effect === empty) {
                effect = b0.g_2(interactionSource, isActive, null, 1)
                impl.o0(effect)
            }
            e0_2.d(composer, interactionSource, effect as Function2<*, *, *>)
            return isActive
        }

        /**
         * Turns one snapshot into the whole synced state: library tabs and entries, watched
         * history, progress, ID lookups, status lookups, anime episode sets and next-up lists.
         * Each pass over snapshot.items skips items that have no ids.
         */
        @JvmStatic
        fun N(snapshot: IxrivoSnapshot, cachedIndex: IxrivoItemIndex?): IxrivoSyncState {
            // A cached index is reused only if it matches the current items; otherwise a new one
            // is built from them.
            val index = cachedIndex?.takeIf { it.matches(snapshot.items) } ?: IxrivoItemIndex(snapshot.items)
            val tabs = IxrivoStatusTabs.tabs
            val entriesByTab = tabs.associate { tab ->
                tab.id to snapshot.items.asSequence()
                    .filter(a7.h_2(tab, 4) as (IxrivoItem) -> Boolean)
                    .mapNotNull(a0(tab, snapshot, 4) as (IxrivoItem) -> LibraryEntry?)
                    .distinctBy(ad.m_2(18) as (LibraryEntry) -> Any?)
                    .sortedWith(b9.j_2(7) as Comparator<LibraryEntry>)
                    .toList()
            }
            val libraryTabs = ArrayList<LibraryListTab>(tabs.size)
            for (tab in tabs) {
                // Only the PLAN_TO_WATCH tab becomes a WATCHLIST; every other tab is a STATUS tab.
                val type = if (tab.status == IxrivoStatus.PLAN_TO_WATCH) {
                    LibraryListTab.Type.WATCHLIST
                } else {
                    LibraryListTab.Type.STATUS
                }
                libraryTabs.add(
                    LibraryListTab(
                        tab.id,
                        tab.title,
                        type,
                        source = "ixrivo",
                        sourceKey = "ixrivo:status",
                        contentTypes = tab.contentTypes,
                        isDefault = tab.isDefault
                    )
                )
            }
            // An entry that appears in several tabs is listed once. associate keeps tab order, so
            // the first occurrence by type and id wins.
            val entries = entriesByTab.values.flatten()
                .distinctBy { "${it.type}:${it.id}" }
                .sortedWith(b9.j_2(6) as Comparator<LibraryEntry>)
            val library = IxrivoLibrary(entries, entriesByTab, libraryTabs)

            val items = snapshot.items
            val watched = ArrayList<WatchedItem>()
            val completedKeys = LinkedHashSet<String>()
            for (item in items) {
                val ids = item.ids ?: continue
                val contentId = IxrivoMapper.contentId(ids) ?: continue
                val contentType = if (item.isMovie) "movie" else "series"
                val name = ids.slug?.takeUnless { it.isBlank() } ?: contentId
                // listedAt falls back from the last watch date to the added date, then to 0.
                val listedAt = IxrivoMapper.parseTimestamp(item.lastWatchedAt)
                    ?: IxrivoMapper.parseTimestamp(item.addedAt)
                    ?: 0L
                if (item.isMovie) {
                    // A movie counts as watched once it has a watch date or is completed
                    if (item.lastWatchedAt != null || item.status == IxrivoStatus.COMPLETED) {
                        watched.add(IxrivoMapper.watchedItem(item, contentId, contentType, name, ids, listedAt, null, null))
                    }
                } else {
                    var hasWatchedEpisode = false
                    for (season in item.seasons) {
                        for (episode in season.episodes) {
                            // Numbers from the episode's mapping take priority over the season's
                            // and the episode's own numbers. An episode with neither is skipped.
                            val seasonNumber = episode.mapping?.season ?: season.number ?: continue
                            val episodeNumber = episode.mapping?.episode ?: episode.number ?: continue
                            val watchedAt = IxrivoMapper.parseTimestamp(episode.watchedAt)
                            if (watchedAt != null) {
                                watched.add(
                                    IxrivoMapper.watchedItem(
                                        item, contentId, contentType, name, ids, watchedAt, seasonNumber, episodeNumber
                                    )
                                )
                                hasWatchedEpisode = true
                            }
                        }
                    }
                    // A completed series always adds its series key, with null season and episode,
                    // to completedKeys. It gets a series-level watched entry only when none of its
                    // episodes had a watch date. Example: a completed show with two dated episodes
                    // yields two episode entries and no series entry.
                    if (item.status == IxrivoStatus.COMPLETED) {
                        completedKeys.add(IxrivoMapper.watchedKey(null, null, contentType, contentId))
                        if (!hasWatchedEpisode) {
                            watched.add(IxrivoMapper.watchedItem(item, contentId, contentType, name, ids, listedAt, null, null))
                        }
                    }
                }
            }
            // Keep only the most recent entry per movie or episode
            val latestWatched = watched
                .groupBy { IxrivoMapper.watchedKey(it.season, it.episode, it.contentType, it.contentId) }
                .values
                .mapNotNull { group -> group.maxByOrNull { it.watchedAt } }
                .sortedWith(b9.j_2(9) as Comparator<WatchedItem>)
            val history = IxrivoWatchedHistory(completedKeys, latestWatched)
            // Progress comes from IxrivoMapper.progress using the snapshot and the index chosen
            // above.
            val progress = IxrivoMapper.progress(snapshot, index)

            val contentIdsByKey = LinkedHashMap<String, String>()
            val relatedIds = LinkedHashMap<String, MutableSet<String>>()
            val hiddenIds = LinkedHashSet<String>()
            val statusByContent = LinkedHashMap<IxrivoStatusKey, IxrivoStatusEntry>()
            val animeEpisodes = LinkedHashMap<String, Set<Any>>()
            for (item in items) {
                val ids = item.ids ?: continue
                // Only imdb is added without a prefix. The other external ids get their source
                // prefix, such as tmdb:, so equal numbers from different sources stay distinct.
                val idSet = buildSet {
                    IxrivoMapper.contentId(ids)?.let { add(it) }
                    ExternalIds.find("imdb", ids.values)?.let { add(it) }
                    ExternalIds.find("tmdb", ids.values)?.let { add("tmdb:$it") }
                    ExternalIds.find("tvdb", ids.values)?.let { add("tvdb:$it") }
                    ExternalIds.find("mal", ids.values)?.let { add("mal:$it") }
                    ExternalIds.find("anidb", ids.values)?.let { add("anidb:$it") }
                    ExternalIds.find("anilist", ids.values)?.let { add("anilist:$it") }
                    ExternalIds.find("kitsu", ids.values)?.let { add("kitsu:$it") }
                    ExternalIds.ixrivoId(ids.values)?.let { add("ixrivo:$it") }
                }
                val contentId = IxrivoMapper.contentId(ids)
                // relatedIds accumulates across items: each id maps to every other id of each item
                // it appears in. Example: an item with ids A, B and C adds B and C under A.
                // contentIdsByKey keeps the first contentId seen for each normalized id.
                for (id in idSet) {
                    if (contentId != null) {
                        contentIdsByKey.putIfAbsent(IxrivoIdKeys.normalize(id), contentId)
                    }
                    relatedIds.getOrPut(id) { LinkedHashSet() }.addAll(idSet - id)
                }
                // Every normalized id of a hidden item goes into hiddenIds.
                if (StatusRules.isHidden(item.status)) {
                    for (id in idSet) {
                        hiddenIds.add(IxrivoIdKeys.normalize(id))
                    }
                }
                val status = item.status
                // tabId is null when the item has no status or no tab uses that status; the status
                // entry is still stored with that null.
                val tabId = if (status != null) {
                    IxrivoStatusTabs.tabs.firstOrNull { it.status == status }?.id
                } else {
                    null
                }
                // Here the type comes from the category, and only MOVIES counts as movie. The
                // first item to claim a key wins.
                val contentType = if (item.category == IxrivoCategory.MOVIES) "movie" else "series"
                for (id in idSet) {
                    statusByContent.putIfAbsent(
                        IxrivoStatusKey(IxrivoIdKeys.normalize(id), contentType),
                        IxrivoStatusEntry(tabId)
                    )
                }
                // Anime items store their episode key set under source:number for each anime
                // source whose id parses as a Long. The first item for a given key wins.
                if (item.category == IxrivoCategory.ANIME) {
                    val episodeKeys = item.seasons.asSequence()
                        .flatMap(po(24) as (Any?) -> Sequence<Any?>)
                        .filter(po(25) as (Any?) -> Boolean)
                        .mapNotNull(ixrivo.u6_2.c as (Any?) -> Any?)
                        .toSet()
                    for (source in IxrivoIdKeys.animeSources) {
                        val value = ExternalIds.find(source, ids.values) ?: continue
                        val number = value.toLongOrNull() ?: continue
                        animeEpisodes.putIfAbsent("$source:$number", episodeKeys)
                    }
                }
            }
            // Keys use the normalized content id; series-level entries carry a null season and
            // episode.
            val watchedEpisodeKeys = LinkedHashSet<IxrivoEpisodeKey>()
            for (watchedItem in latestWatched) {
                watchedEpisodeKeys.add(
                    IxrivoEpisodeKey(IxrivoIdKeys.normalize(watchedItem.contentId), watchedItem.season, watchedItem.episode)
                )
            }
            val progressByEpisode = LinkedHashMap<IxrivoEpisodeKey, WatchProgress>()
            // Only the first progress entry for each episode key is kept.
            for (entry in progress) {
                progressByEpisode.putIfAbsent(
                    IxrivoEpisodeKey(IxrivoIdKeys.normalize(entry.contentId), entry.season, entry.episode),
                    entry
                )
            }
            // Holds only episode-level entries, grouped by normalized content id.
            val episodesByShow = latestWatched
                .filter { it.season != null && it.episode != null }
                .groupBy { IxrivoIdKeys.normalize(it.contentId) }
            // Candidates leave out items for which the t6_2 check built with hiddenIds is true.
            // The rest must pass po(26) and are then mapped with v6_2.c.
            val nextUpCandidates = latestWatched.asSequence()
                .filterNot(ixrivo.t6_2(hiddenIds, 0) as (WatchedItem) -> Boolean)
                .filter(po(26) as (WatchedItem) -> Boolean)
                .map(ixrivo.v6_2.c as (WatchedItem) -> Any?)
                .toList()
            // Movies count here under the same rule as in the watched pass: a watch date or
            // COMPLETED status. Blank external ids are skipped, and the anime sources are added
            // only for ANIME items.
            val watchedMovieIds = LinkedHashSet<String>()
            for (item in items) {
                if (!item.isMovie) {
                    continue
                }
                if (item.lastWatchedAt == null && item.status != IxrivoStatus.COMPLETED) {
                    continue
                }
                val ids = item.ids ?: continue
                IxrivoMapper.contentId(ids)?.let { watchedMovieIds.add(it) }
                ExternalIds.find("imdb", ids.values)?.takeUnless { it.isBlank() }?.let { watchedMovieIds.add(it) }
                ExternalIds.find("tmdb", ids.values)?.takeUnless { it.isBlank() }?.let { watchedMovieIds.add("tmdb:$it") }
                ExternalIds.find("tvdb", ids.values)?.takeUnless { it.isBlank() }?.let { watchedMovieIds.add("tvdb:$it") }
                if (item.category == IxrivoCategory.ANIME) {
                    ExternalIds.find("mal", ids.values)?.takeUnless { it.isBlank() }?.let { watchedMovieIds.add("mal:$it") }
                    ExternalIds.find("anidb", ids.values)?.takeUnless { it.isBlank() }?.let { watchedMovieIds.add("anidb:$it") }
                    ExternalIds.find("anilist", ids.values)?.takeUnless { it.isBlank() }?.let { watchedMovieIds.add("anilist:$it") }
                    ExternalIds.find("kitsu", ids.values)?.takeUnless { it.isBlank() }?.let { watchedMovieIds.add("kitsu:$it") }
                }
            }
            val watchedIds = IxrivoIdKeys.watchedIds(watchedMovieIds, progress)
            // Keyed by the raw contentId, unlike episodesByShow, which normalizes it.
            // requireNotNull cannot fail here because of the filter before it.
            val watchedEpisodesByContent = latestWatched
                .filter { it.season != null && it.episode != null }
                .groupBy { it.contentId }
                .mapValues { (_, group) ->
                    group.mapTo(LinkedHashSet()) { requireNotNull(it.season) to requireNotNull(it.episode) }
                }
            // Each mutable set is copied with toSet before it goes into the state.
            val relatedIdSets = relatedIds.mapValues { it.value.toSet() }
            // The same candidates are built twice, once with false and once with true.
            val nextUp = NextUpBuilder.build(nextUpCandidates, false)
            val nextUpAll = NextUpBuilder.build(nextUpCandidates, true)
            return IxrivoSyncState(
                library, history, progress, watchedIds, watchedEpisodesByContent, relatedIdSets, nextUp, nextUpAll,
                contentIdsByKey, episodesByShow, watchedEpisodeKeys, progressByEpisode, hiddenIds, animeEpisodes,
                statusByContent, watchedMovieIds, index
            )
        }

        /**
         * Returns a Handler for looper. From API 28 on, creation is delegated to f4.d_2.b; earlier
         * versions reach the non-public Handler(Looper, Callback, boolean) constructor through
         * reflection, passing true.
         */
        @JvmStatic
        fun O(looper: Looper): Handler {
            if (Build.VERSION.SDK_INT >= 28) {
                return f4.d_2.b(looper)
            }
            try {
                return Handler::class.java
                    .getDeclaredConstructor(Looper::class.java, Handler.Callback::class.java, java.lang.Boolean.TYPE)
                    .newInstance(looper, null, true)
            } catch (e: IllegalAccessException) {
                Log.w("HandlerCompat", "Unable to invoke Handler(Looper, Callback, boolean) constructor", e)
                return Handler(looper)
            } catch (e: InstantiationException) {
                Log.w("HandlerCompat", "Unable to invoke Handler(Looper, Callback, boolean) constructor", e)
                return Handler(looper)
            } catch (e: NoSuchMethodException) {
                Log.w("HandlerCompat", "Unable to invoke Handler(Looper, Callback, boolean) constructor", e)
                return Handler(looper)
            } catch (e: InvocationTargetException) {
                // A failure thrown inside the constructor is rethrown unchanged when it is a
                // RuntimeException or an Error, and wrapped in a RuntimeException otherwise.
                val cause = e.cause
                if (cause is RuntimeException) {
                    throw cause
                }
                if (cause is Error) {
                    throw cause
                }
                throw RuntimeException(cause)
            }
        }

        /**
         * True only when the first corner's x and y halves hold the same bits and the other three
         * corners equal it bit for bit. Because bits are compared, 0f and -0f count as different.
         */
        @JvmStatic
        fun Q(roundRect: c2.d_2): Boolean {
            val radius = roundRect.e
            return (radius ushr 32) == (0xffffffffL and radius) &&
                radius == roundRect.f && radius == roundRect.g && radius == roundRect.h
        }

        /**
         * Gathers the default display's HDR types and the Dolby Vision profiles found on decoders,
         * chooses a DolbyVisionMode from them, the manufacturer and allowConversion, and returns
         * all of these inputs along with the mode.
         */
        @JvmStatic
        fun R(context: Context, allowConversion: Boolean): DolbyVisionCapabilities {
            val sdkInt = Build.VERSION.SDK_INT
            val manufacturer = Build.MANUFACTURER
            val isAmazon = manufacturer.equals("Amazon", ignoreCase = true)
            val isSamsung = manufacturer.equals("Samsung", ignoreCase = true)
            val isXiaomi = manufacturer.equals("Xiaomi", ignoreCase = true)
            // getDisplay(0) is the default display. An exception, or a missing service, display or
            // capabilities, leaves hdrTypes null.
            val hdrTypes = runCatching {
                context.getSystemService(DisplayManager::class.java)?.getDisplay(0)?.hdrCapabilities?.supportedHdrTypes
            }.getOrNull()
            // hasHdrInfo is true even for an empty array. In that case every supports flag is
            // false, and the mode becomes STRIP_AND_TONEMAP rather than STRIP_BEST_EFFORT.
            val hasHdrInfo = hdrTypes != null
            val supportsDolbyVision = hdrTypes != null && 1 in hdrTypes
            val supportsHdr10 = hdrTypes != null && 2 in hdrTypes
            val supportsHdr10Plus = hdrTypes != null && 4 in hdrTypes
            val supportsHlg = hdrTypes != null && 3 in hdrTypes
            // Only decoders that list the dolby-vision type are scanned. A failure reading one
            // codec's capabilities skips that codec, while a failure of the whole scan sets all
            // three profile flags to false.
            val decoderSupport = runCatching {
                var profile7 = false
                var profile5 = false
                var profile8 = false
                val codecInfos = MediaCodecList(MediaCodecList.REGULAR_CODECS).codecInfos
                for (info in codecInfos) {
                    if (info.isEncoder) {
                        continue
                    }
                    if (info.supportedTypes.none { it.equals("video/dolby-vision", ignoreCase = true) }) {
                        continue
                    }
                    val capabilities = runCatching { info.getCapabilitiesForType("video/dolby-vision") }.getOrNull()
                    capabilities?.profileLevels?.forEach { level ->
                        when (level.profile) {
                            32 -> profile5 = true
                            128 -> profile7 = true
                            256 -> profile8 = true
                        }
                    }
                }
                DolbyVisionDecoderSupport(profile7, profile5, profile8)
            }.getOrDefault(DolbyVisionDecoderSupport(false, false, false))
            val profile7 = decoderSupport.profile7
            val profile5 = decoderSupport.profile5
            val profile8 = decoderSupport.profile8
            val hasHdr10Family = supportsHdr10 || supportsHdr10Plus
            // Branches are tried in order. Example: a Xiaomi device that reports HDR10 but not
            // Dolby Vision gets CONVERT_TO_DV81 with allowConversion true and STRIP_TO_HDR10
            // without it. Samsung and Amazon also need profile8 for that conversion. A Dolby
            // Vision display with no profile7 decoder and no conversion still gets NATIVE_DV7.
            val mode = when {
                !hasHdrInfo -> DolbyVisionMode.STRIP_BEST_EFFORT
                supportsDolbyVision && profile7 -> DolbyVisionMode.NATIVE_DV7
                supportsDolbyVision && allowConversion && profile8 -> DolbyVisionMode.CONVERT_TO_DV81
                supportsDolbyVision && isXiaomi && allowConversion -> DolbyVisionMode.CONVERT_TO_DV81
                supportsDolbyVision -> DolbyVisionMode.NATIVE_DV7
                hasHdr10Family && allowConversion && profile8 && (isSamsung || isAmazon) -> DolbyVisionMode.CONVERT_TO_DV81
                hasHdr10Family && isXiaomi && allowConversion -> DolbyVisionMode.CONVERT_TO_DV81
                hasHdr10Family -> DolbyVisionMode.STRIP_TO_HDR10
                else -> DolbyVisionMode.STRIP_AND_TONEMAP
            }
            return DolbyVisionCapabilities(
                mode, hasHdrInfo, supportsDolbyVision, supportsHdr10, supportsHdr10Plus, supportsHlg,
                profile7, profile5, profile8, isAmazon, isSamsung, isXiaomi, allowConversion, sdkInt
            )
        }

        /**
         * From API 26 on, the start is delegated to a4.a_2.l; earlier versions call startService
         * directly.
         */
        @JvmStatic
        fun S(context: Context, intent: Intent) {
            if (Build.VERSION.SDK_INT >= 26) {
                a4.a_2.l(context, intent)
                return
            }
            context.startService(intent)
        }

        /**
         * Average of the items' m values plus layoutInfo.q, using integer division; returns 0 when
         * there are no items. Example: m values of 100, 120 and 141 give 361 / 3 = 120, plus q.
         */
        @JvmStatic
        fun W(layoutInfo: f0.u_2): Int {
            val items = layoutInfo.k
            if (items.isEmpty()) {
                return 0
            }
            val size = items.size
            var total = 0
            for (index in 0 until size) {
                total += (items[index] as f0.v_2).m
            }
            return total / items.size + layoutInfo.q
        }

        /**
         * Average line size plus layoutInfo.s. Consecutive items that share a line index from Y
         * form one line, sized by its largest item, and items whose line index is -1 are skipped.
         * Example: two lines whose largest sizes are 80 and 100 give 90 plus s.
         */
        @JvmStatic
        fun X(layoutInfo: g0.q_2): Int {
            val vertical = layoutInfo.q == m1_2.Vertical
            val items = layoutInfo.m
            if (items.isEmpty()) {
                return 0
            }
            var index = 0
            var totalSize = 0
            var lineCount = 0
            while (index < items.size) {
                val line = Y(vertical, layoutInfo, index)
                if (line == -1) {
                    index++
                    continue
                }
                var lineSize = 0
                // The largest item defines the size of the line
                while (index < items.size && Y(vertical, layoutInfo, index) == line) {
                    val itemSize = (items[index] as r_2).n
                    // n packs two 32-bit halves; the low half is used when vertical and the high
                    // half otherwise.
                    lineSize = Math.max(lineSize, (if (vertical) itemSize and 0xffffffffL else itemSize shr 32).toInt())
                    index++
                }
                totalSize += lineSize
                lineCount++
            }
            return totalSize / lineCount + layoutInfo.s
        }

        /**
         * Line index of the item at index: its p field when vertical, its q field otherwise.
         */
        @JvmStatic
        fun Y(vertical: Boolean, layoutInfo: g0.q_2, index: Int): Int {
            if (vertical) {
                return (layoutInfo.m[index] as r_2).p
            }
            return (layoutInfo.m[index] as r_2).q
        }
    }

    /**
     * Returning true means w always decodes, unless a subclass overrides A.
     */
    override fun A(): Boolean = true

    /**
     * Element reads ignore the descriptor and index and forward to a single-value read: B to g, i
     * to l, k to r, m to p, n to y, s to q, d to o, u to D and v to t.
     */
    override fun B(descriptor: ad.h_2, index: Int): Int = g()

    override fun C(descriptor: q1_2, index: Int): c_2 = j(descriptor.g(index))

    /**
     * Fallback for every value read the subclass does not implement. It throws yc.k naming the
     * runtime class, and its Nothing result lets it stand in for any return type.
     */
    open fun P(): Nothing {
        throw yc.k("${this::class} can't retrieve untyped values")
    }

    override fun a(descriptor: ad.h_2) {}

    override fun c(descriptor: ad.h_2): bd.a_2 = this

    override fun d(descriptor: q1_2, index: Int): Short = o()

    override fun e(deserializer: yc.b_2): Any? = deserializer.deserialize(this)

    /**
     * previousValue is ignored, and the value is decoded afresh.
     */
    override fun h(descriptor: ad.h_2, index: Int, deserializer: yc.b_2, previousValue: Any?): Any? = e(deserializer)

    /**
     * When a is 3, the hash follows toString, which is the simple class name, so all instances of
     * one class hash alike. Other values of a keep identity hashing.
     */
    override fun hashCode(): Int = when (a) {
        3 -> toString().hashCode()
        else -> super.hashCode()
    }

    override fun i(descriptor: ad.h_2, index: Int): Long = l()

    override fun j(descriptor: ad.h_2): c_2 = this

    override fun k(descriptor: ad.h_2, index: Int): Boolean = r()

    override fun m(descriptor: ad.h_2, index: Int): Float = p()

    override fun n(descriptor: ad.h_2, index: Int): String = y()

    override fun p(): Float = P()

    override fun q(): Double = P()

    override fun r(): Boolean = P()

    override fun s(descriptor: ad.h_2, index: Int): Double = q()

    override fun t(): Char = P()

    override fun toString(): String = when (a) {
        // simpleName is null for anonymous classes, in which case !! throws.
        3 -> this::class.simpleName!!
        else -> super.toString()
    }

    override fun u(descriptor: q1_2, index: Int): Byte = D()

    override fun v(descriptor: q1_2, index: Int): Char = t()

    /**
     * Returns null without decoding only when both descriptor.b() and A() are false.
     */
    override fun w(descriptor: ad.h_2, index: Int, deserializer: yc.b_2, previousValue: Any?): Any? {
        if (!deserializer.descriptor.b() && !A()) {
            return null
        }
        return e(deserializer)
    }

    override fun x(enumDescriptor: ad.h_2): Int = P()

    override fun y(): String = P()

    /**
     * Subclasses must implement these four reads; every other value type falls back to P.
     */
    abstract override fun D(): Byte

    abstract override fun g(): Int

    abstract override fun l(): Long

    abstract override fun o(): Short
}
