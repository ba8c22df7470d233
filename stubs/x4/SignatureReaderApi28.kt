// Stand-in for x4.SignatureReaderApi28, the minified emoji2 config helper for API 28 and up: reads the signers
// through the signing-certificate info.
package x4

import android.content.pm.PackageManager
import android.content.pm.Signature
import io.sentry.hints.j_2

class SignatureReaderApi28 : j_2() {
    override fun m(packageManager: PackageManager, packageName: String): Array<Signature> =
        packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNING_CERTIFICATES)
            .signingInfo?.apkContentsSigners ?: emptyArray()
}
