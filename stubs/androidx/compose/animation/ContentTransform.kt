// Stand-in for androidx.compose.animation.ContentTransform: the enter and exit of an AnimatedContent change.
package androidx.compose.animation

class ContentTransform(val targetContentEnter: EnterTransition, val initialContentExit: ExitTransition)
