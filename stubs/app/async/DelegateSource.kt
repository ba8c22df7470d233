// Stand-in for app.async.DelegateSource, a minified library source type (filed under this package by the renaming)
// that a DispatchingWrapper hands its work to.
package app.async

interface DelegateSource
