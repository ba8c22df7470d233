// Stand-in for androidx.compose.material.icons.Icons: the icon sets; each icon is an ImageVector named after it.
package androidx.compose.material.icons

object Icons {
    object Filled
    object Outlined
    object Rounded
    /** Icons.Default is the Filled set, as in the library. */
    val Default = Filled
    object AutoMirrored {
        object Filled
        object Outlined
    }
}
