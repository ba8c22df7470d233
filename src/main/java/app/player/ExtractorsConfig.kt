package app.player

import androidx.media3.extractor.ExtractorsFactory

/** The container readers of the view model's player: the factory it was built with, and one pending for the next build (cleared by the build). */
class ExtractorsConfig {
    var extractorsFactory: ExtractorsFactory? = null
    var pendingFactory: ExtractorsFactory? = null
}
