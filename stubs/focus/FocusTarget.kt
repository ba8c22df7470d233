// Stand-in for focus.FocusTarget, an invented-package name of androidx.compose.ui.focus.FocusRequester: the same type.
package focus

import androidx.compose.ui.focus.FocusRequester

typealias FocusTarget = FocusRequester
