package stream.badge

import com.sysalin.tv.domain.model.StreamBadge
import java.util.regex.Pattern

/**
 * The pattern is shared by all threads; only matchers are kept per thread.
 */
class CompiledBadgeRule(
    val shortLabel: String,
    val badge: StreamBadge,
    val matcher: Pattern,
    val lazyValue: String?,
    val group: String
) {
    // One reusable matcher per thread for this rule's pattern.
    val localMatcher: ThreadLocal<java.util.regex.Matcher> = ThreadLocal.withInitial { matcher.matcher("") }
}
