// Stand-in for s3.k, the minified boxed androidx.compose.ui.text.style.TextAlign (3 is Center).
package s3

data class k(@JvmField val a: Int)
