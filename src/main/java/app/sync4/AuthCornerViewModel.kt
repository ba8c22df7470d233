package app.sync4

import androidx.lifecycle.ViewModel

/**
 * The view model of the sign-in screen's top-left corner panel (AuthComponents.AuthCornerPanel). Nothing in the tree
 * says what the panel reads, so it holds nothing and the panel stays empty.
 */
class AuthCornerViewModel : ViewModel()
