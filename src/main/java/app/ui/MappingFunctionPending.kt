// Only a frame for cases of app.ui.MappingFunction (MappingFunction.kt) moved aside unchanged: they need
// classes that are not in the build (see leftout.txt); the function and when lines around them are only a frame.
package app.ui

import android.util.Log
import com.sysalin.tv.data.remote.api.TmdbMovieReleaseDateCountry
import com.sysalin.tv.data.remote.api.TmdbMovieReleaseDateItem
import com.sysalin.tv.data.remote.api.TmdbVideoResult
import com.sysalin.tv.domain.model.WatchProgress
import datastore.CorruptionError
import dates.UtcOffsetBuilder
import drawing.DrawingScope
import app.catalog.prefetch.DrawBehindFunction
import graphics.CachedDrawScope
import app.graphics.StringHelpers
import items.ItemPayload
import json.JsonConfig
import paint.ColorConstants
import paint.ColorUtils
import paint.LayerScope
import prefs.PreferenceDefaults
import app.tracking.ScrobbleProvider
import app.tracking.TrackingScrobbleFailure
import semantics.SemanticsHelpers
import semantics.SemanticsKeys
import semantics.SemanticsReceiver
import snapshots.SnapshotGlobals
import app.sync2.WatchProgressSyncSource
import app.sync2.SyncCatalogItem
import sync.SyncUtils
import theme.ThemeColors
import util.HashCombiner
import java.util.Locale

/**
 * Picks the case by kind and casts p1 to the type that case expects, so a p1 of another type fails
 * with ClassCastException; no case reads p2.
 */
internal fun MappingFunction.invokePending(p1: Any?, p2: Any?): Any? {
        when (kind) {
            0 -> {
                // Sets the receiver's Focused key to Unit, and Unit is also the case's value.
                val receiver = p1 as SemanticsReceiver
                val key = SemanticsKeys.Focused
                val unit = Unit
                receiver.set(key, unit)
                unit
            }
            1 -> {
                val e = p1 as CorruptionError
                // Logs the corruption with its message, then gives
                // PreferenceDefaults.defaultScale() as the case's value.
                Log.e("UpdatePreferences", "DataStore corrupted: " + e.message + " \u2014 resetting to empty")
                PreferenceDefaults.defaultScale()
            }
            2 -> {
                // Turns on both pretty printing and lenient parsing; kinds 19 and 20 set only
                // pretty printing.
                val builder = p1 as JsonConfig
                builder.prettyPrint = true
                builder.isLenient = true
                Unit
            }
            3 -> {
                val item = p1 as SyncCatalogItem
                val isCollection = item.isCollection
                val order = item.order
                val enabled = item.enabled
                // Builds the item's key. A collection with collectionId "x", enabled true and
                // order 3 gives "collection:x,enabled=true,order=3". A catalog item starts as
                // "catalog:addonId/type/", SyncUtils.appendEnabled adds catalogId and the enabled
                // text, and order is appended last.
                if (isCollection) {
                    "collection:" + item.collectionId + ",enabled=" + enabled + ",order=" + order
                } else {
                    val addonId = item.addonId
                    val type = item.type
                    val catalogId = item.catalogId
                    val builder = StringHelpers.concatFiveBuilder("catalog:", addonId, "/", type, "/")
                    SyncUtils.appendEnabled(catalogId, ",enabled=", ",order=", builder, enabled)
                    builder.append(order).toString()
                }
            }
            8 -> {
                (p1 as LayerScope).setScaleX(1)
                Unit
            }
            12 -> {
                val builder = p1 as UtcOffsetBuilder
                // Adds the hour field first and the minute-of-hour field second, so the offset is
                // read in that order.
                UtcOffsetBuilder.offsetHours(builder)
                UtcOffsetBuilder.offsetMinutesOfHour(builder)
                Unit
            }
            // Kinds 13 and 23 share one case and set the same role, 0.
            13, 23 -> {
                SemanticsHelpers.setRole(p1 as SemanticsReceiver, 0)
                Unit
            }
            // Kinds 17 and 18 both give the providerId of the item they hold, read off different
            // wrapper types.
            17 -> (p1 as ScrobbleProvider).item.providerId
            18 -> (p1 as TrackingScrobbleFailure).item.providerId
            19, 20 -> {
                (p1 as JsonConfig).prettyPrint = true
                Unit
            }
            22 -> {
                val scope = p1 as CachedDrawScope
                // The sine and the negated cosine of one fixed angle form the gradient's unit
                // direction (x, y).
                val sin = Math.sin(2.129301687433082).toFloat()
                val negCos = (-Math.cos(2.129301687433082)).toFloat()
                // half the gradient length along the angle, so it spans the whole area
                val widthPart = Math.abs(Float.fromBits((scope.cacheParams.size shr 32).toInt()) * sin)
                // The size packs the width's float bits in its high 32 bits and the height's in
                // its low 32. For a 100×50 area and a direction of (0.8, 0.6), the width part is
                // 80 and the height part 30, so the radius is 55.
                val radius = (Math.abs(Float.fromBits((scope.cacheParams.size and 0xffffffffL).toInt()) * negCos) + widthPart) / 2.0f
                val centerX = Float.fromBits((scope.cacheParams.size shr 32).toInt()) / 2.0f
                val centerY = Float.fromBits((scope.cacheParams.size and 0xffffffffL).toInt()) / 2.0f
                // Packs the centre the same way, and the next lines unpack it again.
                val center = (centerX.toRawBits().toLong() shl 32) or (centerY.toRawBits().toLong() and 0xffffffffL)
                val cx = Float.fromBits((center shr 32).toInt())
                val dx = sin * radius
                val cy = Float.fromBits((center and 0xffffffffL).toInt())
                val dy = negCos * radius
                // Start is the centre minus the direction times the radius, and end is the centre
                // plus it. With a centre of (50, 25) and a radius of 55, dx is 44 and dy is 33, so
                // start is (6, -8) and end is (94, 58).
                val start = ((cx - dx).toRawBits().toLong() shl 32) or ((cy - dy).toRawBits().toLong() and 0xffffffffL)
                val end = ((cx + dx).toRawBits().toLong() shl 32) or ((cy + dy).toRawBits().toLong() and 0xffffffffL)
                val endColor = ColorConstants.DEFAULT
                // The first colour holds from 0.0 to 0.14, four more colours follow up to 0.6, and
                // the default colour fills from 0.7 to the end.
                val pairs = arrayOf(
                    SyncUtils.colorStop(ColorUtils.fromArgb(4280357179L), 0.0f),
                    SyncUtils.colorStop(ColorUtils.fromArgb(4280357179L), 0.14f),
                    SyncUtils.colorStop(ColorUtils.fromArgb(4279897647L), 0.26f),
                    SyncUtils.colorStop(ColorUtils.fromArgb(4279437859L), 0.36f),
                    SyncUtils.colorStop(ColorUtils.fromArgb(4278846991L), 0.48f),
                    SyncUtils.colorStop(ColorUtils.fromArgb(4278518792L), 0.6f),
                    SyncUtils.colorStop(endColor, 0.7f),
                    SyncUtils.colorStop(endColor, 1.0f)
                )
                val brush = io.sentry.util.h_2.n(pairs, start, end)
                scope.drawWith(DrawBehindFunction(brush, 1))
            }
            24 -> {
                val drawScope = p1 as DrawingScope
                val color = ThemeColors.border
                // Start is the offset (0, 0), both halves zero.
                val start = (0.0f.toRawBits().toLong() shl 32) or (0.0f.toRawBits().toLong() and 0xffffffffL)
                val height = Float.fromBits((drawScope.size and 0xffffffffL).toInt())
                // The end offset puts zero bits in the high half, which is x, and the height in
                // the low half. The stroke is 1 dp turned into pixels.
                val zeroBits = 0.0f.toRawBits().toLong()
                // vertical line along the left edge
                DrawingScope.drawLine(
                    drawScope,
                    color,
                    start,
                    (height.toRawBits().toLong() and 0xffffffffL) or (zeroBits shl 32),
                    drawScope.toPx(1),
                    496
                )
                Unit
            }
            25 -> ItemPayload(p1 as Map<*, *>)
            27 -> {
                // The lock is held for the whole loop, and the size is read once, so each write
                // observer sees p1 in list order.
                synchronized(SnapshotGlobals.lock) {
                    val observers = SnapshotGlobals.writeObservers
                    val size = observers.size
                    for (index in 0 until size) {
                        (observers[index] as Function1<Any?, Any?>).invoke(p1)
                    }
                }
                Unit
            }
        }
}

// Constructor of MappingFunction moved aside unchanged (its parameter type is not in the build); the class line is only a frame.
class MappingFunctionPendingFrame {
    /**
     * Delegates to the class's other constructor with 6.
     */
    constructor(source: WatchProgressSyncSource) : this(6)
}
