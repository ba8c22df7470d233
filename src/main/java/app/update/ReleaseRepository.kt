/*
 * Fetches GitHub releases for a channel and turns the first usable one into an AppUpdate. Stable
 * asks the API for the latest release only, while beta requests the release list. Either list
 * passes through ReleaseFilter, then ApkSelector. The first release with a picked APK wins. Every
 * failure inside the block, from an HTTP error to no compatible release, comes back as a failed
 * Result instead of being thrown to the caller.
 */
package app.update

import app.update2.AppUpdate
import com.sysalin.tv.data.remote.api.GitHubReleaseApi

class ReleaseRepository(
    private val api: GitHubReleaseApi
) {
    suspend fun fetchLatestUpdate(channel: ReleaseChannel): Result<AppUpdate> {
        // runCatching captures error(), which throws IllegalStateException, and
        // NoCompatibleReleaseException, returning them as Result.failure.
        return runCatching {
            val releases = when (channel) {
                ReleaseChannel.STABLE -> {
                    val response = api.getLatestRelease("ExampleOrg", "ExampleApp")
                    if (!response.isSuccessful) {
                        error("GitHub API error: ${response.code()}")
                    }
                    val latestRelease = response.body() ?: error("Empty GitHub release response")
                    listOf(latestRelease)
                }
                ReleaseChannel.BETA -> {
                    val response = api.getReleases("ExampleOrg", "ExampleApp")
                    if (!response.isSuccessful) {
                        error("GitHub API error: ${response.code()}")
                    }
                    response.body() ?: error("Empty GitHub release response")
                }
            }
            // Releases are tried in the order the filter returns them, and firstNotNullOfOrNull
            // stops at the first one with an APK.
            val compatibleRelease = ReleaseFilter.filterReleasesByChannel(releases, channel)
                .firstNotNullOfOrNull { release ->
                    ApkSelector.pickApk(release.assets)?.let { apkAsset -> release to apkAsset }
                }
                ?: throw NoCompatibleReleaseException(channel)
            val release = compatibleRelease.first
            val updateAsset = compatibleRelease.second
            // A null or blank tag falls back to the name; for example, tag "" with name "v2.1"
            // yields "v2.1".
            val tagName = release.tagName?.takeIf { it.isNotBlank() } ?: release.name?.takeIf { it.isNotBlank() } ?: error("Release has no tag/name")
            AppUpdate(
                tag = tagName,
                title = release.name?.takeIf { it.isNotBlank() } ?: tagName,
                notes = release.body.orEmpty(),
                releaseUrl = release.htmlUrl,
                assetName = updateAsset.name,
                assetUrl = updateAsset.browserDownloadUrl,
                assetSizeBytes = updateAsset.size
            )
        }
    }
}
