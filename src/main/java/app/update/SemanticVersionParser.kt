package app.update

/** Reads "v1.2.3-beta.1"-style tags into [SemanticVersion]s and compares them. */
object SemanticVersionParser {
    private val PATTERN = Regex("""^[vV]?(\d+)(?:\.(\d+))?(?:\.(\d+))?(?:-([0-9A-Za-z.-]+))?(?:\+[0-9A-Za-z.-]+)?$""")

    /** Null when [text] is no version; missing minor and patch parts count as 0. */
    fun parse(text: String): SemanticVersion? {
        val match = PATTERN.matchEntire(text.trim()) ?: return null
        val (major, minor, patch, prerelease) = match.destructured
        return SemanticVersion(
            major.toLongOrNull() ?: return null,
            minor.ifEmpty { "0" }.toLongOrNull() ?: return null,
            patch.ifEmpty { "0" }.toLongOrNull() ?: return null,
            if (prerelease.isEmpty()) emptyList() else prerelease.split('.'),
        )
    }

    /** True only when both parse and [candidate] ranks above [current]. */
    fun isNewer(candidate: String, current: String): Boolean {
        val a = parse(candidate) ?: return false
        val b = parse(current) ?: return false
        return a > b
    }

    /** True only when both parse and [candidate] ranks at or above [current]. */
    fun isAtLeast(candidate: String, current: String): Boolean {
        val a = parse(candidate) ?: return false
        val b = parse(current) ?: return false
        return a >= b
    }
}
