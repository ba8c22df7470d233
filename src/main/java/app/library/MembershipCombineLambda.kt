/*
 * Combines a library flag with a set of ids into one pair: the flag as given, and whether the
 * preview's id is in the set.
 */
package app.library

import com.sysalin.tv.domain.model.MetaPreview

class MembershipCombineLambda(private val preview: MetaPreview) {
    private var isInLibraryValue: Boolean = false
    private var membershipSet: Set<String> = emptySet()

    suspend fun invoke(inLibrary: Boolean, membership: Set<String>): Pair<Boolean, Boolean> {
        // Each call fills a fresh instance with the same preview, so this instance's own fields
        // are not read.
        val lambda = MembershipCombineLambda(preview)
        lambda.isInLibraryValue = inLibrary
        lambda.membershipSet = membership
        return lambda.invokeSuspend()
    }

    suspend fun invokeSuspend(): Pair<Boolean, Boolean> {
        // Example: inLibrary false, membership {"a"}, preview id "a" gives (false, true).
        return Pair(isInLibraryValue, membershipSet.contains(preview.id))
    }
}
