/*
 * Lists the removals that still need confirmation; the default is empty, so hasRequiredRemovals is
 * false.
 */
package app.tracking

data class TrackingMembershipApplyResult(
    val requiredRemovalConfirmations: List<MembershipFailure> = emptyList(),
) {
    val hasRequiredRemovals: Boolean
        get() = requiredRemovalConfirmations.isNotEmpty()
}
