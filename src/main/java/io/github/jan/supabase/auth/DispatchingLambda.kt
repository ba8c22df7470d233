/*
 * Bundles many small lambda bodies into one Function1 object whose invoke picks a body by the
 * integer kind. Each body casts the captured target and the call argument to the types its case
 * expects, so a mismatched pair throws ClassCastException at call time. Several cases fill a
 * JsonParamsBuilder from a model object, others draw in a Compose draw scope, and others return a
 * Boolean predicate result. Cases with no result of their own return Unit.
 */
package io.github.jan.supabase.auth

import android.graphics.drawable.Drawable
import android.net.Uri

import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt

import geometry.PositionState

import com.sysalin.tv.domain.model.UserProfile
import com.sysalin.tv.domain.model.WatchedItem
import com.sysalin.tv.domain.model.WatchedMutationKey

import graphics.CanvasInterop
import graphics.Color2
import graphics.GraphicsLayerScope
import graphics.LayerShape

import util.ComposeViewModelUtils

import json.JsonNullValue
import json.JsonParamsBuilder

import drawing.DrawScope

import io.github.jan.supabase.storage.BucketApiImpl
import io.github.jan.supabase.storage.BucketListFilter
import io.github.jan.supabase.storage.ImageTransformation
import io.github.jan.supabase.storage.UploadOptionBuilder
import io.github.jan.supabase.storage.resumable.ResumableCacheEntry
import io.github.jan.supabase.storage.resumable.ResumableClientImpl
import io.ktor.client.plugins.BodyProgressKt
import io.ktor.client.plugins.HttpRequestRetryKt
import io.ktor.client.plugins.sse.DefaultClientSSESession
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.statement.HttpResponse
import io.ktor.http.CodecsKt
import io.ktor.http.ContentType
import io.ktor.http.MimesKt
import io.ktor.http.cio.CIOHeaders
import io.ktor.http.cio.MultipartEvent
import io.ktor.network.sockets.SocketBase
import io.ktor.util.cio.FileChannelsKt
import io.ktor.utils.io.ByteReadChannel
import io.ktor.websocket.PingPongKt

import `is`.xyz.mpv.Utils

import kotlin.jvm.internal.TypeReference
import kotlin.reflect.KTypeProjection

import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.future.FutureKt

import java.util.concurrent.CompletableFuture

import app.update.ReleaseCandidate
import app.update.ReleaseChannel

import app.subtitle.render.FrameBufferPool
import app.subtitle.render.RenderRequest

import receiver.ScopeReceiver

import audio.AudioRouteInfo

import app.library.PreferenceKeys

import okhttp3.Cookie

import okio.ForwardingFileSystem
import okio.Path

import app.tracking.WatchProgressSource

import app.ui.nodes.ScopeHolder

import layout.ItemPayload

import node.ContentDrawScope
import node.EventDispatcher

import scroll.AnimationController

/**
 * Single function object whose behaviour is selected by [kind]; [target] is the captured value
 * and the invocation argument is the lambda's parameter.
 */
class DispatchingLambda(@JvmField val target: Any?, @JvmField val kind: Int) : Function1<Any?, Any?> {
    /**
     * Any kind outside 0 to 28, negative values included, falls through to the else branch, which
     * expects a ScopeHolder target.
     */
    override fun invoke(value: Any?): Any? = when (kind) {
        0 -> AndroidKt.c(target as Uri, value as String)
        1 -> BucketApiImpl.v(target as ImageTransformation, value as JsonParamsBuilder)
        2 -> BucketListFilter.a(target as BucketListFilter, value as JsonParamsBuilder)
        3 -> ResumableClientImpl.c(target as ResumableCacheEntry, value as UploadOptionBuilder)
        4 -> BodyProgressKt.b(target as ByteReadChannel, value as HttpResponse)
        5 -> HttpRequestRetryKt.b(target as HttpRequestBuilder, value as Throwable?)
        6 -> DefaultClientSSESession.a(target as DefaultClientSSESession, value as Throwable?)
        7 -> CodecsKt.d(target as StringBuilder, value as Byte)
        8 -> MimesKt.b(target as ContentType, value as String)
        9 -> CIOHeaders.a(target as CIOHeaders, value as Int)
        10 -> MultipartEvent.MultipartPart.a(target as MultipartEvent.MultipartPart, value as Throwable?)
        11 -> SocketBase.e(target as SocketBase, value as Throwable?)
        12 -> FileChannelsKt.a(target as Lazy<*>, value as Throwable?)
        13 -> PingPongKt.a(target as CompletableJob, value as Throwable?)
        // Unlike the other delegating cases, the argument is passed first and the captured list
        // second.
        14 -> {
            val list = target as ArrayList<*>
            Utils.c(value as String, list)
        }
        15 -> {
            val route = target as AudioRouteInfo
            val coordinates = value as ItemPayload
            // Only when the payload has a parent is sizeState replaced with a new PositionState
            // built from the parent's size; with no parent the call changes nothing.
            val parent = coordinates.getParent()
            if (parent != null) {
                val size = PreferenceKeys.toSize(parent.getSize())
                route.sizeState.setValue(PositionState(size))
            }
            Unit
        }
        16 -> TypeReference.a(target as TypeReference, value as KTypeProjection)
        17 -> FutureKt.a(target as CompletableFuture<*>, value as Throwable?)
        18 -> {
            val channel = target as ReleaseChannel
            val candidate = value as ReleaseCandidate
            // The BETA channel accepts every candidate, and any other channel accepts only
            // non-prerelease ones, so a STABLE channel with a prerelease candidate yields false.
            channel == ReleaseChannel.BETA || !candidate.prerelease
        }
        19 -> {
            val profile = target as UserProfile
            val builder = value as JsonParamsBuilder
            ComposeViewModelUtils.putNumber(builder, "profile_index", profile.id)
            ComposeViewModelUtils.putString("name", profile.name, builder)
            ComposeViewModelUtils.putString("avatar_color_hex", profile.avatarColorHex, builder)
            ComposeViewModelUtils.putBoolean(builder, "uses_primary_addons", profile.usesPrimaryAddons)
            ComposeViewModelUtils.putBoolean(builder, "uses_primary_plugins", profile.usesPrimaryPlugins)
            val avatarUrl = profile.avatarUrl
            // avatar_id is forced to null whenever avatarUrl is non-blank, so at most one of
            // avatar_id and avatar_url carries a value; a whitespace-only avatarUrl counts as
            // blank and leaves avatar_id as the profile's id.
            ComposeViewModelUtils.putString(
                "avatar_id",
                if (avatarUrl != null && !avatarUrl.isBlank()) null else profile.avatarId,
                builder
            )
            val currentAvatarUrl = profile.avatarUrl
            ComposeViewModelUtils.putString(
                "avatar_url",
                if (currentAvatarUrl == null || currentAvatarUrl.isBlank()) null else currentAvatarUrl,
                builder
            )
            // The background id is written as is, unlike avatar_id, so both background id and
            // background URL can be present together.
            ComposeViewModelUtils.putString("profile_background_id", profile.profileBackgroundId, builder)
            val profileBackgroundUrl = profile.profileBackgroundUrl
            ComposeViewModelUtils.putString(
                "profile_background_url",
                if (profileBackgroundUrl != null && !profileBackgroundUrl.isBlank()) profileBackgroundUrl else null,
                builder
            )
            Unit
        }
        20 -> {
            val key = target as WatchedMutationKey
            val builder = value as JsonParamsBuilder
            ComposeViewModelUtils.putString("content_id", key.contentId, builder)
            // A null season or episode leaves its key out entirely, whereas kind 21 writes an
            // explicit JSON null for the same fields.
            val season = key.season
            if (season != null) {
                ComposeViewModelUtils.putNumber(builder, "season", season)
            }
            val episode = key.episode
            if (episode != null) {
                ComposeViewModelUtils.putNumber(builder, "episode", episode)
            }
            Unit
        }
        21 -> {
            val item = target as WatchedItem
            val builder = value as JsonParamsBuilder
            ComposeViewModelUtils.putString("content_id", item.contentId, builder)
            ComposeViewModelUtils.putString("content_type", item.contentType, builder)
            ComposeViewModelUtils.putString("title", item.title, builder)
            // Both season and episode keys are always present here; a missing value becomes
            // JsonNullValue rather than an omitted key.
            if (item.season != null) {
                ComposeViewModelUtils.putNumber(builder, "season", item.season)
            } else {
                builder.put(JsonNullValue.INSTANCE, "season")
            }
            if (item.episode != null) {
                ComposeViewModelUtils.putNumber(builder, "episode", item.episode)
            } else {
                builder.put(JsonNullValue.INSTANCE, "episode")
            }
            ComposeViewModelUtils.putNumber(builder, "watched_at", item.watchedAt)
            Unit
        }
        22 -> {
            val pool = target as FrameBufferPool
            val request = value as RenderRequest
            // The sequence is stored before the request, and any queued message 2 is removed
            // before a new one is sent, so repeated calls leave at most one such message queued
            // and only the newest request pending.
            pool.lastSequence.set(request.sequence)
            pool.pendingRequest.set(request)
            val glThread = pool.glThread
            val handler = glThread.handler
            // With no handler yet, the request stays stored in the pool but no message is posted.
            if (handler != null) {
                handler.removeMessages(2)
                handler.sendEmptyMessage(2)
            }
            Unit
        }
        23 -> {
            val shape = target as LayerShape
            val layerScope = value as GraphicsLayerScope
            // Clipping is enabled along with the shape, so layer content outside the shape is cut
            // off.
            layerScope.setShape(shape)
            layerScope.setClip(true)
            Unit
        }
        24 -> {
            val controller = target as AnimationController
            val scope = value as ContentDrawScope
            // Content is drawn first so the scrollbar lines land on top of it.
            scope.drawContent()
            val drawScope = scope.drawScope
            val maxValue = controller.maxValue.getIntValue().toFloat()
            // A maxValue of zero means there is nothing to scroll, so no scrollbar is drawn.
            if (maxValue > 0.0f) {
                // Scrollbar along the right edge: a faint track and the thumb on top of it
                val height = Float.fromBits((drawScope.getSize() and 0xffffffffL).toInt())
                val padding = scope.toPx(8f)
                val trackLength = (height - 2.0f * padding).coerceAtLeast(0.0f)
                // The thumb covers the visible share height / (height + maxValue) of the track,
                // clamped between 36dp and the full track; with height 1000, padding 8 and
                // maxValue 1000 the track is 984 and the thumb 492.
                val thumbLength = (trackLength * height / (height + maxValue))
                    .coerceAtLeast(scope.toPx(36f))
                    .coerceAtMost(trackLength)
                // The offset maps the current value linearly onto the free track; continuing the
                // example, value 500 gives 500/1000 * (984 - 492) + 8 = 254.
                val thumbOffset = controller.value.getIntValue() / maxValue * (trackLength - thumbLength) + padding
                // The bar sits 6dp left of the right edge.
                val x = Float.fromBits((drawScope.getSize() shr 32).toInt()) - scope.toPx(6f)
                val baseColor = Color2.DEFAULT_COLOR
                val trackColor = Color2.withAlpha(baseColor, 0.07f)
                // Points are packed like the size, with x in the high bits and y in the low bits,
                // so both lines are vertical at the same x.
                DrawScope.drawLine(
                    scope,
                    trackColor,
                    (x.toRawBits().toLong() shl 32) or (padding.toRawBits().toLong() and 0xffffffffL),
                    ((height - padding).toRawBits().toLong() and 0xffffffffL) or (x.toRawBits().toLong() shl 32),
                    scope.toPx(1f),
                    480
                )
                DrawScope.drawLine(
                    scope,
                    Color2.withAlpha(baseColor, 0.3f),
                    (x.toRawBits().toLong() shl 32) or (thumbOffset.toRawBits().toLong() and 0xffffffffL),
                    (x.toRawBits().toLong() shl 32) or ((thumbOffset + thumbLength).toRawBits().toLong() and 0xffffffffL),
                    scope.toPx(2.5f),
                    480
                )
            }
            Unit
        }
        25 -> ForwardingFileSystem.e(target as ForwardingFileSystem, value as Path)
        26 -> {
            val drawable = target as Drawable
            val drawScope = value as DrawScope
            val canvas = drawScope.getDrawContext().getCanvas()
            // The bounds cover the whole draw area, and each float dimension is truncated toward
            // zero to an int.
            drawable.setBounds(
                0,
                0,
                Float.fromBits((drawScope.getSize() shr 32).toInt()).toInt(),
                Float.fromBits((drawScope.getSize() and 0xffffffffL).toInt()).toInt()
            )
            drawable.draw(CanvasInterop.nativeCanvas(canvas))
            Unit
        }
        27 -> {
            val existing = target as Cookie
            val cookie = value as Cookie
            // Cookies match by name alone; domain and path are not compared.
            cookie.name == existing.name
        }
        28 -> {
            val source = target as WatchProgressSource
            val contentId = value as String
            // The lookup result for the content id is returned directly as the lambda's value.
            source.lookup(contentId)
        }
        else -> {
            val holder = target as ScopeHolder
            val scopeReceiver = value as ScopeReceiver
            // The content lambda receives the scope receiver and the current value of a
            // composition local read through the holder.
            holder.content.invoke(scopeReceiver, EventDispatcher.currentValueOf(holder, AndroidCompositionLocals_androidKt.b))
            Unit
        }
    }
}
