package app.catalog

import androidx.compose.ui.graphics.vector.ImageVector

/** Icons of the addon manager's surfaces: the phone of the phone-install card, the trailing arrow, the addons mark. */
private val phone = ImageVector("phone")
private val arrow01 = ImageVector("arrow_01")
private val addons = ImageVector("addons")

fun PhoneIcon(): ImageVector = phone

fun Arrow01Icon(): ImageVector = arrow01

fun AddonsIcon(): ImageVector = addons
