package app.ui2

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Shape
import app.components.ImagePlaceholder
import com.sysalin.tv.domain.model.CardDepthStyle
import com.sysalin.tv.domain.model.CardDepthSurface

/** The inside of a poster card still loading: the image placeholder in the card's shape, with the posters' depth effect. */
@Composable
fun PosterPlaceholderContent(shape: Shape, depthStyle: CardDepthStyle) {
    Box(modifier = Modifier.fillMaxSize().cardDepth(shape, CardDepthSurface.POSTERS, depthStyle, 0f).clip(shape)) {
        ImagePlaceholder()
    }
}
