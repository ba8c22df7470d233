package app.update

import com.sysalin.tv.data.remote.dto.GitHubReleaseDto
import io.github.jan.supabase.auth.a_2
import io.ktor.network.sockets.b_2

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
            .mapNotNull(b_2(22))
            .filter(a_2(channel, 18))
            .sortedWith(ReleaseVersionComparator())
            .map(ReleaseCandidate::release)
            .toList()
    }
}
