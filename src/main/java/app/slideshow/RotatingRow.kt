package app.slideshow

/** The name rotatingRowLoad gives the rows it rotates: the slideshow's slides, named Slide by SlideLoader, SlideResult and SlideshowCoroutine. */
typealias RotatingRow = Slide
