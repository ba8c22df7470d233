package app.catalog

/** The activity-group selectors (kinds 10-12) under the name the PrivaVia sync (io.sentry.internal.debugmeta.c_2) gives them. */
typealias StateFieldSelector = MappingLambda
