package app.ixrivo

/** The request method under the name IxrivoApiRequest gives it. */
typealias HttpMethod = app.privavia.HttpMethod2
