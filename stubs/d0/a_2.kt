// Stand-in for d0.a_2, the minified name of Arrangement.Vertical; the real one extends it.
package d0

interface a_2
