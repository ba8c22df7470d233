// Stand-in for com.mikepenz.markdown.model.MarkdownColors (multiplatform-markdown-renderer, a Compose library no registry serves for Android): the text colour.
package com.mikepenz.markdown.model

import androidx.compose.ui.graphics.Color

class MarkdownColors(val text: Color)
