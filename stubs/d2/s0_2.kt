// Stand-in for d2.s0_2, the minified name of the RectangleShape type; the real-named rectangle implements it.
package d2

interface s0_2
