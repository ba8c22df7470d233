package app.ixrivo

/** A change to a title's place in the Ixrivo library (IxrivoMove: to another list). */
sealed interface IxrivoMutation
