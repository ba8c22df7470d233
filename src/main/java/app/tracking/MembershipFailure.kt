package app.tracking

/** One provider whose list-membership update failed, with the error it failed on, if any. */
data class MembershipFailure(
    val providerId: SyncProvider,
    val cause: Throwable?,
)
