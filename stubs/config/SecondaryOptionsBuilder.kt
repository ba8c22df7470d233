// Stand-in for config.SecondaryOptionsBuilder, the minified builder of the second kind of date-time format: appends to the structure it is given.
package config

class SecondaryOptionsBuilder(override val structure: io.sentry.d2_2) : OptionsBuilder
