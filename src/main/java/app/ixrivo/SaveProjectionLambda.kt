/*
 * Suspending block that turns an IxrivoSyncSnapshot into JSON with the CacheRepository's codec and
 * returns the string as its result. Kind 0 encodes only the playback part together with the
 * snapshot's storage revision, and kind 1 encodes the whole snapshot; neither branch suspends.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST", "EXPOSED_SUPER_CLASS")

package app.ixrivo

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CoroutineScope

class SaveProjectionLambda(
    @JvmField val repository: CacheRepository,
    @JvmField val snapshot: IxrivoSyncSnapshot,
    completion: Continuation<Any?>?,
    @JvmField val kind: Int
) : SuspendLambda(2, completion), Function2<Any?, Any?, Any?> {

    /**
     * Carries repository and snapshot into the new instance; the value argument is ignored and any
     * kind other than 0 becomes 1.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        when (kind) {
            0 -> {
                val snapshot = this.snapshot
                return SaveProjectionLambda(repository, snapshot, completion as Continuation<Any?>, 0)
            }
            else -> {
                val snapshot = this.snapshot
                return SaveProjectionLambda(repository, snapshot, completion as Continuation<Any?>, 1)
            }
        }
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        val kind = this.kind
        val scope = p1 as CoroutineScope
        val continuation = p2 as Continuation<*>
        return when (kind) {
            0 -> (create(scope, continuation) as SaveProjectionLambda).invokeSuspend(Result.success(Unit))
            else -> (create(scope, continuation) as SaveProjectionLambda).invokeSuspend(Result.success(Unit))
        }
    }

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        val kind = this.kind
        when (kind) {
            0 -> {
                result.getOrThrow()
                val jsonCodec = this.repository.jsonCodec
                val snapshot = this.snapshot
                // The override carries storageRevision alongside playback, so the encoded text
                // records which snapshot revision the playback belongs to.
                val override = IxrivoPlaybackOverride(snapshot.storageRevision, snapshot.playback)
                return jsonCodec.encodeToString(IxrivoPlaybackOverride.serializer(), override)
            }
            else -> {
                result.getOrThrow()
                val jsonCodec = this.repository.jsonCodec
                // The snapshot is encoded as it is, with its own serializer.
                return jsonCodec.encodeToString(IxrivoSyncSnapshot.serializer(), this.snapshot)
            }
        }
    }
}
