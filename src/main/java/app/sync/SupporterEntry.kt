package app.sync

import com.sysalin.tv.domain.model.MemberTier

/** One member of the supporters wall; [key] stays unique through its position suffix. */
data class SupporterEntry(
    val key: String,
    val name: String,
    val avatarUrl: String?,
    val membershipLevel: MemberTier,
    val supporterSince: String?
)

/** The supporters page's name for a wall member. */
typealias Supporter = SupporterEntry
