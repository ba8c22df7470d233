// Stand-in for dev.chrisbanes.haze.HazeState: the shared state that links a blur source to its effects; nothing is drawn here.
package dev.chrisbanes.haze

class HazeState
