@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.util

import android.app.AppOpsManager
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Binder
import android.os.Build
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.AbsListView
import android.widget.ScrollView
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathBuilder
import androidx.compose.ui.node.LayoutNode
import androidx.compose.ui.node.NodeCoordinator
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.core.view.ScrollingView
import androidx.recyclerview.widget.RecyclerView
import app.poster.CatalogSourceType
import app.privavia.IxrivoHelpers
import app.ixrivo.FetchBatchContinuation
import app.ixrivo.IxrivoAuthState
import app.ixrivo.IxrivoDates
import app.ixrivo.IxrivoPlaybackSession
import app.subtitle.AutoSyncTimelineRetimeResult
import app.subtitle.BitSetHolder
import app.sync.SkipInterval
import com.sysalin.tv.R
import com.sysalin.tv.data.remote.api.AnimeSkipEpisode
import com.sysalin.tv.data.remote.api.IntroDbSegment
import com.sysalin.tv.data.remote.api.IntroDbSegmentsResponse
import com.sysalin.tv.domain.model.WatchProgress
import io.sentry.ILogger
import io.sentry.android.core.SentryAndroidOptions
import java.io.IOException
import java.lang.reflect.Field
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.util.ArrayDeque
import java.util.Objects
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.math.abs
import kotlin.math.roundToInt

/**
 * Base for URL handlers: a subclass decides which URLs it accepts, extracts an id from them and
 * rebuilds a URL from that id.
 */
abstract class AppUtils {

    /**
     * Default ignores baseUrl; override when the URL for an id depends on the site it came from.
     */
    open fun getUrl(id: String, baseUrl: String?): String {
        return getUrl(id)
    }

    @Throws(he.c_2::class)
    open fun fromUrl(url: String?): ie.a_2 {
        // Null or empty input fails with IllegalArgumentException, not he.c_2, so callers catching
        // only he.c_2 will not see this case.
        if (xe.c_2.g(url)) {
            throw IllegalArgumentException("The url is null or empty")
        }
        val polishedUrl = xe.c_2.c(url)
        return fromUrl(polishedUrl, xe.c_2.d(polishedUrl))
    }

    @Throws(he.c_2::class)
    open fun fromUrl(url: String?, baseUrl: String?): ie.a_2 {
        Objects.requireNonNull(url, "URL cannot be null")
        // Rejected URLs throw he.c_2 before getId runs, so getId can assume an accepted URL.
        if (!onAcceptUrl(url!!)) {
            throw he.c_2("URL not accepted: $url")
        }
        val id = getId(url)
        return ie.a_2(url, getUrl(id, baseUrl), id)
    }

    abstract fun getUrl(id: String): String

    abstract fun onAcceptUrl(url: String): Boolean

    abstract fun collectResults(
        tokens: androidx.appcompat.view.g_2,
        target: be.f_2,
        results: ArrayList<Any?>,
        cache: io.sentry.internal.debugmeta.c_2
    )

    abstract fun scanDelimiters(tokens: androidx.appcompat.view.g_2, iterator: b4.d_2, delimiters: ArrayList<Any?>): Int

    @Throws(he.c_2::class)
    abstract fun getId(url: String): String

    companion object {

        @JvmField
        var groupsIconCache: ImageVector? = null

        @JvmField
        var vectorCache: ImageVector? = null

        @JvmField
        var reflectionFallback: Boolean? = null

        @JvmField
        var reflectionCache: io.sentry.internal.debugmeta.c_2? = null

        @JvmStatic
        fun getGroupsIcon(): ImageVector {
            // Lazy cache with no lock: concurrent first calls may each build an icon, and the
            // later assignment wins.
            groupsIconCache?.let { return it }
            val builder = ImageVector.Builder(
                name = "Rounded.Groups",
                defaultWidth = 24.0.dp,
                defaultHeight = 24.0.dp,
                viewportWidth = 24.0f,
                viewportHeight = 24.0f,
                autoMirror = false
            )
            val fill = SolidColor(Color.Black)
            val path = PathBuilder().apply {
                moveTo(12.0f, 12.75f)
                curveToRelative(1.63f, 0.0f, 3.07f, 0.39f, 4.24f, 0.9f)
                curveToRelative(1.08f, 0.48f, 1.76f, 1.56f, 1.76f, 2.73f)
                lineTo(18.0f, 17.0f)
                curveToRelative(0.0f, 0.55f, -0.45f, 1.0f, -1.0f, 1.0f)
                horizontalLineTo(7.0f)
                curveToRelative(-0.55f, 0.0f, -1.0f, -0.45f, -1.0f, -1.0f)
                lineToRelative(0.0f, -0.61f)
                curveToRelative(0.0f, -1.18f, 0.68f, -2.26f, 1.76f, -2.73f)
                curveTo(8.93f, 13.14f, 10.37f, 12.75f, 12.0f, 12.75f)
                close()
                moveTo(4.0f, 13.0f)
                curveToRelative(1.1f, 0.0f, 2.0f, -0.9f, 2.0f, -2.0f)
                curveToRelative(0.0f, -1.1f, -0.9f, -2.0f, -2.0f, -2.0f)
                reflectiveCurveToRelative(-2.0f, 0.9f, -2.0f, 2.0f)
                curveTo(2.0f, 12.1f, 2.9f, 13.0f, 4.0f, 13.0f)
                close()
                moveTo(5.13f, 14.1f)
                curveTo(4.76f, 14.04f, 4.39f, 14.0f, 4.0f, 14.0f)
                curveToRelative(-0.99f, 0.0f, -1.93f, 0.21f, -2.78f, 0.58f)
                curveTo(0.48f, 14.9f, 0.0f, 15.62f, 0.0f, 16.43f)
                lineTo(0.0f, 17.0f)
                curveToRelative(0.0f, 0.55f, 0.45f, 1.0f, 1.0f, 1.0f)
                lineToRelative(3.5f, 0.0f)
                verticalLineToRelative(-1.61f)
                curveTo(4.5f, 15.56f, 4.73f, 14.78f, 5.13f, 14.1f)
                close()
                moveTo(20.0f, 13.0f)
                curveToRelative(1.1f, 0.0f, 2.0f, -0.9f, 2.0f, -2.0f)
                curveToRelative(0.0f, -1.1f, -0.9f, -2.0f, -2.0f, -2.0f)
                reflectiveCurveToRelative(-2.0f, 0.9f, -2.0f, 2.0f)
                curveTo(18.0f, 12.1f, 18.9f, 13.0f, 20.0f, 13.0f)
                close()
                moveTo(24.0f, 16.43f)
                curveToRelative(0.0f, -0.81f, -0.48f, -1.53f, -1.22f, -1.85f)
                curveTo(21.93f, 14.21f, 20.99f, 14.0f, 20.0f, 14.0f)
                curveToRelative(-0.39f, 0.0f, -0.76f, 0.04f, -1.13f, 0.1f)
                curveToRelative(0.4f, 0.68f, 0.63f, 1.46f, 0.63f, 2.29f)
                verticalLineTo(18.0f)
                lineToRelative(3.5f, 0.0f)
                curveToRelative(0.55f, 0.0f, 1.0f, -0.45f, 1.0f, -1.0f)
                lineTo(24.0f, 16.43f)
                close()
                moveTo(12.0f, 6.0f)
                curveToRelative(1.66f, 0.0f, 3.0f, 1.34f, 3.0f, 3.0f)
                curveToRelative(0.0f, 1.66f, -1.34f, 3.0f, -3.0f, 3.0f)
                reflectiveCurveToRelative(-3.0f, -1.34f, -3.0f, -3.0f)
                curveTo(9.0f, 7.34f, 10.34f, 6.0f, 12.0f, 6.0f)
                close()
            }
            builder.addPath(pathData = path.nodes, fill = fill)
            val icon = builder.build()
            groupsIconCache = icon
            return icon
        }

        /**
         * Matching ignores case, so "OP" and "op" both map to "opening"; unknown types return
         * null.
         */
        @JvmStatic
        fun normalizeSegmentType(type: String): String? =
            when (type.lowercase()) {
                "intro", "mixed-op", "op" -> "opening"
                "recap" -> "recap"
                "credits", "mixed-ed", "ed" -> "ending"
                "outro" -> "ending"
                "ending" -> "ending"
                else -> null
            }

        @JvmStatic
        fun filterEnabled(pattern: String, screen: CatalogSourceType, enabledScreens: Set<CatalogSourceType>): String {
            // A disabled screen yields an empty pattern rather than null.
            return if (screen in enabledScreens) pattern else ""
        }

        /** Profiles that use the primary profile's plugins run them under profile 1. */
        @JvmStatic
        fun resolvePluginProfileId(activeProfileId: Int, usesPrimaryPlugins: Boolean): Int =
            if (usesPrimaryPlugins) 1 else activeProfileId

        @JvmStatic
        fun buildEpisodeKey(session: IxrivoPlaybackSession): String? {
            // Key is "show:season:episode". TVDB numbering wins over plain numbering, and a
            // missing season or episode becomes -1, so an entry without episode info keys as
            // "show:-1:-1". Returns null when there is no media, or no id and no title.
            val media = session.media ?: return null
            val info = session.episode
            val ids = media.ids
            val showKey = IxrivoHelpers.preferredId(ids)
                ?: IxrivoHelpers.idFor("imdb", ids)
                ?: IxrivoHelpers.idFor("tvdb", ids)
                ?: media.title
                ?: return null
            val season = info?.tvdbSeason ?: info?.season ?: -1
            val episode = info?.tvdbNumber ?: info?.number ?: -1
            return "$showKey:$season:$episode"
        }

        /**
         * A held entry replaces a fetched one only when both share a key and the held pause (or
         * update) time is strictly later. Held entries with no fetched match are dropped, and
         * equal times keep the fetched copy.
         */
        @JvmStatic
        fun mergeNewerEntries(fetched: List<IxrivoPlaybackSession>, held: List<IxrivoPlaybackSession>): List<IxrivoPlaybackSession> {
            if (held.isEmpty()) return fetched
            val byKey = fetched.mapNotNull { p -> buildEpisodeKey(p)?.let { key -> key to p } }.toMap()
            val newer = held.filter { p ->
                val key = buildEpisodeKey(p) ?: return@filter false
                val fetchedEntry = byKey[key] ?: return@filter false
                // Unparseable or missing timestamps count as 0, so a held entry without any time
                // never wins.
                val localTime = IxrivoDates.parseTimestamp(p.pausedAt) ?: IxrivoDates.parseTimestamp(p.updatedAt) ?: 0L
                val remoteTime = IxrivoDates.parseTimestamp(fetchedEntry.pausedAt)
                    ?: IxrivoDates.parseTimestamp(fetchedEntry.updatedAt)
                    ?: 0L
                localTime > remoteTime
            }
            if (newer.isEmpty()) return fetched
            val newerKeys = newer.mapNotNull { buildEpisodeKey(it) }.toSet()
            // Every fetched entry with a replaced key is removed, not just the one kept in byKey;
            // survivors keep their order and the newer held entries follow.
            return fetched.filter { buildEpisodeKey(it) !in newerKeys } + newer
        }

        @JvmStatic
        fun resolveFetchAction(state: IxrivoAuthState, remoteWatermark: String?): FetchBatchContinuation {
            // A blank or unchanged watermark means nothing to do. With no stored watermark during
            // the initial sync, the watermark is only recorded; otherwise a fetch is needed.
            return if (remoteWatermark.isNullOrBlank()) FetchBatchContinuation.NONE
            else if (remoteWatermark == state.watermark) FetchBatchContinuation.NONE
            else if (state.watermark != null || !state.initialSync) FetchBatchContinuation.FETCH
            else FetchBatchContinuation.RECORD_WATERMARK
        }

        @JvmStatic
        fun selectOrDefault(value: Int, selectFirst: Boolean): Int {
            return if (selectFirst) 1 else value
        }

        @JvmStatic
        fun combinedFlags(first: Boolean, second: Boolean): Int {
            // Returns 3 only when both are set; either one alone gives 0.
            if (first && second) {
                return 3
            }
            return 0
        }

        @JvmStatic
        fun lowNibble(value: Int): Int {
            // Example: 0x1234 gives 4.
            return value and 0xf
        }

        @JvmStatic
        fun defaultInstance(): cc.u_2 {
            return cc.u_2.d
        }

        @JvmStatic
        fun filterWatchProgress(progress: WatchProgress?, skip: Boolean): WatchProgress? {
            // Progress is dropped when skipped, completed, or when both position and percentage
            // are zero or less; either one being positive keeps it.
            return if (progress == null || skip || progress.isCompleted() || (progress.position <= 0L && progress.progressPercentage <= 0f)) null else progress
        }

        @JvmStatic
        fun getAspectLabel(mode: Int, context: Context): String {
            // Unknown modes fall back to the fit label.
            return when (mode) {
                0 -> context.getString(R.string.player_aspect_fit)
                1 -> context.getString(R.string.player_aspect_fit_width)
                2 -> context.getString(R.string.player_aspect_fit_height)
                3 -> context.getString(R.string.player_aspect_stretch)
                4 -> context.getString(R.string.player_aspect_crop)
                else -> context.getString(R.string.player_aspect_fit)
            }
        }

        @JvmStatic
        fun getIconResId(icon: Any?): Int {
            // Below API 28 the value is read by reflection; icon must be non-null there, and
            // reflection failures return 0.
            if (Build.VERSION.SDK_INT >= 28) {
                return d4.a_2.e(icon)
            } else {
                try {
                    val getResId = icon!!.javaClass.getMethod("getResId")
                    return getResId.invoke(icon) as Int
                } catch (e: NoSuchMethodException) {
                    Log.e("IconCompat", "Unable to get icon resource", e)
                    return 0
                } catch (e: IllegalAccessException) {
                    Log.e("IconCompat", "Unable to get icon resource", e)
                    return 0
                } catch (e: InvocationTargetException) {
                    Log.e("IconCompat", "Unable to get icon resource", e)
                    return 0
                }
            }
        }

        @JvmStatic
        fun getIconResPackage(icon: Any?): String? {
            if (Build.VERSION.SDK_INT >= 28) {
                return d4.a_2.f(icon)
            } else {
                try {
                    val getResPackage = icon!!.javaClass.getMethod("getResPackage")
                    return getResPackage.invoke(icon) as String?
                } catch (e: NoSuchMethodException) {
                    Log.e("IconCompat", "Unable to get icon package", e)
                    return null
                } catch (e: IllegalAccessException) {
                    Log.e("IconCompat", "Unable to get icon package", e)
                    return null
                } catch (e: InvocationTargetException) {
                    Log.e("IconCompat", "Unable to get icon package", e)
                    return null
                }
            }
        }

        @JvmStatic
        fun getIconUri(icon: Any?): Uri? {
            if (Build.VERSION.SDK_INT >= 28) {
                return d4.a_2.n(icon)
            } else {
                try {
                    val getUri = icon!!.javaClass.getMethod("getUri")
                    return getUri.invoke(icon) as Uri?
                } catch (e: NoSuchMethodException) {
                    Log.e("IconCompat", "Unable to get icon uri", e)
                    return null
                } catch (e: IllegalAccessException) {
                    Log.e("IconCompat", "Unable to get icon uri", e)
                    return null
                } catch (e: InvocationTargetException) {
                    Log.e("IconCompat", "Unable to get icon uri", e)
                    return null
                }
            }
        }

        @JvmStatic
        fun getIconType(icon: Any?): Int {
            if (Build.VERSION.SDK_INT >= 28) {
                return d4.a_2.m(icon)
            } else {
                try {
                    // Reflection failures return -1 here, unlike the resource id getter, which
                    // returns 0.
                    val getType = icon!!.javaClass.getMethod("getType")
                    return getType.invoke(icon) as Int
                } catch (e: NoSuchMethodException) {
                    Log.e("IconCompat", "Unable to get icon type $icon", e)
                    return -1
                } catch (e: IllegalAccessException) {
                    Log.e("IconCompat", "Unable to get icon type $icon", e)
                    return -1
                } catch (e: InvocationTargetException) {
                    Log.e("IconCompat", "Unable to get icon type $icon", e)
                    return -1
                }
            }
        }

        @JvmStatic
        @Throws(IllegalAccessException::class, InvocationTargetException::class)
        fun isOuterCoordinatorReady(node: LayoutNode): Boolean {
            // reflectionFallback is a cached tri-state: null means untested, false means direct
            // access works, true means use the reflected getter. It is decided by the first call
            // and never reset.
            return when (reflectionFallback) {
                false -> node.outerCoordinator.isTransparent()
                true -> {
                    val method = getReflectionCache().e as Method
                    val coordinator = method.invoke(node) as NodeCoordinator
                    coordinator.isTransparent()
                }
                null -> {
                    // Try fast path first
                    try {
                        val result = node.outerCoordinator.isTransparent()
                        reflectionFallback = false
                        result
                    } catch (e: NoSuchMethodError) {
                        // NoSuchMethodError means the runtime LayoutNode lacks the direct
                        // accessor, so every later call goes through reflection.
                        reflectionFallback = true
                        val method = getReflectionCache().e as Method
                        val coordinator = method.invoke(node) as NodeCoordinator
                        coordinator.isTransparent()
                    }
                }
            }
        }

        @JvmStatic
        fun getReflectionCache(): io.sentry.internal.debugmeta.c_2 {
            // The lookup runs once; a method that cannot be found is stored as null. The
            // "$ui_release" suffix is the Kotlin name mangling for internal members of the
            // ui_release module.
            reflectionCache?.let { return it }
            // Look up the reflection methods once and cache them
            val getChildrenMethod: Method? = try {
                LayoutNode::class.java.getDeclaredMethod("getChildren\$ui_release")
                    .apply { isAccessible = true }
            } catch (e: NoSuchMethodException) {
                null
            }

            var getOuterCoordinatorMethod: Method? = null
            try {
                val method = LayoutNode::class.java.getDeclaredMethod("getOuterCoordinator\$ui_release")
                method.isAccessible = true
                getOuterCoordinatorMethod = method
            } catch (e: NoSuchMethodException) {
            }

            val cache = io.sentry.internal.debugmeta.c_2(getChildrenMethod, getOuterCoordinatorMethod, 13)
            reflectionCache = cache
            return cache
        }

        /**
         * For each episode, every sorted timestamp of a known type opens a segment that ends at
         * the next timestamp.
         */
        @JvmStatic
        fun buildSkipSegments(episodes: ArrayList<AnimeSkipEpisode>): List<SkipInterval> {
            val candidates = episodes
                .map { episode ->
                    val timestamps = (episode.timestamps ?: emptyList())
                        .sortedBy { it.at }
                    val baseDuration = episode.baseDuration
                    // The index refers to the full sorted list, so an unknown timestamp type still
                    // ends the segment before it even though it is not kept.
                    timestamps.mapIndexedNotNull { index, timestamp ->
                        val normalizedType = when (timestamp.type.name.lowercase()) {
                            "new credits", "credits" -> "ed"
                            "new intro", "intro" -> "op"
                            "mixed intro" -> "mixed-op"
                            "mixed credits" -> "mixed-ed"
                            "recap" -> "recap"
                            else -> return@mapIndexedNotNull null
                        }
                        val next = timestamps.getOrNull(index + 1)
                        val endSec = if (next != null) {
                            // A segment whose next timestamp is not strictly later is discarded.
                            next.at.takeIf { it > timestamp.at } ?: return@mapIndexedNotNull null
                        } else if (normalizeSegmentType(normalizedType) == "ending" &&
                            (baseDuration == null || timestamp.at >= baseDuration / 2)
                        ) {
                            Double.MAX_VALUE
                        } else {
                            return@mapIndexedNotNull null
                        }
                        SkipInterval(
                            start = timestamp.at,
                            end = endSec,
                            type = normalizedType,
                            provider = "animeskip",
                        )
                    }
                }
                .filter { it.isNotEmpty() }

            // The episode with the most segments wins; ties go to the larger total covered time,
            // where any open-ended ending dominates.
            return candidates.maxWithOrNull(
                compareBy<List<SkipInterval>>(
                    { it.size },
                    { intervals -> intervals.sumOf { interval -> interval.end - interval.start } }
                )
            ) ?: emptyList()
        }

        /**
         * Checks this process's own pid and uid. Returns 0 when granted, -1 when the permission is
         * denied or no package is found, and -2 when the app op is not allowed.
         */
        @JvmStatic
        fun checkOpPermission(context: Context, permission: String): Int {
            val callingPid: Int = android.os.Process.myPid()
            val callingUid: Int = android.os.Process.myUid()
            var packageName: String? = context.packageName
            var mode: Int = context.checkPermission(
                permission,
                callingPid,
                callingUid
            )
            if (mode == PackageManager.PERMISSION_DENIED) {
                return -1
            }
            val op: String? = AppOpsManager.permissionToOp(permission)
            if (op == null) {
                // Permission is not an app op, there is no app op associated with the permission.
                return 0
            }
            // Without a context package name, the first package registered for the uid is used.
            if (packageName == null) {
                val packages: Array<String>? = context.packageManager.getPackagesForUid(callingUid)
                if (packages == null || packages.isEmpty()) {
                    return -1
                }
                packageName = packages[0]
            }
            val myUid = android.os.Process.myUid()
            val myPackageName = context.packageName
            if (myUid == callingUid && Objects.equals(myPackageName, packageName)) {
                if (Build.VERSION.SDK_INT >= 29) {
                    val appOpsManager: AppOpsManager? = context.getSystemService(AppOpsManager::class.java)
                    val proxyUid = Binder.getCallingUid()
                    // A missing AppOpsManager is treated as mode 1, which is not MODE_ALLOWED, so
                    // the result is -2.
                    mode = appOpsManager?.checkOpNoThrow(op, proxyUid, packageName) ?: 1
                    if (mode == AppOpsManager.MODE_ALLOWED) {
                        // Only when the proxy uid is allowed is the op rechecked for this uid
                        // under the context's op package name.
                        val opPackageName: String? = androidx.core.app.i_2.a(context)
                        mode = appOpsManager?.checkOpNoThrow(op, callingUid, opPackageName) ?: 1
                    }
                } else {
                    // Below API 29, noteProxyOpNoThrow also records the op, unlike checkOpNoThrow.
                    mode = context.getSystemService(AppOpsManager::class.java)!!.noteProxyOpNoThrow(op, packageName)
                }
            } else {
                mode = context.getSystemService(AppOpsManager::class.java)!!.noteProxyOpNoThrow(op, packageName)
            }
            return if (mode == AppOpsManager.MODE_ALLOWED) {
                0
            } else {
                -2
            }
        }

        @JvmStatic
        fun drawableToBitmap(
            drawable: Drawable,
            config: Bitmap.Config?,
            size: b7.h_2,
            scale: b7.f_2,
            allowInexactSize: Boolean
        ): Bitmap {
            // The drawable's own bitmap, not a copy, is returned when its config matches the
            // requested one and either an inexact size is allowed or the scale multiplier is
            // exactly 1.0.
            if (drawable is BitmapDrawable) {
                val bitmap = drawable.bitmap
                if (bitmap.config == (if (config != null && !a3.f_2.g(config)) config else Bitmap.Config.ARGB_8888)) {
                    if (allowInexactSize) {
                        return bitmap
                    }
                    // The destination size is packed as width in the high and height in the low 32 bits.
                    val dstSize = gb.cj.p(bitmap.width, bitmap.height, size, scale, b7.h_2.c)
                    if (gb.cj.q(bitmap.width, bitmap.height, (dstSize shr 32).toInt(), (dstSize and 0xffffffffL).toInt(), scale) == 1.0) {
                        return bitmap
                    }
                }
            }
            // mutate() keeps the bounds changes below from affecting other drawables that share
            // this one's constant state.
            val mutated = drawable.mutate()
            var width = h7.o_2.b(mutated)
            var height = 512
            // A non-positive intrinsic width or height falls back to 512, so a drawable with no
            // intrinsic size renders at 512×512 before scaling; a multiplier of 0.5 then gives
            // 256×256.
            if (width <= 0) {
                width = 512
            }
            val intrinsicHeight = h7.o_2.a(mutated)
            if (intrinsicHeight > 0) {
                height = intrinsicHeight
            }
            val dstSize = gb.cj.p(width, height, size, scale, b7.h_2.c)
            val multiplier = gb.cj.q(width, height, (dstSize shr 32).toInt(), (dstSize and 0xffffffffL).toInt(), scale)
            val bitmapWidth = (width * multiplier).roundToInt()
            val bitmapHeight = (multiplier * height).roundToInt()
            val bitmap = Bitmap.createBitmap(
                bitmapWidth,
                bitmapHeight,
                if (config == null || a3.f_2.g(config)) Bitmap.Config.ARGB_8888 else config
            )
            // The caller's bounds are saved and restored after drawing, so the drawable keeps its
            // own bounds.
            val bounds = mutated.bounds
            val left = bounds.left
            val top = bounds.top
            val right = bounds.right
            val bottom = bounds.bottom
            mutated.setBounds(0, 0, bitmapWidth, bitmapHeight)
            mutated.draw(Canvas(bitmap))
            mutated.setBounds(left, top, right, bottom)
            return bitmap
        }

        @JvmStatic
        fun convertSegment(segment: IntroDbSegment?, type: String): SkipInterval? {
            if (segment == null) return null
            // Seconds take precedence over milliseconds. Milliseconds are converted to a Long
            // before division, so any fraction of a millisecond is dropped; 90500 ms becomes 90.5
            // s.
            val startSec = segment.startSec ?: segment.startMs?.toLong()?.div(1000.0) ?: return null
            val endSec = segment.endSec ?: segment.endMs?.toLong()?.div(1000.0) ?: return null
            // NaN or infinite values, a negative start, and empty or reversed ranges are all
            // rejected.
            if (!startSec.isFinite() || !endSec.isFinite()) return null
            if (startSec < 0.0 || endSec <= startSec) return null
            return SkipInterval(start = startSec, end = endSec, type = type, provider = "introdb")
        }

        @JvmStatic
        fun toSegments(payload: IntroDbSegmentsResponse, movieMode: Boolean): List<SkipInterval> {
            if (!movieMode) {
                return listOfNotNull(
                    convertSegment(payload.intro, "intro"),
                    convertSegment(payload.recap, "recap"),
                    convertSegment(payload.outro, "outro"),
                )
            }

            // In movie mode the outro is labelled as movie credits, and the recap and intro are
            // not used.
            val outro = convertSegment(payload.outro, "movie-credits")
            val postCredits = convertSegment(payload.postCredits, "post-credits")
            // Overlapping credits are cut to end where post-credits start. Example: credits
            // 5000–5400 with post-credits 5300–5500 become 5000–5300. If post-credits start at or
            // before the credits start, the credits are dropped.
            val clampedOutro = if (outro != null && postCredits != null && postCredits.start < outro.end && postCredits.end > outro.start) {
                outro.copy(end = postCredits.start).takeIf { it.end > it.start }
            } else {
                outro
            }
            return listOfNotNull(clampedOutro, postCredits)
        }

        /**
         * The shift at time t is (scale − 1)·t + offset. That is linear in t, so its largest size
         * is reached at the earliest or latest cue, taken here as the first and last cue. Example:
         * scale 1.001, offset 0.2, cues from 10 s to 3600 s give 0.21 and 3.8, so 3.8. With no
         * cues the result is |offset|.
         */
        @JvmStatic
        fun computeMaxDeviation(result: AutoSyncTimelineRetimeResult): Double {
            val cues = result.cues
            val scale = result.scale
            val offset = result.offset
            val first = cues.firstOrNull() ?: return abs(offset)
            return maxOf(
                abs((scale - 1.0) * first.start + offset),
                abs((scale - 1.0) * result.cues.last().start + offset)
            )
        }

        @JvmStatic
        fun computeBoundaryFlags(
            tokens: androidx.appcompat.view.g_2,
            left: b4.d_2,
            right: b4.d_2,
            rawFlags: Boolean
        ): Pair<Boolean, Boolean> {
            // leftFlag requires a non-blank character after the run, which must not be a symbol
            // unless the character before the run is blank or a symbol, as in CommonMark's
            // left-flanking rule.
            val leftFlag = !isBoundaryChar(right, 1) &&
                (!isSymbolBoundary(right, 1) || isBoundaryChar(left, -1) || isSymbolBoundary(left, -1))
            val p1Ws = left.d(-1) != (left.c as androidx.appcompat.view.g_2).b(left.k(0).b) &&
                !isBoundaryChar(left, -1) &&
                (!isSymbolBoundary(left, -1) || isBoundaryChar(right, 1) || isSymbolBoundary(right, 1))

            // Without rawFlags, a run that is both left- and right-flanking may open only if
            // preceded by a symbol and close only if followed by one.
            val leftOpen = if (rawFlags) leftFlag else leftFlag && (!p1Ws || isSymbolBoundary(left, -1))
            val rightOpen = if (rawFlags) p1Ws else p1Ws && (!leftFlag || isSymbolBoundary(right, 1))
            return leftOpen to rightOpen
        }

        @JvmStatic
        fun wrapTrace(value: Any?): jc.d_2 {
            val holder = jc.d_2()
            holder.a = value
            return holder
        }

        /**
         * The result is always empty: a null or empty list yields an empty copy, and any element
         * throws.
         */
        @JvmStatic
        fun toCopyOnWriteList(list: CopyOnWriteArrayList<*>?): CopyOnWriteArrayList<Any?> {
            val copy = ArrayList<Any?>()
            if (list != null) {
                val iterator = list.iterator()
                if (iterator.hasNext()) {
                    // Any element fails the cast to the item type.
                    iterator.next()!!.javaClass
                    throw ClassCastException()
                }
            }
            return CopyOnWriteArrayList(copy)
        }

        @JvmStatic
        fun isBoundaryChar(info: b4.d_2, offset: Int): Boolean {
            val ch = info.d(offset)
            // NUL counts as a boundary along with Unicode space and whitespace characters.
            return ch == '\u0000' || Character.isSpaceChar(ch) || ch.isWhitespace()
        }

        @JvmStatic
        fun isSymbolBoundary(info: b4.d_2, offset: Int): Boolean {
            val ch = info.d(offset)
            // Bit mask of the punctuation and math symbol character types
            return "\$^`".contains(ch) || (1676673024 shr Character.getType(ch) and 1) != 0
        }

        /**
         * Jaccard similarity of the two bit sets must be at least 0.9; the shorter word array is
         * padded with zeros. Example: 9 shared bits out of 10 set in total gives 0.9, which
         * passes. Two empty masks score 0.0 and are not similar.
         */
        @JvmStatic
        fun isSimilarMask(first: BitSetHolder, second: BitSetHolder): Boolean {
            val firstWords = first.mask.words
            val secondWords = second.mask.words
            var intersection = 0
            var union = 0
            for (i in 0 until maxOf(firstWords.size, secondWords.size)) {
                val av = firstWords.getOrElse(i) { 0L }
                val inv = secondWords.getOrElse(i) { 0L }
                intersection += (av and inv).countOneBits()
                union += (inv or av).countOneBits()
            }
            return (if (union == 0) 0.0 else intersection.toDouble() / union) >= 0.9
        }

        @JvmStatic
        fun parseNestedSpan(iterator: b4.d_2): be.c_2? {
            // Starts only on an opening token; nested openings raise the depth and the span ends
            // at the matching close.
            if (iterator.j() != md.c_2.i) return null
            val s = iterator.b
            val tokens = ArrayList<IntRange>()
            var offset = iterator.c()
            // -239 marks that no range has been started yet
            var e = -239
            var rangeStart = -239
            var depth = 1
            var currentOffset: Int
            while (true) {
                val type = offset.j()
                currentOffset = offset.b
                if (type == null || (offset.j() == md.c_2.j && --depth == 0)) break
                if (e + 1 != currentOffset) {
                    if (rangeStart != -239) tokens.add(IntRange(rangeStart, e))
                    rangeStart = currentOffset
                }
                if (offset.j() == md.c_2.i) depth++
                offset = offset.c()
                e = currentOffset
            }

            // Running out of tokens before depth returns to zero yields null.
            if (offset.j() != md.c_2.j) return null
            val token: Collection<be.d_2> = listOf(be.d_2(IntRange(s, currentOffset + 1), md.a_2.q))
            if (rangeStart != -239) tokens.add(IntRange(rangeStart, e))
            return be.c_2(offset, token, tokens)
        }

        /**
         * Unlike parseNestedSpan, this does not nest: the first closing token ends the span, and a
         * second opening token stops the scan, which then returns null.
         */
        @JvmStatic
        fun parseSpanStart(iterator: b4.d_2): be.c_2? {
            if (iterator.j() != md.c_2.i) return null
            val s = iterator.b
            val tokens = ArrayList<IntRange>()
            var offset = iterator.c()
            // -239 marks that no range has been started yet
            var e = -239
            var rangeStart = -239
            var currentOffset: Int
            while (true) {
                val type = offset.j()
                currentOffset = offset.b
                if (type == md.c_2.j || offset.j() == null) break
                if (e + 1 != currentOffset) {
                    if (rangeStart != -239) tokens.add(IntRange(rangeStart, e))
                    rangeStart = currentOffset
                }
                if (offset.j() == md.c_2.i) {
                    e = currentOffset
                    break
                }
                offset = offset.c()
                e = currentOffset
            }
            // An empty span, where the close directly follows the open, returns null.
            if (offset.j() == md.c_2.j && currentOffset != s + 1) {
                val token: Collection<be.d_2> = listOf(be.d_2(IntRange(s, currentOffset + 1), md.a_2.n))
                if (rangeStart != -239) tokens.add(IntRange(rangeStart, e))
                return be.c_2(offset, token, tokens)
            }
            return null
        }

        /**
         * Skips spaces and tabs, then at most one newline together with the next line's leading
         * spaces and tabs. Example: "  \n  x" from 0 returns 5, and a second newline is not
         * skipped.
         */
        @JvmStatic
        fun skipSpaces(sequence: CharSequence, start: Int): Int {
            var offset = start
            while (offset < sequence.length && (sequence[offset] == ' ' || sequence[offset] == '\t')) {
                offset++
            }
            if (offset < sequence.length && sequence[offset] == '\n') {
                while (true) {
                    val next = offset + 1
                    if (next >= sequence.length || (sequence[next] != ' ' && sequence[next] != '\t')) {
                        return next
                    }
                    offset = next
                }
            }
            return offset
        }

        @JvmStatic
        @Throws(IOException::class)
        fun writeEventFields(event: io.sentry.rrweb.b_2, writer: u0.n_2, logger: ILogger) {
            writer.I("type")
            writer.V(logger, event.c)
            writer.I("timestamp")
            writer.U(event.d)
        }

        /**
         * Breadth-first walk from the root in each view's local coordinates; points on an edge
         * count as inside.
         */
        @JvmStatic
        fun findGestureTarget(
            options: SentryAndroidOptions,
            view: View,
            x: Float,
            y: Float,
            targetType: io.sentry.internal.gestures.a_2
        ): io.sentry.internal.gestures.b_2? {
            val gestureTargetLocators: List<io.sentry.android.core.internal.gestures.a_2> = options.gestureTargetLocators
            val queue = ArrayDeque<io.sentry.android.core.internal.gestures.i_2>()
            queue.add(io.sentry.android.core.internal.gestures.i_2(view, x, y))
            var target: io.sentry.internal.gestures.b_2? = null
            while (!queue.isEmpty()) {
                val entry = queue.poll()
                val current = entry.a
                val localY = entry.c
                val localX = entry.b
                val width = current.width
                val height = current.height
                if (!(localX < 0.0f) && !(localX > width) && !(localY < 0.0f) && !(localY > height)) {
                    if (current is ViewGroup) {
                        val scrollX = current.scrollX
                        val scrollY = current.scrollY
                        var i = 0
                        while (i < current.childCount) {
                            val child = current.getChildAt(i)
                            if (child != null) {
                                // Converts to child coordinates: adds the parent's scroll,
                                // subtracts the child's position, then undoes the child's
                                // transform. A matrix that cannot be inverted leaves the
                                // untransformed point.
                                var childX = scrollX + localX - child.left
                                var childY = scrollY + localY - child.top
                                val matrix = child.matrix
                                if (matrix != null && !matrix.isIdentity) {
                                    val inverse = Matrix()
                                    if (matrix.invert(inverse)) {
                                        val point = floatArrayOf(childX, childY)
                                        inverse.mapPoints(point)
                                        childX = point[0]
                                        childY = point[1]
                                    }
                                }
                                queue.add(io.sentry.android.core.internal.gestures.i_2(child, childX, childY))
                            }
                            i++
                        }
                    }
                    // With no gesture target locators, nothing is ever matched and null is
                    // returned.
                    for (i in gestureTargetLocators.indices) {
                        val locator = gestureTargetLocators[i]
                        val clickable = io.sentry.internal.gestures.a_2.CLICKABLE
                        val candidate: io.sentry.internal.gestures.b_2? =
                            if (targetType == clickable && current.isClickable && current.visibility == View.VISIBLE) {
                                val resourceName = getResourceName(current)
                                // Views whose id has no resource name are never reported.
                                if (resourceName != null) {
                                    io.sentry.internal.gestures.b_2(current, gb.cj.z(current), resourceName)
                                } else {
                                    null
                                }
                            } else if (targetType == io.sentry.internal.gestures.a_2.SCROLLABLE &&
                                (((locator.a.a() as Boolean) && ScrollingView::class.java.isAssignableFrom(current.javaClass)) ||
                                    AbsListView::class.java.isAssignableFrom(current.javaClass) ||
                                    ScrollView::class.java.isAssignableFrom(current.javaClass)) &&
                                current.visibility == View.VISIBLE
                            ) {
                                val resourceName = getResourceName(current)
                                if (resourceName != null) {
                                    io.sentry.internal.gestures.b_2(current, gb.cj.z(current), resourceName)
                                } else {
                                    null
                                }
                            } else {
                                null
                            }
                        if (candidate != null) {
                            if (targetType == clickable) {
                                // For clickable targets every later match overwrites the earlier
                                // one, so the last match in breadth order wins. A scrollable
                                // target returns at its first match, the outermost one.
                                target = candidate
                            } else if (targetType == io.sentry.internal.gestures.a_2.SCROLLABLE) {
                                return candidate
                            }
                        }
                    }
                }
            }
            return target
        }

        @JvmStatic
        fun wrapRecyclerView(view: RecyclerView): ed.e0_2 {
            return ed.e0_2(view, 1)
        }

        @JvmStatic
        fun findWindow(view: View): Window? {
            val rootView = view.rootView
            val decorViewClass = io.sentry.android.replay.i0_2.a.value as Class<*>?
            if (decorViewClass != null && decorViewClass.isInstance(rootView)) {
                val windowField = io.sentry.android.replay.i0_2.b.value as Field?
                if (windowField != null) {
                    return windowField.get(rootView) as Window
                }
            }
            return null
        }

        @JvmStatic
        fun getResourceName(view: View): String? {
            val id = view.id
            // Skips NO_ID and ids with a nonzero low 24-bit part but no high bits, such as those
            // from View.generateViewId; a resource id like 0x7f0a0012 is looked up.
            if (id != -1 && ((id and 0xffffff.inv()) != 0 || (id and 0xffffff) == 0)) {
                // Missing resources return "" rather than null, so callers checking for null still
                // accept the view.
                val resources = view.context.resources ?: return ""
                return try {
                    resources.getResourceEntryName(id)
                } catch (e: Resources.NotFoundException) {
                    null
                }
            }
            return null
        }

        @JvmStatic
        @Composable
        fun MarkdownContent(
            content: String,
            colors: o8.c_2,
            typography: o8.g_2,
            modifier: Modifier,
            padding: o8.f_2,
            dimens: o8.d_2,
            flavour: a3.i_2,
            parser: a3.i_2,
            imageTransformer: o8.k,
            annotator: o8.b_2,
            extendedSpans: o8.e_2,
            components: j8.d_2,
            animations: o8.a_2,
            referenceLinkHandler: o8.m_2,
            loading: @Composable (Modifier) -> Unit,
            success: @Composable (o8.p_2, j8.d_2, Modifier) -> Unit,
            error: @Composable (Modifier) -> Unit,
        ) {
            val input = o8.h_2(content, flavour, parser, referenceLinkHandler)
            // State is remembered per input: a new input creates a new state, and the effect keyed
            // on it starts parsing.
            val markdownState = remember(input) { o8.j_2(input) }
            LaunchedEffect(markdownState) { markdownState.parse() }
            MarkdownBody(
                markdownState, colors, typography, modifier, padding, dimens, imageTransformer, annotator,
                extendedSpans, components, animations, loading, success, error
            )
        }

        @JvmStatic
        @Composable
        fun MarkdownBody(
            markdownState: o8.j_2,
            colors: o8.c_2,
            typography: o8.g_2,
            modifier: Modifier,
            padding: o8.f_2,
            dimens: o8.d_2,
            imageTransformer: o8.k,
            annotator: o8.b_2,
            extendedSpans: o8.e_2,
            components: j8.d_2,
            animations: o8.a_2,
            loading: @Composable (Modifier) -> Unit,
            success: @Composable (o8.p_2, j8.d_2, Modifier) -> Unit,
            error: @Composable (Modifier) -> Unit,
        ) {
            val state = markdownState.c.collectAsState().value
            MarkdownBlocks(
                state, colors, typography, modifier, padding, dimens, imageTransformer, annotator,
                extendedSpans, components, animations, loading, success, error
            )
        }

        @JvmStatic
        @Composable
        fun MarkdownBlocks(
            state: o8.q_2,
            colors: o8.c_2,
            typography: o8.g_2,
            modifier: Modifier,
            padding: o8.f_2,
            dimens: o8.d_2,
            imageTransformer: o8.k,
            annotator: o8.b_2,
            extendedSpans: o8.e_2,
            components: j8.d_2,
            animations: o8.a_2,
            loading: @Composable (Modifier) -> Unit,
            success: @Composable (o8.p_2, j8.d_2, Modifier) -> Unit,
            error: @Composable (Modifier) -> Unit,
        ) {
            CompositionLocalProvider(
                i8.b_2.c provides state.a(),
                i8.b_2.f provides padding,
                i8.b_2.g provides dimens,
                i8.b_2.d provides colors,
                i8.b_2.e provides typography,
                i8.b_2.h provides imageTransformer,
                i8.b_2.i provides annotator,
                i8.b_2.j provides extendedSpans,
                i8.b_2.k provides components,
                i8.b_2.l provides animations
            ) {
                // Any state other than o8.p_2 shows the loading slot.
                if (state is o8.p_2) {
                    success(state, components, modifier)
                } else {
                    loading(modifier)
                }
            }
        }

        @JvmStatic
        @Composable
        fun SegmentList(
            state: o8.p_2,
            components: j8.d_2,
            modifier: Modifier
        ) {
            Column(modifier) {
                for (child in state.a.a()) {
                    u9.o7_2.c(child, components, state.b, false, true)
                }
            }
        }

        @JvmStatic
        @Composable
        fun ProvideContentColor(
            contentColor: Color,
            textStyle: TextStyle,
            content: @Composable () -> Unit,
        ) {
            // Merge the textStyle parameter into the current text style.
            val mergedStyle = d1.c2_2.a.current.merge(textStyle)

            // Values provided here apply only within content.
            CompositionLocalProvider(
                d1.z_2.a provides contentColor,
                d1.c2_2.a provides mergedStyle,
                content = content
            )
        }
    }
}
