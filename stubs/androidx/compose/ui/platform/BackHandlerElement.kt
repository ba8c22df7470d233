// Stand-in for a registered back callback (OnBackPressedCallback's role in a composition).
package androidx.compose.ui.platform

import androidx.compose.ui.Modifier

class BackHandlerElement(val enabled: Boolean, val onBack: () -> Unit) : Modifier.Element
