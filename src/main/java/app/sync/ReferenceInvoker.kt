/*
 * Acts as a two-argument bound function reference whose kind decides both its reflective owner,
 * name and signature and what invoke forwards to. Kind 3 fetches cached meta for a type and id
 * from a MetaRepository receiver. Kind 4 decides whether a StreamResolver receiver can serve a
 * video id: an id that parseSrv1Entry accepts needs its server to exist and be enabled, and any
 * other id needs at least one server that supports external id lookup for the resolved id's kind.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.sync

import app.server.parseSrv1Entry
import app.sync5.ServerConnection
import app.sync5.StreamResolver
import kotlin.coroutines.jvm.internal.SuspendFunction
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Bound function reference; [kind] selects which target the two arguments are forwarded to.
 */
class ReferenceInvoker : FunctionReferenceImpl, Function2<Any?, Any?, Any?>, SuspendFunction {

    /**
     * Must match the value given to the constructor, since invoke branches on it and the second
     * constructor picks the metadata from it.
     */
    @JvmField
    val kind: Int

    constructor(
        arity: Int,
        target: Any?,
        owner: Class<*>,
        name: String,
        signature: String,
        flags: Int,
        kind: Int,
    ) : super(arity, target, owner, name, signature, flags) {
        this.kind = kind
    }

    override fun invoke(first: Any?, second: Any?): Any? {
        when (kind) {
            3 -> {
                val type = first as String
                val id = second as String
                return (receiver as MetaRepository).getCachedMeta(type, id)
            }
            4 -> {
                val type = first as String
                val videoId = second as String
                val availability = receiver as StreamResolver
                val matcher = availability.matcher
                val store = availability.repository
                val parsed = parseSrv1Entry(videoId)
                var canServe = true
                // For example, an id naming a disabled or unknown server skips the early return
                // and ends as false.
                if (parsed != null) {
                    val source = store.findServer(parsed.connectionId)
                    if (source != null && source.enabled) {
                        return canServe
                    }
                } else {
                    val list = store.servers()
                    // An empty server list yields false without calling parseVideoId.
                    if (!list.isEmpty()) {
                        val resolved = matcher.parseVideoId(null, null, type, videoId)
                        if (resolved != null && !list.isEmpty()) {
                            val iterator = list.iterator()
                            // The loop checks hasNext before each element: it returns true at the
                            // first server that supportsExternalIdLookup accepts, and false once
                            // the list runs out.
                            do {
                                if (!iterator.hasNext()) {
                                    val noMatch = false
                                    return noMatch
                                }
                            } while (!matcher.supportsExternalIdLookup(iterator.next(), resolved.kind))
                            return canServe
                        }
                    }
                }
                canServe = false
                return canServe
            }
            // Kinds 0-2, 5 and the last branch stand in left-out ReferenceInvokerPending.kt: they need names that are not in the build.
            else -> TODO("ReferenceInvoker kind $kind: see ReferenceInvokerPending.kt")
        }
    }

    /**
     * Always declares arity 2 and flags 0, and fills in owner, name and JVM descriptor from kind,
     * so kinds 3 and 4 describe getCachedMeta and canServe.
     */
    constructor(target: Any?, kind: Int) : super(
        2,
        target,
        when (kind) {
            3 -> MetaRepository::class.java
            4 -> StreamResolver::class.java
            else -> Any::class.java
        },
        when (kind) {
            3 -> "getCachedMeta"
            4 -> "canServe"
            else -> "loadOverview"
        },
        when (kind) {
            3 -> "getCachedMeta(Ljava/lang/String;Ljava/lang/String;)Lcom/sysalin/tv/domain/model/Meta;"
            4 -> "canServe(Ljava/lang/String;Ljava/lang/String;)Z"
            else -> "loadOverview(Lcom/sysalin/tv/domain/model/AuthState;Lkotlin/coroutines/Continuation;)Ljava/lang/Object;"
        },
        0,
    ) {
        this.kind = kind
    }
}
