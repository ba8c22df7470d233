// Stand-in for d0.f_2, the minified name of Arrangement.HorizontalOrVertical; the real one extends it.
package d0

interface f_2
