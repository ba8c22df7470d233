// Stand-in for config.PrimaryOptions, the minified first kind of built date-time format: holds its frozen directives.
package config

class PrimaryOptions(val directives: List<String>, val flags: Int)
