/*
 * Turns each upstream value into the set of ids recorded for one content id and forwards that set
 * to a downstream collector. The two public constructors differ only in the extraction lambda they
 * pass to the private one. One reads the membership map of a WatchProgressSnapshot, and the other
 * reads an IdIndex keyed by the parsed media type and the content id.
 */
package app.ixrivo

import app.privavia.IdIndex
import kotlinx.coroutines.flow.FlowCollector
import mediatype.parseMediaType

/**
 * A [FlowCollector] that maps each collected value (a [WatchProgressSnapshot] or an [IdIndex])
 * to the set of ids known for the given content and emits that set downstream.
 */
internal class ContentIdFilterCollector private constructor(
    private val downstream: FlowCollector<Set<String>>,
    private val contentId: String,
    private val contentType: String?,
    private val extractAvailable: (value: Any?) -> Set<String>,
) : FlowCollector<Any?> {

    /**
     * Expects every collected value to be a WatchProgressSnapshot, or the cast throws. The
     * membership key pairs the normalized content id with the normalized resolved type. A missing
     * membership, or one with a null value, yields an empty set.
     */
    constructor(
        downstream: FlowCollector<Set<String>>,
        contentId: String,
        resolver: ContentTypeResolver,
        contentType: String?,
    ) : this(
        downstream = downstream,
        contentId = contentId,
        contentType = contentType,
        extractAvailable = { value ->
            val snapshot = value as WatchProgressSnapshot
            val resolvedType = ContentTypeResolver.resolve(contentType)
            val membership = snapshot.memberships[
                IxrivoProjectionMembershipKey(
                    WatchSyncHelpers.normalizeKey(contentId),
                    WatchSyncHelpers.normalizeKey(resolvedType),
                ),
            ]
            membership?.value?.let(::setOf).orEmpty()
        },
    )

    /**
     * Expects IdIndex values. A pair with no entry in byKey gives an empty set.
     */
    constructor(
        downstream: FlowCollector<Set<String>>,
        contentId: String,
        contentType: String,
    ) : this(
        downstream = downstream,
        contentId = contentId,
        contentType = contentType,
        extractAvailable = { value ->
            val index = value as IdIndex
            index.byKey[parseMediaType(contentType) to contentId].orEmpty()
        },
    )

    /**
     * Emits for every upstream value, empty sets included, so downstream is also told when the
     * content has no ids.
     */
    override suspend fun emit(value: Any?) {
        downstream.emit(extractAvailable(value))
    }
}
