/*
 * Each constructor fixes caseIndex and stores what it captures in capturedState, receiver and
 * playbackId. invoke copies those fields into a fresh instance, puts its first two arguments into
 * collector and value, and starts invokeSuspend with a successful Unit. Only case 0 uses label to
 * tell a first run from a resume. Cases 1 and 2 hand back their call's result directly.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package app.sync

import app.server.ServerClient
import app.sync5.MediaServerClient
import app.sync5.Capability
import app.sync5.ErrorKind
import app.sync5.ServerMediaKind
import app.sync5.PlaybackCapabilities
import app.sync5.PlaybackRequest
import app.sync5.ServerException
import app.sync5.ServerPlaybackTarget
import app.sync5.ServerSession
import app.tracking.WatchProgressSource
import app.util2.AppUtils2
import com.sysalin.tv.data.local.MappingFlow
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.jvm.functions.Function3
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emitAll

// Suspend lambda with three uses: case 0 emits the progress flow for a content id,
// built from local data when no progress source is given; case 1 runs a search on a
// server that supports it; case 2 resolves playback and returns it with client and session.
class ContentFlowLambda : SuspendLambda, Function3<Any?, Any?, Any?, Any?> {
  /**
   * contentId is stored in receiver and destKey in playbackId. Case 0 of invokeSuspend reads them
   * back from those fields.
   */
  constructor(
    completion: Continuation<Any?>?,
    source: WatchProgressRepository2,
    contentId: String,
    destKey: String,
  ) : super(3, completion) {
    this.caseIndex = 0
    this.capturedState = source
    this.receiver = contentId
    this.playbackId = destKey
  }

  /**
   * receiver holds contentId, which case 1 passes on as the index name to searchItems. playbackId
   * holds the argument list.
   */
  constructor(
    source: ServerMediaKind,
    args: List<*>,
    contentId: String,
    completion: Continuation<Any?>?,
  ) : super(3, completion) {
    this.caseIndex = 1
    this.capturedState = source
    this.receiver = contentId
    this.playbackId = args
  }

  /**
   * Only the target is kept, in playbackId. capturedState and receiver stay null because case 2
   * never reads them.
   */
  constructor(
    playbackTarget: ServerPlaybackTarget,
    completion: Continuation<Any?>?,
  ) : super(3, completion) {
    this.caseIndex = 2
    this.capturedState = null
    this.receiver = null
    this.playbackId = playbackTarget
  }

  /**
   * Fixed by the constructor used, and it selects the branch in both invoke and invokeSuspend.
   */
  @JvmField val caseIndex: Int
  @JvmField var capturedState: Any? = null
  @JvmField var receiver: Any?
  @JvmField val playbackId: Any?
  @JvmField var label: Int = 0
  /**
   * Set from invoke's first argument: a FlowCollector in case 0, and a MediaServerClient in cases
   * 1 and 2.
   */
  @JvmField var collector: Any? = null
  /**
   * Set from invoke's second argument: an optional WatchProgressSource in case 0, and a
   * ServerSession in cases 1 and 2.
   */
  @JvmField var value: Any? = null

  @Suppress("UNCHECKED_CAST")
  override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
    val instance = when (caseIndex) {
      0 -> ContentFlowLambda(
        p3 as Continuation<Any?>,
        capturedState as WatchProgressRepository2,
        receiver as String,
        playbackId as String,
      )

      1 -> ContentFlowLambda(
        capturedState as ServerMediaKind,
        playbackId as List<*>,
        receiver as String,
        p3 as Continuation<Any?>,
      )

      else -> ContentFlowLambda(playbackId as ServerPlaybackTarget, p3 as Continuation<Any?>)
    }
    // Each call runs on a new instance, so one call's label and arguments never carry over into
    // another's.
    instance.collector = p1
    instance.value = p2
    // A new instance has label 0, so this run takes the first pass of case 0.
    return instance.invokeSuspend(Result.success(Unit))
  }

  public override fun invokeSuspend(result: Result<Any?>): Any? {
    when (caseIndex) {
      0 -> {
        // Resumed once progressFlow has been fully emitted.
        if (label != 0) {
          // If emitAll failed, this rethrows the failure instead of completing with Unit.
          result.getOrThrow()
          return Unit
        }
        val repository = capturedState as WatchProgressRepository2
        val contentId = receiver as String
        val destKey = playbackId as String
        val collector = collector as FlowCollector<Any?>
        val source = value as WatchProgressSource?
        val progressFlow = if (source == null) {
          val layout = repository.watchProgressPreferences
          // The id is read through Number, so any numeric type works; it is turned into an Int for
          // getAllWatchProgress.
          val mark = (layout.profileManager.activeProfileId.value as Number).toInt()
          val rowsFlow = layout.getAllWatchProgress(mark)
          val mappedFlow = MappingFlow(rowsFlow, contentId, 4)
          val hiltComponent = repository.watchedItemsPreferences
          val backingFlow = hiltComponent.watchedItemsFlow
          val deletedFlow = TransformingFlow(backingFlow, contentId, 5)
          // combine emits only after both flows have emitted once. After that it emits again
          // whenever either flow changes, merging the latest pair with FilterPredicateLambda.
          val combinedFlow = combine(
            mappedFlow,
            deletedFlow,
            FilterPredicateLambda(3, 0, null),
          )
          combinedFlow
        } else {
          // When a source is given, progress comes from it alone and the local preferences are not
          // read.
          source.progressFor(
            contentId,
            destKey,
          )
        }
        // emitAll collects until progressFlow completes, so this case runs as long as that flow
        // does. Label is set first so that the resume after emitAll returns Unit instead of
        // collecting again.
        label = 1
        return (suspend { collector.emitAll(progressFlow) }).startCoroutineUninterceptedOrReturn(this as Continuation<Unit>)
      }

      1 -> {
        val dataSource = capturedState as ServerMediaKind
        val order = playbackId as List<*>
        val indexName = receiver as String
        val advertisedCapabilities = collector as MediaServerClient
        val session = value as ServerSession
        // Fails with PROTOCOL (unsupported) before any request is made when the server does not advertise
        // SEARCH.
        if (!AppUtils2.containsCapability(advertisedCapabilities, Capability.SEARCH)) {
          throw ServerException(null, ErrorKind.PROTOCOL)
        }
        // The value from searchItems is returned as is. No label is set here, unlike case 0.
        return ServerClient.searchItems(
          advertisedCapabilities as ServerClient,
          session,
          dataSource,
          order,
          indexName,
          30,
        )
      }

      else -> {
        val adapter = collector as MediaServerClient
        val endpoint = value as ServerSession
        val artwork = (playbackId as ServerPlaybackTarget)
        // The request wraps the target with PlaybackCapabilities(true) and leaves its two other
        // arguments null.
        val selector = PlaybackRequest(
          artwork,
          PlaybackCapabilities(true),
          null,
          null,
        )
        val descriptor = ServerClient.resolvePlayback(adapter as ServerClient, endpoint, selector)
        // The client and session are returned alongside the descriptor, so the caller keeps the
        // pair the playback was resolved with.
        return Triple(adapter, endpoint, descriptor)
      }
    }
  }
}
