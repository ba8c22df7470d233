// Stand-in for androidx.compose.ui.platform.AndroidCompositionLocals_androidKt as lowered code reads it: field b is
// LocalContext, c is LocalResources and f is LocalView.
package androidx.compose.ui.platform

object AndroidCompositionLocals_androidKt {
    @JvmField val b = LocalContext
    @JvmField val c = LocalResources
    @JvmField val f = LocalView
}
