// Stand-in for androidx.compose.ui.semantics.LiveRegionMode.
package androidx.compose.ui.semantics

enum class LiveRegionMode { Polite, Assertive }
