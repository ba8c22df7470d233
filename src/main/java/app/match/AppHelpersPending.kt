// Members of app.match.AppHelpers (AppHelpers.kt) moved aside unchanged: they need classes that are not in the build (see leftout.txt);
// the class and companion lines around them are only a frame.

package app.match

import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.InsetDrawable
import android.graphics.drawable.VectorDrawable
import android.media.MediaMetadataRetriever
import android.os.Bundle
import android.os.Parcelable
import android.util.Log
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import android.view.ViewParent
import android.widget.ImageView
import android.widget.TextView
import androidx.compose.ui.node.LayoutNode
import androidx.datastore.preferences.protobuf.r0_2
import androidx.media3.extractor.DtsUtil
import androidx.versionedparcelable.ParcelImpl
import focus.BoolState
import focus.FocusCallback
import focus.FocusComparator
import focus.FocusNode2
import focus.FocusOwnerImpl
import focus.FocusSearchLambda
import focus.FocusUtils
import app.ixrivo.EntryIndex
import ixrivo.MediaIdentity
import ixrivo.MetaRepository
import app.ixrivo.IxrivoPlaybackSession
import app.ixrivo.IxrivoSyncSnapshot
import app.ixrivo.WatchStatus
import app.subtitle.SearchOutcome
import app.subtitle.SearchTrigger
import effects.LayerContentDrawer
import effects.ScreenController
import effects.ScrimTint
import com.sysalin.tv.R
import com.sysalin.tv.domain.model.WatchProgress
import graphics.FillBrush
import graphics.GraphicsLayerHolder
import graphics.StreamState
import app.serialization.CharArrayDecoder
import jsonio.DecodeMode
import app.serialization.EmptyProtoMessageAlt
import jsonio.StreamingDecoder
import io.sentry.ILogger
import io.sentry.android.core.SentryAndroidOptions
import io.sentry.android.replay.viewhierarchy.f_2
import io.sentry.android.replay.viewhierarchy.g_2
import io.sentry.d1_2
import io.sentry.d5
import io.sentry.i1_2
import io.sentry.j3_2
import io.sentry.o5_2
import io.sentry.protocol.c0_2
import io.sentry.protocol.w_2
import io.sentry.t2_2
import io.sentry.t6_2
import io.sentry.u_2
import io.sentry.util.h_2
import io.sentry.util.k
import io.sentry.w5
import java.lang.ref.WeakReference
import java.lang.reflect.InvocationTargetException
import java.nio.charset.Charset
import java.util.Locale
import vectors.VectorImage
import nestedscroll.NestedScrollParent
import nestedscroll.NestedScrollParent2
import app.library.PreferenceKeys
import composables.ComposableLambda
import app.tracking.IdParser
import app.tracking.TrackingExternalIds
import drawing.HashCombiner
import modifier.ThumbNode
import nodes.CompositionLocalReader
import nodes.DelegatingModifierNode
import nodes.DrawNode
import nodes.LayerRecordingScope
import nodes.NodeChainUtils
import locals.CompositionLocals
import nodevectors.NodeVector
import preconditions.Preconditions
import lexer.TokenIterator
import parsing.ParseResult
import parsing.ParsedNode
import linkparser.LinkParser
import markdowntypes.ElementTypes
import markdowntypes.TokenTypes
import markdown.LinkDefinitionDefaults
import markdown.MarkdownComponentSet
import markdown.MarkdownDefaults
import markdownui.CustomMarkdownComponents
import geometry.OffsetMath
import geometry.SizeMath
import drawscope.DrawingScope
import layers.ContentLayer
import transforms.CanvasTransform
import viewutils.TextLayoutWrapper
import viewutils.ViewVisibility
import media.RetrieverDataSource
import jsonformat.JsonFormat
import deserializers.Deserializer
import sources.ByteSource

abstract class AppHelpersPending {

    companion object {
        @JvmField
        var primaryImage: VectorImage? = null

        @JvmField
        var secondaryImage: VectorImage? = null

        /**
         * Clears the path held by the given StreamState through its reset; the state object itself
         * is kept.
         */
        @JvmStatic
        fun resetStream(state: StreamState) {
            state.path.reset()
        }

        /**
         * Parses a Markdown reference link at the iterator. It first tries the full form: link
         * text, then a label, with at most one WHITE_SPACE token between them. If that fails, it
         * falls back to a lone label. Both attempts start from the iterator that was passed in;
         * positions after that come from advance() on the parse results. Example: [foo][bar] gives
         * FULL_REFERENCE_LINK, [foo] and [foo] [] give SHORT_REFERENCE_LINK, and input that does
         * not even open a label returns null.
         */
        @JvmStatic
        fun parseReferenceLink(iterator: TokenIterator): ParseResult? {
            val startIndex = iterator.index
            val linkText = LinkParser.parseLinkText(iterator)
            val fullLink: ParseResult?
            if (linkText != null) {
                // Steps past the end position of the link text so the label check starts at the
                // next token; only a single WHITE_SPACE token there is skipped before the label is
                // tried.
                val afterText = linkText.position.advance()
                val linkLabel = LinkParser.parseLinkLabel(
                    if (afterText.type() == TokenTypes.WHITE_SPACE) afterText.advance() else afterText
                )
                fullLink = if (linkLabel != null) {
                    val end = linkLabel.position
                    // The result ends at the label's end position. Its node list keeps the child
                    // nodes of both parts and appends one FULL_REFERENCE_LINK node, spanning
                    // startIndex to one past end.index. The pending ranges of both parts are
                    // carried along together.
                    ParseResult(
                        end,
                        linkText.nodes + linkLabel.nodes +
                            ParsedNode(IntRange(startIndex, end.index + 1), ElementTypes.FULL_REFERENCE_LINK),
                        linkText.pendingRanges + linkLabel.pendingRanges
                    )
                } else {
                    null
                }
            } else {
                fullLink = null
            }
            // This fallback runs when there is no link text, or no label after it: the construct
            // is read again from the start as a single label.
            if (fullLink == null) {
                val labelStart = iterator.index
                val label = LinkParser.parseLinkLabel(iterator) ?: return null
                var end = label.position
                var next = end.advance()
                if (next.type() == TokenTypes.WHITE_SPACE) {
                    next = next.advance()
                }
                // an empty "[]" after the label belongs to the link
                if (next.type() == TokenTypes.LBRACKET && next.nextType() == TokenTypes.RBRACKET) {
                    // end moves to the advance() of the '[' token, whose next type was just
                    // checked to be ']', so the SHORT_REFERENCE_LINK range below also covers the
                    // empty brackets.
                    end = next.advance()
                }
                return ParseResult(
                    end,
                    label.nodes + ParsedNode(IntRange(labelStart, end.index + 1), ElementTypes.SHORT_REFERENCE_LINK),
                    label.pendingRanges
                )
            }
            return fullLink
        }

        /**
         * Decides whether a library entry already records the progress's episode or movie as
         * watched at or after progress.lastWatched. The two kinds are kept apart: progress for a
         * movie never matches a series entry, and progress with any season or episode never
         * matches a movie entry.
         */
        @JvmStatic
        fun isWatchedEpisode(item: MetaRepository, progress: WatchProgress): Boolean {
            return if (!item.isMovie()) {
                if (progress.contentType.equals("movie", ignoreCase = true)) return false
                // The series path needs both a season and an episode in the progress; if either is
                // null, nothing can match and the answer is false.
                val targetSeason = progress.season ?: return false
                val targetEpisode = progress.episode ?: return false
                for (season in item.seasons) {
                    for (watchedEpisode in season.episodes) {
                        // An episode's mapping, when present, overrides both the season's number
                        // and the episode's own, so a mapped episode is compared by its mapped
                        // coordinates. Example: progress for season 2 episode 5 with lastWatched
                        // 1000 matches an episode mapped to 2/5 whose watchedAt parses to 1200,
                        // giving true. At 900 the scan goes on, and an episode whose watchedAt
                        // does not parse is skipped.
                        val seasonNumber = watchedEpisode.mapping?.season ?: season.number
                        val episodeNumber = watchedEpisode.mapping?.episode ?: watchedEpisode.number
                        if (seasonNumber == null || seasonNumber != targetSeason || episodeNumber == null || episodeNumber != targetEpisode) continue
                        val watchedAt = MediaIdentity.parseTimestamp(watchedEpisode.watchedAt) ?: continue
                        if (watchedAt >= progress.lastWatched) return true
                    }
                }
                false
            } else {
                if (!progress.contentType.equals("movie", ignoreCase = true)) return false
                if (progress.season != null || progress.episode != null) return false
                // A movie counts only when it has a last-watched time or COMPLETED status. The
                // time then falls back to addedAt and finally to 0, so a completed movie with
                // neither timestamp counts as watched only when progress.lastWatched is 0 or less.
                if (item.lastWatchedAt == null && item.status != WatchStatus.COMPLETED) return false
                val watchedAt = MediaIdentity.parseTimestamp(item.lastWatchedAt)
                    ?: MediaIdentity.parseTimestamp(item.addedAt) ?: 0L
                watchedAt >= progress.lastWatched
            }
        }

        /**
         * Returns true at once when isInactiveStatus holds for the entry's status, whatever the
         * times. Otherwise it is true only for a COMPLETED entry whose lastWatchedAt parses to a
         * time at or after progress.lastWatched. A COMPLETED entry without a parsable time gives
         * false.
         */
        @JvmStatic
        fun isCompletedAfterLastWatch(item: MetaRepository, progress: WatchProgress): Boolean {
            if (isInactiveStatus(item.status)) return true
            if (item.status != WatchStatus.COMPLETED) return false
            val completedAt = MediaIdentity.parseTimestamp(item.lastWatchedAt) ?: return false
            return completedAt >= progress.lastWatched
        }

        /**
         * Drops from the snapshot every playback session that some matching entry already shows as
         * completed, or as watched, at or after the session's progress time. A session whose
         * progress cannot be built is kept. When there are no sessions, or none is dropped, the
         * same snapshot instance is returned. Otherwise a copy holding only the kept sessions is
         * returned.
         */
        @JvmStatic
        fun filterWatchedSessions(snapshot: IxrivoSyncSnapshot, index: EntryIndex?): IxrivoSyncSnapshot {
            val sessions = snapshot.playbackSessions
            val entries = snapshot.entries
            if (!sessions.isEmpty()) {
                val kept = ArrayList<IxrivoPlaybackSession>()
                sessions@ for (session in sessions) {
                    val progress = MediaIdentity.toWatchProgress(session, entries, index)
                    if (progress != null) {
                        // When an index is given and it covers these entries, candidates come from
                        // the index lookup by content id and tracking item id. Otherwise every
                        // entry is scanned, and each must first pass matchesContent.
                        if (index != null && index.covers(entries)) {
                            val candidates = index.entriesFor(
                                progress.contentId,
                                progress.trackingProviderItemId,
                                entries
                            )
                            for (entry in candidates) {
                                if (isCompletedAfterLastWatch(entry, progress) || isWatchedEpisode(entry, progress)) {
                                    continue@sessions
                                }
                            }
                        } else {
                            // The content id is parsed once per session and reused for every entry
                            // in the linear scan.
                            val parsedIds = IdParser.parse(progress.contentId)
                            for (entry in entries) {
                                if (matchesContent(entry, progress.contentId, parsedIds, progress.trackingProviderItemId) &&
                                    (isCompletedAfterLastWatch(entry, progress) || isWatchedEpisode(entry, progress))
                                ) {
                                    continue@sessions
                                }
                            }
                        }
                    }
                    kept.add(session)
                }
                // Comparing sizes avoids a copy when nothing was dropped, so an unchanged snapshot
                // keeps its identity.
                if (kept.size != sessions.size) {
                    return snapshot.copy(playbackSessions = kept)
                }
            }
            return snapshot
        }

        /**
         * Runs the filter with no index, so every session takes the linear matchesContent scan.
         */
        @JvmStatic
        fun filterWatchedSessionsUnindexed(snapshot: IxrivoSyncSnapshot): IxrivoSyncSnapshot =
            filterWatchedSessions(snapshot, null)

        /**
         * Shrinks a Sentry event toward the 1048576-byte limit, but only when size limiting is
         * enabled and the event is over it. First the onOversizedEvent callback runs, and its
         * result is used only if it fits. Then, on the event passed in, the breadcrumbs are
         * cleared, and stack frames are truncated if it is still too large. Each check
         * re-serializes the event. In every other case the event passed in is returned, even when
         * it is still too large. Any exception logs an error and returns the event as it stands.
         */
        @JvmStatic
        fun limitEventSize(event: d5, options: SentryAndroidOptions): d5 {
            return try {
                if (options.isEnableEventSizeLimiting && !isWithinSizeLimit(event, options)) {
                    options.logger.l(
                        o5_2.INFO,
                        "Event %s exceeds %d bytes limit. Reducing size by dropping fields.",
                        event.c,
                        1048576L
                    )
                    // The callback gets a fresh io.sentry.Hint. A null result, or one still over
                    // the limit, is ignored, and reduction goes on with the event passed in, not
                    // with the callback's result.
                    val reduced = options.onOversizedEvent?.execute(event, io.sentry.Hint())
                    if (reduced != null && isWithinSizeLimit(reduced, options)) return reduced

                    // If the user callback leaves it too large, breadcrumbs are dropped first, and
                    // stack frames are cut only if the event is still too large. Each step
                    // re-serializes the event to measure it.
                    val breadcrumbs = event.o
                    if (breadcrumbs != null && !breadcrumbs.isEmpty()) {
                        event.o = null
                        options.logger.l(
                            o5_2.DEBUG,
                            "Removed breadcrumbs to reduce size of event %s",
                            event.c
                        )
                    }

                    if (!isWithinSizeLimit(event, options)) {
                        truncateStackFrames(event, options)

                        if (!isWithinSizeLimit(event, options)) {
                            options.logger.l(
                                o5_2.WARNING,
                                "Event %s still exceeds size limit after reducing all fields. Event may be rejected by server.",
                                event.c
                            )
                            return event
                        }
                    }
                }
                event
            } catch (e: Throwable) {
                options.logger.e(o5_2.ERROR, "An error occurred while limiting event size. Event will be sent as-is.", e)
                event
            }
        }

        /**
         * Applies truncateFrames to the stack trace of each exception value and of each thread
         * value. Values with no stack trace are skipped, so each oversized trace is cut and logged
         * on its own.
         */
        @JvmStatic
        fun truncateStackFrames(event: d5, options: t6_2) {
            val exceptionValues = event.d()
            if (exceptionValues != null) {
                for (exception in exceptionValues) {
                    val stacktrace = exception.g_3
                    if (stacktrace != null) {
                        truncateFrames(stacktrace, event, options, "Truncated exception stack frames of event %s")
                    }
                }
            }
            val threadValues = event.e()
            if (threadValues != null) {
                for (threadInfo in threadValues) {
                    val stacktrace = threadInfo.k
                    if (stacktrace != null) {
                        truncateFrames(stacktrace, event, options, "Truncated thread stack frames for event %s")
                    }
                }
            }
        }

        // keeps the first and last 250 frames of stack traces longer than 500 frames
        @JvmStatic
        @Suppress("UNCHECKED_CAST")
        fun truncateFrames(
            stacktrace: c0_2,
            event: d5,
            options: t6_2,
            logMessage: String
        ) {
            // Example: a trace of 800 frames keeps indexes 0 to 249 and 550 to 799 and drops the
            // 300 in between, while a trace of exactly 500 frames is left as is. The new list is
            // created with room for exactly the 500 frames it keeps.
            val frames = stacktrace.c
            if (frames != null && frames.size > 500) {
                val newFrames = ArrayList<Any?>(500)
                newFrames.addAll(frames.subList(0, 250))
                newFrames.addAll(frames.subList(frames.size - 250, frames.size))
                stacktrace.c = newFrames as List<Nothing>
                options.logger.l(o5_2.DEBUG, logMessage, event.c)
            }
        }

        /**
         * Measures the event by serializing it with the options' serializer into
         * io.sentry.util.d_2 and reading that stream's c as the size. If serialization throws, the
         * error is logged and the size counts as 0, so the event is treated as fitting. The bound
         * is inclusive: 1048576 bytes fits, 1048577 does not.
         */
        @JvmStatic
        fun isWithinSizeLimit(event: d5, options: t6_2): Boolean {
            val serializer: i1_2 = options.serializer
            val logger: ILogger = options.logger
            val charset: Charset = io.sentry.util.e_2.a
            val size: Long = try {
                val stream = io.sentry.util.d_2()
                serializer.a(stream, event)
                stream.c
            } catch (e: Throwable) {
                logger.e(o5_2.ERROR, "Could not calculate size of serializable", e)
                0L
            }
            return size <= 1048576L
        }

        // focus state ordinals: 1 is ActiveParent, 3 may take focus itself, 0 and 2 only search children
        @JvmStatic
        fun searchForward(node: FocusNode2, callback: FocusCallback): Boolean {
            // One-dimensional forward search from node: candidates are offered to callback, and
            // the first true ends the search with true.
            when (node.focusState().ordinal) {
                0, 2 -> return hasFocusableChild(node, callback)

                // With an active parent, the search first continues inside the focused child. Only
                // if that fails does it move on to the siblings after that child, in direction 1.
                1 -> {
                    val child = FocusUtils.focusedChild(node)
                        ?: throw IllegalStateException("ActiveParent must have a focusedChild")
                    return searchForward(child, callback) || tryMoveFocusToChild(
                        node, child, 1, callback
                    )
                }

                // A node that can take focus is offered to the callback before its children, so
                // forward search reaches a parent first. The callback's answer is returned as is,
                // so if it declines, the node's children are not searched here. When canFocus is
                // false, only the children are searched.
                3 -> {
                    if (node.focusProperties().canFocus) {
                        return callback.invoke(node) as Boolean
                    }
                    return hasFocusableChild(node, callback)
                }

                else -> throw NoWhenBranchMatchedException()
            }
        }

        @JvmStatic
        fun searchBackward(node: FocusNode2, callback: FocusCallback): Boolean {
            // This is the counterpart of searchForward for direction 2. Descendants are tried from
            // last to first before the node itself, so a parent is reached after its children.
            when (node.focusState().ordinal) {
                0, 2 -> return hasFocusableDescendant(node, callback)

                1 -> {
                    val child = FocusUtils.focusedChild(node)
                        ?: throw IllegalStateException("ActiveParent must have a focusedChild")
                    // The focused child's own state picks the next step. A child in state 0 or 2
                    // sends the search straight to earlier siblings. A child in state 1 is
                    // searched inside first, then the earlier siblings, then the child itself if
                    // it can focus. A child in state 3 is rejected with the same exception as a
                    // missing child.
                    when (child.focusState().ordinal) {
                        0, 2 -> return tryMoveFocusToChild(
                            node, child, 2, callback
                        )

                        1 -> return searchBackward(child, callback) || tryMoveFocusToChild(
                            node, child, 2, callback
                        ) || child.focusProperties().canFocus && callback.invoke(child) as Boolean

                        3 -> throw IllegalStateException("ActiveParent must have a focusedChild")

                        else -> throw NoWhenBranchMatchedException()
                    }
                }

                // Descendants are tried first, from the last one. The node itself is offered only
                // if none accepts and it can focus.
                3 -> {
                    return hasFocusableDescendant(node, callback) ||
                        (if (node.focusProperties().canFocus) callback.invoke(node) as Boolean else false)
                }

                else -> throw NoWhenBranchMatchedException()
            }
        }

        /**
         * True only for the SELECTED_THEN_SEARCH trigger when the outcome is neither
         * NO_SUBTITLE_TRACKS nor NO_USABLE_REFERENCE. A null outcome also gives true, and every
         * other trigger gives false.
         */
        @JvmStatic
        fun isSubtitleFallback(trigger: SearchTrigger, resolution: SearchOutcome?): Boolean {
            return trigger == SearchTrigger.SELECTED_THEN_SEARCH && resolution != SearchOutcome.NO_SUBTITLE_TRACKS && resolution != SearchOutcome.NO_USABLE_REFERENCE
        }

        // collects the focus target children (kind bit 0x400), sorts them and searches them in order
        @JvmStatic
        @Suppress("UNCHECKED_CAST")
        fun hasFocusableChild(node: FocusNode2, callback: FocusCallback): Boolean {
            // targets grows by doubling. For example, adding the 17th target copies the 16 slots
            // into an array of max(17, 32) = 32.
            var targets = arrayOfNulls<FocusNode2>(16)
            if (!node.node.isAttached) {
                Preconditions.fail("visitChildren called on an unattached node")
            }
            // branches is a depth-first work stack. It starts with the node after this one in its
            // own chain, or, when the chain ends here, with the layout children of this node.
            val branches = NodeVector(arrayOfNulls<ThumbNode>(16))
            val self = node.node
            val firstChild = self.child
            if (firstChild == null) {
                NodeChainUtils.addLayoutNodeChildren(branches, self)
            } else {
                branches.add(firstChild)
            }
            var count = 0
            while (branches.size != 0) {
                val next = branches.removeAt(branches.size - 1)
                // When a node's aggregate kinds lack the focus-target bit, the rest of this chain
                // is skipped, and its layout children are queued in its place.
                if (next.aggregateChildKindSet and 0x400 == 0) {
                    NodeChainUtils.addLayoutNodeChildren(branches, next)
                    continue
                }
                // The walk goes down the chain to the first node that carries the bit. After that
                // node is expanded, the loop breaks, so later nodes in this chain and the layout
                // children below it are not queued. Only the nearest focus targets on each path
                // are gathered; deeper ones are reached later through the recursive searches.
                var branch: ThumbNode? = next
                while (branch != null) {
                    if (branch.kindSet and 0x400 != 0) {
                        var current: ThumbNode? = branch
                        var stack: NodeVector<ThumbNode>? = null
                        while (current != null) {
                            // A FocusNode2 is collected and not looked into further. A delegating
                            // node with exactly one delegate carrying the bit is replaced by that
                            // delegate, which is then examined again. With several such delegates,
                            // the first and every later one go on stack and are popped one at a
                            // time.
                            if (current is FocusNode2) {
                                val grown = count + 1
                                if (targets.size < grown) {
                                    targets = targets.copyOf(Math.max(grown, targets.size * 2))
                                }
                                targets[count] = current
                                count = grown
                            } else if (current.kindSet and 0x400 != 0 && current is DelegatingModifierNode) {
                                var delegate = current.delegate
                                var matches = 0
                                while (delegate != null) {
                                    if (delegate.kindSet and 0x400 != 0) {
                                        matches++
                                        if (matches == 1) {
                                            current = delegate
                                        } else {
                                            if (stack == null) {
                                                stack = NodeVector(arrayOfNulls<ThumbNode>(16))
                                            }
                                            if (current != null) {
                                                stack.add(current)
                                                current = null
                                            }
                                            stack.add(delegate)
                                        }
                                    }
                                    delegate = delegate.child
                                }
                                if (matches == 1) {
                                    continue
                                }
                            }
                            current = NodeChainUtils.pop(stack)
                        }
                        break
                    }
                    branch = branch.child
                }
            }
            (targets as Array<FocusNode2>).sortWith(FocusComparator.instance, 0, count)
            // The first target in sorted order that can focus and whose own searchForward succeeds
            // ends the search with true.
            for (index in 0 until count) {
                val target = targets[index] as FocusNode2
                if (FocusUtils.canFocus(target) && searchForward(
                        target, callback
                    )
                ) return true
            }
            return false
        }

        /**
         * Gathers the targets the same way as hasFocusableChild, but tries the sorted targets from
         * last to first with searchBackward, which gives the reverse order used for direction 2.
         */
        @JvmStatic
        @Suppress("UNCHECKED_CAST")
        fun hasFocusableDescendant(node: FocusNode2, callback: FocusCallback): Boolean {
            var targets = arrayOfNulls<FocusNode2>(16)
            if (!node.node.isAttached) {
                Preconditions.fail("visitChildren called on an unattached node")
            }
            val branches = NodeVector(arrayOfNulls<ThumbNode>(16))
            val self = node.node
            val firstChild = self.child
            if (firstChild == null) {
                NodeChainUtils.addLayoutNodeChildren(branches, self)
            } else {
                branches.add(firstChild)
            }
            var count = 0
            while (branches.size != 0) {
                val next = branches.removeAt(branches.size - 1)
                if (next.aggregateChildKindSet and 0x400 == 0) {
                    NodeChainUtils.addLayoutNodeChildren(branches, next)
                    continue
                }
                var branch: ThumbNode? = next
                while (branch != null) {
                    if (branch.kindSet and 0x400 != 0) {
                        var current: ThumbNode? = branch
                        var stack: NodeVector<ThumbNode>? = null
                        while (current != null) {
                            if (current is FocusNode2) {
                                val grown = count + 1
                                if (targets.size < grown) {
                                    targets = targets.copyOf(Math.max(grown, targets.size * 2))
                                }
                                targets[count] = current
                                count = grown
                            } else if (current.kindSet and 0x400 != 0 && current is DelegatingModifierNode) {
                                var delegate = current.delegate
                                var matches = 0
                                while (delegate != null) {
                                    if (delegate.kindSet and 0x400 != 0) {
                                        matches++
                                        if (matches == 1) {
                                            current = delegate
                                        } else {
                                            if (stack == null) {
                                                stack = NodeVector(arrayOfNulls<ThumbNode>(16))
                                            }
                                            if (current != null) {
                                                stack.add(current)
                                                current = null
                                            }
                                            stack.add(delegate)
                                        }
                                    }
                                    delegate = delegate.child
                                }
                                if (matches == 1) {
                                    continue
                                }
                            }
                            current = NodeChainUtils.pop(stack)
                        }
                        break
                    }
                    branch = branch.child
                }
            }
            (targets as Array<FocusNode2>).sortWith(FocusComparator.instance, 0, count)
            var index = count - 1
            if (index < targets.size) {
                while (index >= 0) {
                    val descendant = targets[index] as FocusNode2
                    if (FocusUtils.canFocus(descendant) && searchBackward(descendant, callback)) return true
                    index--
                }
            }
            return false
        }

        /**
         * Searches the siblings of name, which is node's focused child, in one direction; for
         * direction 2 the search may end at node itself. node must be an active parent, or an
         * exception is thrown. direction must be 1 or 2, or an exception is thrown after the
         * children have been gathered and sorted.
         */
        @JvmStatic
        @Suppress("UNCHECKED_CAST")
        fun findNextFocusIn(
            node: FocusNode2, name: FocusNode2, direction: Int, callback: FocusCallback
        ): Boolean {
            if (node.focusState() != BoolState.ActiveParent) {
                throw IllegalStateException("This function should only be used within a parent that has focus.")
            }
            var targets = arrayOfNulls<FocusNode2>(16)
            if (!node.node.isAttached) {
                Preconditions.fail("visitChildren called on an unattached node")
            }
            val branches = NodeVector(arrayOfNulls<ThumbNode>(16))
            val self = node.node
            val firstChild = self.child
            if (firstChild == null) {
                NodeChainUtils.addLayoutNodeChildren(branches, self)
            } else {
                branches.add(firstChild)
            }
            var count = 0
            while (branches.size != 0) {
                val next = branches.removeAt(branches.size - 1)
                if (next.aggregateChildKindSet and 0x400 == 0) {
                    NodeChainUtils.addLayoutNodeChildren(branches, next)
                    continue
                }
                var branch: ThumbNode? = next
                while (branch != null) {
                    if (branch.kindSet and 0x400 != 0) {
                        var current: ThumbNode? = branch
                        var stack: NodeVector<ThumbNode>? = null
                        while (current != null) {
                            if (current is FocusNode2) {
                                val grown = count + 1
                                if (targets.size < grown) {
                                    targets = targets.copyOf(Math.max(grown, targets.size * 2))
                                }
                                targets[count] = current
                                count = grown
                            } else if (current.kindSet and 0x400 != 0 && current is DelegatingModifierNode) {
                                var delegate = current.delegate
                                var matches = 0
                                while (delegate != null) {
                                    if (delegate.kindSet and 0x400 != 0) {
                                        matches++
                                        if (matches == 1) {
                                            current = delegate
                                        } else {
                                            if (stack == null) {
                                                stack = NodeVector(arrayOfNulls<ThumbNode>(16))
                                            }
                                            if (current != null) {
                                                stack.add(current)
                                                current = null
                                            }
                                            stack.add(delegate)
                                        }
                                    }
                                    delegate = delegate.child
                                }
                                if (matches == 1) {
                                    continue
                                }
                            }
                            current = NodeChainUtils.pop(stack)
                        }
                        break
                    }
                    branch = branch.child
                }
            }
            (targets as Array<FocusNode2>).sortWith(FocusComparator.instance, 0, count)
            // Example with sorted targets [A, B, C] and name B: direction 1 tries only C with
            // searchForward, and direction 2 tries only A with searchBackward. If name is not
            // among the targets, nothing is tried.
            if (direction != 1) {
                if (direction != 2) {
                    throw IllegalStateException("This function should only be used for 1-D focus search")
                }
                var passedChild = false
                for (index in count - 1 downTo 0) {
                    if (passedChild) {
                        val target = targets[index] as FocusNode2
                        if (FocusUtils.canFocus(target) && searchBackward(target, callback)) return true
                    }
                    if (targets[index] == name) passedChild = true
                }
            } else {
                var passedChild = false
                for (index in 0 until count) {
                    if (passedChild) {
                        val target = targets[index] as FocusNode2
                        if (FocusUtils.canFocus(target) && searchForward(target, callback)) return true
                    }
                    if (targets[index] == name) passedChild = true
                }
            }

            // When a backward search finds no earlier sibling, it falls back to node itself, but
            // only if node can focus and has some focus-target ancestor. The walk below stops at
            // the first FocusNode2 among node's ancestors: first in node's own chain, then in each
            // enclosing layout node, starting from the tail. A node with no such ancestor returns
            // false and is not offered.
            if (direction != 1 && node.focusProperties().canFocus) {
                if (!node.node.isAttached) {
                    Preconditions.fail("visitAncestors called on an unattached node")
                }
                var ancestor: ThumbNode? = node.node.parent
                var layoutNode: LayoutNode? = NodeChainUtils.requireLayoutNode(node)
                var focusAncestor: ThumbNode? = null
                search@ while (layoutNode != null) {
                    // Layout nodes whose chain head has no focus-target bit in its aggregate kinds
                    // are passed over without walking their chains.
                    if (layoutNode.I.head.aggregateChildKindSet and 0x400 != 0) {
                        while (ancestor != null) {
                            if (ancestor.kindSet and 0x400 != 0) {
                                var current: ThumbNode? = ancestor
                                var stack: NodeVector<ThumbNode>? = null
                                while (current != null) {
                                    if (current is FocusNode2) {
                                        focusAncestor = current
                                        break@search
                                    }
                                    if (current.kindSet and 0x400 != 0 && current is DelegatingModifierNode) {
                                        var delegate = current.delegate
                                        var matches = 0
                                        while (delegate != null) {
                                            if (delegate.kindSet and 0x400 != 0) {
                                                matches++
                                                if (matches == 1) {
                                                    current = delegate
                                                } else {
                                                    if (stack == null) {
                                                        stack = NodeVector(arrayOfNulls<ThumbNode>(16))
                                                    }
                                                    if (current != null) {
                                                        stack.add(current)
                                                        current = null
                                                    }
                                                    stack.add(delegate)
                                                }
                                            }
                                            delegate = delegate.child
                                        }
                                        if (matches == 1) {
                                            continue
                                        }
                                    }
                                    current = NodeChainUtils.pop(stack)
                                }
                            }
                            ancestor = ancestor.parent
                        }
                    }
                    // Moves on to the layout node returned by v() and restarts the walk from the
                    // tail of its chain.
                    layoutNode = layoutNode.v()
                    ancestor = layoutNode?.I?.tail
                }
                if (focusAncestor == null) return false
                return callback.invoke(node) as Boolean
            }

            return false
        }

        /**
         * Tries the siblings of name inside node first. If none takes focus, searchBeyondBounds is
         * asked to continue past node's bounds, using a FocusSearchLambda that captures the
         * owner's active target, node, name, direction and callback. A null result from that call
         * counts as false.
         */
        @JvmStatic
        fun tryMoveFocusToChild(
            node: FocusNode2, name: FocusNode2, direction: Int, callback: FocusCallback
        ): Boolean {
            if (findNextFocusIn(node, name, direction, callback)) return true

            val activeNode = (NodeChainUtils.requireOwner(node).focusOwner as FocusOwnerImpl).activeTarget()
            val result = FocusUtils.searchBeyondBounds(
                node, direction, FocusSearchLambda(
                    activeNode, node, name, direction, callback
                )
            ) as Boolean?
            if (result != null) {
                return result
            }
            return false
        }

        /**
         * Decodes one value of the deserializer's type from the byte source, in OBJ mode.
         * lexer.expectEof runs after the decode, so a value is returned only if that check also
         * completes normally. release runs in finally, so the lexer is released whether decoding
         * succeeds or throws.
         */
        @JvmStatic
        fun <T> decodeFromSource(
            format: JsonFormat,
            deserializer: Deserializer<T>,
            source: ByteSource
        ): T {
            val reader = io.sentry.internal.debugmeta.c_2(source)
            val lexer: CharArrayDecoder = io.sentry.config.a_2.a(format, reader, EmptyProtoMessageAlt.shared.take(16384))
            val result: T
            try {
                result = StreamingDecoder(format, DecodeMode.OBJ, lexer, deserializer.descriptor, null).decode(deserializer)
                lexer.expectEof()
            } finally {
                lexer.release()
            }
            return result
        }

        /**
         * Routes the start of a nested scroll to the parent. A NestedScrollParent receives every
         * type through handleStartNestedScroll. Any other ViewParent is called only when
         * kotlinType is 0, through the platform onStartNestedScroll. If that parent lacks the
         * method, the AbstractMethodError is logged under the ViewParentCompat tag, and the result
         * is false, the same as for any nonzero type.
         */
        @JvmStatic
        fun dispatchStartNestedScroll(
            adapter: ViewParent,
            number: View,
            count: ViewGroup,
            id: Int,
            kotlinType: Int
        ): Boolean {
            if (adapter is NestedScrollParent) {
                return adapter.handleStartNestedScroll(number, count, id, kotlinType)
            }
            if (kotlinType == 0) {
                try {
                    return adapter.onStartNestedScroll(number, count, id)
                } catch (e: AbstractMethodError) {
                    Log.e(
                        "ViewParentCompat",
                        "ViewParent $adapter " + "does not implement interface " + "method onStartNestedScroll",
                        e
                    )
                }
            }
            return false
        }

        /**
         * Same routing as dispatchStartNestedScroll, but with no result. The NestedScrollParent
         * path returns at once, and a nonzero kotlinType on any other parent is dropped silently.
         */
        @JvmStatic
        fun dispatchNestedScrollAccepted(
            adapter: ViewParent,
            number: View,
            count: ViewGroup,
            id: Int,
            kotlinType: Int
        ) {
            if (adapter is NestedScrollParent) {
                adapter.handleNestedScrollAccepted(number, count, id, kotlinType)
                return
            }
            if (kotlinType == 0) {
                try {
                    adapter.onNestedScrollAccepted(number, count, id)
                } catch (e: AbstractMethodError) {
                    Log.e(
                        "ViewParentCompat",
                        "ViewParent $adapter " + "does not implement interface " + "method onNestedScrollAccepted",
                        e
                    )
                }
            }
        }

        /**
         * Here i carries the type. A NestedScrollParent gets handleStopNestedScroll(i, count), and
         * other parents receive onStopNestedScroll only when i is 0.
         */
        @JvmStatic
        fun dispatchStopNestedScroll(adapter: ViewParent, count: ViewGroup, i: Int) {
            if (adapter is NestedScrollParent) {
                adapter.handleStopNestedScroll(i, count)
                return
            }
            if (i == 0) {
                try {
                    adapter.onStopNestedScroll(count)
                } catch (e: AbstractMethodError) {
                    Log.e(
                        "ViewParentCompat",
                        "ViewParent $adapter " + "does not implement interface " + "method onStopNestedScroll",
                        e
                    )
                }
            }
        }

        /**
         * Here name carries the type, and kotlinType is the consumed array passed through. The
         * NestedScrollParent path gets the two distances, the array and the type; the platform
         * path, used only for type 0, also gets count as the target.
         */
        @JvmStatic
        fun dispatchNestedPreScroll(
            adapter: ViewParent,
            count: ViewGroup,
            i: Int,
            id: Int,
            kotlinType: IntArray?,
            name: Int
        ) {
            if (adapter is NestedScrollParent) {
                adapter.handleNestedPreScroll(i, id, kotlinType, name)
                return
            }
            if (name == 0) {
                try {
                    adapter.onNestedPreScroll(count, i, id, kotlinType)
                } catch (e: AbstractMethodError) {
                    Log.e(
                        "ViewParentCompat",
                        "ViewParent $adapter " + "does not implement interface " + "method onNestedPreScroll",
                        e
                    )
                }
            }
        }

        /**
         * A NestedScrollParent2 fills consumed itself. For any other parent, the unconsumed
         * distances are added to consumed first, so the caller sees that parent as taking all of
         * the rest: consumed [0, 0] with unconsumed (12, -30) becomes [12, -30]. After that, a
         * NestedScrollParent is told through handleNestedScroll, and a plain parent through
         * onNestedScroll, for type 0 only.
         */
        @JvmStatic
        fun dispatchNestedScroll(
            adapter: ViewParent,
            target: ViewGroup,
            dxConsumed: Int,
            dyConsumed: Int,
            dxUnconsumed: Int,
            dyUnconsumed: Int,
            type: Int,
            consumed: IntArray
        ) {
            if (adapter is NestedScrollParent2) {
                adapter.handleNestedScrollConsumed(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type, consumed)
                return
            }
            consumed[0] += dxUnconsumed
            consumed[1] += dyUnconsumed
            if (adapter is NestedScrollParent) {
                adapter.handleNestedScroll(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type)
                return
            }
            if (type == 0) {
                try {
                    adapter.onNestedScroll(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed)
                } catch (e: AbstractMethodError) {
                    Log.e(
                        "ViewParentCompat",
                        "ViewParent $adapter " + "does not implement interface " + "method onNestedScroll",
                        e
                    )
                }
            }
        }

        /**
         * Picks the one-dimensional search by status: 1 runs searchForward, 2 runs searchBackward,
         * and any other value throws, as in findNextFocusIn.
         */
        @JvmStatic
        fun findFocusSearch(addressKey: FocusNode2, status: Int, callback: FocusCallback): Boolean {
            return when (status) {
                1 -> searchForward(addressKey, callback)
                2 -> searchBackward(addressKey, callback)
                else -> throw IllegalStateException("This function should only be used for 1-D focus search")
            }
        }

        @JvmStatic
        fun setRetrieverSource(
            retriever: MediaMetadataRetriever,
            codecParameter: RetrieverDataSource,
        ) {
            retriever.setDataSource(codecParameter)
        }

        /**
         * Maps 1 to PORTRAIT and 2 to LANDSCAPE. Any other value, 0 included, gives null rather
         * than a default.
         */
        @JvmStatic
        fun toScreenOrientation(i: Int): io.sentry.protocol.g_2? {
            return when (i) {
                1 -> io.sentry.protocol.g_2.PORTRAIT
                2 -> io.sentry.protocol.g_2.LANDSCAPE
                else -> null
            }
        }

        /**
         * Only the key "source" is handled. Its value is read through reader.r and stored in e.e,
         * and true tells the caller the key was consumed. Any other key returns false and reads
         * nothing, leaving that key to the caller.
         */
        @JvmStatic
        fun readSourceField(
            e: io.sentry.rrweb.e_2,
            s: String,
            reader: j3_2,
            reporter: ILogger
        ): Boolean {
            if (s == "source") {
                val iconPath = reader.r(reporter, io.sentry.clientreport.e_2(7)) as io.sentry.rrweb.d_2
                io.sentry.util.b_2.p(iconPath, "")
                e.e = iconPath
                return true
            }
            return false
        }

        @JvmStatic
        fun sendReplayEvent(m: io.sentry.android.replay.capture.m_2) {
            m.d(0, w_2(), null)
        }

        /**
         * Records node's content into a new graphics layer sized to size times scale. The integer
         * size packs the width in the high 32 bits and the height in the low 32. If either is 0 or
         * less, for example when scale is 0, no layer is created and null is returned. The layer
         * comes from node's graphicsContext composition local, and LayerContentDrawer draws it
         * with the same scale and offset.
         */
        @JvmStatic
        fun createScaledContentLayer(
            scope: LayerRecordingScope,
            node: ScreenController,
            scale: Float,
            size: Long,
            offset: Long
        ): ContentLayer? {
            val layerSize = PreferenceKeys.toIntSize(SizeMath.times(size, scale))
            if ((layerSize shr 32).toInt() > 0 && (0xffffffffL and layerSize).toInt() > 0) {
                val layer = (CompositionLocalReader.currentValueOf(node, CompositionLocals.graphicsContext) as GraphicsLayerHolder).createLayer()
                scope.recordLayer(layer, layerSize, LayerContentDrawer(node, scale, offset))
                return layer
            }
            return null
        }

        /**
         * Draws block scaled so that the content covers the scope. Sizes are float bits packed in
         * longs, width high and height low, and scale is the larger of the width and height
         * ratios. Example: a 1920 by 1080 scope with 1280 by 1080 content gives ratios 1.5 and
         * 1.0, so scale 1.5; the content then overflows vertically unless clip is set.
         */
        @JvmStatic
        fun drawScaledContent(
            scope: DrawingScope,
            offset: Long,
            contentSize: Long,
            clip: Boolean,
            block: (DrawingScope) -> Unit
        ) {
            val scale = Math.max(
                Float.fromBits((scope.size() shr 32).toInt()) / Float.fromBits((contentSize shr 32).toInt()),
                Float.fromBits((scope.size() and 0xffffffffL).toInt()) / Float.fromBits((contentSize and 0xffffffffL).toInt())
            )
            val width = Float.fromBits((scope.size() shr 32).toInt())
            val height = Float.fromBits((scope.size() and 0xffffffffL).toInt())
            val drawContext: r0_2 = scope.drawContext()
            val previousSize = drawContext.W()
            drawContext.L().save()
            try {
                val transform = drawContext.b as CanvasTransform
                if (clip) {
                    transform.clipRect(0.0f, 0.0f, width, height, 1)
                }
                // true when a coordinate of the offset is not finite
                val offsetNotFinite =
                    (((0x7f8000007f800000L xor (offset and 0x7f8000007f800000L)) - 4294967297L) and -0x7fffffff80000000L) != 0L
                // A zero or non-finite offset skips the translation. Otherwise the canvas is
                // translated by the offset before scaling and translated back in finally. Either
                // way, scaling pivots at 0L, and the inner save and restore undo it even if block
                // throws.
                if (offsetNotFinite || OffsetMath.isSame(offset, 0L)) {
                    val innerContext = scope.drawContext()
                    val innerSize = innerContext.W()
                    innerContext.L().save()
                    try {
                        (innerContext.b as CanvasTransform).scale(scale, scale, 0L)
                        block(scope)
                    } finally {
                        innerContext.L().restore()
                        innerContext.k0(innerSize)
                    }
                } else {
                    val dx = Float.fromBits((offset shr 32).toInt())
                    val dy = Float.fromBits((offset and 0xffffffffL).toInt())
                    (scope.drawContext().b as CanvasTransform).translate(dx, dy)
                    try {
                        val innerContext = scope.drawContext()
                        val innerSize = innerContext.W()
                        innerContext.L().save()
                        try {
                            (innerContext.b as CanvasTransform).scale(scale, scale, 0L)
                            block(scope)
                        } finally {
                            innerContext.L().restore()
                            innerContext.k0(innerSize)
                        }
                    } finally {
                        (scope.drawContext().b as CanvasTransform).translate(-dx, -dy)
                    }
                }
            } finally {
                // This outer finally pairs with the save made before the try and receives
                // previousSize, which was read before the clip, so it runs even when block throws.
                HashCombiner.restore(drawContext, previousSize)
            }
        }

        /**
         * Fills with the tint's brush when it has one, otherwise with its color, using the tint's
         * blend mode in both cases. The brush fill spans scope.size() from topLeft, while the
         * color fill uses the size argument.
         */
        @JvmStatic
        fun drawScrim(scope: DrawingScope, tint: ScrimTint, node: DrawNode, topLeft: Long, size: Long) {
            val brush: FillBrush? = tint.brush
            if (brush != null) {
                scope.fillRectWithBrush(brush, topLeft = topLeft, size = scope.size(), blendMode = tint.blendMode)
                return
            }
            scope.fillRectWithColor(tint.color, topLeft = topLeft, size = size, blendMode = tint.blendMode)
        }

        /**
         * Builds the Sentry scopes storage. Unless k.a is set, and only when
         * io.sentry.opentelemetry.OtelContextScopesStorage can be loaded, an instance is made
         * through its no-argument constructor and returned if it is a d1_2. Any of the four
         * reflection exceptions is swallowed, and every path that does not return that instance
         * falls back to u_2().
         */
        @JvmStatic
        fun createScopeStorage(loader: h_2): d1_2 {
            if (!k.a) {
                val logger = t2_2.c
                if (h_2.m("io.sentry.opentelemetry.OtelContextScopesStorage", logger)) {
                    val storageClass = h_2.o(logger, "io.sentry.opentelemetry.OtelContextScopesStorage", true)
                    if (storageClass != null) {
                        try {
                            val newInstance = storageClass.getDeclaredConstructor().newInstance()
                            if (newInstance is d1_2) return newInstance
                        } catch (e: InstantiationException) {
                        } catch (e: IllegalAccessException) {
                        } catch (e: InvocationTargetException) {
                        } catch (e: NoSuchMethodException) {
                        }
                    }
                }
            }

            return u_2()
        }

        /**
         * Chooses a DTS MIME type from the frame type of the first four bytes, read big-endian:
         * bytes 0x12 0x34 0x56 0x78 form 0x12345678. Fewer than four bytes gives plain
         * audio/vnd.dts. Type 2 maps to HD, types 3 and 4 to UHD profile p2, and any other type to
         * plain DTS.
         */
        @JvmStatic
        fun detectDtsMimeType(data: ByteArray): String {
            if (data.size < 4) return "audio/vnd.dts"
            val type = ((data[0].toInt() and 0xFF) shl 24) or
                ((data[1].toInt() and 0xFF) shl 16) or
                ((data[2].toInt() and 0xFF) shl 8) or
                (data[3].toInt() and 0xFF)

            return when (DtsUtil.getFrameType(type)) {
                // A type 1 frame counts as HD only if another frame follows it and that frame has
                // type 2. With a frame size of 2012, the data must hold at least 2016 bytes to
                // read that next header. An unknown frame size (-1) or data that is too short
                // keeps plain audio/vnd.dts.
                1 -> {
                    val frameSize = DtsUtil.getDtsFrameSize(data)
                    if (frameSize != -1 && data.size >= frameSize + 4) {
                        val nextType = ((data[frameSize].toInt() and 0xFF) shl 24) or
                            ((data[frameSize + 1].toInt() and 0xFF) shl 16) or
                            ((data[frameSize + 2].toInt() and 0xFF) shl 8) or
                            (data[frameSize + 3].toInt() and 0xFF)
                        if (DtsUtil.getFrameType(nextType) == 2) {
                            "audio/vnd.dts.hd"
                        } else {
                            "audio/vnd.dts"
                        }
                    } else {
                        "audio/vnd.dts"
                    }
                }
                2 -> "audio/vnd.dts.hd"
                3, 4 -> "audio/vnd.dts.uhd;profile=p2"
                else -> "audio/vnd.dts"
            }
        }

        /**
         * Builds a replay view-hierarchy node for one view. The node kind follows the view type
         * (TextView, ImageView, SurfaceView or any other view), and the node carries the size, the
         * accumulated elevation, the masking decision, the visibility and the visible rect.
         * Masking is decided only for visible views, so an invisible view is never marked for
         * masking.
         */
        @JvmStatic
        fun createHierarchyNodeFor(view: View, context: g_2?, options: w5): g_2 {
            val (visible: Boolean, rect: Rect) = ViewVisibility.isVisibleToUser(view)

            var shouldMask = false
            if (visible) {
                val tag = view.tag as? String
                // Tags come first. A string tag containing sentry-unmask in any letter case, or a
                // privacy tag of unmask, wins. Otherwise a sentry-mask tag or a privacy tag of
                // mask sets masking. Only a view with neither tag falls through to the class
                // lists.
                if (tag?.lowercase(Locale.ROOT)?.contains("sentry-unmask") == true ||
                    view.getTag(R.id.sentry_privacy) == "unmask"
                ) {
                    options.d()
                } else {
                    val maskTag = view.tag as? String
                    if (maskTag?.lowercase(Locale.ROOT)?.contains("sentry-mask") == true ||
                        view.getTag(R.id.sentry_privacy) == "mask"
                    ) {
                        options.d()
                        shouldMask = true
                    } else {
                        // an unmasked class in the view's class hierarchy wins over a masked one
                        var unmaskType: Class<*>? = view.javaClass
                        // Both lists are matched by class name while walking superclasses until
                        // none is left, so listing a base class covers every subclass of it.
                        val unmaskViewClasses = options.b
                        var unmasked = false
                        while (unmaskType != null) {
                            if (unmaskViewClasses.contains(unmaskType.name)) {
                                unmasked = true
                                break
                            }
                            unmaskType = unmaskType.superclass
                        }
                        if (!unmasked) {
                            var maskType: Class<*>? = view.javaClass
                            val maskViewClasses = options.a
                            while (maskType != null) {
                                if (maskViewClasses.contains(maskType.name)) {
                                    shouldMask = true
                                    break
                                }
                                maskType = maskType.superclass
                            }
                        }
                    }
                }
            }

            if (view is TextView) {
                val layout = view.layout
                val textLayout = if (layout != null) TextLayoutWrapper(layout) else null
                // The text color is forced to full alpha by setting its top byte; for example,
                // 0x80FF0000 becomes 0xFFFF0000.
                val textColor = view.currentTextColor or 0xff000000.toInt()
                val paddingLeft = view.totalPaddingLeft
                // If totalPaddingTop throws a NullPointerException, extendedPaddingTop is used
                // instead.
                val paddingTop = try {
                    view.totalPaddingTop
                } catch (e: NullPointerException) {
                    view.extendedPaddingTop
                }
                view.x
                view.y
                val width = view.width
                val height = view.height
                // Elevation accumulates down the tree: the parent node's c, or 0 without a parent,
                // plus the view's own elevation. A view at 4 under a parent total of 2 records 6,
                // and every branch below does the same.
                val parentElevation = context?.c ?: 0.0f
                val elevation = view.elevation + parentElevation
                return f_2(textLayout, textColor, paddingLeft, paddingTop, width, height, elevation, context, shouldMask, visible, rect)
            }
            if (view is ImageView) {
                view.x
                view.y
                val width = view.width
                val height = view.height
                val parentElevation = context?.c ?: 0.0f
                val elevation = view.elevation + parentElevation
                // An image is masked only when the view is masked and its drawable may show
                // picture content. Inset, color, vector and gradient drawables stay unmasked. A
                // bitmap is masked only if it is present, not recycled, and larger than 10 in both
                // dimensions, so a 10 by 200 bitmap stays unmasked. Any other drawable type is
                // masked.
                val maskImage = if (shouldMask) {
                    val drawable = view.drawable
                    if (drawable != null) {
                        if (drawable is InsetDrawable || drawable is ColorDrawable || drawable is VectorDrawable || drawable is GradientDrawable) {
                            false
                        } else if (drawable is BitmapDrawable) {
                            val bitmap = drawable.bitmap
                            !(bitmap == null || bitmap.isRecycled || bitmap.height <= 10 || bitmap.width <= 10)
                        } else {
                            true
                        }
                    } else {
                        false
                    }
                } else {
                    false
                }
                return io.sentry.android.replay.viewhierarchy.d_2(width, height, elevation, context, maskImage, visible, rect)
            }
            if (view is SurfaceView) {
                // The SurfaceView is kept through a WeakReference in its node, so the node does
                // not keep the view alive.
                val reference = WeakReference(view)
                view.x
                view.y
                val width = view.width
                val height = view.height
                val parentElevation = context?.c ?: 0.0f
                val elevation = view.elevation + parentElevation
                return io.sentry.android.replay.viewhierarchy.e_2(reference, width, height, elevation, context, shouldMask, visible, rect)
            }
            view.x
            view.y
            val width = view.width
            val height = view.height
            val parentElevation = context?.c ?: 0.0f
            val elevation = view.elevation + parentElevation
            return io.sentry.android.replay.viewhierarchy.c_2(width, height, elevation, context, shouldMask, visible, rect)
        }

        /**
         * Assembles the Markdown component set from the library defaults; mask decides only which
         * checkbox is used.
         */
        @JvmStatic
        fun markdownComponents(mask: Int): MarkdownComponentSet {
            val customCheckbox: ComposableLambda = CustomMarkdownComponents.checkbox
            val text = MarkdownDefaults.text
            val eol = MarkdownDefaults.eol
            val codeFence = MarkdownDefaults.codeFence
            val codeBlock = MarkdownDefaults.codeBlock
            val heading1 = MarkdownDefaults.heading1
            val heading2 = MarkdownDefaults.heading2
            val heading3 = MarkdownDefaults.heading3
            val heading4 = MarkdownDefaults.heading4
            val heading5 = MarkdownDefaults.heading5
            val heading6 = MarkdownDefaults.heading6
            val setextHeading1 = MarkdownDefaults.setextHeading1
            val setextHeading2 = MarkdownDefaults.setextHeading2
            val blockQuote = MarkdownDefaults.blockQuote
            val paragraph = MarkdownDefaults.paragraph
            val orderedList = MarkdownDefaults.orderedList
            val unorderedList = MarkdownDefaults.unorderedList
            val image = MarkdownDefaults.image
            val linkDefinition = LinkDefinitionDefaults.linkDefinition
            val horizontalRule = MarkdownDefaults.horizontalRule
            val table = MarkdownDefaults.table
            // bit 0x100000 selects MarkdownDefaults.checkbox instead of the custom one
            val checkbox = if (mask and 0x100000 != 0) MarkdownDefaults.checkbox else customCheckbox
            // MarkdownComponentSet takes its twenty components by position, so the argument order
            // has to match its parameters.
            return MarkdownComponentSet(
                text, eol, codeFence, codeBlock, heading1, heading2, heading3, heading4, heading5, heading6,
                setextHeading1, setextHeading2, blockQuote, paragraph, orderedList, unorderedList, image,
                horizontalRule, table, checkbox
            )
        }

        /**
         * Reads the media session token stored under SESSION_TOKEN2 as a nested Bundle. That
         * Bundle's class loader is set first, so the value inside can be unparcelled with this
         * app's classes. The value under key "a" must be a ParcelImpl; anything else throws
         * IllegalArgumentException, which the RuntimeException catch below turns into null, as it
         * does any other unparcelling failure. A missing entry also gives null.
         */
        @JvmStatic
        fun readSessionToken(bundle: Bundle): MediaSessionToken? {
            try {
                val parcelable: Bundle? = bundle.getParcelable("android.support.v4.media.session.SESSION_TOKEN2")
                if (parcelable != null) {
                    parcelable.classLoader = AppHelpers::class.java.classLoader
                    val token = parcelable.getParcelable<Parcelable>("a")
                    if (token !is ParcelImpl) {
                        throw IllegalArgumentException("Invalid parcel")
                    }
                    return token.c
                }
            } catch (e: RuntimeException) {
            }
            return null
        }
    }
}
