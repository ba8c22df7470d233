package app.update

import com.sysalin.tv.data.remote.dto.GitHubReleaseDto

object ReleaseFilter {
    /**
     * Tags match only as whole tokens. For example, "1.2.0-beta.1" matches, but "alphabet" does
     * not.
     */
    val PRERELEASE_PATTERN = """(?:^|[\s._-])(alpha|beta|rc|preview)(?:[\s._-]|$)""".toRegex(RegexOption.IGNORE_CASE)

    fun filterReleasesByChannel(
        releases: List<GitHubReleaseDto>,
        channel: ReleaseChannel
    ): List<GitHubReleaseDto> {
        return releases
            .asSequence()
            .filterNot(GitHubReleaseDto::draft)
            .mapNotNull { release -> candidateOf(release) }
            .filter { channel == ReleaseChannel.BETA || !it.prerelease }
            .sortedWith(ReleaseVersionComparator())
            .map(ReleaseCandidate::release)
            .toList()
    }

    /**
     * The release's tag (or, failing that, its name) read as a version; null when neither parses.
     * A release is a prerelease when GitHub flags it, its version has a prerelease part, or its
     * tag or name holds a prerelease word.
     */
    private fun candidateOf(release: GitHubReleaseDto): ReleaseCandidate? {
        val version = release.tagName?.let(SemanticVersionParser::parse)
            ?: release.name?.let(SemanticVersionParser::parse)
            ?: return null
        val prerelease = release.prerelease || version.prerelease.isNotEmpty() ||
            listOfNotNull(release.tagName, release.name).any { PRERELEASE_PATTERN.containsMatchIn(it) }
        return ReleaseCandidate(release, version, prerelease)
    }
}
