// Stand-in for j_2, the minified emoji2 DefaultEmojiCompatConfig helper (filed under this package by the
// renaming): reads the signatures a package is signed with. R8 merged Compose's Color.White (o), Transparent (n) and
// Black (l) getters into it, as packed colours.
package io.sentry.hints

import android.content.pm.PackageManager
import android.content.pm.Signature

open class j_2 {
    @Suppress("DEPRECATION")
    @Throws(PackageManager.NameNotFoundException::class)
    open fun m(packageManager: PackageManager, packageName: String): Array<Signature> =
        packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures ?: emptyArray()

    companion object {
        @JvmStatic
        fun o(): Long = d2.z_2.d

        @JvmStatic
        fun n(): Long = d2.z_2.k

        @JvmStatic
        fun l(): Long = d2.z_2.b
    }
}
