package app.theme

/** FocusBorder (stroke(width, alpha)), as the profile list names the value of ColorsLocal.borders. */
typealias BorderTokens = FocusBorder
