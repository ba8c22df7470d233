// Stand-in for j_2, the minified emoji2 DefaultEmojiCompatConfig helper (filed under this package by the
// renaming): reads the signatures a package is signed with.
package io.sentry.hints

import android.content.pm.PackageManager
import android.content.pm.Signature

open class j_2 {
    @Suppress("DEPRECATION")
    @Throws(PackageManager.NameNotFoundException::class)
    open fun m(packageManager: PackageManager, packageName: String): Array<Signature> =
        packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures ?: emptyArray()
}
