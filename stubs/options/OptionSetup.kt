// Stand-in for options.OptionSetup, the R8 bucket of the bundled date-time library's format-definition blocks run on an OptionsBuilder. The bodies of its kinds (4 to 6) are not in the tree, so a block appends no directive.
package options

import config.OptionsBuilder

class OptionSetup(val kind: Int) : (OptionsBuilder) -> Unit {
    override fun invoke(builder: OptionsBuilder) = Unit
}
