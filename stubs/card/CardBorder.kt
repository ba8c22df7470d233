// Stand-in for card.CardBorder, an invented-package name of androidx.tv.material3.Border as lowered card code builds it
// (stroke, shape, defaults mask): the same type as y5.c_2, whose NONE is the empty border.
package card

typealias CardBorder = y5.c_2
