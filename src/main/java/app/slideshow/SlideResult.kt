/*
 * Pairs a slide with its loaded backdrop and an optional overlay.
 */
package app.slideshow

import d2.h_2

class SlideResult(val slide: Slide, val backdrop: h_2, val overlay: h_2?)
