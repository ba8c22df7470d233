// Stand-in for app.ui.focus.FocusRequester, an invented-package name of androidx.compose.ui.focus.FocusRequester that
// Java code declares: every requester is one, so values pass between the names.
package app.ui.focus

interface FocusRequester
