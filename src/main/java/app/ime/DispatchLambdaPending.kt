// Only a frame for kinds of app.ime.DispatchLambda (DispatchLambda.kt) moved aside unchanged: they need
// classes that are not in the build (see leftout.txt); the function and when lines around them are only a frame.
package app.ime

import app.graphics.CacheDrawScope
import a6.InputNode
import androidx.lifecycle.LifecycleOwner
import b0.InteractionEvent
import b0.InteractionRelease
import b0.MutableInteractionSource
import b2.FocusState
import b2.FocusStateImpl
import app.fetch.ClientPlugin
import app.fetch.ClientSettings
import app.fetch.EntryComparator
import app.fetch.RealtimeWebsocketFactory
import app.player.ListenerRemover
import c1.TransitionJob
import c2.OffsetMath
import c2.SizeMath
import com.sysalin.tv.domain.model.DiscoverLocation
import com.sysalin.tv.domain.model.ServerConfiguration
import com.sysalin.tv.domain.model.Stream
import com.sysalin.tv.domain.model.StreamBellebexCacheState
import com.sysalin.tv.domain.model.StreamBellebexCacheStatus
import d2.Brush
import d2.GraphicsLayerScope
import d2.Path
import d2.PathOutline
import d7.JsonBuilderSupport
import dd.JsonElement
import dd.JsonObject
import dd.JsonParamsBuilder
import dd.JsonValues
import f2.DrawScopeSupport
import f2.StrokeStyle
import g1.IntState
import g1.MutableState
import g1.State
import h0.DisposeAction
import h0.DisposeHandle
import h1.ListenerSet
import io.github.jan.supabase.realtime.Realtime
import io.ktor.client.HttpClientConfig
import io.ktor.client.plugins.HttpRequestRetry
import io.ktor.client.plugins.HttpResponseValidator
import io.ktor.client.plugins.defaultRequest
import io.ktor.client.plugins.websocket.WebSockets
import java.io.IOException
import kotlin.jvm.internal.Ref
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.ui.EntryFormatter
import m6.InvokeBlock
import app.sync2.CommonSupport
import app.sync2.PreferenceKeys
import app.sync2.PreferencesBlobSupport
import n.ListenerHolder
import n2.KeyInput
import n5.CancelHandle
import app.ui2.ArcDrawer
import app.ui2.RequestDefaults
import okhttp3.internal.cache.DiskLruCache
import q2.ScrollInput
import app.ui.nodes.PluginSetup
import ui.catalog2.LifecycleCallbacks
import u1.ThreadCheck
import app.privavia.ServerUrls
import app.animation.Animatable
import app.animation.AnimationTracker
import app.animation.DeferredAnimation
import app.animation.InputHandlerHost
import app.animation.TrackedAnimation
import app.animation.Transition
import app.animation.TransitionAnimation
import app.bellebex.BellebexCacheEntry
import app.bellebex.BellebexCacheHelper
import app.bellebex.BellebexStreams
import app.bellebex.RetrySetup
import w2.ContentDrawScope
import x.InputModifierNode
import app.net.tls.ClientSetup
import app.net.tls.WebsocketConnect
import app.home.ScreenController
import coroutines2.DragDelta
import coroutines2.Orientation
import coroutines2.PendingScroll
import coroutines2.ScrollListener
import coroutines2.ScrollScope
import coroutines2.ScrollableState

/**
 * Runs the body chosen by kind, reading the captured values first and second and the call's
 * argument arg; each branch casts them to the types its kind was built with, so values of other
 * types fail at the cast with a ClassCastException.
 */
internal fun DispatchLambda.invokePending(arg: Any?): Any? {
        when (kind) {
            // Formats one line of an edit-command list: the command that is the same instance as
            // first (checked with ===, not equality) gets the " > " marker, and every other
            // command gets three spaces of the same width so the descriptions line up.
            0 -> {
                val current = first as EditCommand
                val command = arg as EditCommand
                val prefix = if (current === command) " > " else "   "
                val description: String = when (command) {
                    is CommitTextCommand -> {
                        // Only the text's length is written, never the text itself; with text
                        // "abc" the builder holds "CommitTextCommand(text.length=3,
                        // newCursorPosition=" before the cursor and the closing ')' are handed to
                        // CommonSupport.appendIntAndChar, whose result becomes the description.
                        val builder = StringBuilder("CommitTextCommand(text.length=")
                        builder.append(command.annotatedString.text.length)
                        builder.append(", newCursorPosition=")
                        CommonSupport.appendIntAndChar(builder, command.newCursorPosition, ')')
                    }
                    is SetComposingTextCommand -> {
                        // Same shape as the commit case, under the SetComposingTextCommand name.
                        val builder = StringBuilder("SetComposingTextCommand(text.length=")
                        builder.append(command.annotatedString.text.length)
                        builder.append(", newCursorPosition=")
                        CommonSupport.appendIntAndChar(builder, command.newCursorPosition, ')')
                    }
                    is SetComposingRegionCommand -> command.toString()
                    is DeleteSurroundingTextCommand -> command.toString()
                    is DeleteSurroundingTextInCodePointsCommand -> command.toString()
                    is SetSelectionCommand -> command.toString()
                    is FinishComposingTextCommand -> "FinishComposingTextCommand()"
                    is DeleteAllCommand -> "DeleteAllCommand()"
                    else -> {
                        // simpleName is null for an anonymous class, so the fallback label names
                        // it instead.
                        val simpleName = command::class.simpleName
                        "Unknown EditCommand: ".plus(simpleName ?: "{anonymous EditCommand}")
                    }
                }
                return StringBuilder().append(prefix).append(description).toString()
            }
            // Builds one feature's line of a settings string: first is the object holding all
            // feature sections, arg the feature name; a missing section counts as an empty object,
            // which gives the feature, "={", an empty list and "}".
            1 -> {
                val sections = first as JsonObject
                val feature = arg as String
                val element = sections[feature]
                var section: JsonObject = if (element != null) {
                    JsonValues.jsonObject(element)
                } else {
                    JsonObject(emptyMap())
                }
                val content = section.content
                // Only the layout_settings section is rewritten. A section with a
                // discover_location that PreferencesBlobSupport.discoverLocationName can read and
                // none of the legacy keys is kept as it is; otherwise the legacy flag and legacy
                // layout keys are dropped, and so is discover_location when that read gives null.
                if (feature == "layout_settings") {
                    val hasLegacyFlag = section.containsKey("search_discover_enabled")
                    val hasLocation = section.containsKey("discover_location")
                    val hasLegacyKeys = content.keys.any { PreferenceKeys.legacyLayoutKeys.contains(it) }
                    if (hasLegacyFlag || hasLocation || hasLegacyKeys) {
                        val location = PreferencesBlobSupport.discoverLocationName(section)
                        // Example: a section holding only a readable discover_location skips this
                        // rebuild; one holding that same key plus search_discover_enabled is
                        // rebuilt, keeping discover_location and dropping the flag.
                        if (hasLegacyFlag || location == null || hasLegacyKeys) {
                            val map = LinkedHashMap<String, JsonElement>()
                            for ((key, value) in content) {
                                if (key != "search_discover_enabled"
                                    && (key != "discover_location" || location != null)
                                    && !PreferenceKeys.legacyLayoutKeys.contains(key)
                                ) {
                                    map[key] = value
                                }
                            }
                            // Convert the legacy boolean flag into a discover location entry.
                            if (location == null && hasLegacyFlag) {
                                // The flag must be an object whose value reads strictly as "true"
                                // or "false"; anything else adds no discover_location. Example:
                                // value "true" becomes an object with type "string" and value
                                // DiscoverLocation.fromLegacySearchDiscoverEnabled(true).name.
                                val legacy = section["search_discover_enabled"] as? JsonObject
                                val enabled = legacy?.get("value")
                                    ?.let { JsonValues.contentOrNull(JsonValues.jsonPrimitive(it)) }
                                    ?.toBooleanStrictOrNull()
                                if (enabled != null) {
                                    val builder = JsonParamsBuilder()
                                    JsonBuilderSupport.putString("type", "string", builder)
                                    JsonBuilderSupport.putString(
                                        "value",
                                        DiscoverLocation.fromLegacySearchDiscoverEnabled(enabled).name,
                                        builder
                                    )
                                    map["discover_location"] = builder.build()
                                }
                            }
                            // The rebuilt map replaces the section, so the exclusion and sort
                            // below run on the rewritten keys only.
                            section = JsonObject(map)
                        }
                    }
                }
                // Keys PreferenceKeys.isExcluded marks for this feature are left out; sorting with
                // EntryComparator before joining makes the line independent of the order the keys
                // came in, so sections with the same entries give the same line.
                val kept = ArrayList<Map.Entry<String, JsonElement>>()
                for (entry in section.content.entries) {
                    if (!PreferenceKeys.isExcluded(feature, entry.key)) {
                        kept.add(entry)
                    }
                }
                // The feature name, "={", the entries formatted by EntryFormatter and joined with
                // "|", and "}" are passed in that order.
                return androidx.recyclerview.widget.c_2.j(
                    feature,
                    "={",
                    kept.sortedWith(EntryComparator(17)).joinToString("|", transform = EntryFormatter(5)),
                    "}"
                )
            }
            // Draws a progress arc sized to the cache scope: the design space is 350 units mapped
            // onto three quarters of the shortest side, with a radius of 150 units. Example: size
            // 700 by 400 gives scale 400 × 0.75 / 350 ≈ 0.857, center (350, 200), radius ≈ 128.6,
            // top-left (221.4, 71.4), diameter ≈ 257.1 and a first stroke value of ≈ 42.9.
            2 -> {
                val progress = first as State
                val brush = second as Brush
                val cacheScope = arg as CacheDrawScope
                val scale = SizeMath.minDimension(cacheScope.drawParams.size) * 0.75f / 350.0f
                // Sizes and offsets are two floats packed into one long.
                val centerX = Float.fromBits((cacheScope.drawParams.size shr 32).toInt()) / 2.0f
                val centerY = Float.fromBits((cacheScope.drawParams.size and 0xffffffffL).toInt()) / 2.0f
                val xBits = centerX.toRawBits().toLong()
                // x goes in the high 32 bits and y in the low, the layout the size was read with;
                // the low half is masked because a negative float's bits sign-extend when widened
                // and would otherwise overwrite x.
                val center = (centerY.toRawBits().toLong() and 0xffffffffL) or (xBits shl 32)
                val radius = 150.0f * scale
                // The radius packed into both halves moves the corner one radius up and left of
                // the center.
                val topLeft = OffsetMath.minus(
                    center,
                    (radius.toRawBits().toLong() shl 32) or (radius.toRawBits().toLong() and 0xffffffffL)
                )
                val diameter = radius * 2.0f
                val diameterBits = diameter.toRawBits().toLong()
                val arcSize = (diameter.toRawBits().toLong() and 0xffffffffL) or (diameterBits shl 32)
                val stroke = StrokeStyle(scale * 50.0f, 0.0f, 1, 0, null, 26)
                // ArcDrawer gets the progress State itself rather than its value, together with
                // the computed corner, square size and stroke.
                return cacheScope.onDraw(ArcDrawer(progress, brush, topLeft, arcSize, stroke))
            }
            // Copies the two animations' current values onto the graphics layer, alpha from first
            // and scale from second; both are read as Number, so any numeric animation value type
            // passes.
            3 -> {
                val alpha = first as Animatable
                val scale = second as Animatable
                val layer = arg as GraphicsLayerScope
                layer.setAlpha((alpha.value as Number).toFloat())
                layer.setScale((scale.value as Number).toFloat())
                return Unit
            }
            // The cache, editor and exception are passed on in that order.
            4 -> return DiskLruCache.Editor.a(first as DiskLruCache, second as DiskLruCache.Editor, arg as IOException)
            // Adds the animation to the tracker's running list and sets isAnimating true before
            // returning a DisposeAction that holds both.
            5 -> {
                val tracker = first as AnimationTracker
                val animation = second as TrackedAnimation
                tracker.running.add(animation)
                tracker.isAnimating.value = true
                return DisposeAction(tracker, animation, 6)
            }
            6 -> {
                val scope = first as CoroutineScope
                val transition = second as Transition
                // UNDISPATCHED starts the transition job on the calling thread at once, up to its
                // first suspension, instead of waiting for the scope's dispatcher.
                scope.launch(start = CoroutineStart.UNDISPATCHED, block = TransitionJob(transition, null))
                return CancelHandle(1)
            }
            // Installs a handler on the node that remembers the current thread: the ThreadCheck
            // wraps a kind-8 DispatchLambda holding this thread and scope, which runs each action
            // inline when called on this thread and launches it in the scope otherwise.
            7 -> {
                val node = first as InputNode
                val scope = second as CoroutineScope
                val thread = Thread.currentThread()
                val check = ThreadCheck(DispatchLambda(thread, scope, 8))
                (node as InputHandlerHost).setHandler(check)
                return DisposeHandle(node, 6)
            }
            // first is the thread kind 7 captured and arg the action; off that thread the action
            // runs later through the scope, so its effects may not be visible when this returns.
            8 -> {
                val thread = first
                val scope = second as CoroutineScope
                val action = arg as Function0<*>
                // Run inline on the owning thread, otherwise hop through the scope.
                if (thread === Thread.currentThread()) {
                    action.invoke()
                } else {
                    scope.launch(block = InvokeBlock(3, action, null))
                }
                return Unit
            }
            // Adds second to the transition's child list and returns a DisposeAction holding both;
            // kind 11 does the same with the animations list.
            9 -> {
                val transition = first as Transition
                val child = second as Transition
                transition.childTransitions.add(child)
                return DisposeAction(transition, child, 7)
            }
            // Unlike kinds 9 and 11, nothing is added to a list here; the transition and deferred
            // animation only go into the DisposeAction.
            10 -> {
                val transition = first as Transition
                val deferred = second as DeferredAnimation
                return DisposeAction(transition, deferred, 8)
            }
            11 -> {
                val transition = first as Transition
                val animation = second as TransitionAnimation
                transition.animations.add(animation)
                return DisposeAction(transition, animation, 9)
            }
            // Sets a stream's cache status from first, a map of cache entries by key. A stream
            // with no cache key, or whose status is already in a settled state, comes back as it
            // was; otherwise it gets the credential's provider id and name plus CACHED with the
            // entry's file name and size when the key is in the map, else NOT_CACHED with null
            // name and size.
            12 -> {
                val cacheEntries = first as Map<*, *>
                val helper = second as BellebexCacheHelper
                var stream = arg as Stream
                val key = BellebexStreams.cacheKey(stream)
                if (key != null) {
                    val status = stream.bellebexCacheStatus
                    if (!BellebexStreams.settledStates.contains(status?.state)) {
                        val entry = cacheEntries[key] as BellebexCacheEntry?
                        val credential = helper.credential
                        stream = stream.copy(
                            bellebexCacheStatus = StreamBellebexCacheStatus(
                                credential.providerId,
                                credential.providerName,
                                if (entry == null) StreamBellebexCacheState.NOT_CACHED else StreamBellebexCacheState.CACHED,
                                entry?.fileName,
                                entry?.fileSize
                            )
                        )
                    }
                }
                return stream
            }
            // Emits the release into the interaction source through tryEmit, which does not
            // suspend.
            13 -> {
                val source = first as MutableInteractionSource
                val release = second as InteractionRelease
                source.tryEmit(release)
                return Unit
            }
            // Draws the node's own content first and the path over it, so the brush fill sits on
            // top; kind 15 does the same with an outline's path.
            14 -> {
                val path = first as Path
                val brush = second as Brush
                val scope = arg as ContentDrawScope
                scope.drawContent()
                DrawScopeSupport.drawPath(scope, path, brush, 0.0f, null, 60)
                return Unit
            }
            15 -> {
                val outline = first as PathOutline
                val brush = second as Brush
                val scope = arg as ContentDrawScope
                scope.drawContent()
                DrawScopeSupport.drawPath(scope, outline.path, brush, 0.0f, null, 60)
                return Unit
            }
            // handled is shared across the nodes a key event visits, and the node is called even
            // when it is already true. Example: handled false and this node consumes, so handled
            // turns true and the branch returns false; once true it stays true and every later
            // call returns false.
            16 -> {
                val event = first as KeyInput
                val handled = second as Ref.BooleanRef
                val consumed = (arg as InputModifierNode).onKeyInput(event)
                handled.element = handled.element || consumed
                return !handled.element
            }
            // Same rule as kind 16, for scroll input.
            17 -> {
                val event = first as ScrollInput
                val handled = second as Ref.BooleanRef
                val consumed = (arg as InputModifierNode).onScrollInput(event)
                handled.element = handled.element || consumed
                return !handled.element
            }
            18 -> {
                val source = first as MutableInteractionSource
                val interaction = second as InteractionEvent
                source.tryEmit(interaction)
                return Unit
            }
            // Configures the HTTP client in this order: the client plugin with first's settings,
            // request retry, default requests built from the base url in second, WebSockets, then
            // response validation.
            19 -> {
                val settings = first as ClientSettings
                val baseUrl = second as String
                val config = arg as HttpClientConfig<*>
                config.install(ClientPlugin.plugin(), PluginSetup(settings, 17))
                config.install(HttpRequestRetry, RetrySetup(29))
                config.defaultRequest(RequestDefaults(baseUrl, 8))
                config.install(WebSockets.Plugin, ClientSetup(0))
                config.HttpResponseValidator(ClientSetup(1))
                return Unit
            }
            // Hands a LifecycleCallbacks for the controller to the owner's lifecycle and returns a
            // ListenerRemover holding the owner and that same observer instance.
            21 -> {
                val owner = first as LifecycleOwner
                val controller = second as ScreenController
                val observer = LifecycleCallbacks(controller, 1)
                owner.lifecycle.a(observer)
                return ListenerRemover(owner, observer, 21)
            }
            // Removes a job from the controller's active jobs while holding that set's monitor, so
            // the removal does not interleave with other code that locks the same set.
            22 -> {
                val controller = first as ScreenController
                val job = second as Job
                synchronized(controller.activeJobs) {
                    controller.activeJobs.remove(job)
                }
                return Unit
            }
            // Mirrors whether the target has focus into first on each call; the counter is set
            // through CommonSupport.setIntState only on calls where it has focus, repeated ones
            // included.
            23 -> {
                val focused = first as MutableState
                val counter = second as IntState
                val state = (arg as FocusState) as FocusStateImpl
                focused.value = state.hasFocus()
                if (state.hasFocus()) {
                    CommonSupport.setIntState(1, counter)
                }
                return Unit
            }
            24 -> {
                val holder = first as ListenerHolder
                val listener = second as ScrollListener
                (holder.listeners as ListenerSet).remove(listener)
                return Unit
            }
            // Scrolls by a drag delta along the scrollable's own axis, flipping the sign for a
            // reversed drag. Example: delta 12 with reverse set scrolls by 12 × -1 = -12 along
            // whichever axis the orientation names.
            25 -> {
                val scope = first as ScrollScope
                val scrollable = second as ScrollableState
                val drag = arg as DragDelta
                val sign = if (drag.reverse) -1.0f else 1.0f
                val delta = drag.delta
                scope.scrollBy(
                    1,
                    OffsetMath.times(
                        if (scrollable.orientation == Orientation.Horizontal) {
                            OffsetMath.copy(1, delta, 0.0f)
                        } else {
                            OffsetMath.copy(2, delta, 0.0f)
                        },
                        sign
                    )
                )
                return Unit
            }
            else -> {
                val pending = first as PendingScroll
                val consumer = second as Function1<Any?, Any?>
                val delta = pending.pendingDelta
                pending.pendingDelta = 0.0f
                consumer.invoke(delta)
                return Unit
            }
        }
}

