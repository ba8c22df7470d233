// Stand-in for app.size.Dimension, the name the app's copy of coil3's size classes gives coil3.size.Dimension: one side
// of a Size.
package app.size

interface Dimension
