// Stand-in for cc.r_2, the minified name of dev.chrisbanes.haze.HazeState as lowered code passes it; the real-named state implements it.
package cc

interface r_2
