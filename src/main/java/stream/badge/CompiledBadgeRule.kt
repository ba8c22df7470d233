package stream.badge

import com.sysalin.tv.domain.model.StreamBadge
import java.util.regex.Pattern

/**
 * The pattern is shared by all threads; only matchers are kept per thread.
 */
class CompiledBadgeRule(
    name: String,
    val badge: StreamBadge,
    val pattern: Pattern,
    val label: String?,
    val groupId: String
) {
    // One reusable matcher per thread for this rule's pattern.
    val lazyValue = ThreadLocal.withInitial { pattern.matcher("") }
}
