// Stand-in for config.PrimaryOptionsBuilder, the minified builder of the first kind of date-time format: appends to the structure it is given.
package config

class PrimaryOptionsBuilder(override val structure: io.sentry.d2_2) : OptionsBuilder
