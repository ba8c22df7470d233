// Stand-in for g1.b0_2, the minified name of androidx.compose.runtime.DisposableEffectResult (what a DisposableEffect
// undoes): the same type, so a lowered disposer is a DisposableEffect's result.
package g1

interface b0_2 : androidx.compose.runtime.DisposableEffectResult
