// Stand-in for d1.i2_2, the minified material3 Typography: the material3 stand-in's typography is the tv one, whose
// fifteen styles are the y5.i2_2 fields a..o (displayLarge .. labelSmall).
package d1

typealias i2_2 = y5.i2_2
