// Stand-in for coil3.compose.AsyncImagePainter (Coil 3): a painter of a remote image and its load states, which image callbacks receive; no image is loaded here.
package coil3.compose

import androidx.compose.ui.graphics.painter.Painter

abstract class AsyncImagePainter : Painter() {
    sealed interface State {
        class Success(val painter: Painter) : State

        class Error(val painter: Painter?) : State
    }
}
