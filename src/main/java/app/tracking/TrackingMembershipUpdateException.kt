/*
 * Its message names every failed provider, such as "…failed for A, B", and its cause is the first
 * failure's cause, or null when the list is empty.
 */
package app.tracking

class TrackingMembershipUpdateException(
    val failures: List<MembershipFailure>,
) : IllegalStateException(
    buildString {
        append("Tracking membership update failed for ")
        append(failures.joinToString(", ") { it.providerId.name })
    },
    failures.firstOrNull()?.cause,
)
