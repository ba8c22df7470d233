/*
 * A MetaFetchResult that wraps a Meta; equality and hash code depend only on that meta, so two
 * instances with equal meta are equal.
 */
package app.home

import com.sysalin.tv.domain.model.Meta
import kotlin.jvm.internal.Intrinsics

class ResolvedMeta(val meta: Meta) : MetaFetchResult {

    override fun equals(other: Any?): Boolean {
        return this === other || (other is ResolvedMeta && Intrinsics.areEqual(meta, other.meta))
    }

    override fun hashCode() = meta.hashCode()

    override fun toString() = "Resolved(meta=$meta)"
}
