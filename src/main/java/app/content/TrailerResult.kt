package app.content

/** A resolved trailer: the address of its video and, when the video has no sound of its own, of its audio. */
data class TrailerResult(val videoUrl: String?, val audioUrl: String?)
