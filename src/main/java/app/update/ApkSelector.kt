package app.update

import android.os.Build
import com.sysalin.tv.data.remote.dto.GitHubAssetDto

/** Picks the APK of a release that suits this device. */
object ApkSelector {
    /**
     * Among the ".apk" assets, the first whose name names one of the device's ABIs (in the
     * device's order of preference), else the first one; null when the release has no APK.
     */
    fun pickApk(assets: List<GitHubAssetDto>): GitHubAssetDto? {
        val apks = assets.filter { it.name.endsWith(".apk", ignoreCase = true) }
        for (abi in Build.SUPPORTED_ABIS.orEmpty()) {
            apks.firstOrNull { it.name.contains(abi, ignoreCase = true) }?.let { return it }
        }
        return apks.firstOrNull()
    }
}
