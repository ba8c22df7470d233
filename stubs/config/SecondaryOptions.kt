// Stand-in for config.SecondaryOptions, the minified second kind of built date-time format: holds its frozen directives.
package config

class SecondaryOptions(val directives: List<String>)
