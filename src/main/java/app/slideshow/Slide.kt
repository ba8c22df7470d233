package app.slideshow

/** One picture of the ambient slideshow: the backdrop's address and, when it has one, the logo laid over it. */
data class Slide(val imageSource: String, val overlaySource: String?)
