// Stand-in for dev.chrisbanes.haze.HazeStyle (written by h2): the default blur style.
package dev.chrisbanes.haze

class HazeStyle
