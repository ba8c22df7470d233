// Stand-in for dev.chrisbanes.haze.HazeStyle: the default blur style.
package dev.chrisbanes.haze

class HazeStyle
