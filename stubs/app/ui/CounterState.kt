// Stand-in for app.ui.CounterState, a name lowered code gives androidx.compose.runtime's snapshot MutableIntState when it
// builds one outside a composition: an int state (the minified g1.o1_2).
package app.ui

open class CounterState(initial: Int) : g1.o1_2(initial)
