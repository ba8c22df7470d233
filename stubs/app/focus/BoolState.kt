// Stand-in for app.focus.BoolState, an invented-package name of a focus state read as one Boolean (state.BoolState): the same type.
package app.focus

typealias BoolState = state.BoolState
