// Stand-in for ui.shapes.SwitchDefaults, an invented-package name of androidx.tv.material3.SwitchDefaults.
package ui.shapes

typealias SwitchDefaults = androidx.tv.material3.SwitchDefaults
