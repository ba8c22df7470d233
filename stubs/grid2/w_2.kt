// Stand-in for grid2.w_2, another minified name of LazyGridItemSpanScope: one type with g0.w_2.
package grid2

typealias w_2 = g0.w_2
